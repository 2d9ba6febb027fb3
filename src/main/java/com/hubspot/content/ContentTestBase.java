package com.hubspot.content;

import com.hubspot.content.ScopeProtos.FeatureFlagRecord;

import java.util.UUID;

import org.junit.Before;

/**
 * Base of the store contract tests. The stores under test come from the injector, so a subclass
 * chooses the implementations through createInjector or by overriding the lookups.
 */
public abstract class ContentTestBase extends InjectedTestBase {
  protected ScopeStore3 scopeApi;

  protected ScopeStore3 lookupScopeApi() {
    return getInjector().getInstance(ScopeStore3.class);
  }

  /**
   * Runs after the properties are applied, so the lookups see them.
   */
  @Before
  public void setUp() {
    scopeApi = lookupScopeApi();
  }

  /**
   * A scope with no id and a random name and description, so no two calls give the same name or
   * the same description.
   */
  protected FeatureFlagRecord newScope() {
    return FeatureFlagRecord.newBuilder()
        .setName("scope-" + UUID.randomUUID().toString())
        .setDescription("description-" + UUID.randomUUID().toString())
        .build();
  }
}
