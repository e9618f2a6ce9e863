/*
 * Holds one response whose payload is a single ObjBean holding an int id, three string fields and
 * a list of FacultyRewardDetailVOListBean rows. Callers reach the rows through getObj() and then
 * getFacultyRewardDetailVOList(), and both can return null because obj and the list start as null.
 * Only one row getter, getStudentName, replaces null with an empty string; every other getter here
 * returns its field as stored.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper with a single ObjBean payload. Default Java serialization writes obj and its
 * rows, which are Serializable, and succeeds while page is null or Serializable.
 */
public class Consumption2 implements Serializable {

    /**
     * A String here, while Consumption and CalendarDetail type sessionid as Object, so moving a
     * value between these classes needs a type check and cast in one direction.
     */
    private String sessionid;
    /**
     * Untyped and null by default; getPage returns it as stored.
     */
    private Object page;
    private String optId;
    private String token;
    private String message;
    /**
     * Primitive boolean, false until setResult(true) is called.
     */
    private boolean result;
    /**
     * Null until setObj, so getObj().getTotalReward() throws NullPointerException on a fresh
     * instance.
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

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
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

    public static class ObjBean implements Serializable {

        private String facultyId;
        /**
         * totalReward and totalHours are stored as text and are not computed from the detail rows;
         * nothing here checks that they match the rows' classReward values.
         */
        private String totalReward;
        private String totalHours;
        /**
         * A primitive int, so an unset id reads as 0 and cannot be told apart from an id that
         * really is 0.
         */
        private int id;
        /**
         * Explicitly null rather than empty until the setter runs; the setter keeps the caller's
         * list reference, so later edits to that list appear here.
         */
        private List<FacultyRewardDetailVOListBean> facultyRewardDetailVOList = null;

        public String getFacultyId() {
            return facultyId;
        }

        public void setFacultyId(String facultyId) {
            this.facultyId = facultyId;
        }

        public String getTotalReward() {
            return totalReward;
        }

        public void setTotalReward(String totalReward) {
            this.totalReward = totalReward;
        }

        public String getTotalHours() {
            return totalHours;
        }

        public void setTotalHours(String totalHours) {
            this.totalHours = totalHours;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<FacultyRewardDetailVOListBean> getFacultyRewardDetailVOList() {
            return facultyRewardDetailVOList;
        }

        public void setFacultyRewardDetailVOList(List<FacultyRewardDetailVOListBean> facultyRewardDetailVOList) {
            this.facultyRewardDetailVOList = facultyRewardDetailVOList;
        }

        /**
         * A row bean of eleven String fields with no defaults, where only getStudentName guards
         * against null.
         */
        public static class FacultyRewardDetailVOListBean implements Serializable {

            private String classReward;
            private String classRoomCode;
            private String frozenReward;
            /**
             * The class counts are text: startingClassCount, overClassCount, nowClassCount and
             * totalClassCount are not related to each other by any code here, so parsing them and
             * checking that they add up are left to the caller.
             */
            private String startingClassCount;
            private String paidReward;
            private String studentName;
            private String classTutorialSubjectName;
            private String unPaidReward;
            private String overClassCount;
            private String nowClassCount;
            private String totalClassCount;

            public String getStudentName() {
                // Turns a null name into "", so the result can be concatenated or displayed
                // directly; the field itself stays null, and neighbouring getters such as
                // getClassRoomCode still return null.
                return studentName==null?"":studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getClassRoomCode() {
                return classRoomCode;
            }

            public void setClassRoomCode(String classRoomCode) {
                this.classRoomCode = classRoomCode;
            }

            public String getUnPaidReward() {
                return unPaidReward;
            }

            public void setUnPaidReward(String unPaidReward) {
                this.unPaidReward = unPaidReward;
            }

            public String getTotalClassCount() {
                return totalClassCount;
            }

            public void setTotalClassCount(String totalClassCount) {
                this.totalClassCount = totalClassCount;
            }

            public String getFrozenReward() {
                return frozenReward;
            }

            public void setFrozenReward(String frozenReward) {
                this.frozenReward = frozenReward;
            }

            public String getClassReward() {
                return classReward;
            }

            public void setClassReward(String classReward) {
                this.classReward = classReward;
            }

            public String getPaidReward() {
                return paidReward;
            }

            public void setPaidReward(String paidReward) {
                this.paidReward = paidReward;
            }

            public String getNowClassCount() {
                return nowClassCount;
            }

            public void setNowClassCount(String nowClassCount) {
                this.nowClassCount = nowClassCount;
            }

            public String getClassTutorialSubjectName() {
                return classTutorialSubjectName;
            }

            public void setClassTutorialSubjectName(String classTutorialSubjectName) {
                this.classTutorialSubjectName = classTutorialSubjectName;
            }

            public String getOverClassCount() {
                return overClassCount;
            }

            public void setOverClassCount(String overClassCount) {
                this.overClassCount = overClassCount;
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
