/*
 * Scope fields that both scope builders' from methods copy when given this type.
 */
package com.hubspot.content;

public interface ScopeInfo {
    int getHubspotterId();

    int getScopeId();

    boolean isApproved();
}
