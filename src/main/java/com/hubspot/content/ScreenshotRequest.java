/*
 * Describes a screenshot job: target URL or selector, size, timing, user agent, scale, cookies,
 * color and browser. HubShotV2Client serializes it as the POST body, and when it is read from JSON
 * each cookie goes through CookieDeserializer and the color through ColorDeserializer.
 * ScreenshotRequestBuilder doubles as the implementation. Every Optional field starts empty and
 * cookies starts as an empty list. build, buildCopy and buildValidated all pass through the
 * wait-time range check before the base class makes the copy.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Preconditions;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import org.openqa.selenium.Cookie;

public interface ScreenshotRequest extends BuilderSource<ScreenshotRequest.ScreenshotRequestBuilder> {
  Optional<String> getSelector();

  Optional<HttpUrl> getUrl();

  Optional<String> getTitle();

  Optional<Integer> getWidth();

  Optional<Integer> getHeight();

  Optional<Integer> getDelay();

  Optional<Integer> getTimeout();

  Optional<String> getUserAgent();

  Optional<Integer> getScale();

  @JsonDeserialize(contentUsing = CookieDeserializer.class)
  Collection<Cookie> getCookies();

  @JsonDeserialize(using = ColorDeserializer.class)
  Optional<Color> getColor();

  Optional<Integer> getWaitTime();
  
  Optional<Browser> getBrowser();

  public static ScreenshotRequestBuilder builder() {
    return new ScreenshotRequestBuilder();
  }

  public static class ScreenshotRequestBuilder extends EqualityBuilderBase<ScreenshotRequest, ScreenshotRequestBuilder> implements ScreenshotRequest {

    /**
     * Inclusive millisecond bounds for waitTime, checked in buildValidated.
     */
    private static final int MAX_WAIT_TIME_MS = 10_000;
    private static final int MIN_WAIT_TIME_MS = 0;

    /**
     * Setters taking a plain value wrap it with ofNullable, so passing null clears the field back
     * to empty. setDelay, setTimeout and setWaitTime instead store the Optional they are given as
     * is.
     */
    private Optional<String> selector = Optional.empty();
    private Optional<HttpUrl> url = Optional.empty();
    private Optional<String> title = Optional.empty();
    private Optional<Integer> width = Optional.empty();
    private Optional<Integer> height = Optional.empty();
    private Optional<Integer> delay = Optional.empty();
    private Optional<Integer> timeout = Optional.empty();
    private Optional<String> userAgent = Optional.empty();
    private Optional<Integer> scale = Optional.empty();
    /**
     * setCookies stores the caller's collection reference in the builder.
     */
    private Collection<Cookie> cookies = Collections.emptyList();
    private Optional<Color> color = Optional.empty();
    private Optional<Integer> waitTime = Optional.empty();
    private Optional<Browser> browser = Optional.empty();

    @Override
    public Optional<String> getSelector() {
      return selector;
    }

    public ScreenshotRequestBuilder setSelector(String selector) {
      this.selector = Optional.ofNullable(selector);
      return this;
    }

    @Override
    public Optional<HttpUrl> getUrl() {
      return url;
    }

    public ScreenshotRequestBuilder setUrl(HttpUrl url) {
      this.url = Optional.ofNullable(url);
      return this;
    }

    @Override
    public Optional<String> getTitle() {
      return title;
    }

    public ScreenshotRequestBuilder setTitle(String title) {
      this.title = Optional.ofNullable(title);
      return this;
    }

    @Override
    public Optional<Integer> getWidth() {
      return width;
    }

    public ScreenshotRequestBuilder setWidth(Integer width) {
      this.width = Optional.ofNullable(width);
      return this;
    }

    @Override
    public Optional<Integer> getHeight() {
      return height;
    }

    public ScreenshotRequestBuilder setHeight(Integer height) {
      this.height = Optional.ofNullable(height);
      return this;
    }

    @Override
    public Optional<String> getUserAgent() {
      return userAgent;
    }

    public ScreenshotRequestBuilder setUserAgent(String userAgent) {
      this.userAgent = Optional.ofNullable(userAgent);
      return this;
    }

    @Override
    public Optional<Integer> getScale() {
      return scale;
    }

    /**
     * Unlike the other setters, this one takes a primitive and uses Optional.of, so once set,
     * scale cannot be cleared back to empty.
     */
    public ScreenshotRequestBuilder setScale(int scale) {
      this.scale = Optional.of(scale);
      return this;
    }

    @Override
    public Collection<Cookie> getCookies() {
      return cookies;
    }

    public ScreenshotRequestBuilder setCookies(Collection<Cookie> cookies) {
      this.cookies = cookies;
      return this;
    }

    @Override
    public Optional<Integer> getDelay() {
      return delay;
    }

    public ScreenshotRequestBuilder setDelay(Optional<Integer> delay) {
      this.delay = delay;
      return this;
    }

    @Override
    public Optional<Integer> getTimeout() {
      return timeout;
    }

    public ScreenshotRequestBuilder setTimeout(Optional<Integer> timeout) {
      this.timeout = timeout;
      return this;
    }

    @Override
    public Optional<Color> getColor() {
      return color;
    }

    public ScreenshotRequestBuilder setColor(Color color) {
      this.color = Optional.ofNullable(color);
      return this;
    }

    @Override
    public Optional<Integer> getWaitTime() {
      return waitTime;
    }

    public ScreenshotRequestBuilder setWaitTime(Optional<Integer> waitTime) {
      this.waitTime = waitTime;
      return this;
    }

    @Override
    public Optional<Browser> getBrowser() {
      return browser;
    }

    public ScreenshotRequestBuilder setBrowser(Browser browser) {
      this.browser = Optional.ofNullable(browser);
      return this;
    }

    public ScreenshotRequest buildValidated() {
      // An absent wait time skips the check. A present one outside 0..10000, e.g. 15000 or -1,
      // makes checkArgument throw IllegalArgumentException with both bounds in its message.
      if (waitTime.isPresent()) {
        Preconditions.checkArgument(waitTime.get() >= MIN_WAIT_TIME_MS && waitTime.get() <= MAX_WAIT_TIME_MS,
            String.format("Wait time must be between %sms and %sms", MIN_WAIT_TIME_MS, MAX_WAIT_TIME_MS));
      }
      
      // Calls the base class's buildCopy, not this class's override, which would call back into
      // buildValidated and recurse without end.
      return super.buildCopy();
    }

    @Override
    public ScreenshotRequest buildCopy() {
      return buildValidated();
    }

    /**
     * build and buildCopy are both routed here so that either one enforces the wait-time range.
     */
    @Override
    public ScreenshotRequest build() {
      return buildValidated();
    }
  }
}
