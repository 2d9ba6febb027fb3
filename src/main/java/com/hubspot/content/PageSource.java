/*
 * Maps page source constants to short codes 1 to 3 and back; fromCode throws
 * IllegalArgumentException for any other code.
 */
package com.hubspot.content;

public enum PageSource {
  CMS((short) 1),
  COS((short) 2),
  EXTERNAL((short) 3);

  private short code;

  private PageSource(short code) {
    this.code = code;
  }

  public short getCode() {
    return code;
  }

  public static PageSource fromCode(short code) {

    switch (code) {
      case 1:
        return CMS;
      case 2:
        return COS;
      case 3:
        return EXTERNAL;
    }

    throw new IllegalArgumentException("not a valid code");
  }
}
