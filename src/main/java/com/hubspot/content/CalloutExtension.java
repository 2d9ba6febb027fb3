/*
 * Represents a callout extension whose only data of its own is its text. The text is set from
 * JSON, or read from a CalloutFeedItem, through the nested Builder, and written into a new
 * CalloutFeedItem through the base class's createItem and populateItem hooks.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.api.ads.adwords.axis.v201607.cm.CalloutFeedItem;
import com.google.api.ads.adwords.axis.v201607.cm.ExtensionFeedItem;

@JsonDeserialize(builder = CalloutExtension.Builder.class)
public class CalloutExtension extends ExtensionFeedItemView {
  private String text;

  private CalloutExtension(Builder builder) {
    super(builder);
    text = builder.text;
  }

  final public String getText() {
    return text;
  }

  @Override
  public ExtensionType getExtensionType() { return ExtensionType.CALLOUT; }

  @Override
  final public String getDescription() {
    return getText();
  }

  protected final void populateCalloutItem(CalloutFeedItem calloutFeedItem) {
    calloutFeedItem.setCalloutText(text);
  }

  protected CalloutFeedItem newCalloutFeedItem() {
    return new CalloutFeedItem();
  }

  /**
   * The cast holds for items from createItem, which returns a CalloutFeedItem; any other subtype
   * throws ClassCastException.
   */
  @Override
  protected void populateItem(ExtensionFeedItem item) {
    populateCalloutItem((CalloutFeedItem) item);
  }

  @Override
  protected ExtensionFeedItem createItem() {
    return newCalloutFeedItem();
  }

  /**
   * Jackson calls setText for a "text" property and then build; text stays null if the property is
   * absent.
   */
  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  static public class Builder extends AdExtensionBuilder {
    String text;

    public Builder setText(String text) {
      this.text = text;
      return this;
    }

    /**
     * Reverses populateCalloutItem by copying the callout text from the item after casting it.
     */
    protected Builder readCalloutItem(ExtensionFeedItem extensionFeedItem) {
      CalloutFeedItem calloutFeedItem = (CalloutFeedItem) extensionFeedItem;
      text = calloutFeedItem.getCalloutText();
      return this;
    }

    public CalloutExtension buildCalloutExtension() {
      return new CalloutExtension(this);
    }

    @Override
    public ExtensionFeedItemView build() {
      return buildCalloutExtension();
    }

    @Override
    protected AdExtensionBuilder fromItemSubtype(ExtensionFeedItem extensionFeedItem) {
      return this.readCalloutItem(extensionFeedItem);
    }
  }
}
