/*
 * Holds a result flag, a message, two identifier strings and a list of per-lesson records, each
 * record being a nested bean of string fields. Callers fill the outer object, reach the records
 * through getObj, and read each field through plain getters. Nothing here parses, validates or
 * converts values. Both levels implement Serializable, so a CourseDetail and its list can go
 * through Java object serialization together, as long as the Object-typed fields also hold
 * serializable values.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {

    /**
     * Primitive, so it reads false until setResult is called; there is no separate unset state.
     */
    private boolean result;
    /**
     * Typed Object, so any value fits; when this object is serialized, whatever is stored here
     * must itself be serializable or writing throws NotSerializableException.
     */
    private Object sessionid;
    /**
     * Same rule as sessionid: the value stored in this Object slot at run time decides whether
     * serialization succeeds.
     */
    private Object page;
    private String message;
    private String optId;
    private String token;

    /**
     * Null until setObj is called; getObj hands back this very reference, so edits through the
     * returned list change this object, and an unset list reaches the caller as null.
     */
    private List<ObjBean> obj;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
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

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Implements Serializable because it sits inside the outer list; serializing a CourseDetail
     * whose list holds a non-serializable element would fail.
     */
    public static class ObjBean implements Serializable {
        /**
         * Days and start, end and record times are kept as raw strings; this class does no date
         * parsing, so their format is whatever the setter received.
         */
        private String classCourseDay;
        private String startCourseTime;
        private String classRoomCode;
        private String classroomId;
        private String classRecordId;
        private String parentConfirm;
        private String hours;
        private String endRecordTime;
        private String startRecordTime;
        private String subjectName;

        /**
         * Starts as "", so getLiveCode returns "" rather than null unless setLiveCode(null) is
         * called explicitly.
         */
        private String liveCode ="";
        private String studentName;
        private String isLive;
        private String id;
        private String courseState;
        private String takingClassState;
        private String workConclusionState;

        public String getClassroomId() {
            return classroomId;
        }

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }

        public String getLiveCode() {
            return liveCode;
        }

        public void setLiveCode(String liveCode) {
            this.liveCode = liveCode;
        }

        public String getClassRoomCode() {
            return classRoomCode;
        }

        public void setClassRoomCode(String classRoomCode) {
            this.classRoomCode = classRoomCode;
        }

        public String getClassRecordId() {
            return classRecordId;
        }

        public void setClassRecordId(String classRecordId) {
            this.classRecordId = classRecordId;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getEndRecordTime() {
            return endRecordTime;
        }

        public void setEndRecordTime(String endRecordTime) {
            this.endRecordTime = endRecordTime;
        }

        public String getClassCourseDay() {
            return classCourseDay;
        }

        public void setClassCourseDay(String classCourseDay) {
            this.classCourseDay = classCourseDay;
        }

        public String getStartCourseTime() {
            return startCourseTime;
        }

        public void setStartCourseTime(String startCourseTime) {
            this.startCourseTime = startCourseTime;
        }

        public String getStartRecordTime() {
            return startRecordTime;
        }

        public void setStartRecordTime(String startRecordTime) {
            this.startRecordTime = startRecordTime;
        }

        public String getIsLive() {
            return isLive;
        }

        public void setIsLive(String isLive) {
            this.isLive = isLive;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentConfirm() {
            return parentConfirm;
        }

        public void setParentConfirm(String parentConfirm) {
            this.parentConfirm = parentConfirm;
        }

        public String getTakingClassState() {
            return takingClassState;
        }

        public void setTakingClassState(String takingClassState) {
            this.takingClassState = takingClassState;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }


        /**
         * Unlike the other getters in this bean, this one turns a stored null into "", so callers
         * can compare or display it without a null check; the field itself still holds null.
         */
        public String getWorkConclusionState() {
            return workConclusionState==null?"":workConclusionState;
        }

        public void setWorkConclusionState(String workConclusionState) {
            this.workConclusionState = workConclusionState;
        }
    }
}
