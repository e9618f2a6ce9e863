/*
 * Holds clock-in records as days, each with its list of class records: start and end times and
 * addresses, hours and a state code. The beans have only getters because Gson writes the private
 * fields directly. Missing keys leave objects null and numbers 0.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * Clock-in records grouped by day (page.list[]), parsed with Gson.
 */
public class CardRecord {

    /**
     * Null when the reply has no page object.
     */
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

            private String punchCardDay;
            private List<PunchCardVOListBean> punchCardVOList;

            public String getPunchCardDay() {
                return punchCardDay;
            }

            public List<PunchCardVOListBean> getPunchCardVOList() {
                return punchCardVOList;
            }

            public static class PunchCardVOListBean {

                /**
                 * An int code; a missing key reads as 0, which cannot be told apart from a 0 that
                 * was sent.
                 */
                private int takingClassState;
                /**
                 * Both times are kept as the long numbers the server sends; no conversion happens
                 * here.
                 */
                private long startRecordTime;
                private long endRecordTime;
                private String startClassAddress;
                private String endClassAddress;
                /**
                 * hours is text, so totalling hours needs parsing first.
                 */
                private String hours;

                public int getTakingClassState() {
                    return takingClassState;
                }

                public long getStartRecordTime() {
                    return startRecordTime;
                }

                public long getEndRecordTime() {
                    return endRecordTime;
                }

                public String getStartClassAddress() {
                    return startClassAddress;
                }

                public String getEndClassAddress() {
                    return endClassAddress;
                }

                public String getHours() {
                    return hours;
                }
            }
        }
    }
}
