package com.garvarex.teacher.model;

import java.util.List;

/**
 * The teacher's students (obj[]), parsed with Gson.
 */
public class StudentBean {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * select is screen state only; it is not in the JSON.
     */
    public static class ObjBean {

        private String studentName;
        private String learnHeaderName;
        private String subjectName;
        private String parentPhotoUrl;
        private String studentId;
        private String classTutorialSubject;
        private String classGrade;
        private boolean select;

        public String getStudentName() {
            return studentName;
        }

        public String getLearnHeaderName() {
            return learnHeaderName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getParentPhotoUrl() {
            return parentPhotoUrl;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getClassTutorialSubject() {
            return classTutorialSubject;
        }

        public String getClassGrade() {
            return classGrade;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
