/*
 * Holds the exercise groups, each an id and a title.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * Exercise groups (page.list[]), parsed with Gson. A group id is sent as group_id.
 */
public class ExerciseBean {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        /**
         * Null when the reply has no page.list, so check before counting.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
