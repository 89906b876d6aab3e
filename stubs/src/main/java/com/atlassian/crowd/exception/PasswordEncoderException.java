/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.exception;

/** A password could not be encoded. */
public class PasswordEncoderException extends RuntimeException {
    public PasswordEncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
