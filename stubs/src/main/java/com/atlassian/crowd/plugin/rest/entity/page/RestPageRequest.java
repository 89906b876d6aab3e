/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.plugin.rest.entity.page;

/** One page of results: where it starts and how long it is. */
public interface RestPageRequest {
    int getStart();

    int getLimit();
}
