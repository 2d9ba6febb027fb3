/*
 * Keeps a per-request "skip cache" flag in a servlet request attribute, looking the request up
 * through the injector so this singleton can reach it. get() reads the attribute, or else parses
 * the same-named request parameter and stores the result; set() overwrites the attribute.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.BooleanUtils;

@Singleton
public class CacheSkipState {
  private static final String SKIP_CACHE_ATTR = "hsSkipCache";

  private final Injector injector;

  @Inject
  public CacheSkipState(Injector injector) {
    this.injector = injector;
  }

  public boolean get() {
    try {
      HttpServletRequest request = injector.getInstance(HttpServletRequest.class);
      final Object fromReq = request.getAttribute(SKIP_CACHE_ATTR);
      if (fromReq instanceof Boolean) {
        return (boolean) fromReq;
      }

      // toBoolean treats a missing parameter as false; storing the parsed value means later calls
      // in the same request read the attribute.
      final boolean fromParam = BooleanUtils.toBoolean(request.getParameter(SKIP_CACHE_ATTR));
      return storeSkipFlag(request, fromParam);
    } catch (Throwable t) {
      // not in a request
    }

    // Reached when any Throwable was caught, such as when no request is in scope, so skipping
    // defaults to off.
    return false;
  }

  private boolean storeSkipFlag(HttpServletRequest request, boolean skip) {
    request.setAttribute(SKIP_CACHE_ATTR, skip);
    return skip;
  }

  public void set(boolean skip) {
    try {
      HttpServletRequest request = injector.getInstance(HttpServletRequest.class);
      storeSkipFlag(request, skip);
    } catch (Throwable t) {
      // not in a request
    }
  }
}
