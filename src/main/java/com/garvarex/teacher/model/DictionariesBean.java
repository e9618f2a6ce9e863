/*
 * Holds label and value pairs from one reply, each with a selection flag for the screen.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * Dictionary entries (obj[] of label and value), parsed with Gson.
 */
public class DictionariesBean {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * select is screen state only; it is not in the JSON.
     */
    public static class ObjBean {

        private String label;
        private String value;
        /**
         * The reply has no select key, so the flag is false after every parse and a reloaded list
         * loses any selection.
         */
        private boolean select;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
