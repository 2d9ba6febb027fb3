package com.hubspot.content;

import java.util.Optional;

public interface DetailedClassifier {

  Optional<RuleResult> classify(BounceInfo info);
}
