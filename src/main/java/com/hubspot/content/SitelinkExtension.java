/*
 * Converts a sitelink between its JSON view and the AdWords SitelinkFeedItem, in both directions.
 * Going out, createItem makes a new SitelinkFeedItem and populateItem fills it from the fields.
 * Coming back, fromItemSubtype reads an item's fields into a Builder, whose build makes a new
 * SitelinkExtension. Each field is set once in the constructor and has only a getter, so an
 * instance does not change after it is built.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.api.ads.adwords.axis.v201607.cm.ExtensionFeedItem;
import com.google.api.ads.adwords.axis.v201607.cm.SitelinkFeedItem;
import com.google.api.ads.adwords.axis.v201607.cm.UrlList;

import java.util.Optional;

/**
 * A sitelink extension: a link text with two description lines and its URLs. Jackson builds this
 * class through Builder, mapping each JSON property to the matching setX method.
 */
@JsonDeserialize(builder = SitelinkExtension.Builder.class)
public class SitelinkExtension extends ExtensionFeedItemView {

  /**
   * The link text has no builder default, so it is null when neither JSON nor readSitelinkItem
   * sets it, and it is then written to the item as null.
   */
  private String text;
  private Optional<String> line2;
  private Optional<String> line3;

  /**
   * Holds only one URL, as in AppExtension. It is written as a one-element UrlList, and only the
   * first URL is read back.
   */
  private Optional<String> finalUrls;
  private Optional<String> finalMobileUrls;
  private Optional<String> trackingUrlTemplate;
  /**
   * Unlike the optional fields, the parameters are always written to the item, the builder default
   * included.
   */
  private CustomParameterViewList customParameters;

  /**
   * Private, so Builder is the only way to make an instance; the base class takes its own fields
   * from the same builder through super.
   */
  private SitelinkExtension(Builder builder) {
    super(builder);

    text = builder.getText();
    line2 = builder.getLine2();
    line3 = builder.getLine3();
    finalUrls = builder.getFinalUrls();
    finalMobileUrls = builder.getFinalMobileUrls();
    trackingUrlTemplate = builder.getTrackingUrlTemplate();
    customParameters = builder.getCustomParameters();
  }

  public String getText() {
    return text;
  }

  public Optional<String> getLine2() {
    return line2;
  }

  public Optional<String> getLine3() {
    return line3;
  }

  public Optional<String> getFinalUrls() {
    return finalUrls;
  }

  public Optional<String> getFinalMobileUrls() {
    return finalMobileUrls;
  }

  public Optional<String> getTrackingUrlTemplate() {
    return trackingUrlTemplate;
  }

  /**
   * Final, so every sitelink, subclasses included, is described by its link text.
   */
  @Override
  public final String getDescription() {
    return getText();
  }

  @Override
  public ExtensionType getExtensionType() {
    return ExtensionType.SITELINK;
  }

  /**
   * The optional fields are written only when present, and absent fields stay unset on the item.
   */
  protected final void populateSitelinkFeedItem(SitelinkFeedItem sitelinkFeedItem) {
    sitelinkFeedItem.setSitelinkText(text);
    line2.ifPresent(sitelinkFeedItem::setSitelinkLine2);
    line3.ifPresent(sitelinkFeedItem::setSitelinkLine3);

    // A URL u becomes a UrlList over the one-element array {u}; readSitelinkItem reads back index
    // 0, so that one URL comes back as u.
    finalUrls.ifPresent(url -> sitelinkFeedItem.setSitelinkFinalUrls(new UrlList(new String[]{url})));
    finalMobileUrls.ifPresent(url -> sitelinkFeedItem.setSitelinkFinalMobileUrls(new UrlList(new String[]{url})));
    trackingUrlTemplate.ifPresent(sitelinkFeedItem::setSitelinkTrackingUrlTemplate);

    sitelinkFeedItem.setSitelinkUrlCustomParameters(customParameters.toAdWordsParameters());
  }

  /**
   * createItem returns this, so the item that populateItem casts is made here.
   */
  protected SitelinkFeedItem newSitelinkFeedItem() {
    return new SitelinkFeedItem();
  }

  @Override
  protected void populateItem(ExtensionFeedItem item) {
    // The cast holds because createItem always returns a SitelinkFeedItem.
    populateSitelinkFeedItem((SitelinkFeedItem) item);
  }

  @Override
  protected ExtensionFeedItem createItem() {
    return newSitelinkFeedItem();
  }

  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  static public class Builder extends AdExtensionBuilder {
    private String text;

    /**
     * Optional fields default to empty and the parameters to defaultParameters, so
     * populateSitelinkFeedItem never sees null for fields that JSON or readSitelinkItem leave unset.
     */
    private Optional<String> line2 = Optional.empty();
    private Optional<String> line3 = Optional.empty();
    private Optional<String> finalUrls = Optional.empty();
    private Optional<String> finalMobileUrls = Optional.empty();
    private Optional<String> trackingUrlTemplate = Optional.empty();
    private CustomParameterViewList customParameters = CustomParameterViewList.defaultParameters;

    /**
     * Declared with the base return type so it overrides AdExtensionBuilder's build, which Jackson
     * calls after the setters; buildSitelinkExtension gives the same object typed as
     * SitelinkExtension.
     */
    @Override
    public ExtensionFeedItemView build() {
      return buildSitelinkExtension();
    }

    public SitelinkExtension buildSitelinkExtension() { return new SitelinkExtension(this); }

    /**
     * Each setter returns this, so calls chain, and each replaces the stored value.
     */
    public Builder setText(String text) {
      this.text = text;
      return this;
    }

    public Builder setLine2(Optional<String> line2) {
      this.line2 = line2;
      return this;
    }

    public Builder setLine3(Optional<String> line3) {
      this.line3 = line3;
      return this;
    }

    public Builder setFinalUrls(Optional<String> finalUrls) {
      this.finalUrls = finalUrls;
      return this;
    }

    public Builder setFinalMobileUrls(Optional<String> finalMobileUrls) {
      this.finalMobileUrls = finalMobileUrls;
      return this;
    }

    public Builder setTrackingUrlTemplate(Optional<String> trackingUrlTemplate) {
      this.trackingUrlTemplate = trackingUrlTemplate;
      return this;
    }

    public Builder setCustomParameters(CustomParameterViewList customParameters) {
      this.customParameters = customParameters;
      return this;
    }

    public String getText() {
      return text;
    }

    public Optional<String> getLine2() {
      return line2;
    }

    public Optional<String> getLine3() {
      return line3;
    }

    public Optional<String> getFinalUrls() {
      return finalUrls;
    }

    public Optional<String> getFinalMobileUrls() {
      return finalMobileUrls;
    }

    public Optional<String> getTrackingUrlTemplate() {
      return trackingUrlTemplate;
    }

    public CustomParameterViewList getCustomParameters() {
      return customParameters;
    }

    /**
     * The caller must pass a SitelinkFeedItem, or the cast throws ClassCastException.
     */
    protected Builder readSitelinkItem(ExtensionFeedItem extensionFeedItem) {
      SitelinkFeedItem sitelinkFeedItem = (SitelinkFeedItem) extensionFeedItem;

      // The text is copied as read, null included.
      text = sitelinkFeedItem.getSitelinkText();
      // ofNullable turns an absent line into empty and overwrites any line set before, unlike the
      // URL lists below.
      line2 = Optional.ofNullable(sitelinkFeedItem.getSitelinkLine2());
      line3 = Optional.ofNullable(sitelinkFeedItem.getSitelinkLine3());

      // A null URL list leaves the builder's current value, which is empty by default.
      if (sitelinkFeedItem.getSitelinkFinalMobileUrls() != null)
        finalMobileUrls = Optional.of(sitelinkFeedItem.getSitelinkFinalMobileUrls().getUrls(0));

      if (sitelinkFeedItem.getSitelinkFinalUrls() != null)
        finalUrls = Optional.of(sitelinkFeedItem.getSitelinkFinalUrls().getUrls(0));

      // Like the lines, the template is always overwritten, so an item without one clears a
      // template set earlier on this builder.
      trackingUrlTemplate = Optional.ofNullable(sitelinkFeedItem.getSitelinkTrackingUrlTemplate());

      // The parameters are always replaced by whatever fromAdWords returns for the item's list, so
      // the builder default does not survive this call.
      customParameters = CustomParameterViewList.fromAdWords(sitelinkFeedItem.getSitelinkUrlCustomParameters());
      return this;
    }

    /**
     * Reads into this same builder and returns it, so values that readSitelinkItem leaves alone,
     * such as the URLs when the item has none, keep what they held before.
     */
    @Override
    protected AdExtensionBuilder fromItemSubtype(ExtensionFeedItem extensionFeedItem) {
      return this.readSitelinkItem(extensionFeedItem);
    }
  }
}
