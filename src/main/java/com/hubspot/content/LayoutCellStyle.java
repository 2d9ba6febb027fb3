/*
 * Style data for layout rows and cells: a display mode plus background and padding values kept as
 * strings. Unknown JSON properties are ignored on read. Unset fields fall back to UNDEFINED, empty
 * backgrounds, and padding of "0".
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LayoutCellStyle {

  public enum DisplayMode {
    CONTENT, FULL, UNDEFINED;

    /**
     * Matches against the constant names without regard to case, so "full" and "Full" both give
     * FULL. Null or any unmatched text, such as "wide", gives UNDEFINED rather than throwing.
     */
    public static DisplayMode parse(String value) {
      if (value != null) {
        for (DisplayMode mode : values()) {
          if (value.equalsIgnoreCase(mode.name())) {
            return mode;
          }
        }
      }
      return UNDEFINED;
    }
  }

  /**
   * UNDEFINED is the default, so a style read from JSON without a display mode behaves the same as
   * one whose value failed to parse.
   */
  private DisplayMode displayMode = DisplayMode.UNDEFINED;
  private String backgroundColor = "";
  private String backgroundImage = "";
  private String paddingBottom = "0";
  private String paddingLeft = "0";
  private String paddingRight = "0";

  public DisplayMode getDisplayMode() {
    return this.displayMode;
  }

  public void setDisplayMode(DisplayMode displayMode) {
    this.displayMode = displayMode;
  }

  public String getBackgroundColor() {
    return this.backgroundColor;
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public String getBackgroundImage() {
    return this.backgroundImage;
  }

  public void setBackgroundImage(String backgroundImage) {
    this.backgroundImage = backgroundImage;
  }

  public String getPaddingBottom() {
    return this.paddingBottom;
  }

  public void setPaddingBottom(String paddingBottom) {
    this.paddingBottom = paddingBottom;
  }

  public String getPaddingLeft() {
    return this.paddingLeft;
  }

  public void setPaddingLeft(String paddingLeft) {
    this.paddingLeft = paddingLeft;
  }

  public String getPaddingRight() {
    return this.paddingRight;
  }

  public void setPaddingRight(String paddingRight) {
    this.paddingRight = paddingRight;
  }
}
