/*
 * Holds one response: a header of sessionid, page, optId, token and message, a result flag, and
 * one nested ObjBean detail record reached through getObj. Every accessor only reads or writes its
 * own field, with no checks and no derived values. The outer getters hand back stored values as
 * they are, nulls included, while every String getter in ObjBean turns a null field into an empty
 * string. Nothing is validated on set, so the object holds exactly what the last setter calls
 * left.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;

/**
 * Response wrapper whose payload is a single ObjBean rather than a page of rows. Default Java
 * serialization writes every field, ObjBean included. The Object-typed sessionid and page must be
 * null or Serializable.
 */
public class CalendarDetail implements Serializable {
    /**
     * Both Object-typed fields start as null and accept any value; callers of getSessionid or
     * getPage must check for null and test the runtime type before casting, because a cast to the
     * wrong type throws ClassCastException.
     */
    private Object sessionid;
    private Object page;
    /**
     * optId, token and message start as null, and their getters return null unchanged, unlike the
     * String getters in ObjBean.
     */
    private String optId;
    private String token;
    private String message;
    /**
     * A primitive boolean, so a fresh or partly filled instance reads as false from isResult until
     * setResult(true) is called.
     */
    private boolean result;
    /**
     * Null until setObj runs, so getObj().getHours() on a fresh instance throws
     * NullPointerException even though ObjBean's own getters never return null.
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

    /**
     * Each String getter below substitutes an empty string for a null field, but the setters store
     * what they are given, so the field itself can still be null. Example: after setHours(null),
     * getHours() returns "" while the field stays null and is written as null when the object is
     * serialized.
     */
    public static class ObjBean implements Serializable {

        /**
         * The two record times are primitive longs: they can never be null, they start at 0, and
         * their getters return them unchanged, so 0 is the only value that marks them unset.
         */
        private long startRecordTime;
        private String teacherSuggestions;
        private long endRecordTime;
        /**
         * hours and thisCompensation are kept as text; code that adds or compares them must parse
         * the strings and handle the empty string the getters return for null.
         */
        private String hours;
        private String thisCompensation;
        private String classCourseId;
        private String classRecordId;
        private String teachingTheme;
        private String workConclusionState;
        private String homeWork;
        private String classroomId;
        private String lastHomeworkEvaluation;
        private String facutltySubsidies;
        private String masterDegree;
        private String facultyReward;
        /**
         * masterDegreeName is a separate field from masterDegree, and setting one leaves the other
         * untouched; the same holds for settlementStateName, lastHomeworkEvaluationName and
         * classroomDisciplineName and their partner fields.
         */
        private String masterDegreeName;
        private String classConclusion;
        private String classroomDiscipline;
        private String settlementState;
        private String settlementStateName;
        private String lastHomeworkEvaluationName;
        private String classroomDisciplineName;
        private String facultyTotalReward;

        public String getTeacherSuggestions() {
            // Because null becomes "", the returned value alone cannot show whether
            // teacherSuggestions was never set, set to null or set to an empty string; every
            // guarded getter in this class loses that difference in the same way.
            return teacherSuggestions==null?"":teacherSuggestions;
        }

        public void setTeacherSuggestions(String teacherSuggestions) {
            this.teacherSuggestions = teacherSuggestions;
        }

        public String getFacultyReward() {
            return facultyReward==null?"":facultyReward;
        }

        public void setFacultyReward(String facultyReward) {
            this.facultyReward = facultyReward;
        }

        public long getEndRecordTime() {
            return endRecordTime;
        }

        public void setEndRecordTime(long endRecordTime) {
            this.endRecordTime = endRecordTime;
        }

        public String getHours() {
            return hours==null?"":hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getThisCompensation() {
            return thisCompensation==null?"":thisCompensation;
        }

        public void setThisCompensation(String thisCompensation) {
            this.thisCompensation = thisCompensation;
        }

        public String getMasterDegreeName() {
            return masterDegreeName==null?"":masterDegreeName;
        }

        public void setMasterDegreeName(String masterDegreeName) {
            this.masterDegreeName = masterDegreeName;
        }

        public String getClassCourseId() {
            return classCourseId==null?"":classCourseId;
        }

        public void setClassCourseId(String classCourseId) {
            this.classCourseId = classCourseId;
        }

        public String getClassroomDiscipline() {
            return classroomDiscipline==null?"":classroomDiscipline;
        }

        public void setClassroomDiscipline(String classroomDiscipline) {
            this.classroomDiscipline = classroomDiscipline;
        }

        public String getClassConclusion() {
            return classConclusion==null?"":classConclusion;
        }

        public void setClassConclusion(String classConclusion) {
            this.classConclusion = classConclusion;
        }

        public String getSettlementState() {
            return settlementState==null?"":settlementState;
        }

        public void setSettlementState(String settlementState) {
            this.settlementState = settlementState;
        }

        public String getLastHomeworkEvaluationName() {
            return lastHomeworkEvaluationName==null?"":lastHomeworkEvaluationName;
        }

        public void setLastHomeworkEvaluationName(String lastHomeworkEvaluationName) {
            this.lastHomeworkEvaluationName = lastHomeworkEvaluationName;
        }

        public String getClassroomDisciplineName() {
            return classroomDisciplineName==null?"":classroomDisciplineName;
        }

        public void setClassroomDisciplineName(String classroomDisciplineName) {
            this.classroomDisciplineName = classroomDisciplineName;
        }

        public String getFacultyTotalReward() {
            return facultyTotalReward==null?"":facultyTotalReward;
        }

        public void setFacultyTotalReward(String facultyTotalReward) {
            this.facultyTotalReward = facultyTotalReward;
        }

        public long getStartRecordTime() {
            return startRecordTime;
        }

        public void setStartRecordTime(long startRecordTime) {
            this.startRecordTime = startRecordTime;
        }

        public String getTeachingTheme() {
            return teachingTheme==null?"":teachingTheme;
        }

        public void setTeachingTheme(String teachingTheme) {
            this.teachingTheme = teachingTheme;
        }

        public String getSettlementStateName() {
            return settlementStateName==null?"":settlementStateName;
        }

        public void setSettlementStateName(String settlementStateName) {
            this.settlementStateName = settlementStateName;
        }

        public String getClassRecordId() {
            return classRecordId==null?"":classRecordId;
        }

        public void setClassRecordId(String classRecordId) {
            this.classRecordId = classRecordId;
        }

        public String getHomeWork() {
            return homeWork==null?"":homeWork;
        }

        public void setHomeWork(String homeWork) {
            this.homeWork = homeWork;
        }

        public String getLastHomeworkEvaluation() {
            return lastHomeworkEvaluation==null?"":lastHomeworkEvaluation;
        }

        public void setLastHomeworkEvaluation(String lastHomeworkEvaluation) {
            this.lastHomeworkEvaluation = lastHomeworkEvaluation;
        }

        public String getFacutltySubsidies() {
            return facutltySubsidies==null?"":facutltySubsidies;
        }

        public void setFacutltySubsidies(String facutltySubsidies) {
            this.facutltySubsidies = facutltySubsidies;
        }

        public String getMasterDegree() {
            return masterDegree==null?"":masterDegree;
        }

        public void setMasterDegree(String masterDegree) {
            this.masterDegree = masterDegree;
        }

        public String getWorkConclusionState() {
            return workConclusionState==null?"":workConclusionState;
        }

        public void setWorkConclusionState(String workConclusionState) {
            this.workConclusionState = workConclusionState;
        }

        public String getClassroomId() {
            return classroomId==null?"":classroomId;
        }

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }
    }
}
