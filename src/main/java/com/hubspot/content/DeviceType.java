/*
 * Lists device kinds a user agent can be classified as, each with the readable name that getName
 * returns.
 */
package com.hubspot.content;

public enum DeviceType implements NamedItem {
  GAME_CONSOLE("Game console"),
  OTHER("Other"),
  PDA("PDA"),
  PERSONAL_COMPUTER("Personal computer"),
  SMARTPHONE("Smartphone"),
  SMART_TV("Smart TV"),
  TABLET("Tablet"),
  WEARABLE_COMPUTER("Wearable computer");

  private final String name;

  private DeviceType(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }
}
