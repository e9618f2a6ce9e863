/*
 * Holds the teacher's subjects as id and name pairs.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * The subjects the teacher can give exercises in (obj[]), parsed with Gson from the whole reply and
 * kept in SharePreferenceUtil.facultySubject.
 */
public class FacultySubject {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean {

        /**
         * The value TestExerciseFragment stores in ids and sends with RememberIndex(5).
         */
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
