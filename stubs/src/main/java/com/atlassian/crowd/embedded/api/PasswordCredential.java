/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.embedded.api;

/** A password credential: its text, raw or already encrypted. */
public final class PasswordCredential {
    private final String credential;

    public PasswordCredential(String credential) {
        this.credential = credential;
    }

    /** A credential whose text is stored as it is given. */
    public static PasswordCredential encrypted(String encryptedCredential) {
        return new PasswordCredential(encryptedCredential);
    }

    public String getCredential() {
        return credential;
    }
}
