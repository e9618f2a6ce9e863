package com.garvarex.teacher.model;

import java.util.List;

/**
 * The course calendar of one month (obj[] by day), parsed with Gson.
 */
public class Timetable {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean {

        private String courseDay;
        private String courseCount;
        private List<CourseListBean> courseList;

        public String getCourseDay() {
            return courseDay;
        }

        public String getCourseCount() {
            return courseCount;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public static class CourseListBean {

            private String courseState;
            private long startCourseTime;
            private String studentName;
            private String subjectName;
            private String hours;
            private String classRecordId;
            private String classCourseId;

            public String getCourseState() {
                return courseState;
            }

            public long getStartCourseTime() {
                return startCourseTime;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getHours() {
                return hours;
            }

            public String getClassRecordId() {
                return classRecordId;
            }

            public String getClassCourseId() {
                return classCourseId;
            }
        }
    }
}
