/*
 * Checks CNTPCrypt's SM3 digest against known upper-case hex results for inputs of under one,
 * exactly one, just over one and several 64-byte blocks, then its checkValid lookup and what its
 * main prints.
 */
package com.evletix.idm.authnication.offlineClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CNTPCryptTest {

    @Test
    public void sm3VectorsOfOneBlockAWholeBlockAndSeveralBlocks() throws Exception {
        CNTPCrypt crypt = new CNTPCrypt();
        // "abc" pads into one block; the next input is exactly 64 bytes, so its padding needs a
        // whole second block.
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0", crypt.getEncryptedContent("abc"));
        // The same object again: the chaining value is reset after each message.
        assertEquals("DEBE9FF92275B8A138604889C18E5A4D6FDB70E5387E5765293DCBA39C0C5732", crypt.getEncryptedContent(StringUtils.repeat("abcd", 16)));
        // 65 bytes: one whole block hashed, then one byte left for padding.
        assertEquals("3D1D94AFA238EC3E2BBC20AD504702B24C16F2889C94973F2F8DA3526C44E4BC", crypt.getEncryptedContent(StringUtils.repeat("a", 65)));
        // 200 bytes: three whole blocks (192 bytes), then 8 bytes padded into a fourth.
        assertEquals("94DBA2257453B48F0C34C5236B0479099591E281CA0494EB293E1CFC1DDDAB82", crypt.getEncryptedContent(StringUtils.repeat("x", 200)));
    }

    @Test
    public void checkValidFindsTheOldFormInsideTheStoredValue() {
        // The stored value passes though text precedes the hash, as checkValid looks for the
        // computed form inside it.
        assertTrue(CNTPCrypt.checkValid("exsitUser", "200001", "helloworld",
                "prefix-f936d81f609a01c51509252e948ea90cf12f2f4eaabcccc76d5bc03b6de64bb8"));
    }

    @Test
    public void mainPrintsItsFourCases() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, with the real stream put back in finally so later tests still print normally.
        System.setOut(new PrintStream(printed, true));
        try {
            CNTPCrypt.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Carriage returns are dropped so the check holds where println ends lines with \r\n.
        assertEquals("true\ntrue\nfalse\nfalse\n", printed.toString().replace("\r", ""));
    }
}
