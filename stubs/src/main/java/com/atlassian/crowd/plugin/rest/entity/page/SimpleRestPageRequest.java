/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.plugin.rest.entity.page;

public class SimpleRestPageRequest implements RestPageRequest {
    private final int start;
    private final int limit;

    public SimpleRestPageRequest(int start, int limit) {
        this.start = start;
        this.limit = limit;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getLimit() {
        return limit;
    }
}
