/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.embedded.api;

/** A condition of a search. */
public interface SearchRestriction {
}
