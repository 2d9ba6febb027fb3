/*
 * Lists kinds of user-agent software, such as browsers, email clients and validators, each with
 * the display name that getName returns.
 */
package com.hubspot.content;

public enum UserAgentCategory implements NamedItem {
  BROWSER("Browser"),
  EMAIL_CLIENT("Email client"),
  FEED_READER("Feed Reader"),
  LIBRARY("Library"),
  MOBILE_BROWSER("Mobile Browser"),
  MULTIMEDIA_PLAYER("Multimedia Player"),
  OFFLINE_BROWSER("Offline Browser"),
  /**
   * Shares the display name "Other" with DeviceType.OTHER, so a name set built from both holds it
   * once.
   */
  OTHER("Other"),
  USERAGENT_ANONYMIZER("Useragent Anonymizer"),
  VALIDATOR("Validator"),
  WAP_BROWSER("Wap Browser");

  private final String name;

  private UserAgentCategory(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }
}
