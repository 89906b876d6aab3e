/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.search.query.entity.restriction;

/** Makes properties for restrictions on custom attributes. */
public class PropertyUtils {
    /** The attribute of that name, with string values. */
    public static Property<String> ofTypeString(String propertyName) {
        return new Property<>(propertyName, String.class);
    }
}
