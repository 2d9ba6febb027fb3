/*
 * Lists operating systems a user agent can report, each paired with the display name that getName
 * returns; the display names keep their usual capitalization rather than following the constant
 * names.
 */
package com.hubspot.content;

public enum OperatingSystem2 implements NamedItem {
  AIX("AIX"),
  AMIGA_OS("Amiga OS"),
  ANDROID("Android"),
  AROS("AROS"),
  BADA("Bada"),
  BE_OS("BeOS"),
  BLACKBERRY_OS("BlackBerry OS"),
  BREW("Brew"),
  BSD("BSD"),
  DANGER_OS("DangerOS"),
  FIREFOX_OS("Firefox OS"),
  HAIKU_OS("Haiku OS"),
  HP_UX("HP-UX"),
  INFERNO_OS("Inferno OS"),
  IOS("iOS"),
  IRIX("IRIX"),
  JVM("JVM"),
  LIVE_AREA("LiveArea"),
  /**
   * This constant is spelled Linux, not LINUX, so code that calls valueOf or refers to it must use
   * that exact case.
   */
  Linux("Linux"),
  MAC_OS("Mac OS"),
  MEE_GO("MeeGo"),
  MINIX("MINIX"),
  MORPHOS("MorphOS"),
  NINTENDO("Nintendo"),
  NINTENDO_WII("Nintendo Wii"),
  OPEN_VMS("OpenVMS"),
  OS_2("OS/2"),
  OS_X("OS X"),
  PALM_OS("Palm OS"),
  PLAN_9("Plan 9"),
  QNX("QNX"),
  RIM_OS("RIM OS"),
  RISK_OS("RISK OS"),
  SAILFISH("Sailfish"),
  SCO("SCO"),
  SKY_OS("SkyOS"),
  SOLARIS("Solaris"),
  SYLLABLE("Syllable"),
  SYMBIAN_OS("Symbian OS"),
  TIZEN("Tizen"),
  /**
   * Its display name is the lowercase string "unknown".
   */
  UNKNOWN("unknown"),
  WEB_OS("webOS"),
  WINDOWS("Windows"),
  XROSS_MEDIA_BAR_XMB("XrossMediaBar (XMB)");

  private final String name;

  private OperatingSystem2(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }
}
