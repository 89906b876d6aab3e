/*
 * Packs an account's uid and encrypted password into one encrypted credential string joined by
 * "|".
 */
package com.prilano.crowd.plugin.util;

import com.atlassian.crowd.embedded.api.PasswordCredential;
import com.prilano.crowd.plugin.model.Account;

public class PasswordHelper {

	public static final String SEPARATOR = "|";
	
	/**
	 * Escaped form for splitting with String.split, since "|" alone is a regex alternation.
	 */
	public static final String SEPARATOR_REGEX = "\\|";
	
	public static PasswordCredential passFromAccount(Account account) {
		return PasswordCredential.encrypted(account.getUid() + SEPARATOR + account.getEncryptPassword());
	}
}
