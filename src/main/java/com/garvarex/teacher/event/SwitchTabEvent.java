/*
 * Carries a tab index in a public field set at construction.
 */
package com.garvarex.teacher.event;

public class SwitchTabEvent {

    public int position;

    public SwitchTabEvent(int position) {
        this.position = position;
    }
}
