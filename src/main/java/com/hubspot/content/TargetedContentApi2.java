package com.hubspot.content;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

/**
 * Matches targeted content definitions against the current request context. TargetedContentClient2
 * logs HTTP and IO failures and returns empty, so an empty result does not tell a miss apart from
 * an error.
 */
public interface TargetedContentApi2 {

    /**
     * Build a targeted widget from the payload's definition id, if present.
     *
     * @return widget if the payload holds a definition id
     */
    Optional<TargetedWidget> matchWidget(Map<String,Object> payload, Integer portalId);

    /**
     * Get the request information associated with this api instance
     */
    RequestContext3 getRequestInfo();

    /**
     * Given a collection of definitions, return the one matched to the current requestContext.
     */
    <T extends TargetedDefinition> Optional<T> findMatchingDefinition(Integer portalId,
                                                                     Collection<T> definitions);

    /**
     * See if the definition with the given id matches the current request. The most basic check, just
     * standard conditions, no exclusions. Makes one call to the content api.
     */
    Optional<Long> matchDefinitionId(int portalId, long definitionId);

    /**
     * See if the definition with the given id matches the current request, after accounting for any specified
     * criteria. Makes one call to the content api.
     */
    Optional<Long> matchCriteria(int portalId, long definitionId, Collection<Long> excludedCriteriaIds);

    /**
     * See if the definition with the given id matches the current request, after accounting for any specified
     * criteria. Makes one call to the content api.
     *
     * If clearPath is true, the accept language of the current request info is cleared before matching.
     */
    Optional<Long> matchCriteria(int portalId, long definitionId, Collection<Long> excludedCriteriaIds,
                                 boolean clearPath);

    /**
     * See if the definition with the given id matches the current request, after accounting for any specified
     * criteria. Makes one call to the content api.
     *
     * If clearPath is true, the accept language of the current request info is cleared before matching.
     *
     * The given ip is sent along with the match request.
     */
    Optional<Long> matchCriteria(int portalId, long definitionId, Collection<Long> excludedCriteriaIds,
                                 boolean clearPath, String ip);
}
