/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.crowd.exception;

public class OperationFailedException extends Exception {
    public OperationFailedException(String message) {
        super(message);
    }
}
