/*
 * Value object for PickerScrollView that holds only the text to display.
 */
package com.garvarex.teacher.view.pickerscrollview;

/**
 * An item of PickerScrollView: the text shown (the id callers pass along is not kept).
 */
public class Pickers {

    private String showConetnt;

    /**
     * Only showConetnt is stored, and the second argument has no effect, so items differ only by
     * their text.
     */
    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
    }

    public String getShowConetnt() {
        return showConetnt;
    }
}
