/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.model.user;

/** One value of one attribute of a stored user. */
public class InternalUserAttribute {
    private final String name;
    private final String value;

    public InternalUserAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
