/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.search.query.entity.restriction;

/** How a term restriction compares the property with its value. */
public enum MatchMode {
    EXACTLY_MATCHING,
    GREATER_THAN_OR_EQUAL,
    LESS_THAN_OR_EQUAL
}
