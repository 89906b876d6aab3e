/**
 * Registers SecurityInterceptor on the resources in this package, including TPIDMResource.
 */
@InterceptorChain(SecurityInterceptor.class)
package com.prilano.crowd.plugin.rest;

import com.atlassian.plugins.rest.common.interceptor.InterceptorChain;
import com.prilano.crowd.plugin.rest.interceptor.SecurityInterceptor;
