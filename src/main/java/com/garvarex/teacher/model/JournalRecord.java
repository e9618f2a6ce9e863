/*
 * Holds class journal entries as days, each with rows holding class times, ids, homework, a
 * conclusion and two state codes. Gson sets the private fields directly, so the beans need only
 * getters. Absent keys leave text null and numbers 0.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * Class journal records grouped by day (page.list[]), parsed with Gson.
 */
public class JournalRecord {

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
             * The date that groups the rows, as sent; each row also carries its own
             * classRecordDay.
             */
            private String punchCardDay;
            private List<PunchCardLogVOListBean> punchCardLogVOList;

            public String getPunchCardDay() {
                return punchCardDay;
            }

            public List<PunchCardLogVOListBean> getPunchCardLogVOList() {
                return punchCardLogVOList;
            }

            public static class PunchCardLogVOListBean {

                /**
                 * Int state codes: a missing key and a sent 0 both read as 0.
                 */
                private int workConclusionState;
                private int submitState;
                /**
                 * Kept as the long numbers the server sends.
                 */
                private long startRecordTime;
                private long endRecordTime;
                /**
                 * The journal row's own id, separate from classroomId.
                 */
                private String id;
                private String classroomId;
                /**
                 * homeWork and classConclusion are free text and stay null when the reply omits
                 * them.
                 */
                private String homeWork;
                private String classConclusion;
                private String classRecordDay;

                public int getWorkConclusionState() {
                    return workConclusionState;
                }

                public int getSubmitState() {
                    return submitState;
                }

                public long getStartRecordTime() {
                    return startRecordTime;
                }

                public long getEndRecordTime() {
                    return endRecordTime;
                }

                public String getId() {
                    return id;
                }

                public String getClassroomId() {
                    return classroomId;
                }

                public String getHomeWork() {
                    return homeWork;
                }

                public String getClassConclusion() {
                    return classConclusion;
                }

                public String getClassRecordDay() {
                    return classRecordDay;
                }
            }
        }
    }
}
