/*
 * Holds a result flag, a message and identifiers around one nested bean with two lists of lesson
 * plans, one typed TodayCoursePlanBean and the other NextCoursePlanBean. The two plan types carry
 * the same fourteen fields but are separate classes, so an entry from one list cannot be put in
 * the other without copying it field by field. Callers set the outer object, read getObj, then
 * iterate the list getters, which return an empty list in place of null. None of these classes
 * implements Serializable.
 */
package com.garvarex.teacher.model;

import java.util.ArrayList;
import java.util.List;

public class TodayCourse {

    private boolean result;
    private Object sessionid;
    private Object page;
    private String message;
    private String optId;
    private String token;

    /**
     * Null until setObj runs; the empty-list fallback exists only on ObjBean's getters, so callers
     * still need a null check here before calling them.
     */
    private ObjBean obj;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public Object getSessionid() {
        return sessionid;
    }

    public void setSessionid(Object sessionid) {
        this.sessionid = sessionid;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOptId() {
        return optId;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class ObjBean {

        /**
         * Either list may be null; the getters below hide that from readers, but direct access to
         * the field inside this class sees the null.
         */
        private List<TodayCoursePlanBean> todayCoursePlan;
        private List<NextCoursePlanBean> nextCoursePlan;

        /**
         * When the field is null, this builds a new ArrayList on every call and does not store it,
         * so items added to the returned list are lost and two calls give two different objects.
         * When a list was set, the same stored reference comes back and changes to it stick. To
         * fill an empty plan, build a list and pass it to setTodayCoursePlan.
         */
        public List<TodayCoursePlanBean> getTodayCoursePlan() {
             return todayCoursePlan==null?new ArrayList<TodayCoursePlanBean>():todayCoursePlan;
        }

        /**
         * Stores the given reference as is, including null, which brings back the empty-list
         * fallback on the next read.
         */
        public void setTodayCoursePlan(List<TodayCoursePlanBean> todayCoursePlan) {
            this.todayCoursePlan = todayCoursePlan;
        }

        /**
         * Same fallback as getTodayCoursePlan: an unset field yields a fresh, unstored empty list
         * on each call.
         */
        public List<NextCoursePlanBean> getNextCoursePlan() {
            return nextCoursePlan==null?new ArrayList<NextCoursePlanBean>():nextCoursePlan;
        }

        public void setNextCoursePlan(List<NextCoursePlanBean> nextCoursePlan) {
            this.nextCoursePlan = nextCoursePlan;
        }

        /**
         * One lesson in the current-day plan. Its times are long primitives, so a missing value
         * reads as 0 and cannot be told apart from a real 0; its string fields read as null when
         * unset, since none of them has a fallback.
         */
        public static class TodayCoursePlanBean {
            private String classCourseId;
            private String classCourseDay;
            /**
             * In CourseDetail the field of the same name is a String, while here it is a number,
             * so values cannot move between the two models without conversion.
             */
            private long startCourseTime;
            private String subjectName;
            private String classroomId;
            private String facultyName;
            private String studentName;
            private String isLive;
            private String courseState;
            private String takingClassState;
            /**
             * Stored with no ordering check against startRecordTime; a duration is left to the
             * caller, for example 5400000 minus 1800000 gives 3600000 in whatever unit both values
             * share.
             */
            private long endRecordTime;
            private long startRecordTime;
            private String classRecordId;
            /**
             * Text while the times are numbers, so a caller combining them must parse it, and the
             * class does not relate it to the record times.
             */
            private String hours;

            public long getStartCourseTime() {
                return startCourseTime;
            }

            public void setStartCourseTime(long startCourseTime) {
                this.startCourseTime = startCourseTime;
            }

            public String getHours() {
                return hours;
            }

            public void setHours(String hours) {
                this.hours = hours;
            }

            public String getCourseState() {
                return courseState;
            }

            public void setCourseState(String courseState) {
                this.courseState = courseState;
            }


            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getClassCourseId() {
                return classCourseId;
            }

            public void setClassCourseId(String classCourseId) {
                this.classCourseId = classCourseId;
            }

            public String getClassCourseDay() {
                return classCourseDay;
            }

            public void setClassCourseDay(String classCourseDay) {
                this.classCourseDay = classCourseDay;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getClassroomId() {
                return classroomId;
            }

            public void setClassroomId(String classroomId) {
                this.classroomId = classroomId;
            }

            public String getFacultyName() {
                return facultyName;
            }

            public void setFacultyName(String facultyName) {
                this.facultyName = facultyName;
            }

            public String getIsLive() {
                return isLive;
            }

            public void setIsLive(String isLive) {
                this.isLive = isLive;
            }

            public String getTakingClassState() {
                return takingClassState;
            }

            public void setTakingClassState(String takingClassState) {
                this.takingClassState = takingClassState;
            }

            public long getStartRecordTime() {
                return startRecordTime;
            }

            public void setStartRecordTime(long startRecordTime) {
                this.startRecordTime = startRecordTime;
            }

            public long getEndRecordTime() {
                return endRecordTime;
            }

            public void setEndRecordTime(long endRecordTime) {
                this.endRecordTime = endRecordTime;
            }

            public String getClassRecordId() {
                return classRecordId;
            }

            public void setClassRecordId(String classRecordId) {
                this.classRecordId = classRecordId;
            }
        }

        /**
         * A lesson in the following plan, the same field for field as TodayCoursePlanBean but with
         * no shared parent type, so code handling both lists needs separate loops or a copy step.
         */
        public static class NextCoursePlanBean {
            private String classCourseId;
            private String classCourseDay;
            /**
             * Primitive like its counterpart, so an unset start reads as 0.
             */
            private long startCourseTime;
            private String subjectName;
            private String classroomId;
            private String facultyName;
            private String studentName;
            private String isLive;
            private String courseState;
            private String takingClassState;
            /**
             * As in TodayCoursePlanBean, end and start are stored independently, and no ordering
             * between them is enforced.
             */
            private long endRecordTime;
            private long startRecordTime;
            /**
             * Stays null until set; neither plan type gives its string getters a "" fallback,
             * unlike StudentDetail.
             */
            private String classRecordId;
            private String hours;

            public long getStartCourseTime() {
                return startCourseTime;
            }

            public void setStartCourseTime(long startCourseTime) {
                this.startCourseTime = startCourseTime;
            }

            public String getHours() {
                return hours;
            }

            public void setHours(String hours) {
                this.hours = hours;
            }

            public String getCourseState() {
                return courseState;
            }

            public void setCourseState(String courseState) {
                this.courseState = courseState;
            }


            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getClassCourseId() {
                return classCourseId;
            }

            public void setClassCourseId(String classCourseId) {
                this.classCourseId = classCourseId;
            }

            public String getClassCourseDay() {
                return classCourseDay;
            }

            public void setClassCourseDay(String classCourseDay) {
                this.classCourseDay = classCourseDay;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getClassroomId() {
                return classroomId;
            }

            public void setClassroomId(String classroomId) {
                this.classroomId = classroomId;
            }

            public String getFacultyName() {
                return facultyName;
            }

            public void setFacultyName(String facultyName) {
                this.facultyName = facultyName;
            }

            public String getIsLive() {
                return isLive;
            }

            public void setIsLive(String isLive) {
                this.isLive = isLive;
            }

            public String getTakingClassState() {
                return takingClassState;
            }

            public void setTakingClassState(String takingClassState) {
                this.takingClassState = takingClassState;
            }

            public long getStartRecordTime() {
                return startRecordTime;
            }

            public void setStartRecordTime(long startRecordTime) {
                this.startRecordTime = startRecordTime;
            }

            public long getEndRecordTime() {
                return endRecordTime;
            }

            public void setEndRecordTime(long endRecordTime) {
                this.endRecordTime = endRecordTime;
            }

            public String getClassRecordId() {
                return classRecordId;
            }

            public void setClassRecordId(String classRecordId) {
                this.classRecordId = classRecordId;
            }
        }
    }
}
