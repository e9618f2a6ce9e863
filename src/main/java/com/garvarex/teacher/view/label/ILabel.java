/*
 * Contract for LabelLayout items: the id and name are read to build and report labels, and the
 * layout both reads and writes the selection flag on each tap.
 */
package com.garvarex.teacher.view.label;

/**
 * An item of LabelLayout. isSelected() gives the state a label starts with when set.
 */
public interface ILabel {

    String getId();

    String getName();

    boolean isSelected();

    void setSelected(boolean selected);
}
