/*
 * Holds one page of system messages. Each row has an id, a title, content, a creation time and a
 * read flag. Only the row class is Serializable, because the page and the wrapper never travel in
 * an extra.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * System messages (page.list[]), parsed with Gson. A row is passed as a Serializable extra.
 */
public class MessageBean {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * isRead is "0" while unread. id is the message-relation id sent to the read request.
         */
        public static class ListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String id;
            private String title;
            private String content;
            /**
             * Text as sent; it is not parsed here.
             */
            private String createTime;
            private String isRead;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getIsRead() {
                return isRead;
            }

            /**
             * The only setter. It changes the row in memory, so the row can show as read without
             * parsing the reply again.
             */
            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }
        }
    }
}
