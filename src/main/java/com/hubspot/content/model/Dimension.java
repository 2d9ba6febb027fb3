package com.hubspot.content.model;

/**
 * Width and height of an image in pixels; 0 means "not set". Mutable.
 */
public class Dimension {
  public enum Orientation {
    LANDSCAPE,
    PORTRAIT
  }

  private int width;
  private int height;

  public Dimension(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public Dimension(java.awt.Dimension dimension) {
    this(dimension.width, dimension.height);
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  /**
   * LANDSCAPE when the image is at least as wide as it is high, PORTRAIT otherwise.
   */
  public Orientation getOrientation() {
    return width >= height ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
  }

  /**
   * True when the size says anything: a width or a height is set. The other side may still be 0,
   * for the caller to fill in from the original ratio.
   */
  public boolean hasBothSet() {
    return width > 0 || height > 0;
  }

  /**
   * Number of pixels, width times height.
   */
  public long getArea() {
    return (long) width * height;
  }

  /**
   * Width divided by height; 0 when the height is not set.
   */
  public double getRatio() {
    return height == 0 ? 0 : (double) width / height;
  }

  /**
   * The size as "WIDTHxHEIGHT", e.g. "800x600".
   */
  public String toShortString() {
    return width + "x" + height;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof Dimension && width == ((Dimension) o).width && height == ((Dimension) o).height);
  }

  @Override
  public int hashCode() {
    return 31 * width + height;
  }

  @Override
  public String toString() {
    return toShortString();
  }
}
