/*
 * Stand-in for Crowd: the directory that Crowd would hold for the plug-in, kept in memory, with
 * only the DirectoryManager methods that the plug-in calls.
 */
package crowdhost;

import com.atlassian.crowd.embedded.api.Directory;
import com.atlassian.crowd.embedded.api.PasswordCredential;
import com.atlassian.crowd.embedded.api.SearchRestriction;
import com.atlassian.crowd.exception.DirectoryNotFoundException;
import com.atlassian.crowd.exception.MembershipAlreadyExistsException;
import com.atlassian.crowd.exception.OperationFailedException;
import com.atlassian.crowd.manager.directory.DirectoryManager;
import com.atlassian.crowd.model.group.Group;
import com.atlassian.crowd.model.user.InternalUser;
import com.atlassian.crowd.model.user.InternalUserAttribute;
import com.atlassian.crowd.model.user.User;
import com.atlassian.crowd.model.user.UserTemplateWithAttributes;
import com.atlassian.crowd.model.user.UserWithAttributes;
import com.atlassian.crowd.password.encoder.InternalPasswordEncoder;
import com.atlassian.crowd.search.query.entity.UserQuery;
import com.atlassian.crowd.search.query.entity.restriction.BooleanRestriction;
import com.atlassian.crowd.search.query.entity.restriction.MatchMode;
import com.atlassian.crowd.search.query.entity.restriction.NullRestrictionImpl;
import com.atlassian.crowd.search.query.entity.restriction.TermRestriction;
import com.atlassian.crowd.search.query.entity.restriction.constants.UserTermKeys;
import com.atlassian.crowd.search.query.membership.MembershipQuery;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * One directory, found by its name, whose users are keyed by name. Every change of a user sets its
 * updated date to now; passwords are checked with the directory's password encoder.
 */
public class InMemoryDirectoryManager implements DirectoryManager {
    private static final long DIRECTORY_ID = 1L;

    private final String directoryName;
    private final InternalPasswordEncoder passwordEncoder;
    private final Map<String, StoredUser> users = new TreeMap<>();

    private static class StoredUser {
        private final UserTemplateWithAttributes user;
        private final Set<String> groups = new LinkedHashSet<>();
        private String credential;
        private Date updatedDate;

        private StoredUser(UserTemplateWithAttributes user, String credential) {
            this.user = user;
            this.credential = credential;
            touch();
        }

        private void touch() {
            updatedDate = new Date();
        }
    }

    public InMemoryDirectoryManager(String directoryName, InternalPasswordEncoder passwordEncoder) {
        this.directoryName = directoryName;
        this.passwordEncoder = passwordEncoder;
    }

    @Override
    public Directory findDirectoryByName(String name) throws DirectoryNotFoundException {
        if (!directoryName.equals(name)) {
            throw new DirectoryNotFoundException("目录【" + name + "】不存在");
        }
        return () -> DIRECTORY_ID;
    }

    @Override
    public synchronized UserWithAttributes addUser(long directoryId, UserTemplateWithAttributes user, PasswordCredential credential)
            throws DirectoryNotFoundException, OperationFailedException {
        checkDirectory(directoryId);
        // A name that is taken throws OperationFailedException in this stub, whereas Crowd throws
        // UserAlreadyExistsException.
        if (users.containsKey(user.getName())) {
            throw new OperationFailedException("用户【" + user.getName() + "】已存在");
        }
        UserTemplateWithAttributes stored = new UserTemplateWithAttributes(user);
        if (stored.getExternalId() == null) {
            stored.setExternalId(UUID.randomUUID().toString());
        }
        users.put(stored.getName(), new StoredUser(stored, credential.getCredential()));
        return new UserTemplateWithAttributes(stored);
    }

    @Override
    public synchronized User updateUser(long directoryId, UserTemplateWithAttributes user) throws DirectoryNotFoundException, OperationFailedException {
        StoredUser stored = find(directoryId, user.getName());
        stored.user.setActive(user.isActive());
        stored.user.setEmailAddress(user.getEmailAddress());
        stored.user.setFirstName(user.getFirstName());
        stored.user.setLastName(user.getLastName());
        stored.user.setDisplayName(user.getDisplayName());
        stored.user.setExternalId(user.getExternalId());
        stored.touch();
        return new UserTemplateWithAttributes(stored.user);
    }

    @Override
    public synchronized void storeUserAttributes(long directoryId, String username, Map<String, Set<String>> attributes)
            throws DirectoryNotFoundException, OperationFailedException {
        StoredUser stored = find(directoryId, username);
        attributes.forEach((name, values) -> stored.user.getAttributes().put(name, new HashSet<>(values)));
        stored.touch();
    }

    @Override
    public synchronized void updateUserCredential(long directoryId, String username, PasswordCredential credential)
            throws DirectoryNotFoundException, OperationFailedException {
        StoredUser stored = find(directoryId, username);
        stored.credential = credential.getCredential();
        stored.touch();
    }

    @Override
    public synchronized void removeUser(long directoryId, String username) throws DirectoryNotFoundException, OperationFailedException {
        users.remove(find(directoryId, username).user.getName());
    }

    @Override
    public synchronized UserWithAttributes findUserWithAttributesByExternalId(long directoryId, String externalId)
            throws DirectoryNotFoundException, OperationFailedException {
        checkDirectory(directoryId);
        for (StoredUser stored : users.values()) {
            if (stored.user.getExternalId().equals(externalId)) {
                return new UserTemplateWithAttributes(stored.user);
            }
        }
        // An unknown external id throws OperationFailedException in this stub, whereas Crowd
        // throws UserNotFoundException.
        throw new OperationFailedException("外部ID为【" + externalId + "】的用户不存在");
    }

    @Override
    public synchronized User authenticateUser(long directoryId, String username, PasswordCredential credential)
            throws DirectoryNotFoundException, OperationFailedException {
        StoredUser stored = find(directoryId, username);
        // A wrong password throws OperationFailedException and an inactive user is not refused in
        // this stub, whereas Crowd throws InvalidAuthenticationException or
        // InactiveAccountException.
        if (!passwordEncoder.isPasswordValid(stored.credential, credential.getCredential(), null)) {
            throw new OperationFailedException("用户【" + username + "】密码错误");
        }
        return new UserTemplateWithAttributes(stored.user);
    }

    @Override
    public synchronized List<InternalUser> searchUsers(long directoryId, UserQuery<InternalUser> query)
            throws DirectoryNotFoundException, OperationFailedException {
        checkDirectory(directoryId);
        Stream<InternalUser> found = users.values().stream()
                .filter(stored -> matches(query.getSearchRestriction(), stored))
                .map(stored -> new InternalUser(stored.user.getExternalId(), stored.user.getAttributes().entrySet().stream()
                        .flatMap(e -> e.getValue().stream().map(value -> new InternalUserAttribute(e.getKey(), value)))
                        .collect(Collectors.toSet())));
        return page(found, query.getStartIndex(), query.getMaxResults());
    }

    @Override
    public synchronized void addUserToGroup(long directoryId, String username, String groupName)
            throws DirectoryNotFoundException, OperationFailedException, MembershipAlreadyExistsException {
        StoredUser stored = find(directoryId, username);
        // Any group name is taken here with no group to look up, whereas Crowd throws
        // GroupNotFoundException for a group that does not exist.
        if (!stored.groups.add(groupName)) {
            throw new MembershipAlreadyExistsException("用户【" + username + "】已在组【" + groupName + "】中");
        }
        stored.touch();
    }

    @Override
    public synchronized void removeUserFromGroup(long directoryId, String username, String groupName)
            throws DirectoryNotFoundException, OperationFailedException {
        StoredUser stored = find(directoryId, username);
        // Removing a membership the user does not have passes silently in this stub, whereas Crowd
        // throws MembershipNotFoundException.
        stored.groups.remove(groupName);
        stored.touch();
    }

    @Override
    public synchronized List<Group> searchDirectGroupRelationships(long directoryId, MembershipQuery<Group> query)
            throws DirectoryNotFoundException, OperationFailedException {
        StoredUser stored = find(directoryId, query.getEntityNameToMatch());
        return page(stored.groups.stream().map(name -> (Group) () -> name), query.getStartIndex(), query.getMaxResults());
    }

    private static boolean matches(SearchRestriction restriction, StoredUser stored) {
        if (restriction instanceof NullRestrictionImpl) {
            return true;
        }
        if (restriction instanceof BooleanRestriction) {
            BooleanRestriction bool = (BooleanRestriction) restriction;
            return bool.getBooleanLogic() == BooleanRestriction.BooleanLogic.AND
                    ? bool.getRestrictions().stream().allMatch(r -> matches(r, stored))
                    : bool.getRestrictions().stream().anyMatch(r -> matches(r, stored));
        }
        if (restriction instanceof TermRestriction) {
            TermRestriction<?> term = (TermRestriction<?>) restriction;
            // An updated-date term with any mode other than greater-or-equal is compared as
            // less-or-equal in this stub, so an exact match is not kept.
            if (term.getProperty() == UserTermKeys.UPDATED_DATE) {
                int compared = stored.updatedDate.compareTo((Date) term.getValue());
                return term.getMatchMode() == MatchMode.GREATER_THAN_OR_EQUAL ? compared >= 0 : compared <= 0;
            }
            if (term.getMatchMode() == MatchMode.EXACTLY_MATCHING) {
                // The property names a custom attribute; any of its values may match.
                Set<String> values = stored.user.getAttributes().get(term.getProperty().toString());
                return values != null && values.contains(term.getValue());
            }
        }
        // Only the empty restriction, AND or OR joins, updated-date terms and exact attribute
        // terms are handled here, whereas Crowd also searches on other user properties and match
        // modes.
        throw new IllegalArgumentException("不支持的查询条件：" + restriction);
    }

    /** The results from startIndex on, maxResults of them (-1: all). */
    private static <T> List<T> page(Stream<T> results, int startIndex, int maxResults) {
        return results.skip(startIndex).limit(maxResults < 0 ? Long.MAX_VALUE : maxResults).collect(Collectors.toList());
    }

    private void checkDirectory(long directoryId) throws DirectoryNotFoundException {
        if (directoryId != DIRECTORY_ID) {
            throw new DirectoryNotFoundException("目录【" + directoryId + "】不存在");
        }
    }

    /**
     * A missing user throws OperationFailedException in this stub and names match
     * case-sensitively, whereas Crowd throws UserNotFoundException and matches user names without
     * regard to case.
     */
    private StoredUser find(long directoryId, String username) throws DirectoryNotFoundException, OperationFailedException {
        checkDirectory(directoryId);
        StoredUser stored = users.get(username);
        if (stored == null) {
            throw new OperationFailedException("用户【" + username + "】不存在");
        }
        return stored;
    }
}
