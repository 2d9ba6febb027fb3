/*
 * Read-only pair of int scope group id and app id, shared by the entry types.
 */
package com.hubspot.content;

public interface WhitelistEntryView {
    int getScopeGroupId();

    int getAppId();
}
