/*
 * Derivation step that turns the GroupScopesProto from the wrapped source into a GroupScopes;
 * derive casts its input, so a source of any other type fails with ClassCastException.
 */
package com.hubspot.content;

public class ScopeGroupsLoader extends MemoizedDerivation {

    public ScopeGroupsLoader(ValueSource<GroupScopesProtos.GroupScopesProto> groupScopesProvider) {
        super(groupScopesProvider);
    }

    protected GroupScopes toGroupScopes(GroupScopesProtos.GroupScopesProto proto) {
        return new GroupScopes(proto);
    }

    @Override
    protected Object derive(Object groupScopesProto) {
        GroupScopesProtos.GroupScopesProto proto = (GroupScopesProtos.GroupScopesProto) groupScopesProto;
        return toGroupScopes(proto);
    }

}
