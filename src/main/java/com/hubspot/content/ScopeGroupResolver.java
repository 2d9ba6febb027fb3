package com.hubspot.content;

import com.google.common.collect.Multimap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Each method fetches the mappings once, so a single call works on one snapshot.
 */
@Singleton
public class ScopeGroupResolver {

    private final Provider<ScopeGroupMappings> scopeGroupMappingsProvider;

    @Inject
    public ScopeGroupResolver(Provider<ScopeGroupMappings> scopeGroupMappingsProvider) {
        this.scopeGroupMappingsProvider = scopeGroupMappingsProvider;
    }

    /**
     * Returns a boolean based on the whether OR NOT ALL the scopes contained within ALL the requested Scope Group ids are contained within GIVEN set of scopes
     *
     * @param givenScopes     The set of scopes that should be sufficient
     * @param requestedGroups The scope groups from which we should derive the list of scopes that are required
     * @return true if ALL of the gathered scopes are contained within the given set of scopes AND false otherwise
     */
    public boolean allScopesIncludedById(Collection<String> givenScopes, Collection<Integer> requestedGroups) {
        // Multimap.get returns an empty collection for an unknown id, so an unknown group adds no
        // required scopes. An empty requestedGroups gives true.
        Multimap<Integer, String> scopeMap = scopeGroupMappingsProvider.get().getScopeGroupIdToScope();

        return requestedGroups.stream()
                .flatMap(id -> scopeMap.get(id).stream())
                .map(ScopeGroupResolver::requireExisting)
                .allMatch(givenScopes::contains);
    }

    /**
     * Converts given list of ScopeGroupNames to list of ScopeGroup ids and calls allScopesIncludedById
     */
    public boolean allScopesIncludedByName(Collection<String> scopes, Collection<String> requestedScopeGroups) {
        Set<Integer> ids = getScopeGroupIds(requestedScopeGroups);
        return allScopesIncludedById(scopes, ids);
    }

    /**
     * An id with no scope group maps to null and throws ScopeGroupMissingException.
     */
    public Set<String> getScopeGroupNames(Collection<Integer> scopeGroupIds) {
        Map<Integer, String> scopeGroupMap = scopeGroupMappingsProvider.get().getScopeGroupNameById();
        return scopeGroupIds.stream()
                .map(scopeGroupMap::get)
                .map(ScopeGroupResolver::requireExisting)
                .collect(CollectionUtils2.toTreeSet());
    }

    public Set<Integer> getScopeGroupIds(Collection<String> scopeGroupNames) {
        Map<String, Integer> scopeGroupMap = scopeGroupMappingsProvider.get().getScopeGroupIdByName();
        return scopeGroupNames.stream()
                .map(scopeGroupMap::get)
                .map(ScopeGroupResolver::requireExisting)
                .collect(CollectionUtils2.toTreeSet());
    }

    public List<ScopeGroup> getScopeGroupsByName(Collection<String> scopeGroupNames) {
        Map<String, ScopeGroup> scopeGroupMap = scopeGroupMappingsProvider.get().getScopeGroupByName();
        return scopeGroupNames.stream()
                .map(scopeGroupMap::get)
                .map(ScopeGroupResolver::requireExisting)
                .collect(CollectionUtils2.toTreeList());
    }

    /**
     * Returns the scope names of every group set in the token's mask, read from the id-to-scope
     * map, not the group names.
     */
    public Set<String> getScopeGroupNamesFor(AccessTokenProtos.AccessToken accessToken) {
        Multimap<Integer, String> scopeMap = scopeGroupMappingsProvider.get().getScopeGroupIdToScope();

        return BitSetCodec.decodeBits(accessToken.getScopeGroupMask()).stream()
                .flatMap(id -> scopeMap.get(id).stream())
                .map(ScopeGroupResolver::requireExisting)
                .collect(CollectionUtils2.toTreeSet());
    }

    /**
     * Group ids in the token that are absent from the mappings throw. An empty scopeGroupNames
     * gives true.
     */
    public boolean containsAllScopeGroupNames(AccessTokenProtos.AccessToken accessToken, Collection<String> scopeGroupNames) {
        Map<Integer, String> scopeGroupMap = scopeGroupMappingsProvider.get().getScopeGroupNameById();
        Set<String> accessTokenScopes = BitSetCodec.decodeBits(accessToken.getScopeGroupMask()).stream()
                .map(scopeGroupMap::get)
                .map(ScopeGroupResolver::requireExisting)
                .collect(Collectors.toSet());
        return accessTokenScopes.containsAll(scopeGroupNames);
    }

    /**
     * Used for both missing names and missing ids, so the message does not say which value was
     * absent.
     */
    private static <T> T requireExisting(T t) {
        if (t == null) {
            throw new ScopeGroupMissingException("Scope group does not exist");
        }
        return t;
    }
}
