/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.model.user;

import java.util.Set;

/** A stored user as a user search returns it. */
public class InternalUser {
    private final String externalId;
    private final Set<InternalUserAttribute> attributes;

    public InternalUser(String externalId, Set<InternalUserAttribute> attributes) {
        this.externalId = externalId;
        this.attributes = attributes;
    }

    public String getExternalId() {
        return externalId;
    }

    public Set<InternalUserAttribute> getAttributes() {
        return attributes;
    }
}
