/*
 * Immutable carrier of a school choice: both values are set once in the constructor and only read
 * back through the getters.
 */
package com.garvarex.teacher.event;

/**
 * Event carrying the school chosen in the school search: its constant id and name.
 */
public class SchoolInfoEvent {
    private String id;
    private String constantName;

    public SchoolInfoEvent(String id,String constantName) {
        this.id=id;
        this.constantName=constantName;
    }

    public String getId() {
        return id;
    }

    public String getConstantName() {
        return constantName;
    }
}
