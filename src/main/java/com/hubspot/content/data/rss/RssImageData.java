package com.hubspot.content.data.rss;

/**
 * Keeps track of an image's dimensions together with its max
 * dimensions. Scaling returns a copy whose width and height
 * hold the scaled dimensions.
 */
public class RssImageData {

  private int width;
  private int height;
  private int maxWidth;
  private int maxHeight;

  /**
   * Default max dimensions for the constructors that take none; the no-arg constructor also starts
   * at 0x0.
   */
  private static final int DEFAULT_WIDTH = 300;
  private static final int DEFAULT_HEIGHT = 300;

  public RssImageData() {
    this(0, 0);
  }

  public RssImageData(RssImageData other) {
    this.width = other.getWidth();
    this.height = other.getHeight();
    this.maxWidth = other.getMaxWidth();
    this.maxHeight = other.getMaxHeight();
  }

  /**
   * Create a new instance with "size" dimensions and assume default
   * max dimensions.
   */
  public RssImageData(int width, int height) {
    this(width, height, DEFAULT_WIDTH, DEFAULT_HEIGHT);
  }

  public RssImageData(int width, int height, int maxWidth, int maxHeight) {
    this.width = width;
    this.height = height;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getMaxWidth() {
    return maxWidth;
  }

  public int getMaxHeight() {
    return maxHeight;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
  }

  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
  }

  /**
   * The larger of width and height, or of the max dimensions
   * when neither width nor height is positive.
   */
  public int getScaleLength() {
    // For example 200x50 gives 200, and 0x0 with default maxima gives 300.
    if (width > 0 || height > 0) {
      return Math.max(width, height);
    } else {
      return Math.max(maxWidth, maxHeight);
    }
  }

  /**
   * Make a copy of the current width/height combination (and max dims)
   * and return the scaled representation of its dimensions.
   */
  public RssImageData copyScaled() {
    final RssImageData result = new RssImageData(this);

    // A zero height would divide by zero below; only the width is capped, so 500x0 with max width
    // 300 becomes 300x0.
    if (height == 0) {
      // no height to keep a ratio with, just cap the width at the max
      final int newWidth = Math.min(width, maxWidth);
      result.setWidth(newWidth);
      return result;
    }

    // The capped side keeps the ratio and Math.min never upscales: 600x300 with max 300 gives
    // 300x150, 200x400 with max height 300 gives 150x300.
    final double aspectRatio = (double) width / height;
    final int newWidth;
    final int newHeight;
    if (aspectRatio > 1) { // landscape
      newWidth = Math.min(width, maxWidth);
      newHeight = (int) Math.round(newWidth / aspectRatio);
    } else { // portrait or square
      newHeight = Math.min(height, maxHeight);
      newWidth = (int) Math.round(newHeight * aspectRatio);
    }

    result.setWidth(newWidth);
    result.setHeight(newHeight);
    return result;
  }
}
