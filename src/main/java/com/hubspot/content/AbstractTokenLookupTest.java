/*
 * Test base that gets a TokenLookup2 from the injector each time properties are applied.
 */
package com.hubspot.content;

import java.util.Random;

public abstract class AbstractTokenLookupTest extends InjectedTestBase {
  private static final Random random = new Random();

  protected TokenLookup2 tokenLookup;

  /**
   * Override this to supply a different lookup; by default the injector provides it.
   */
  protected TokenLookup2 createTokenLookup() {
    return getInjector().getInstance(TokenLookup2.class);
  }

  @Override
  public void applyProperties() {
    super.applyProperties();
    // Made after the superclass step, from the injector as it stands at that point.
    tokenLookup = createTokenLookup();
  }
}
