/*
 * Holds one constant list from a reply as page.list entries, each with an id, a name and a parent
 * id. The object travels in an Intent extra. Every object reachable from it must be serializable,
 * or writing the extra fails with NotSerializableException.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * A constant list (schools, stages, classes or grades) parsed with Gson from page.list[]. It is
 * passed as a Serializable extra, so the nested beans are Serializable too.
 */
public class Constant implements Serializable {

    /**
     * Fixed explicitly so that changes to the class do not change the default computed id.
     */
    private static final long serialVersionUID = 1L;

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Gson fills a List field with an ArrayList, which is itself Serializable.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String id;
            private String constantName;
            /**
             * Has only a getter; Gson fills it straight from the field.
             */
            private String parentId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getConstantName() {
                return constantName;
            }

            public void setConstantName(String constantName) {
                this.constantName = constantName;
            }

            public String getParentId() {
                return parentId;
            }
        }
    }
}
