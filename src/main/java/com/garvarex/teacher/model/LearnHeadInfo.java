/*
 * Holds one entry per learning supervisor: a photo path, the supervisor's name, a student name and
 * a mobile number.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * The learning supervisors of the classrooms (obj[]), parsed with Gson. photo is a relative image
 * path.
 */
public class LearnHeadInfo {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean {

        /**
         * Being relative, it needs a server prefix before it can be loaded as an image.
         */
        private String photo;
        private String learnHeaderName;
        private String studentName;
        /**
         * Kept as a string, so leading zeros and symbols survive.
         */
        private String mobile;

        public String getPhoto() {
            return photo;
        }

        public String getLearnHeaderName() {
            return learnHeaderName;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
