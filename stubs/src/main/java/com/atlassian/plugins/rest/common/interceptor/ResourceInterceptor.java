/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.plugins.rest.common.interceptor;

import java.lang.reflect.InvocationTargetException;

/** Runs around a resource method; calls invocation.invoke() to go on. */
public interface ResourceInterceptor {
    void intercept(MethodInvocation invocation) throws IllegalAccessException, InvocationTargetException;
}
