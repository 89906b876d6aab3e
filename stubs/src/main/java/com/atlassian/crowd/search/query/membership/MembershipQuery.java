/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.search.query.membership;

import com.atlassian.crowd.embedded.api.SearchRestriction;
import com.atlassian.crowd.search.EntityDescriptor;

/**
 * A search for the direct memberships of the named entity, as a page of the results (max results
 * -1: all). The stand-in keeps only what its directory reads: the name and the page.
 */
public class MembershipQuery<T> {
    private final String entityNameToMatch;
    private final int startIndex;
    private final int maxResults;

    public MembershipQuery(Class<T> returnType, boolean findChildren, EntityDescriptor entityToMatch, String entityNameToMatch,
                           EntityDescriptor entityToReturn, int startIndex, int maxResults, SearchRestriction searchRestriction) {
        this.entityNameToMatch = entityNameToMatch;
        this.startIndex = startIndex;
        this.maxResults = maxResults;
    }

    public String getEntityNameToMatch() {
        return entityNameToMatch;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getMaxResults() {
        return maxResults;
    }
}
