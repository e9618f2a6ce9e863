package com.garvarex.teacher.model;

import java.util.List;

/**
 * The test list (page.list[]), parsed with Gson.
 */
public class TestBean {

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

            private String groups_users_id;
            private String title;
            private String studentName;
            private String createDate;

            public String getGroups_users_id() {
                return groups_users_id;
            }

            public String getTitle() {
                return title;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
