/*
 * Asks the GateCheckerProxy whether the "I18n:LangRevamp" gate has a value for the given portal.
 */
package com.hubspot.content;

import java.util.List;

public class LangRevampFlags {

  private final List<String> portalIds;

  private final GateCheckerProxy flagService;

  public LangRevampFlags(List<String> portalIds, GateCheckerProxy flagService) {
    this.portalIds = portalIds;
    this.flagService = flagService;
  }

  public boolean isLangRevampEnabled(int portalId) {
    return flagService.hasValue("I18n:LangRevamp", portalId);
  }
}
