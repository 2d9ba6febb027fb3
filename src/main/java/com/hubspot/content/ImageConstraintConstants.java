package com.hubspot.content;

/**
 * Holds shared constants for image dimension constraints; it is not instantiated here.
 */
public class ImageConstraintConstants {

  // Feature flag name for constraining image dimensions.
  public static final String constrainImageDimensionsFlag = "CTA:ConstrainImageDimensions";

}
