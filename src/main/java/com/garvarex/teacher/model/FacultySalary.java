/*
 * Holds a result flag, a message and identifiers around one nested bean of six string totals keyed
 * by a faculty id, all read and written through getters and setters. Unlike the course models,
 * neither class implements Serializable, so Java object serialization rejects these objects with
 * NotSerializableException.
 */
package com.garvarex.teacher.model;

public class FacultySalary {

    private boolean result;
    /**
     * A single bean rather than a list, and null until setObj is called, so callers must check it
     * before reading any total.
     */
    private ObjBean obj;
    private Object sessionid;
    private Object page;
    private String message;
    private String optId;
    private String token;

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
     * Every field starts as "", so a getter returns "" rather than null unless a setter was handed
     * null.
     */
    public static class ObjBean {

        private String facultyId="";
        /**
         * Amounts are kept as text and nothing is summed here, so totalSalary is never checked
         * against the paid, unpaid and frozen parts; also, Double.parseDouble on an unset "" value
         * throws NumberFormatException.
         */
        private String totalPaidSalary="";
        private String totalSalary="";
        private String totalHours="";
        private String totalFrozenSalary="";
        private String totalUnPaidSalary="";

        public String getFacultyId() {
            return facultyId;
        }

        public void setFacultyId(String facultyId) {
            this.facultyId = facultyId;
        }

        public String getTotalPaidSalary() {
            return totalPaidSalary;
        }

        public void setTotalPaidSalary(String totalPaidSalary) {
            this.totalPaidSalary = totalPaidSalary;
        }

        public String getTotalSalary() {
            return totalSalary;
        }

        public void setTotalSalary(String totalSalary) {
            this.totalSalary = totalSalary;
        }

        public String getTotalHours() {
            return totalHours;
        }

        public void setTotalHours(String totalHours) {
            this.totalHours = totalHours;
        }

        public String getTotalFrozenSalary() {
            return totalFrozenSalary;
        }

        public void setTotalFrozenSalary(String totalFrozenSalary) {
            this.totalFrozenSalary = totalFrozenSalary;
        }

        public String getTotalUnPaidSalary() {
            return totalUnPaidSalary;
        }

        public void setTotalUnPaidSalary(String totalUnPaidSalary) {
            this.totalUnPaidSalary = totalUnPaidSalary;
        }


    }
}
