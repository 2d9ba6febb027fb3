package com.hubspot.content;

import java.util.Optional;

public interface DetailedClassifier {

  Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue info);
}
