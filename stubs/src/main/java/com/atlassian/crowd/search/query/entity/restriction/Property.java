/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.search.query.entity.restriction;

/** A property of an entity that a restriction can compare, with the type of its values. */
public final class Property<V> {
    private final String propertyName;

    public Property(String propertyName, Class<V> propertyType) {
        this.propertyName = propertyName;
    }

    @Override
    public String toString() {
        return propertyName;
    }
}
