/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.search.builder;

import com.atlassian.crowd.embedded.api.SearchRestriction;
import com.atlassian.crowd.search.query.entity.restriction.NullRestrictionImpl;

public class QueryBuilder {
    /** No restriction: everything matches. */
    public static final SearchRestriction NULL_RESTRICTION = NullRestrictionImpl.INSTANCE;
}
