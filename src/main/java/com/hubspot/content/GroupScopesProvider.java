/*
 * Supplies a GroupScopes; StaticGroupScopesProvider returns one fixed instance.
 */
package com.hubspot.content;

public interface GroupScopesProvider {

    public GroupScopes getGroupScopes();

}
