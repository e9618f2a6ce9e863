/*
 * Holds the lesson-plan subjects as id and name pairs.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * The lesson-plan subjects; this reply carries code and data in place of result and obj. Parsed
 * with Gson from the whole reply and kept in SharePreferenceUtil.planSubject.
 */
public class PlanSubject {

    /**
     * Gson skips code, since no field here matches it. A reply that carries obj instead of data
     * leaves data null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String subjectName;

        public String getId() {
            return id;
        }

        public String getSubjectName() {
            return subjectName;
        }
    }
}
