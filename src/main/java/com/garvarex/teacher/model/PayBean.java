/*
 * Holds pay records as days, each with rows for a class. A row holds times, hours, a remark, a
 * class count, a deposit and two state codes. Gson writes the private fields directly, so the
 * beans need only getters. Absent keys leave text null and numbers 0.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * Pay records grouped by day (page.list[]), parsed with Gson. depositStatue keeps the spelling of
 * the JSON key.
 */
public class PayBean {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * The date that groups the rows; each row repeats its own classRecordDay.
             */
            private String classRecordDay;
            private List<ClassPayVOListBean> classPayVOList;

            public String getClassRecordDay() {
                return classRecordDay;
            }

            public List<ClassPayVOListBean> getClassPayVOList() {
                return classPayVOList;
            }

            public static class ClassPayVOListBean {

                /**
                 * Int codes; a missing key reads as 0, the same as a sent 0.
                 */
                private int depositStatue;
                private int settlementState;
                /**
                 * Kept as the long numbers the server sends.
                 */
                private long startRecordTime;
                private long endRecordTime;
                /**
                 * The hours, remark, count and deposit are all text, so any sum needs parsing:
                 * "1.5" and "2" become 3.5 only after conversion to numbers.
                 */
                private String lastSettlementPeriodHours;
                private String lastSettlementPeriodRemark;
                private String classRecordDay;
                private String nowClassCount;
                private String facultyDeposit;

                public int getDepositStatue() {
                    return depositStatue;
                }

                public int getSettlementState() {
                    return settlementState;
                }

                public long getStartRecordTime() {
                    return startRecordTime;
                }

                public long getEndRecordTime() {
                    return endRecordTime;
                }

                public String getLastSettlementPeriodHours() {
                    return lastSettlementPeriodHours;
                }

                public String getLastSettlementPeriodRemark() {
                    return lastSettlementPeriodRemark;
                }

                public String getClassRecordDay() {
                    return classRecordDay;
                }

                public String getNowClassCount() {
                    return nowClassCount;
                }

                public String getFacultyDeposit() {
                    return facultyDeposit;
                }
            }
        }
    }
}
