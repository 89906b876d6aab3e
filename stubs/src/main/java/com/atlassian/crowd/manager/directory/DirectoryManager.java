/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.manager.directory;

import com.atlassian.crowd.embedded.api.Directory;
import com.atlassian.crowd.embedded.api.PasswordCredential;
import com.atlassian.crowd.exception.DirectoryNotFoundException;
import com.atlassian.crowd.exception.MembershipAlreadyExistsException;
import com.atlassian.crowd.exception.OperationFailedException;
import com.atlassian.crowd.model.group.Group;
import com.atlassian.crowd.model.user.InternalUser;
import com.atlassian.crowd.model.user.User;
import com.atlassian.crowd.model.user.UserTemplateWithAttributes;
import com.atlassian.crowd.model.user.UserWithAttributes;
import com.atlassian.crowd.search.query.entity.UserQuery;
import com.atlassian.crowd.search.query.membership.MembershipQuery;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** The host's directories, their users and their groups. */
public interface DirectoryManager {
    Directory findDirectoryByName(String directoryName) throws DirectoryNotFoundException;

    /** Creates the user with its credential and returns it as stored, external id included. */
    UserWithAttributes addUser(long directoryId, UserTemplateWithAttributes user, PasswordCredential credential)
            throws DirectoryNotFoundException, OperationFailedException;

    /** Finds the user by the template's name and takes its values, attributes aside. */
    User updateUser(long directoryId, UserTemplateWithAttributes user) throws DirectoryNotFoundException, OperationFailedException;

    /** Sets the given attributes of the user; its other attributes stay. */
    void storeUserAttributes(long directoryId, String username, Map<String, Set<String>> attributes)
            throws DirectoryNotFoundException, OperationFailedException;

    void updateUserCredential(long directoryId, String username, PasswordCredential credential)
            throws DirectoryNotFoundException, OperationFailedException;

    void removeUser(long directoryId, String username) throws DirectoryNotFoundException, OperationFailedException;

    UserWithAttributes findUserWithAttributesByExternalId(long directoryId, String externalId)
            throws DirectoryNotFoundException, OperationFailedException;

    /** Checks the credential against the stored one; a mismatch throws. */
    User authenticateUser(long directoryId, String username, PasswordCredential credential)
            throws DirectoryNotFoundException, OperationFailedException;

    List<InternalUser> searchUsers(long directoryId, UserQuery<InternalUser> query) throws DirectoryNotFoundException, OperationFailedException;

    void addUserToGroup(long directoryId, String username, String groupName)
            throws DirectoryNotFoundException, OperationFailedException, MembershipAlreadyExistsException;

    void removeUserFromGroup(long directoryId, String username, String groupName) throws DirectoryNotFoundException, OperationFailedException;

    List<Group> searchDirectGroupRelationships(long directoryId, MembershipQuery<Group> query)
            throws DirectoryNotFoundException, OperationFailedException;
}
