// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava;

import java.nio.charset.Charset;
import java.time.ZoneId;
import java.util.Locale;

/**
 * Engine settings. maxRenderDepth limits how deeply template text may render further template
 * text (includes, tags rendering sources, expression output holding template syntax) below the top
 * render.
 */
public class JinjavaConfig {
  private final Charset charset;
  private final Locale locale;
  private final ZoneId timeZone;
  private final int maxRenderDepth;

  public JinjavaConfig(Charset charset, Locale locale, ZoneId timeZone, int maxRenderDepth) {
    this.charset = charset;
    this.locale = locale;
    this.timeZone = timeZone;
    this.maxRenderDepth = maxRenderDepth;
  }

  public Charset getCharset() {
    return charset;
  }

  public Locale getLocale() {
    return locale;
  }

  public ZoneId getTimeZone() {
    return timeZone;
  }

  public int getMaxRenderDepth() {
    return maxRenderDepth;
  }
}
