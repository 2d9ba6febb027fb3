/*
 * Holds an app extension and converts it both ways with an AdWords AppFeedItem. The nested Builder
 * is filled from JSON or, through readAppItem, from an existing item, and the private constructor
 * copies its values into this view. Going out, the base class's createItem and populateItem hooks
 * produce a new AppFeedItem that populateAppFeedItem fills. Each optional URL is sent as a
 * one-element UrlList, and when an item is read back only the first URL of a list is kept.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.api.ads.adwords.axis.v201607.cm.AppFeedItem;
import com.google.api.ads.adwords.axis.v201607.cm.ExtensionFeedItem;
import com.google.api.ads.adwords.axis.v201607.cm.UrlList;

import java.util.Optional;

@JsonDeserialize(builder = AppExtension.Builder.class)
public class AppExtension extends ExtensionFeedItemView {

  private AppStore appStore;
  private String appId;
  private String appLinkText;

  /**
   * Each of these holds at most one URL or template; when one is absent, the matching AppFeedItem
   * field is left unset rather than cleared.
   */
  private Optional<String> finalUrls;
  private Optional<String> finalMobileUrls;
  private Optional<String> trackingUrlTemplate;
  /**
   * populateAppFeedItem dereferences this without a check, so it must be non-null; the Builder
   * starts it at defaultParameters.
   */
  private CustomParameterViewList customParameters;

  public AppStore getAppStore() {
    return appStore;
  }

  public String getAppId() {
    return appId;
  }

  public String getAppLinkText() {
    return appLinkText;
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
   * The base constructor reads the same Builder first, then every app-specific value is copied
   * here.
   */
  private AppExtension(Builder builder) {
    super(builder);

    appStore = builder.getAppStore();
    appId = builder.getAppId();
    appLinkText = builder.getAppLinkText();
    finalMobileUrls = builder.getFinalMobileUrls();
    finalUrls = builder.getFinalUrls();
    trackingUrlTemplate = builder.getTrackingUrlTemplate();
    customParameters = builder.getCustomParameters();
  }

  @Override
  public final String getDescription() {
    return getAppLinkText();
  }

  @Override
  public ExtensionType getExtensionType() {
    return ExtensionType.APP;
  }

  /**
   * appStore must be set, because it is converted without a null check. An optional URL of
   * Optional.of("x") becomes UrlList {"x"}, and an empty Optional skips its setter entirely.
   */
  protected final void populateAppFeedItem(AppFeedItem appFeedItem) {

    appFeedItem.setAppStore(appStore.toAppFeedItemAppStore());
    appFeedItem.setAppId(appId);
    appFeedItem.setAppLinkText(appLinkText);

    finalUrls.ifPresent(url -> appFeedItem.setAppFinalUrls(new UrlList(new String[]{url})));
    finalMobileUrls.ifPresent(url -> appFeedItem.setAppFinalMobileUrls(new UrlList(new String[]{url})));
    trackingUrlTemplate.ifPresent(appFeedItem::setAppTrackingUrlTemplate);

    appFeedItem.setAppUrlCustomParameters(customParameters.toAdWordsParameters());
  }

  protected AppFeedItem newAppFeedItem() {
    return new AppFeedItem();
  }

  /**
   * The cast holds for items from createItem, which returns an AppFeedItem; any other
   * ExtensionFeedItem subtype throws ClassCastException.
   */
  @Override
  protected void populateItem(ExtensionFeedItem item) {
    populateAppFeedItem((AppFeedItem) item);
  }

  @Override
  protected ExtensionFeedItem createItem() {
    return newAppFeedItem();
  }

  /**
   * Jackson maps each JSON property to the set-prefixed method of the same name and then calls
   * build; properties missing from the JSON keep the defaults below.
   */
  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  static public class Builder extends AdExtensionBuilder {
    private AppStore appStore;
    private String appId;
    private String appLinkText;

    /**
     * These start empty rather than null so populateAppFeedItem can call ifPresent on them; the
     * setters store whatever they are given.
     */
    private Optional<String> finalUrls = Optional.empty();
    private Optional<String> finalMobileUrls = Optional.empty();
    private Optional<String> trackingUrlTemplate = Optional.empty();
    private CustomParameterViewList customParameters = CustomParameterViewList.defaultParameters;

    @Override
    public ExtensionFeedItemView build() {
      return buildAppExtension();
    }

    public AppExtension buildAppExtension() { return new AppExtension(this); }

    public Builder setAppStore(AppStore appStore) {
      this.appStore = appStore;
      return this;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setAppLinkText(String appLinkText) {
      this.appLinkText = appLinkText;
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

    public AppStore getAppStore() {
      return appStore;
    }

    public String getAppId() {
      return appId;
    }

    public String getAppLinkText() {
      return appLinkText;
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
     * Reverses populateAppFeedItem. A null URL list leaves that Optional as it was (empty on a
     * fresh Builder), and only index 0 is read, so a list {"a","b"} comes back as
     * Optional.of("a"). Custom parameters are always replaced by whatever fromAdWords returns.
     */
    protected Builder readAppItem(ExtensionFeedItem extensionFeedItem) {
      AppFeedItem appFeedItem = (AppFeedItem) extensionFeedItem;

      appStore = AppStore.fromAppFeedItemAppStore(appFeedItem.getAppStore());
      appId = appFeedItem.getAppId();
      appLinkText = appFeedItem.getAppLinkText();

      if (appFeedItem.getAppFinalMobileUrls() != null)
        finalMobileUrls = Optional.of(appFeedItem.getAppFinalMobileUrls().getUrls(0));

      if (appFeedItem.getAppFinalUrls() != null)
        finalUrls = Optional.of(appFeedItem.getAppFinalUrls().getUrls(0));

      trackingUrlTemplate = Optional.ofNullable(appFeedItem.getAppTrackingUrlTemplate());

      customParameters = CustomParameterViewList.fromAdWords(appFeedItem.getAppUrlCustomParameters());
      return this;
    }

    /**
     * Delegates to readAppItem, whose cast throws ClassCastException for any item that is not an
     * AppFeedItem.
     */
    @Override
    protected AdExtensionBuilder fromItemSubtype(ExtensionFeedItem extensionFeedItem) {
      return this.readAppItem(extensionFeedItem);
    }
  }
}
