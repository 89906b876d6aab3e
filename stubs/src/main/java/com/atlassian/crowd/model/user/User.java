/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.model.user;

/** A user of a directory. */
public interface User {
    long getDirectoryId();

    String getName();

    boolean isActive();

    String getEmailAddress();

    String getFirstName();

    String getLastName();

    String getDisplayName();

    /** The id the directory assigns, which stays when the user is renamed. */
    String getExternalId();
}
