/*
 * A classifier that, beyond matching, returns blocklist details such as the provider and the
 * confidence.
 */
package com.hubspot.content;

import java.util.Optional;

public interface DetailedClassifier extends BounceRuleMatcher {

  Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue info);
}
