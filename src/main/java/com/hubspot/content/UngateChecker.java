/*
 * Decides whether a feature is ungated for a portal, letting a request parameter named hs_ungate__
 * plus the feature take precedence over the stored values.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Singleton;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.BooleanUtils;

@Singleton
public class UngateChecker {

  public static final String UNGATE_PREFIX = "hs_ungate__";
  private final GateCheckerProxy overrideStore;
  private final Injector injector;

  @Inject
  public UngateChecker(GateCheckerProxy overrideStore, Injector injector) {
    this.overrideStore = overrideStore;
    this.injector = injector;
  }

  public boolean isUngated(String feature, int portalId) {
    try {

      // If getting the request fails, the catch below ignores the error and the store decides.
      HttpServletRequest request = injector.getInstance(HttpServletRequest.class);

      String ungateParamName = UNGATE_PREFIX + feature;
      if (request.getParameter(ungateParamName) != null) {
        // A present parameter decides outright, so hs_ungate__editor=false returns false even when
        // the store has a value.
        return BooleanUtils.toBoolean(request.getParameter(ungateParamName));
      }
    } catch (Exception e) {
      //noop
    }
    return overrideStore.hasValue(feature, portalId);
  }

  public void setOverride(String feature, int portalId, String userId) {
    overrideStore.addValue(feature, portalId, userId);
  }

}
