/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.search.query.entity.restriction;

import com.atlassian.crowd.embedded.api.SearchRestriction;

import java.util.List;

/** Restrictions joined by AND or OR. */
public interface BooleanRestriction extends SearchRestriction {
    enum BooleanLogic {
        AND,
        OR
    }

    BooleanLogic getBooleanLogic();

    List<SearchRestriction> getRestrictions();
}
