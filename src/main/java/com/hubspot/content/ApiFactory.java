/*
 * Guice binds this to DefaultApiFactory unless another binding is given.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;

@ImplementedBy(DefaultApiFactory.class)
public interface ApiFactory {
  ApiBuilder forApi(String apiName, String basePath);
}
