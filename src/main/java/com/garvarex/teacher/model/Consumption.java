/*
 * Holds one list response with the same layout as Classroom: header values, a result flag, an
 * untyped obj, and a PageBean whose list holds ListBean rows. Callers go through getPage(), then
 * getList(), then each row's getters, and must check for null at each step because no field here
 * has a default. Every row field is a String, so any numeric use of a row value must parse it
 * first. Accessors only store and return their own field.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * List response like Classroom, but its header strings have no defaults, so every getter here may
 * return null. Default Java serialization writes page and its rows, which are Serializable, and
 * succeeds while the Object-typed sessionid and obj are null or Serializable.
 */
public class Consumption implements Serializable {

    /**
     * Object-typed, unlike Classroom's String sessionid; getSessionid returns whatever was set, so
     * callers must test its type before casting.
     */
    private Object sessionid;
    /**
     * Null until setPage, so getPage().getList() needs a null check at both steps.
     */
    private PageBean page;
    /**
     * optId, token and message start as null and are returned unchanged, so calling a string
     * method on these getters of a fresh instance throws NullPointerException.
     */
    private String optId;
    private String token;
    private String message;
    /**
     * Reads false until setResult(true), because a primitive boolean starts as false.
     */
    private boolean result;
    /**
     * Untyped and null by default; nothing here limits what setObj may store.
     */
    private Object obj;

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

    public Object getSessionid() {
        return sessionid;
    }

    public void setSessionid(Object sessionid) {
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
     * The paging ints default to 0 and are not checked against the list, so count, pageSize and
     * the list size may disagree; iterate over the list rather than relying on pageSize.
     */
    public static class PageBean implements Serializable {
        private int pageNo;
        private int count;
        private int pageSize;
        /**
         * Starts null rather than empty; setList stores the given list reference, so changes the
         * caller makes to that list afterwards are visible through getList.
         */
        private List<ListBean> list;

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
         * All twenty fields are Strings with no default and no null substitution, so each getter
         * returns null until its setter runs.
         */
        public static class ListBean implements Serializable {

            private String facultyReward;
            private String classRoomCode;
            /**
             * The reward, salary and subsidy figures are each stored on their own: the class never
             * derives totalReward from paidReward, unPaidReward and frozenReward, nor
             * totalSubsidies from its parts, so whether they agree depends only on what sets them.
             */
            private String frozenReward;
            /**
             * The class counts are text too; parsing settlementClassCount, frozenClassCount or
             * unSettlementCount must allow for null as well as non-numeric strings.
             */
            private String settlementClassCount;
            private String unPaidSalary;
            private String unPaidSubsidies;
            private String frozenSubsidies;
            private String frozenSalary;
            private String paidSubsidies;
            private String totalReward;
            private String paidSalary;
            private String frozenClassCount;
            private String paidReward;
            private String studentName;
            private String classTutorialSubjectName;
            /**
             * facultySubsidiesType and facutltySubsidies are distinct fields with separate
             * accessors, and setting one does not touch the other.
             */
            private String facultySubsidiesType;
            private String facutltySubsidies;
            private String unSettlementCount;
            private String totalSubsidies;
            private String unPaidReward;

            public String getFacultyReward() {
                return facultyReward;
            }

            public void setFacultyReward(String facultyReward) {
                this.facultyReward = facultyReward;
            }

            public String getUnPaidReward() {
                return unPaidReward;
            }

            public void setUnPaidReward(String unPaidReward) {
                this.unPaidReward = unPaidReward;
            }

            public String getUnPaidSalary() {
                return unPaidSalary;
            }

            public void setUnPaidSalary(String unPaidSalary) {
                this.unPaidSalary = unPaidSalary;
            }

            public String getFrozenReward() {
                return frozenReward;
            }

            public void setFrozenReward(String frozenReward) {
                this.frozenReward = frozenReward;
            }

            public String getTotalSubsidies() {
                return totalSubsidies;
            }

            public void setTotalSubsidies(String totalSubsidies) {
                this.totalSubsidies = totalSubsidies;
            }

            public String getSettlementClassCount() {
                return settlementClassCount;
            }

            public void setSettlementClassCount(String settlementClassCount) {
                this.settlementClassCount = settlementClassCount;
            }

            public String getUnPaidSubsidies() {
                return unPaidSubsidies;
            }

            public void setUnPaidSubsidies(String unPaidSubsidies) {
                this.unPaidSubsidies = unPaidSubsidies;
            }

            public String getUnSettlementCount() {
                return unSettlementCount;
            }

            public void setUnSettlementCount(String unSettlementCount) {
                this.unSettlementCount = unSettlementCount;
            }

            public String getFrozenSubsidies() {
                return frozenSubsidies;
            }

            public void setFrozenSubsidies(String frozenSubsidies) {
                this.frozenSubsidies = frozenSubsidies;
            }

            public String getPaidSubsidies() {
                return paidSubsidies;
            }

            public void setPaidSubsidies(String paidSubsidies) {
                this.paidSubsidies = paidSubsidies;
            }

            public String getFrozenSalary() {
                return frozenSalary;
            }

            public void setFrozenSalary(String frozenSalary) {
                this.frozenSalary = frozenSalary;
            }

            public String getTotalReward() {
                return totalReward;
            }

            public void setTotalReward(String totalReward) {
                this.totalReward = totalReward;
            }

            public String getPaidSalary() {
                return paidSalary;
            }

            public void setPaidSalary(String paidSalary) {
                this.paidSalary = paidSalary;
            }

            public String getFrozenClassCount() {
                return frozenClassCount;
            }

            public void setFrozenClassCount(String frozenClassCount) {
                this.frozenClassCount = frozenClassCount;
            }

            public String getPaidReward() {
                return paidReward;
            }

            public void setPaidReward(String paidReward) {
                this.paidReward = paidReward;
            }

            /**
             * Unlike the guarded getStudentName in Consumption2's row bean, this getter can return
             * null.
             */
            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getFacutltySubsidies() {
                return facutltySubsidies;
            }

            public void setFacutltySubsidies(String facutltySubsidies) {
                this.facutltySubsidies = facutltySubsidies;
            }

            public String getFacultySubsidiesType() {
                return facultySubsidiesType;
            }

            public void setFacultySubsidiesType(String facultySubsidiesType) {
                this.facultySubsidiesType = facultySubsidiesType;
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
        }
    }
}
