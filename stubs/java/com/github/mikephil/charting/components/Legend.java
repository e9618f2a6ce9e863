// Stand-in for MPAndroidChart v2's com.github.mikephil.charting.components.Legend (library not served):
// legend settings, read by PieChart when it draws. Sizes are in dp. Only the right-hand column of
// circles exists here, the one position and form callers pick.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition {
        /**
         * A column right of the pie, centred vertically.
         */
        RIGHT_OF_CHART_CENTER
    }

    public enum LegendForm {
        CIRCLE
    }

    private boolean enabled = true;
    private float formSize = 8f;
    private float textSize = 10f;
    private int textColor = 0xFF000000;
    private float formToTextSpace = 5f;
    private LegendPosition position = LegendPosition.RIGHT_OF_CHART_CENTER;
    private LegendForm form = LegendForm.CIRCLE;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Never read here; the library places the legend by it, BELOW_CHART_LEFT by default.
     */
    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    /**
     * Never read: entries are always circles, where the library defaults to squares.
     */
    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormToTextSpace(float space) {
        this.formToTextSpace = space;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }
}
