/*
 * Assisted-inject factory: callers pass the string and parsed info, and injection supplies
 * UserAgent's named settings.
 */
package com.hubspot.content;

import com.decibel.uasparser.UserAgentInfo;

public interface UserAgentFactory {
    UserAgent create(String userAgentString, UserAgentInfo userAgentInfo);
}
