/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.model.group;

/** A group of a directory. */
public interface Group {
    String getName();
}
