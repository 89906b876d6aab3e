/*
 * Stand-in for Crowd's API (not served by any registry): only the members this plug-in calls.
 */
package com.atlassian.sal.api;

import java.io.File;

/** The host's properties. */
public interface ApplicationProperties {
    /** The host's home directory. */
    File getHomeDirectory();
}
