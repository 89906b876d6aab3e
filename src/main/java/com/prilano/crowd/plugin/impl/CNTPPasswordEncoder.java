/*
 * Crowd password encoder that hands hashing and checking to CNTPCrypt: encodePassword hashes a raw
 * password, and isPasswordValid splits the stored value into uid and hash before checking.
 */
package com.prilano.crowd.plugin.impl;

import com.atlassian.crowd.exception.PasswordEncoderException;
import com.atlassian.crowd.password.encoder.InternalPasswordEncoder;
import com.evletix.idm.authnication.offlineClient.CNTPCrypt;
import com.prilano.crowd.plugin.util.PasswordHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CNTPPasswordEncoder implements InternalPasswordEncoder {
    private static final Logger log = LoggerFactory.getLogger(CNTPPasswordEncoder.class);

    @Override
    public String encodePassword(String rawPass, Object salt) throws PasswordEncoderException {
        CNTPCrypt crypt = new CNTPCrypt();
        String encryptedContent;
        try {
            encryptedContent = crypt.getEncryptedContent(rawPass);
        } catch (Exception e) {
            throw new PasswordEncoderException("CNTPCrypt error", e);
        }
        return encryptedContent;
    }

    @Override
    public boolean isPasswordValid(String encPass, String rawPass, Object salt) {
        // [encPass] by system is : userName|pass
        if (encPass.contains(PasswordHelper.SEPARATOR))
        {
            // Part zero is taken as the uid and part one as the stored hash; the salt plays no
            // part here either.
            String[] parts = encPass.split(PasswordHelper.SEPARATOR_REGEX);
            String uid = parts[0];
            String enc = parts[1];
            return CNTPCrypt.checkValid("", uid, rawPass, enc);
        }
        // A stored value without the separator never validates.
        log.error("密码解析异常");
        return false;
    }

    @Override
    public String getKey() {
        return "CNTP-SM3";
    }
}
