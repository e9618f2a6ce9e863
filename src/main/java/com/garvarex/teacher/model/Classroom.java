/*
 * Holds one list response: header strings, a result flag, an untyped obj, and a PageBean that
 * carries paging numbers and a list of ListBean rows. Data is read through getPage(), then
 * getList(), then each row's getters, and the first two steps can yield null because page and list
 * start as null. Header strings and most row strings start as empty strings, so a fresh object
 * reads as "", but no getter guards against null, so a setter given null makes its getter return
 * null. Accessors only read or write their own field.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * List response: page carries the rows and obj stays untyped. Default Java serialization writes
 * page and its rows too, which are Serializable, so it succeeds while obj is null or Serializable.
 */
public class Classroom implements Serializable{
    /**
     * These defaults hold only until a setter runs: setSessionid(null) makes getSessionid() return
     * null, since nothing here replaces null.
     */
    private String sessionid = "";
    private String optId = "";
    private String token = "";
    private String message = "";
    /**
     * Primitive boolean, so isResult() reads false until setResult(true) is called.
     */
    private boolean result;
    /**
     * Untyped: getObj returns whatever was stored, null by default, and callers must check its
     * runtime type before casting.
     */
    private Object obj;
    /**
     * Null until setPage, so a chain such as getPage().getList().size() throws
     * NullPointerException on a fresh instance; both page and its list need null checks.
     */
    private PageBean page;
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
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
     * The paging fields are plain ints that start at 0; nothing ties count or pageSize to the
     * length of list, so callers should size loops from the list itself.
     */
    public static class PageBean implements Serializable {
        private int pageNo;
        private int count;
        private int pageSize;
        /**
         * Explicitly null, not an empty list, until setList runs; setList keeps the caller's list
         * object, so later changes to that list show through getList.
         */
        private List<ListBean> list = null;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every String field of this row except facultyReward and facutltySubsidies starts as "",
         * and the int fields start at 0, so a row built without setters reads mostly as empty text
         * and zeros.
         */
        public static class ListBean implements Serializable {

            /**
             * No default here, so getFacultyReward() returns null until it is set;
             * facutltySubsidies below behaves the same, unlike the other string fields in this
             * row.
             */
            private String facultyReward;
            private String studentName = "";
            private String classroomStatue = "";
            private String classGradeName = "";
            private String homeAdress = "";
            private String classTutorialSubject = "";
            private String startRecordTime = "";
            private String classRecordId = "";
            /**
             * classSubjectCount, startingClassCount and overClassCount hold counts as text, while
             * todayCourseCount and noConfirmCount are ints; numeric use of the text fields needs
             * parsing that copes with "".
             */
            private String classSubjectCount = "";
            private String id = "";
            private int todayCourseCount;
            private String takingClassState = "";
            private String classRoomCode = "";     //课堂编码
            private String classTutorialSubjectName = "";
            private String startingClassCount = "";
            private String overClassCount = "";
            /**
             * An int rather than a boolean, and getIsContinueClass returns it as stored; the
             * explicit 0 matches the default an int field would get anyway.
             */
            private int isContinueClass = 0;
            private int noConfirmCount;
            private String facultySubsidiesType = "";
            private String facutltySubsidies;
            /**
             * The accessors for this field are isSelect() and setSelect(boolean), so under
             * JavaBeans naming its property is "select", not "isSelect".
             */
            private boolean isSelect = false;

            public int getNoConfirmCount() {
                return noConfirmCount;
            }

            public void setNoConfirmCount(int noConfirmCount) {
                this.noConfirmCount = noConfirmCount;
            }

            public int getTodayCourseCount() {
                return todayCourseCount;
            }

            public void setTodayCourseCount(int todayCourseCount) {
                this.todayCourseCount = todayCourseCount;
            }

            public String getFacutltySubsidies() {
                return facutltySubsidies;
            }

            public void setFacutltySubsidies(String facutltySubsidies) {
                this.facutltySubsidies = facutltySubsidies;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getFacultySubsidiesType() {
                return facultySubsidiesType;
            }

            public void setFacultySubsidiesType(String facultySubsidiesType) {
                this.facultySubsidiesType = facultySubsidiesType;
            }

            public String getFacultyReward() {
                return facultyReward;
            }

            public void setFacultyReward(String facultyReward) {
                this.facultyReward = facultyReward;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                // The parameter is named select, so the bare field name already refers to the
                // field and needs no this.
                isSelect = select;
            }

            public int getIsContinueClass() {
                return isContinueClass;
            }

            public void setIsContinueClass(int isContinueClass) {
                this.isContinueClass = isContinueClass;
            }

            public String getOverClassCount() {
                return overClassCount;
            }

            public void setOverClassCount(String overClassCount) {
                this.overClassCount = overClassCount;
            }

            public String getClassroomStatue() {
                return classroomStatue;
            }

            public void setClassroomStatue(String classroomStatue) {
                this.classroomStatue = classroomStatue;
            }

            public String getClassGradeName() {
                return classGradeName;
            }

            public void setClassGradeName(String classGradeName) {
                this.classGradeName = classGradeName;
            }

            public String getHomeAdress() {
                return homeAdress;
            }

            public void setHomeAdress(String homeAdress) {
                this.homeAdress = homeAdress;
            }

            public String getClassTutorialSubject() {
                return classTutorialSubject;
            }

            public void setClassTutorialSubject(String classTutorialSubject) {
                this.classTutorialSubject = classTutorialSubject;
            }

            public String getStartRecordTime() {
                return startRecordTime;
            }

            public void setStartRecordTime(String startRecordTime) {
                this.startRecordTime = startRecordTime;
            }

            public String getClassRecordId() {
                return classRecordId;
            }

            public void setClassRecordId(String classRecordId) {
                this.classRecordId = classRecordId;
            }

            public String getClassSubjectCount() {
                return classSubjectCount;
            }

            public void setClassSubjectCount(String classSubjectCount) {
                this.classSubjectCount = classSubjectCount;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTakingClassState() {
                return takingClassState;
            }

            public void setTakingClassState(String takingClassState) {
                this.takingClassState = takingClassState;
            }

            public String getClassRoomCode() {
                return classRoomCode;
            }

            public void setClassRoomCode(String classRoomCode) {
                this.classRoomCode = classRoomCode;
            }

            public String getClassTutorialSubjectName() {
                return classTutorialSubjectName;
            }

            public void setClassTutorialSubjectName(String classTutorialSubjectName) {
                this.classTutorialSubjectName = classTutorialSubjectName;
            }

            public String getStartingClassCount() {
                return startingClassCount;
            }

            public void setStartingClassCount(String startingClassCount) {
                this.startingClassCount = startingClassCount;
            }
        }
    }
}
