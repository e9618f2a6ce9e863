// Stands in for com.foamtrace.photopicker.SelectModel (PhotoPicker, not served by Maven Central):
// pick one image, or several up to the max count.
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE,
    MULTI
}
