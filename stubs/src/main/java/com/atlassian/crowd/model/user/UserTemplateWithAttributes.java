/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.model.user;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The values of a user to create or update, attributes included. */
public class UserTemplateWithAttributes implements UserWithAttributes {
    private long directoryId;
    private String name;
    private boolean active;
    private String emailAddress;
    private String firstName;
    private String lastName;
    private String displayName;
    private String externalId;
    private final Map<String, Set<String>> attributes = new HashMap<>();

    public UserTemplateWithAttributes(String name, long directoryId) {
        this.name = name;
        this.directoryId = directoryId;
    }

    /** A template holding a copy of the user's values. */
    public UserTemplateWithAttributes(UserWithAttributes user) {
        this(user.getName(), user.getDirectoryId());
        this.active = user.isActive();
        this.emailAddress = user.getEmailAddress();
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.displayName = user.getDisplayName();
        this.externalId = user.getExternalId();
        user.getAttributes().forEach((key, values) -> attributes.put(key, new HashSet<>(values)));
    }

    /** Replaces the values of the attribute with this one value. */
    public void setAttribute(String attributeName, String attributeValue) {
        Set<String> values = new HashSet<>();
        values.add(attributeValue);
        attributes.put(attributeName, values);
    }

    @Override
    public Map<String, Set<String>> getAttributes() {
        return attributes;
    }

    @Override
    public long getDirectoryId() {
        return directoryId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }
}
