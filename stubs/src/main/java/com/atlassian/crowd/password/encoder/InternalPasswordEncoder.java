/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.password.encoder;

import com.atlassian.crowd.exception.PasswordEncoderException;

/** A password encoder that a directory picks by its key. */
public interface InternalPasswordEncoder {
    String encodePassword(String rawPass, Object salt) throws PasswordEncoderException;

    boolean isPasswordValid(String encPass, String rawPass, Object salt);

    String getKey();
}
