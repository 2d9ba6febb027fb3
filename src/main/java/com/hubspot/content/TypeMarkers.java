package com.hubspot.content;

/** Collection of marker interfaces. */
public interface TypeMarkers {
  /**
   * Empty marker types; anything implementing SubTypeMarker is also a TypeMarker.
   */
  public static interface TypeMarker {}
  public static interface SubTypeMarker extends TypeMarker {}
}
