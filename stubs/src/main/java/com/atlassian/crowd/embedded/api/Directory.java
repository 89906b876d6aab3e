/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.embedded.api;

/** A directory of the host. */
public interface Directory {
    Long getId();
}
