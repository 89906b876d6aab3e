/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.search.query.entity.restriction.constants;

import com.atlassian.crowd.search.query.entity.restriction.Property;

import java.util.Date;

/** The user properties a search can restrict on. */
public class UserTermKeys {
    public static final Property<Date> UPDATED_DATE = new Property<>("updatedDate", Date.class);
}
