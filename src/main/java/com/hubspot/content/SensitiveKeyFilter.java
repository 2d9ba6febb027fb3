package com.hubspot.content;

import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.PropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.google.inject.Provider;
import com.google.seventeen.common.collect.ImmutableSet;
import com.hubspot.jersey.auth.injectables.stashes.AuthNameStash;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Leaves out properties annotated with {@link SensitiveProperty}, unless the request in scope was
 * authenticated with one of the allowed auth names.
 */
public class SensitiveKeyFilter extends SimpleBeanPropertyFilter {
  /**
   * Auth names under which SensitiveProperty properties are still written.
   */
  private static final Set<String> allowedKeys = ImmutableSet.of("hapikey", "sshkey");

  private final Provider<Boolean> isInScope;
  private final Provider<AuthNameStash> authNameStash;

  @Inject
  public SensitiveKeyFilter(@Named("guice.is.in.scope") Provider<Boolean> isInScope, Provider<AuthNameStash> authNameStash) {
    this.isInScope = isInScope;
    this.authNameStash = authNameStash;
  }

  @Override
  protected boolean include(BeanPropertyWriter writer) {
    // Properties without SensitiveProperty are always written. Tagged ones are written only for an allowed
    // auth name.
    return isAllowedKeyAuth() || writer.getAnnotation(SensitiveProperty.class) == null;
  }

  @Override
  protected boolean include(PropertyWriter writer) {
    // Writers that are not bean properties are always included.
    if (writer instanceof BeanPropertyWriter) {
      return include((BeanPropertyWriter) writer);
    } else {
      return true;
    }
  }

  private boolean isAllowedKeyAuth() {
    // Scope is checked first so the stash is touched only inside a scope, and isReady is checked
    // before getValue is read.
    return isInScope.get() && authNameStash.get().isReady() && allowedKeys.contains(authNameStash.get().getValue());
  }
}
