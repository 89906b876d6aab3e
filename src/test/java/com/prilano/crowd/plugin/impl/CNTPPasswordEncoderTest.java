/*
 * Checks that CNTPPasswordEncoder hashes plain SM3 under the key CNTP-SM3 and accepts a stored
 * value only in the form uid, a pipe, then the SM3 of uid followed by the password.
 */
package com.prilano.crowd.plugin.impl;

import com.evletix.idm.authnication.offlineClient.CNTPCrypt;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CNTPPasswordEncoderTest {
    private final CNTPPasswordEncoder encoder = new CNTPPasswordEncoder();

    @Test
    public void encodesWithSm3UnderItsKey() {
        // The salt argument is null and the result equals the bare SM3 of the password.
        assertEquals("66CC4244863681A50DAD7047F95C91D2F9FBE3CBDA0E70B093078AEC34AEA25B", encoder.encodePassword("abc", null));
        assertEquals("CNTP-SM3", encoder.getKey());
    }

    @Test
    public void checksTheStoredUidAndHash() throws Exception {
        // Built the same way the REST tests store credentials: uid, "|", then the hash of uid plus
        // password.
        String stored = "zhangsan|" + new CNTPCrypt().getEncryptedContent("zhangsan" + "P@ssw0rd");
        assertTrue(encoder.isPasswordValid(stored, "P@ssw0rd", null));
        assertFalse(encoder.isPasswordValid(stored, "wrong", null));
        // A bare hash without the uid prefix fails, even though it is the right digest.
        assertFalse(encoder.isPasswordValid(new CNTPCrypt().getEncryptedContent("zhangsanP@ssw0rd"), "P@ssw0rd", null));
    }
}
