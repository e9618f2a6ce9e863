/*
 * Wraps one class's id and name as a label that a LabelLayout can show and toggle through the
 * ILabel methods.
 */
package com.garvarex.teacher.model;

import com.garvarex.teacher.view.label.ILabel;

/**
 * A class (id and name from the constant list) shown as one checkable label of a LabelLayout.
 */
public class ClassLabel implements ILabel {

    private String id;
    private String name;
    /**
     * Starts false for every new label and is the only state that changes after construction.
     */
    private boolean selected;

    public ClassLabel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
