package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonValue;

public interface TargetedCriterionType {

    /**
     * The name of the criterion type.
     */
    @JsonValue
    public String getName();

    /**
     * Creates a matcher for the given criterion against the given request context.
     */
    public CriterionMatcher<?> createCriterion(RequestContext3 requestContext, TargetedCriterion criterion);

}
