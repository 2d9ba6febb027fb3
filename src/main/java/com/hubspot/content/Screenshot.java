/*
 * Describes one returned screenshot: image, link, width and height. ScreenshotBuilder is both the
 * mutable builder and an implementation of the interface, so its getters return whatever was set.
 * Image and link are left out of JSON when null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.net.URI;

public interface Screenshot extends BuilderSource<Screenshot.ScreenshotBuilder> {
  @JsonInclude(JsonInclude.Include.NON_NULL)
  HttpUrl getImage();

  @JsonInclude(JsonInclude.Include.NON_NULL)
  URI getLink();

  /**
   * Width and height default to 0 when never set, because the builder stores them as primitive
   * ints.
   */
  int getWidth();

  int getHeight();

  public static ScreenshotBuilder builder() {
    return new ScreenshotBuilder();
  }

  public static class ScreenshotBuilder extends EqualityBuilderBase<Screenshot, ScreenshotBuilder> implements Screenshot {
    private HttpUrl image;
    private URI link;
    private int width;
    private int height;

    public ScreenshotBuilder setImage(HttpUrl image) {
      this.image = image;
      return this;
    }

    @Override
    public HttpUrl getImage() {
      return image;
    }

    public ScreenshotBuilder setLink(URI link) {
      this.link = link;
      return this;
    }

    @Override
    public URI getLink() {
      return link;
    }

    @Override
    public int getWidth() {
      return width;
    }

    public ScreenshotBuilder setWidth(int width) {
      this.width = width;
      return this;
    }

    @Override
    public int getHeight() {
      return height;
    }

    public ScreenshotBuilder setHeight(int height) {
      this.height = height;
      return this;
    }
  }
}
