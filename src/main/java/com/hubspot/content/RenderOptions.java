/*
 * Holds per-template locale, time zone, context and debug flag, read through the interface and
 * filled through Builder. Builder implements the same interface, so a builder can be passed
 * wherever options are expected.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Per-template render settings
 */
public interface RenderOptions extends BuilderSource<RenderOptions.Builder> {
  Locale getLocale();

  TimeZone getTimeZone();

  Map<String, ?> getContext();

  boolean isDebugMode();

  /**
   * Fields left unset read back as null, and debugMode defaults to false.
   */
  class Builder extends ImmutableBuilderBase<RenderOptions, Builder> implements RenderOptions {
    private Locale locale;
    private TimeZone timeZone;
    private Map<String, ?> context;
    private boolean debugMode;

    @Override
    public Locale getLocale() {
      return locale;
    }

    public Builder setLocale(Locale locale) {
      // Each object setter rejects null with NullPointerException, so the only way to leave a
      // field null is never to set it.
      this.locale = Preconditions.checkNotNull(locale);
      return this;
    }

    @Override
    public boolean isDebugMode() {
      return debugMode;
    }

    public Builder setDebugMode(boolean debugMode) {
      this.debugMode = debugMode;
      return this;
    }

    @Override
    public TimeZone getTimeZone() {
      return timeZone;
    }

    public Builder setTimeZone(TimeZone timeZone) {
      this.timeZone = Preconditions.checkNotNull(timeZone);
      return this;
    }

    @Override
    public Map<String, ?> getContext() {
      return context;
    }

    public Builder setContext(Map<String, ?> context) {
      // The context map is stored as given, so later changes the caller makes to it show through.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }
  }
}
