package com.garvarex.teacher.model;

import java.util.List;

/**
 * A student's test records (page.count and page.list[]), parsed with fastjson.
 */
public class TestRecord {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {

        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String groups_users_id;
            private String title;
            private String createDate;

            public String getGroups_users_id() {
                return groups_users_id;
            }

            public void setGroups_users_id(String groups_users_id) {
                this.groups_users_id = groups_users_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }
        }
    }
}
