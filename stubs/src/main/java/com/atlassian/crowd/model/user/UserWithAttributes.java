/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.model.user;

import java.util.Map;
import java.util.Set;

/** A user with its attributes, each a name with a set of values. */
public interface UserWithAttributes extends User {
    Map<String, Set<String>> getAttributes();
}
