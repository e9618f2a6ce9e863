/*
 * Holds a result flag, a message and identifiers around one nested bean describing a student, the
 * student's class and the linked contacts. Every getter of the nested bean substitutes "" for a
 * stored null, so display code can read each field without null checks, while the setters store
 * whatever they receive. Both levels implement Serializable, so a filled object can go through
 * Java object serialization, provided the Object-typed fields hold serializable values.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;

public class StudentDetail implements Serializable {

    private boolean result;
    private Object sessionid;
    private Object page;
    /**
     * Typed Object here, unlike the String message in the other models, so callers must cast it or
     * call toString before using it as text.
     */
    private Object message;
    private String optId;
    private String token;

    /**
     * A single bean that is null until setObj runs; getObj does not apply the "" substitution, so
     * it can return null.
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

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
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
     * Implements Serializable because the outer class holds it as a field; a non-serializable bean
     * here would make writing a StudentDetail fail.
     */
    public static class ObjBean implements Serializable {
        private String studentId;
        private String learnHeaderName;
        private String classGradeName;
        private String studentSchool;
        private String classTutorialSubject;
        private String learnHeaderMobile;
        private String classSubjectCount;
        private String studentName;
        private String startingClassCount;
        private String parentPhotoUrl;
        private String classTutorialSubjectName;
        private String learnHeaderPhotoUrl;
        private String parentPhone;
        private String remark;

        /**
         * Because of the null-to-"" rule, a remark explicitly set to "" and one never set read the
         * same; the difference shows only in the field.
         */
        public String getRemark() {
            return remark==null?"":remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getLearnHeaderPhotoUrl() {
            return learnHeaderPhotoUrl==null?"":learnHeaderPhotoUrl;
        }

        public void setLearnHeaderPhotoUrl(String learnHeaderPhotoUrl) {
            this.learnHeaderPhotoUrl = learnHeaderPhotoUrl;
        }

        /**
         * An unset id reads as "", so code that uses this as a lookup key should treat "" as
         * missing.
         */
        public String getStudentId() {
            return  studentId==null?"":studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getClassGradeName() {
            return classGradeName==null?"":classGradeName;
        }

        public void setClassGradeName(String classGradeName) {
            this.classGradeName = classGradeName;
        }

        public String getStudentSchool() {
            return studentSchool==null?"":studentSchool;
        }

        public void setStudentSchool(String studentSchool) {
            this.studentSchool = studentSchool;
        }


        public String getLearnHeaderMobile() {
            return learnHeaderMobile==null?"":learnHeaderMobile;
        }

        public void setLearnHeaderMobile(String learnHeaderMobile) {
            this.learnHeaderMobile = learnHeaderMobile;
        }


        public String getStudentName() {
            return studentName==null?"":studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getLearnHeaderName() {
            return learnHeaderName==null?"":learnHeaderName;
        }

        public void setLearnHeaderName(String learnHeaderName) {
            this.learnHeaderName = learnHeaderName;
        }

        /**
         * Counts are stored as strings and read as "" when unset, so Integer.parseInt on an unset
         * count throws NumberFormatException; check for "" before parsing.
         */
        public String getClassSubjectCount() {
            return classSubjectCount==null?"":classSubjectCount;
        }

        public void setClassSubjectCount(String classSubjectCount) {
            this.classSubjectCount = classSubjectCount;
        }

        public String getParentPhotoUrl() {
            return parentPhotoUrl==null?"":parentPhotoUrl;
        }

        public void setParentPhotoUrl(String parentPhotoUrl) {
            this.parentPhotoUrl = parentPhotoUrl;
        }

        public String getClassTutorialSubject() {
            return classTutorialSubject==null?"":classTutorialSubject;
        }

        public void setClassTutorialSubject(String classTutorialSubject) {
            this.classTutorialSubject = classTutorialSubject;
        }

        public String getParentPhone() {
            return parentPhone==null?"":parentPhone;
        }

        public void setParentPhone(String parentPhone) {
            this.parentPhone = parentPhone;
        }

        public String getClassTutorialSubjectName() {
            return classTutorialSubjectName==null?"":classTutorialSubjectName;
        }

        public void setClassTutorialSubjectName(String classTutorialSubjectName) {
            this.classTutorialSubjectName = classTutorialSubjectName;
        }

        /**
         * Same parse rule as getClassSubjectCount: an unset value comes back as "", not as a
         * number such as 0.
         */
        public String getStartingClassCount() {
            return startingClassCount==null?"":startingClassCount;
        }

        public void setStartingClassCount(String startingClassCount) {
            this.startingClassCount = startingClassCount;
        }
    }
}
