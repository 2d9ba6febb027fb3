/*
 * A rule scores one request and returns a response only when it matches.
 */
package com.hubspot.content;

import java.util.Optional;

public interface BounceRule {

  Optional<MatcherResponse> evaluate(ResponseMatchRequestValue bounceMessage);
}
