/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.plugins.rest.common.interceptor;

import com.sun.jersey.api.model.AbstractResourceMethod;

import java.lang.reflect.InvocationTargetException;

/** One call of a resource method, as the interceptors see it. */
public interface MethodInvocation {
    /** The resource method being called. */
    AbstractResourceMethod getMethod();

    /** The argument values, one per parameter of the method. */
    Object[] getParameters();

    /** Goes on to the next interceptor, or calls the method when none is left. */
    void invoke() throws IllegalAccessException, InvocationTargetException;
}
