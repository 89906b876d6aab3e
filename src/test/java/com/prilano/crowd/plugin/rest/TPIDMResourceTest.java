/*
 * Drives the tpidm REST resource end to end: each test starts a CrowdHost on a free port with a
 * home directory, posts JSON with HttpURLConnection, and checks both the JSON answer and the state
 * left in directory 1 of its InMemoryDirectoryManager. Helpers build a request with fixed
 * requestId, appId, appKey and page around account maps made from key/value pairs; add creates a
 * user and returns its accountCode, which user and groups use to read it back. Every error answers
 * HTTP 400 with returnFlag false and a returnCode of 1 for app credentials, 2 for bad fields and 3
 * for failures inside an action.
 */
package com.prilano.crowd.plugin.rest;

import com.atlassian.crowd.embedded.api.PasswordCredential;
import com.atlassian.crowd.exception.OperationFailedException;
import com.atlassian.crowd.model.group.Group;
import com.atlassian.crowd.model.user.InternalUser;
import com.atlassian.crowd.model.user.UserWithAttributes;
import com.atlassian.crowd.search.EntityDescriptor;
import com.atlassian.crowd.search.builder.QueryBuilder;
import com.atlassian.crowd.search.query.entity.UserQuery;
import com.atlassian.crowd.search.query.membership.MembershipQuery;
import com.evletix.idm.authnication.offlineClient.CNTPCrypt;
import com.prilano.crowd.plugin.impl.AccountIntegrationServiceImpl;
import com.prilano.crowd.plugin.util.DateHelper;
import crowdhost.CrowdHost;
import crowdhost.InMemoryDirectoryManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The REST jobs over HTTP, against the stand-in host that joins the plug-in's classes as Crowd does.
 */
public class TPIDMResourceTest {
    /**
     * Shared by all tests; writes request maps and reads every answer, success or error, into a
     * Map.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Replaced when a test restarts the host with another home directory.
     */
    private CrowdHost host;
    private InMemoryDirectoryManager directory;
    /**
     * HTTP status of the latest post, read by assertOk and assertError, so a test must post before
     * asserting.
     */
    private int status;

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Each test starts from the stubs/crowd-home directory, resolved against the working
     * directory.
     */
    @Before
    public void startHost() throws Exception {
        startHost(new File("stubs/crowd-home"));
    }

    private void startHost(File homeDirectory) throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed before the host is created
        // so the host can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        host = new CrowdHost(port, homeDirectory);
        // Tests read results straight from this directory manager rather than through REST.
        directory = host.getDirectoryManager();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    private Map<String, Object> post(Map<String, Object> request) throws Exception {
        // Every action goes to the same tpidm path under the host's base URL; actionType in the
        // body chooses what happens.
        HttpURLConnection connection = (HttpURLConnection) new URL(host.getUrl() + "tpidm").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            MAPPER.writeValue(out, request);
        }
        status = connection.getResponseCode();
        // HttpURLConnection throws from getInputStream for status 400 and above, so error bodies
        // are read from the error stream; both are JSON.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return MAPPER.readValue(in, Map.class);
        }
    }

    /**
     * currentPage is always 1, and accountList keeps the given account maps in order, possibly
     * none.
     */
    private Map<String, Object> request(String actionType, Map<String, Object>... accounts) {
        Map<String, Object> request = new HashMap<>();
        request.put("requestId", "req-" + actionType);
        request.put("appId", "tpidm-app");
        request.put("appKey", "tpidm-key");
        request.put("actionType", actionType);
        request.put("currentPage", "1");
        request.put("accountList", Arrays.asList(accounts));
        return request;
    }

    private Map<String, Object> account(Object... keyValues) {
        Map<String, Object> account = new HashMap<>();
        // Reads key then value; an odd number of arguments throws ArrayIndexOutOfBoundsException
        // at the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            account.put((String) keyValues[i], keyValues[i + 1]);
        }
        return account;
    }

    private void assertOk(Map<String, Object> response) {
        assertEquals(response.toString(), 200, status);
        // Flags and codes come back as strings, not JSON booleans or numbers.
        assertEquals("true", response.get("returnFlag"));
        assertEquals("0", response.get("returnCode"));
    }

    private void assertError(String code, String message, Map<String, Object> response) {
        assertEquals(400, status);
        assertEquals("false", response.get("returnFlag"));
        assertEquals(code, response.get("returnCode"));
        // Null skips the message check, for handler errors whose text the tests don't fix.
        if (message != null) {
            assertEquals(message, response.get("returnMessage"));
        }
    }

    /** Adds a user and answers its accountCode. */
    private String add(String uid) throws Exception {
        // encryptPassword is SM3 of uid followed by "secret", matching the plain accountPassword,
        // so logins with "secret" succeed later; status 1 makes the user active and companyName
        // and org become its groups.
        Map<String, Object> response = post(request("Add", account("uid", uid, "accountId", "id-" + uid, "email", uid + "@example.com",
                "cn", "张三", "sn", "张", "status", "1", "encryptPassword", new CNTPCrypt().getEncryptedContent(uid + "secret"),
                "accountPassword", "secret", "companyName", "公司A", "org", "org1", "appCustomAttrs", account("title", "engineer"))));
        assertOk(response);
        List<Map<String, Object>> accounts = (List<Map<String, Object>>) response.get("accountList");
        // The answer echoes the accountId sent and adds the accountCode made for the new user.
        assertEquals("id-" + uid, accounts.get(0).get("accountId"));
        return (String) accounts.get(0).get("accountCode");
    }

    private UserWithAttributes user(String accountCode) throws Exception {
        // accountCode is stored as the user's external id in directory 1, so this finds the user
        // without knowing its name.
        return directory.findUserWithAttributesByExternalId(1L, accountCode);
    }

    private List<String> groups(String accountCode) throws Exception {
        // Direct group memberships of the user, from index 0 with max results −1, meaning all of
        // them, mapped to group names.
        List<Group> groups = directory.searchDirectGroupRelationships(1L, new MembershipQuery<>(Group.class, false, EntityDescriptor.user(),
                user(accountCode).getName(), EntityDescriptor.group(), 0, -1, QueryBuilder.NULL_RESTRICTION));
        return groups.stream().map(Group::getName).collect(Collectors.toList());
    }

    @Test
    public void addCreatesTheUserWithAttributesGroupsAndCredential() throws Exception {
        String accountCode = add("zhangsan");
        // accountCode is a UUID in canonical form: parsing and printing it gives back the same
        // string.
        assertEquals(accountCode, UUID.fromString(accountCode).toString());
        UserWithAttributes user = user(accountCode);
        // The email is not empty, so it becomes the user name.
        assertEquals("zhangsan@example.com", user.getName());
        // cn 张三 with sn 张 gives first name 三.
        assertEquals("三", user.getFirstName());
        assertTrue(user.isActive());
        assertEquals(Collections.singleton(accountCode), user.getAttributes().get("accountCode"));
        assertEquals(Collections.singleton("engineer"), user.getAttributes().get("title"));
        assertEquals(Collections.singleton("zhangsan"), user.getAttributes().get("uid"));
        assertFalse(user.getAttributes().containsKey("accountPassword"));
        // The list order matters: the company-name group comes before the org group.
        assertEquals(Arrays.asList("公司A", "org1"), groups(accountCode));
        // The stored credential is uid|encryptPassword, checked by the plug-in's CNTP-SM3 encoder.
        directory.authenticateUser(1L, user.getName(), new PasswordCredential("secret"));
    }

    @Test
    public void disableAndEnableSetTheActiveFlag() throws Exception {
        String accountCode = add("lisi");
        // Disable succeeds without validTime.
        assertOk(post(request("Disable", account("accountId", "id-lisi", "accountCode", accountCode, "uid", "lisi", "status", "0"))));
        assertFalse(user(accountCode).isActive());
        // Enabling needs validTime; disabling does not.
        assertError("2", "validTime字段不能为空",
                post(request("Enable", account("accountId", "id-lisi", "accountCode", accountCode, "uid", "lisi", "status", "1"))));
        assertOk(post(request("Enable", account("accountId", "id-lisi", "accountCode", accountCode, "uid", "lisi", "status", "1",
                "validTime", "2030-01-01 00:00:00"))));
        assertTrue(user(accountCode).isActive());
    }

    @Test
    public void deleteRemovesTheUserAndAnUnknownAccountCodeIsAHandlerError() throws Exception {
        String accountCode = add("wangwu");
        Map<String, Object> delete = request("Delete", account("accountId", "id-wangwu", "accountCode", accountCode, "uid", "wangwu"));
        assertOk(post(delete));
        // No users remain in directory 1, as this test added only one.
        assertEquals(0, directory.searchUsers(1L, new UserQuery<>(InternalUser.class, QueryBuilder.NULL_RESTRICTION, 0, -1)).size());
        // The repeated delete finds no user with that accountCode and answers code 3.
        assertError("3", null, post(delete));
    }

    @Test
    public void modifyStoresTheNewFieldsAndAttributes() throws Exception {
        String accountCode = add("zhaoliu");
        // No accountId is sent here and Modify still succeeds.
        assertOk(post(request("Modify", account("accountCode", accountCode, "uid", "zhaoliu", "email", "zhaoliu@example.com",
                "cn", "赵六六", "sn", "赵", "mobile", "13900000000"))));
        UserWithAttributes user = user(accountCode);
        assertEquals("赵六六", user.getDisplayName());
        assertEquals("六六", user.getFirstName());
        assertEquals(Collections.singleton("13900000000"), user.getAttributes().get("mobile"));
        // A custom attribute absent from the request keeps its value.
        assertEquals(Collections.singleton("engineer"), user.getAttributes().get("title"));
    }

    @Test
    public void modifyPasswordReplacesTheCredential() throws Exception {
        String accountCode = add("sunqi");
        assertOk(post(request("ModifyPassword", account("accountId", "id-sunqi", "accountCode", accountCode, "uid", "sunqi",
                "encryptPassword", new CNTPCrypt().getEncryptedContent("sunqinewpass")))));
        String name = user(accountCode).getName();
        // The new encryptPassword is SM3 of uid followed by "newpass", so "newpass" now
        // authenticates.
        directory.authenticateUser(1L, name, new PasswordCredential("newpass"));
        try {
            // The old password must now fail with OperationFailedException.
            directory.authenticateUser(1L, name, new PasswordCredential("secret"));
            fail("the old password still passes");
        } catch (OperationFailedException expected) {
        }
    }

    @Test
    public void verifyAccountPasswordChecksThePlainPasswordAndTestConnectionAnswersSuccess() throws Exception {
        String accountCode = add("zhaoliu");
        assertOk(post(request("VerifyAccountPassword", account("accountId", "id-zhaoliu", "accountCode", accountCode, "uid", "zhaoliu",
                "accountPassword", "secret"))));
        // A wrong plain password is a handler error (3), not a field error.
        assertError("3", null, post(request("VerifyAccountPassword", account("accountId", "id-zhaoliu", "accountCode", accountCode,
                "uid", "zhaoliu", "accountPassword", "wrong"))));
        // TestConnection needs no accounts; its accountList is empty.
        assertOk(post(request("TestConnection")));
        // The host serves the REST module at the path and version the plug-in's descriptor declares.
        assertTrue(host.getUrl().endsWith("/crowd/rest/tpidm/1.0/"));
    }

    @Test
    public void reclaimAllAnswersEveryUserWithTotalsAndPreciseTheOneWithTheAccountId() throws Exception {
        String first = add("user1");
        String second = add("user2");
        // Type 0 answers every user; the totals and page numbers come back as strings.
        Map<String, Object> response = post(request("ReclaimAccount", account("reclaimAccountType", "0")));
        assertOk(response);
        assertEquals("2", response.get("totalAccount"));
        assertEquals("1", response.get("totalPage"));
        assertEquals("1", response.get("currentPage"));
        List<Map<String, Object>> accounts = (List<Map<String, Object>>) response.get("accountList");
        // Users come back in the order they were added.
        assertEquals(Arrays.asList(first, second), accounts.stream().map(a -> a.get("accountCode")).collect(Collectors.toList()));
        // The accountId in the answer is the uid, not the accountId sent on Add.
        assertEquals("user1", accounts.get(0).get("accountId"));
        assertEquals("engineer", ((Map<String, Object>) accounts.get(0).get("appCustomAttrs")).get("title"));
        // Type 1 matches accountId against that uid, so only the second user comes back.
        Map<String, Object> precise = post(request("ReclaimAccount", account("reclaimAccountType", "1", "accountId", "user2")));
        assertOk(precise);
        accounts = (List<Map<String, Object>>) precise.get("accountList");
        assertEquals(Collections.singletonList(second), accounts.stream().map(a -> a.get("accountCode")).collect(Collectors.toList()));
    }

    @Test
    public void reclaimPartAnswersTheUsersUpdatedInTheRange() throws Exception {
        String accountCode = add("user3");
        // Dates use DateHelper.DATE_TIME_S_FORMAT; the window spans a minute either side of now,
        // around the user's update time.
        SimpleDateFormat format = new SimpleDateFormat(DateHelper.DATE_TIME_S_FORMAT);
        long now = System.currentTimeMillis();
        Map<String, Object> inRange = post(request("ReclaimAccount", account("reclaimAccountType", "2",
                "findStartDate", format.format(new Date(now - 60000)), "findEndDate", format.format(new Date(now + 60000)))));
        assertOk(inRange);
        assertEquals(accountCode, ((List<Map<String, Object>>) inRange.get("accountList")).get(0).get("accountCode"));
        // With only an end date a minute in the past, the new user falls outside and the list is
        // empty.
        Map<String, Object> before = post(request("ReclaimAccount", account("reclaimAccountType", "2",
                "findEndDate", format.format(new Date(now - 60000)))));
        assertOk(before);
        assertEquals(Collections.emptyList(), before.get("accountList"));
    }

    @Test
    public void reclaimTakesExactlyOneAccountWithAKnownType() throws Exception {
        // Two account objects are a field error, whatever they hold.
        assertError("2", "accountList有且只能有一个account对象属性",
                post(request("ReclaimAccount", account("reclaimAccountType", "0"), account("reclaimAccountType", "0"))));
        // Type 3 is not one of 0, 1, 2 and answers as a field error.
        assertError("2", "reclaimAccountType类型错误，可选值0/1/2", post(request("ReclaimAccount", account("reclaimAccountType", "3"))));
        // Type 1 needs accountId; that check runs inside the query, so it answers as a handler error.
        assertError("3", "accountId字段不能为空", post(request("ReclaimAccount", account("reclaimAccountType", "1"))));
    }

    @Test
    public void particularChangesLeavesTheUserInOnlyTheNewOrg() throws Exception {
        String accountCode = add("user4");
        // Already in org1: the other groups still go.
        assertOk(post(request("ParticularChanges", account("accountCode", accountCode, "org", "org1"))));
        assertEquals(Collections.singletonList("org1"), groups(accountCode));
        // Moving to org2 drops org1 as well, leaving org2 alone.
        assertOk(post(request("ParticularChanges", account("accountCode", accountCode, "org", "org2"))));
        assertEquals(Collections.singletonList("org2"), groups(accountCode));
    }

    @Test
    public void aWrongAppKeyIsASecurityError() throws Exception {
        Map<String, Object> request = request("TestConnection");
        // Only appKey is wrong; appId stays correct.
        request.put("appKey", "wrong");
        assertError("1", "appid/appkey不正确", post(request));
    }

    @Test
    public void withoutAppIdAndAppKeyInTheHomeDirectoryEveryRequestIsASecurityError() throws Exception {
        // A fresh start of the plug-in, which keeps the appId/appKey it has read in static fields.
        for (String name : Arrays.asList("APP_ID", "APP_KEY")) {
            // The fields are static, so set(null, …) clears them and the restarted host reads
            // appId and appKey afresh from its home directory.
            Field field = AccountIntegrationServiceImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "");
        }
        stopHost();
        // The new home is an empty temporary folder with no app.properties.
        startHost(home.getRoot());
        // No app.properties: the values once built in are no credentials.
        Map<String, Object> request = request("TestConnection");
        request.put("appId", "APP_ID_PLACEHOLDER");
        request.put("appKey", "APP_KEY_PLACEHOLDER");
        assertError("1", "appid/appkey不正确", post(request));
        // An app.properties with empty values: empty credentials don't match them.
        Files.write(home.newFile("app.properties").toPath(), "appId=\nappKey=\n".getBytes(StandardCharsets.UTF_8));
        request.put("appId", "");
        request.put("appKey", "");
        assertError("1", "appid/appkey不正确", post(request));
    }

    @Test
    public void theInterceptorRejectsAMissingRequestField() throws Exception {
        Map<String, Object> request = request("TestConnection");
        // Without requestId the request is refused as a field error before any action runs.
        request.remove("requestId");
        assertError("2", "requestId不能为空", post(request));
    }

    @Test
    public void anUnknownActionTypeIsAFieldError() throws Exception {
        // An actionType with no matching IDMAction constant is a field error.
        assertError("2", "actionType不存在", post(request("Unknown")));
    }

    @Test
    public void addWithoutUidCreatesNothing() throws Exception {
        // The first account is valid and the second lacks uid, so the whole request answers field
        // error 2.
        assertError("2", "uid字段不能为空", post(request("Add", account("uid", "user5", "email", "user5@example.com"),
                account("email", "nouid@example.com"))));
        // Zero users afterwards shows that the valid first account was not created either: every
        // account is checked before any is added.
        Map<String, Object> response = post(request("ReclaimAccount", account("reclaimAccountType", "0")));
        assertEquals("0", response.get("totalAccount"));
    }
}
