/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.search.query.entity.restriction;

import com.atlassian.crowd.embedded.api.SearchRestriction;

import java.util.Arrays;
import java.util.List;

public class BooleanRestrictionImpl implements BooleanRestriction {
    private final BooleanLogic booleanLogic;
    private final List<SearchRestriction> restrictions;

    public BooleanRestrictionImpl(BooleanLogic booleanLogic, SearchRestriction... restrictions) {
        this.booleanLogic = booleanLogic;
        this.restrictions = Arrays.asList(restrictions);
    }

    @Override
    public BooleanLogic getBooleanLogic() {
        return booleanLogic;
    }

    @Override
    public List<SearchRestriction> getRestrictions() {
        return restrictions;
    }
}
