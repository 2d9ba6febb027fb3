package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable HeadlessHtmlTemplate value. The constructor is private, so instances come only from
 * the builder, copyOf, fromJson or the with methods. The builder rejects null for every attribute
 * except fontUrl.
 */
@Immutable
@SuppressFBWarnings
@ParametersAreNonnullByDefault
public final class HeadlessHtmlTemplateContext implements HeadlessHtmlTemplate {
  private final int portalId;
  private final String ctaGuid;
  private final String ctaStyle;
  private final String cssClass;
  private final String ctaHtml;
  /**
   * The only attribute that may be null. getFontUrl exposes it as an Optional.
   */
  private final @Nullable String fontUrl;

  private HeadlessHtmlTemplateContext(
      int portalId,
      String ctaGuid,
      String ctaStyle,
      String cssClass,
      String ctaHtml,
      @Nullable String fontUrl) {
    this.portalId = portalId;
    this.ctaGuid = ctaGuid;
    this.ctaStyle = ctaStyle;
    this.cssClass = cssClass;
    this.ctaHtml = ctaHtml;
    this.fontUrl = fontUrl;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code ctaGuid} attribute
   */
  @JsonProperty
  @Override
  public String getCtaGuid() {
    return ctaGuid;
  }

  /**
   * @return The value of the {@code ctaStyle} attribute
   */
  @JsonProperty
  @Override
  public String getCtaStyle() {
    return ctaStyle;
  }

  /**
   * @return The value of the {@code cssClass} attribute
   */
  @JsonProperty
  @Override
  public String getCssClass() {
    return cssClass;
  }

  /**
   * @return The value of the {@code ctaHtml} attribute
   */
  @JsonProperty
  @Override
  public String getCtaHtml() {
    return ctaHtml;
  }

  /**
   * @return The value of the {@code fontUrl} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getFontUrl() {
    return Optional.ofNullable(fontUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HeadlessHtmlTemplate#getPortalId() portalId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final HeadlessHtmlTemplateContext withPortalId(int value) {
    // Returns the same instance when the value is unchanged, so callers must not rely on getting a
    // new object.
    if (this.portalId == value) return this;
    return new HeadlessHtmlTemplateContext(value, this.ctaGuid, this.ctaStyle, this.cssClass, this.ctaHtml, this.fontUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HeadlessHtmlTemplate#getCtaGuid() ctaGuid} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ctaGuid
   * @return A modified copy of the {@code this} object
   */
  public final HeadlessHtmlTemplateContext withCtaGuid(String value) {
    // The equals check runs first, so a null value compares unequal and then fails in
    // requireNonNull with the attribute name as the message. The other required strings behave the
    // same way.
    if (this.ctaGuid.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "ctaGuid");
    return new HeadlessHtmlTemplateContext(this.portalId, newValue, this.ctaStyle, this.cssClass, this.ctaHtml, this.fontUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HeadlessHtmlTemplate#getCtaStyle() ctaStyle} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ctaStyle
   * @return A modified copy of the {@code this} object
   */
  public final HeadlessHtmlTemplateContext withCtaStyle(String value) {
    if (this.ctaStyle.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "ctaStyle");
    return new HeadlessHtmlTemplateContext(this.portalId, this.ctaGuid, newValue, this.cssClass, this.ctaHtml, this.fontUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HeadlessHtmlTemplate#getCssClass() cssClass} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cssClass
   * @return A modified copy of the {@code this} object
   */
  public final HeadlessHtmlTemplateContext withCssClass(String value) {
    if (this.cssClass.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "cssClass");
    return new HeadlessHtmlTemplateContext(this.portalId, this.ctaGuid, this.ctaStyle, newValue, this.ctaHtml, this.fontUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HeadlessHtmlTemplate#getCtaHtml() ctaHtml} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ctaHtml
   * @return A modified copy of the {@code this} object
   */
  public final HeadlessHtmlTemplateContext withCtaHtml(String value) {
    if (this.ctaHtml.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "ctaHtml");
    return new HeadlessHtmlTemplateContext(this.portalId, this.ctaGuid, this.ctaStyle, this.cssClass, newValue, this.fontUrl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HeadlessHtmlTemplate#getFontUrl() fontUrl} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fontUrl (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final HeadlessHtmlTemplateContext withFontUrl(@Nullable String value) {
    // Passing null clears the font URL; no check is made.
    @Nullable String newValue = value;
    if (Objects.equals(this.fontUrl, newValue)) return this;
    return new HeadlessHtmlTemplateContext(this.portalId, this.ctaGuid, this.ctaStyle, this.cssClass, this.ctaHtml, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HeadlessHtmlTemplate#getFontUrl() fontUrl} attribute.
   * An empty {@code Optional} is translated to a {@code null} value for the attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @see #withFontUrl(String)
   * @param optional An optional value for fontUrl
   * @return A modified copy of {@code this} object
   */
  public final HeadlessHtmlTemplateContext withFontUrlOptional(Optional<String> optional) {
    // An empty Optional clears the font URL, the same as withFontUrl(null).
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.fontUrl, value)) return this;
    return new HeadlessHtmlTemplateContext(this.portalId, this.ctaGuid, this.ctaStyle, this.cssClass, this.ctaHtml, value);
  }

  /**
   * This instance is equal to all instances of {@code HeadlessHtmlTemplateContext} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only HeadlessHtmlTemplateContext instances can be equal. Another HeadlessHtmlTemplate with
    // the same values is not.
    if (this == another) return true;
    return another instanceof HeadlessHtmlTemplateContext
        && fieldsEqual((HeadlessHtmlTemplateContext) another);
  }

  /**
   * Compares every attribute that hashCode uses, so adding a field means updating both. fontUrl
   * uses Objects.equals because it may be null.
   */
  private boolean fieldsEqual(HeadlessHtmlTemplateContext other) {
    return portalId == other.portalId
        && ctaGuid.equals(other.ctaGuid)
        && ctaStyle.equals(other.ctaStyle)
        && cssClass.equals(other.cssClass)
        && ctaHtml.equals(other.ctaHtml)
        && Objects.equals(fontUrl, other.fontUrl);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code ctaGuid}, {@code ctaStyle}, {@code cssClass}, {@code ctaHtml}, {@code fontUrl}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, multiplier 17, and overflow wraps. With portalId 5 the first step gives 31 * 17 + 5
    // = 532. A null fontUrl adds 0. This must stay consistent with fieldsEqual so that equal
    // instances hash alike.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + ctaGuid.hashCode();
    h = h * 17 + ctaStyle.hashCode();
    h = h * 17 + cssClass.hashCode();
    h = h * 17 + ctaHtml.hashCode();
    h = h * 17 + Objects.hashCode(fontUrl);
    return h;
  }

  /**
   * Prints the immutable value with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("HubShotHeadlessHtmlTemplateContext{");
    builder.append("portalId=").append(portalId);
    builder.append(", ");
    builder.append("ctaGuid=").append(ctaGuid);
    builder.append(", ");
    builder.append("ctaStyle=").append(ctaStyle);
    builder.append(", ");
    builder.append("cssClass=").append(cssClass);
    builder.append(", ");
    builder.append("ctaHtml=").append(ctaHtml);
    // A null fontUrl is left out entirely rather than printed as null.
    if (fontUrl != null) {
      builder.append(", ");
      builder.append("fontUrl=").append(fontUrl);
    }
    return builder.append("}").toString();
  }

  /**
   * Used by Jackson for deserialization of JSON data; collects the set values before the immutable instance is built.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class DeserializedContext implements HeadlessHtmlTemplate {

    /**
     * Field auto-detection is off, so only the annotated setters bind JSON keys.
     */
    int portalId;
    /**
     * Records whether portalId was present, since 0 alone cannot tell a missing value from an
     * explicit zero.
     */
    boolean portalIdSet;

    @Nullable String ctaGuid;
    @Nullable String ctaStyle;
    @Nullable String cssClass;
    @Nullable String ctaHtml;

    /**
     * Starts empty, so a missing font_url key means no font URL.
     */
    Optional<String> fontUrl = Optional.empty();

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty
    public void setCtaGuid(String ctaGuid) {
      this.ctaGuid = ctaGuid;
    }

    @JsonProperty
    public void setCtaStyle(String ctaStyle) {
      this.ctaStyle = ctaStyle;
    }

    @JsonProperty
    public void setCssClass(String cssClass) {
      this.cssClass = cssClass;
    }

    @JsonProperty
    public void setCtaHtml(String ctaHtml) {
      this.ctaHtml = ctaHtml;
    }

    @JsonProperty
    public void setFontUrl(Optional<String> fontUrl) {
      this.fontUrl = fontUrl;
    }

    /**
     * The getters throw because this holder only carries values into fromJson and is never used as
     * a template itself.
     */
    @Override
    public int getPortalId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getCtaGuid() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getCtaStyle() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getCssClass() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getCtaHtml() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getFontUrl() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Used by Jackson for deserialization of JSON data.
   */
  @JsonCreator
  @Deprecated
  static HeadlessHtmlTemplateContext fromJson(DeserializedContext context) {
    // Only values that were present are copied. Any missing required attribute makes build throw
    // MissingAttributesException naming it.
    HeadlessHtmlTemplateContextBuilder builder = builder();

    if (context.portalIdSet)
      builder.setPortalId(context.portalId);

    if (context.ctaGuid != null)
      builder.setCtaGuid(context.ctaGuid);

    if (context.ctaStyle != null)
      builder.setCtaStyle(context.ctaStyle);

    if (context.cssClass != null)
      builder.setCssClass(context.cssClass);

    if (context.ctaHtml != null)
      builder.setCtaHtml(context.ctaHtml);

    // Guards against setFontUrl having stored null instead of an Optional.
    if (context.fontUrl != null)
      builder.setFontUrlOptional(context.fontUrl);

    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HeadlessHtmlTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HeadlessHtmlTemplate instance
   */
  public static HeadlessHtmlTemplateContext copyOf(HeadlessHtmlTemplate instance) {
    // An existing HeadlessHtmlTemplateContext is already immutable and is returned unchanged, not
    // copied.
    if (instance instanceof HeadlessHtmlTemplateContext) {
      return (HeadlessHtmlTemplateContext) instance;
    }
    return HeadlessHtmlTemplateContext.builder()
        .fromInstance(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HeadlessHtmlTemplateContext}.
   * <pre>
   * HeadlessHtmlTemplateContext.builder()
   *    .setPortalId(int) // required {@link HeadlessHtmlTemplate#getPortalId() portalId}
   *    .setCtaGuid(String) // required {@link HeadlessHtmlTemplate#getCtaGuid() ctaGuid}
   *    .setCtaStyle(String) // required {@link HeadlessHtmlTemplate#getCtaStyle() ctaStyle}
   *    .setCssClass(String) // required {@link HeadlessHtmlTemplate#getCssClass() cssClass}
   *    .setCtaHtml(String) // required {@link HeadlessHtmlTemplate#getCtaHtml() ctaHtml}
   *    .setFontUrl(String) or .setFontUrlOptional(Optional&lt;String&gt;) // optional {@link HeadlessHtmlTemplate#getFontUrl() fontUrl}
   *    .build();
   * </pre>
   * @return A new HeadlessHtmlTemplateContext builder
   */
  public static HeadlessHtmlTemplateContextBuilder builder() {
    return new HeadlessHtmlTemplateContextBuilder();
  }

  /**
   * Builds instances of type {@link HeadlessHtmlTemplateContext}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class HeadlessHtmlTemplateContextBuilder {
    /**
     * Each required attribute owns one bit. fontUrl has none because it is optional.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long INIT_BIT_CTA_GUID = 0x2L;
    private static final long INIT_BIT_CTA_STYLE = 0x4L;
    private static final long INIT_BIT_CSS_CLASS = 0x8L;
    private static final long INIT_BIT_CTA_HTML = 0x10L;
    /**
     * Starts with all five required bits set (0x1f = 1 + 2 + 4 + 8 + 16). Each setter clears its
     * bit, and build requires 0.
     */
    private long initBits = 0x1fL;

    private int portalId;
    private @Nullable String ctaGuid;
    private @Nullable String ctaStyle;
    private @Nullable String cssClass;
    private @Nullable String ctaHtml;
    private @Nullable String fontUrl;

    /**
     * Private; builders are obtained through HeadlessHtmlTemplateContext.builder().
     */
    private HeadlessHtmlTemplateContextBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HeadlessHtmlTemplate} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeadlessHtmlTemplateContextBuilder fromInstance(HeadlessHtmlTemplate instance) {
      // The source getters must return non-null strings, or the setters throw. fontUrl is copied
      // only when present, so an absent one keeps whatever value the builder already held.
      Objects.requireNonNull(instance, "instance");
      setPortalId(instance.getPortalId());
      setCtaGuid(instance.getCtaGuid());
      setCtaStyle(instance.getCtaStyle());
      setCssClass(instance.getCssClass());
      setCtaHtml(instance.getCtaHtml());
      Optional<String> fontUrlOptional = instance.getFontUrl();
      if (fontUrlOptional.isPresent()) {
        setFontUrlOptional(fontUrlOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link HeadlessHtmlTemplate#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeadlessHtmlTemplateContextBuilder setPortalId(int portalId) {
      // Setting an attribute again overwrites it, and its bit stays cleared.
      this.portalId = portalId;
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HeadlessHtmlTemplate#getCtaGuid() ctaGuid} attribute.
     * @param ctaGuid The value for ctaGuid 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeadlessHtmlTemplateContextBuilder setCtaGuid(String ctaGuid) {
      this.ctaGuid = Objects.requireNonNull(ctaGuid, "ctaGuid");
      initBits &= ~INIT_BIT_CTA_GUID;
      return this;
    }

    /**
     * Initializes the value for the {@link HeadlessHtmlTemplate#getCtaStyle() ctaStyle} attribute.
     * @param ctaStyle The value for ctaStyle 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeadlessHtmlTemplateContextBuilder setCtaStyle(String ctaStyle) {
      this.ctaStyle = Objects.requireNonNull(ctaStyle, "ctaStyle");
      initBits &= ~INIT_BIT_CTA_STYLE;
      return this;
    }

    /**
     * Initializes the value for the {@link HeadlessHtmlTemplate#getCssClass() cssClass} attribute.
     * @param cssClass The value for cssClass 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeadlessHtmlTemplateContextBuilder setCssClass(String cssClass) {
      this.cssClass = Objects.requireNonNull(cssClass, "cssClass");
      initBits &= ~INIT_BIT_CSS_CLASS;
      return this;
    }

    /**
     * Initializes the value for the {@link HeadlessHtmlTemplate#getCtaHtml() ctaHtml} attribute.
     * @param ctaHtml The value for ctaHtml 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeadlessHtmlTemplateContextBuilder setCtaHtml(String ctaHtml) {
      this.ctaHtml = Objects.requireNonNull(ctaHtml, "ctaHtml");
      initBits &= ~INIT_BIT_CTA_HTML;
      return this;
    }

    /**
     * Initializes the value for the {@link HeadlessHtmlTemplate#getFontUrl() fontUrl} attribute (can be {@code null}).
     * @param fontUrl The value for fontUrl 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeadlessHtmlTemplateContextBuilder setFontUrl(@Nullable String fontUrl) {
      // No bit is cleared. Null is allowed and means no font URL.
      this.fontUrl = fontUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link HeadlessHtmlTemplate#getFontUrl() fontUrl} to fontUrl.
     * A shortcut for {@link #setFontUrl(String) setFontUrl(Optional.orElse())} to avoid verbose optional-style initialization.
     * @param fontUrl The value for fontUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeadlessHtmlTemplateContextBuilder setFontUrlOptional(Optional<String> fontUrl) {
      // An empty Optional sets fontUrl to null, clearing any earlier value.
      this.fontUrl = fontUrl.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link HeadlessHtmlTemplateContext}.
     * @return An immutable instance of HeadlessHtmlTemplateContext
     * @throws MissingAttributesException if any required attributes are missing
     */
    public HeadlessHtmlTemplateContext build() throws MissingAttributesException {
      // The check runs before construction, so a partly filled builder never yields an instance.
      checkRequiredAttributes();
      return new HeadlessHtmlTemplateContext(portalId, ctaGuid, ctaStyle, cssClass, ctaHtml, fontUrl);
    }

    private boolean isPortalIdMissing() {
      return (initBits & INIT_BIT_PORTAL_ID) != 0;
    }

    private boolean isCtaGuidMissing() {
      return (initBits & INIT_BIT_CTA_GUID) != 0;
    }

    private boolean isCtaStyleMissing() {
      return (initBits & INIT_BIT_CTA_STYLE) != 0;
    }

    private boolean isCssClassMissing() {
      return (initBits & INIT_BIT_CSS_CLASS) != 0;
    }

    private boolean isCtaHtmlMissing() {
      return (initBits & INIT_BIT_CTA_HTML) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any remaining bit means some required attribute was never set, however often the others
      // were.
      if (initBits != 0) {
        throw new MissingAttributesException(missingAttributesMessage());
      }
    }

    /**
     * Names are listed in declaration order. For example, with only portalId and ctaHtml set, the
     * list is [ctaGuid, ctaStyle, cssClass].
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isPortalIdMissing()) attributes.add("portalId");
      if (isCtaGuidMissing()) attributes.add("ctaGuid");
      if (isCtaStyleMissing()) attributes.add("ctaStyle");
      if (isCssClassMissing()) attributes.add("cssClass");
      if (isCtaHtmlMissing()) attributes.add("ctaHtml");
      return "Cannot build HubShotHeadlessHtmlTemplateContext, some of required attributes are not set " + attributes;
    }
  }
}
