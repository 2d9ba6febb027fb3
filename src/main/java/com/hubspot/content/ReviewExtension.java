/*
 * Holds a review's text, source name, source URL and exactly-quoted flag, and copies them between
 * this view and an AdWords ReviewFeedItem in both directions. Inward, the Builder is filled either
 * by Jackson through its set methods or from a feed item through fromItemSubtype and
 * readReviewItem, and build makes the view. Outward, createItem makes an empty ReviewFeedItem, and
 * populateItem writes the four fields into it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.api.ads.adwords.axis.v201607.cm.ExtensionFeedItem;
import com.google.api.ads.adwords.axis.v201607.cm.ReviewFeedItem;

/**
 * A review extension: a quoted review with the name and URL of its source. Jackson builds this
 * class through Builder, using its setX methods as properties.
 */
@JsonDeserialize(builder = ReviewExtension.Builder.class)
public class ReviewExtension extends ExtensionFeedItemView {
  /**
   * Set only in the constructor; the class has getters but no setters.
   */
  private String text;
  private String sourceName;
  private String sourceUrl;
  private Boolean textExactlyQuoted;

  private ReviewExtension(Builder builder) {
    // Fields of the base class come from the same builder.
    super(builder);
    text = builder.text;
    sourceName = builder.sourceName;
    sourceUrl = builder.sourceUrl;
    textExactlyQuoted = builder.textExactlyQuoted;
  }

  final public String getText() {
    return text;
  }

  public String getSourceName() {
    return sourceName;
  }

  public String getSourceUrl() {
    return sourceUrl;
  }

  public Boolean getTextExactlyQuoted() {
    return textExactlyQuoted;
  }

  @Override
  public ExtensionType getExtensionType() { return ExtensionType.REVIEW; }

  @Override
  final public String getDescription() {
    // The description is the review text, so a null text gives a null description.
    return getText();
  }

  protected final void populateReviewItem(ReviewFeedItem reviewFeedItem) {
    reviewFeedItem.setReviewText(text);
    reviewFeedItem.setReviewSourceName(sourceName);
    reviewFeedItem.setReviewSourceUrl(sourceUrl);
    // All four values are written as they are, nulls included.
    reviewFeedItem.setReviewTextExactlyQuoted(textExactlyQuoted);
  }

  /**
   * Being protected and separate from createItem lets a subclass supply a ReviewFeedItem subtype.
   */
  protected ReviewFeedItem newReviewFeedItem() {
    return new ReviewFeedItem();
  }

  @Override
  protected void populateItem(ExtensionFeedItem item) {
    // The cast holds because createItem always returns a ReviewFeedItem.
    populateReviewItem((ReviewFeedItem) item);
  }

  @Override
  protected ExtensionFeedItem createItem() {
    return newReviewFeedItem();
  }

  /**
   * The "set" prefix maps JSON property "sourceUrl" to setSourceUrl. Jackson calls build, which
   * returns the base type ExtensionFeedItemView.
   */
  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  static public class Builder extends AdExtensionBuilder {
    /**
     * Package-private so the ReviewExtension constructor can read them directly.
     */
    String text;
    String sourceName;
    String sourceUrl;
    Boolean textExactlyQuoted;

    public Builder setText(String text) {
      this.text = text;
      return this;
    }

    public Builder setSourceName(String sourceName) {
      this.sourceName = sourceName;
      return this;
    }

    public Builder setSourceUrl(String sourceUrl) {
      this.sourceUrl = sourceUrl;
      return this;
    }

    public Builder setTextExactlyQuoted(Boolean textExactlyQuoted) {
      this.textExactlyQuoted = textExactlyQuoted;
      return this;
    }

    /**
     * The caller must pass a ReviewFeedItem, or the cast throws ClassCastException.
     */
    protected Builder readReviewItem(ExtensionFeedItem extensionFeedItem) {
      ReviewFeedItem reviewFeedItem = (ReviewFeedItem) extensionFeedItem;
      // These overwrite anything set earlier through the setters, with nulls as well.
      text = reviewFeedItem.getReviewText();
      sourceName = reviewFeedItem.getReviewSourceName();
      sourceUrl = reviewFeedItem.getReviewSourceUrl();
      textExactlyQuoted = reviewFeedItem.getReviewTextExactlyQuoted();
      return this;
    }

    public ReviewExtension buildReviewExtension() {
      return new ReviewExtension(this);
    }

    @Override
    public ExtensionFeedItemView build() {
      // Callers that need the ReviewExtension type rather than the base type call
      // buildReviewExtension directly.
      return buildReviewExtension();
    }

    @Override
    protected AdExtensionBuilder fromItemSubtype(ExtensionFeedItem extensionFeedItem) {
      // Returns this same builder, so further set calls can follow before build.
      return this.readReviewItem(extensionFeedItem);
    }
  }
}
