/*
 * Describes one social sharing button: its network label, icon, share-link format, enabled flag
 * and display options. A static table holds the six built-in networks. fromDefaults merges a
 * stored override map onto the table entry for a name, or onto a bare field when the name is
 * unknown. Link formats keep double-brace placeholders such as social_link_url, which this class
 * never expands. Jackson serializes the getters not marked JsonIgnore, including the computed
 * getAltText.
 */
package com.hubspot.content.data.social;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.java.utils.Truthiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class SocialSharingField {
  /**
   * Built-in networks keyed by their name. The map is immutable, and every entry has defaultVal
   * true and enabled false, because the full constructor never sets enabled.
   */
  private static final Map<String, SocialSharingField> DEFAULTS;

  static {
    ImmutableMap.Builder<String, SocialSharingField> builder = ImmutableMap.builder();

    builder.put("facebook", new SocialSharingField("facebook", "Facebook", "https://static.cdn.example/final/img/common/icons/social/facebook-24x24.png", "http://www.facebook.com/share.php?u={{ social_link_url }}", true));
    builder.put("linkedin", new SocialSharingField("linkedin", "LinkedIn", "https://static.cdn.example/final/img/common/icons/social/linkedin-24x24.png", "http://www.linkedin.com/shareArticle?mini=true&url={{ social_link_url }}", true));
    builder.put("twitter", new SocialSharingField("twitter", "Twitter", "https://static.cdn.example/final/img/common/icons/social/twitter-24x24.png", "https://twitter.com/intent/tweet?original_referer={{ social_link_url }}&url={{ social_link_url }}&source=tweetbutton&text={{ social_page_title }}", true));
    builder.put("google_plus", new SocialSharingField("google_plus", "Google+", "https://static.cdn.example/final/img/common/icons/social/googleplus-24x24.png", "https://plus.google.com/share?url={{ social_link_url }}", true));
    // Only Pinterest carries a secondary field: name pinterest_media, empty default, type image.
    builder.put("pinterest", new SocialSharingField("pinterest", "Pinterest", "https://static.cdn.example/final/img/common/icons/social/pinterest-24x24.png", "http://pinterest.com/pin/create/button/?url={{ social_link_url }}&media={{ pinterest_media }}", true, new SecondaryField("pinterest_media", "", "image")));
    builder.put("email", new SocialSharingField("email", "Email", "https://static.cdn.example/final/img/common/icons/social/email-24x24.png", "mailto:?subject=Check out {{ social_link_url }} &body=Check out {{ social_link_url }}", true));

    DEFAULTS = builder.build();
  }

  private String name;
  private String network;
  private String imgSrc;
  private String linkFormat;
  private boolean enabled;
  private boolean defaultVal;
  private List<SecondaryField> secondaryFields = new ArrayList<>();
  private String type = "social_sharing";
  private String cssClass = "";
  private String namespace = "social_sharing";
  private String customLink = "";
  private String label = "";
  private String customLinkFormat = "";
  private Map<String, String> widgetAttrs = new HashMap<>();
  private String socialLink;

  /**
   * enabled is left false here. The varargs secondary fields are appended to the list, which is
   * empty when none are passed.
   */
  public SocialSharingField(String name, String network, String imgSrc, String linkFormat, boolean defaultVal, SocialSharingField.SecondaryField...secondaryFields ) {
    this.name = name;
    this.network = network;
    this.imgSrc = imgSrc;
    this.linkFormat = linkFormat;
    this.defaultVal = defaultVal;
    this.secondaryFields.addAll(Arrays.asList(secondaryFields));
  }

  /**
   * Builds a bare field for names missing from the defaults table, with network, icon and link
   * format left null.
   */
  public SocialSharingField(String name) {
    this.name = name;
  }

  /**
   * name, network and defaultVal always come from the defaults, while the other listed keys may be
   * overridden. widgetAttrs and socialLink keep their initial values.
   */
  public SocialSharingField(SocialSharingField defaults, Map<String, Object> overrides) {
    this.name = defaults.name;
    this.network = defaults.network;
    this.imgSrc = defaults.imgSrc;
    this.linkFormat = defaults.linkFormat;
    this.defaultVal = defaults.getDefaultVal();

    // An enabled override may be a Boolean or a string. Its text goes through
    // BooleanUtils.toBoolean, so "true", "yes" and "on" enable the field and anything else
    // disables it.
    this.enabled = BooleanUtils.toBoolean(Objects.toString(getOverride(overrides, "enabled", defaults.enabled)));
    this.type = getOverride(overrides, "type", defaults.type);
    this.cssClass = getOverride(overrides, "css_class", defaults.cssClass);
    this.customLink = getOverride(overrides, "custom_link", defaults.customLink);
    this.label = getOverride(overrides, "label", defaults.label);
    this.customLinkFormat = getOverride(overrides, "custom_link_format", defaults.customLinkFormat);
    this.linkFormat = getOverride(overrides, "link_format", defaults.linkFormat);
    this.imgSrc = getOverride(overrides, "img_src", defaults.imgSrc);
    this.namespace = getOverride(overrides, "namespace", defaults.namespace);
    // The defaults' secondary field list object is reused as is, not copied.
    this.secondaryFields = defaults.secondaryFields;
  }
  public static final Map<String, SocialSharingField> getDefaults() {
    return DEFAULTS;
  }

  /**
   * For example, fromDefaults("twitter", {"label": "Tweet"}) keeps the Twitter link format and
   * icon but uses the label "Tweet". An unknown name such as "reddit" gets a field whose unset
   * options stay null unless overridden.
   */
  public static SocialSharingField fromDefaults(String name, Map<String, Object> overrides) {
    SocialSharingField defaults = DEFAULTS.get(name);
    if (defaults == null) {
      defaults = new SocialSharingField(name);
    }

    return new SocialSharingField(defaults, overrides);
  }

  /**
   * MapUtils.getObject returns the default when the map is null or has no value for the key. A
   * value is also replaced by the default when Truthiness.truthy rejects its string form. The
   * unchecked cast means a non-String value for a string-valued key fails with ClassCastException
   * at the assignment in the constructor.
   */
  private static <T> T getOverride(Map<String, Object> overrides, String key, T defaultVal) {
    Object result = MapUtils.getObject(overrides, key, defaultVal);
    if (!Truthiness.truthy(Objects.toString(result, ""))) {
      return defaultVal;
    } else {
      return (T) result;
    }
  }

  @JsonIgnore
  public String getName() {
    return name;
  }

  /**
   * Serialized under the JSON name "default" rather than a name derived from the getter.
   */
  @JsonProperty("default")
  public boolean getDefaultVal() {
    return defaultVal;
  }

  public boolean getEnabled() {
    return this.enabled;
  }

  public String getNetwork() {
    return network;
  }

  public String getImgSrc() {
    return imgSrc;
  }

  public String getLinkFormat() {
    return linkFormat;
  }

  public List<SocialSharingField.SecondaryField> getSecondaryFields() {
    return secondaryFields;
  }


  @JsonIgnore
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  @JsonIgnore
  public String getCssClass() {
    return cssClass;
  }

  public void setCssClass(String cssClass) {
    this.cssClass = cssClass;
  }

  @JsonIgnore
  public String getNamespace() {
    return namespace;
  }

  @JsonIgnore
  public String getCustomLink() {
    return customLink;
  }

  @JsonIgnore
  public String getLabel() {
    return label;
  }

  @JsonIgnore
  public String getCustomLinkFormat() {
    return customLinkFormat;
  }

  @JsonIgnore
  public Map<String, String> getWidgetAttrs() {
    return widgetAttrs;
  }

  public String getSocialLink() {
    return socialLink;
  }

  public void setSocialLink(String socialLink) {
    this.socialLink = socialLink;
  }

  /**
   * A blank network gives "Share", and "LinkedIn" gives "Share on LinkedIn".
   */
  public String getAltText() {
    if (StringUtils.isBlank(this.network)) {
      return "Share";
    } else {
      return "Share on " + this.network;
    }
  }

  /**
   * An extra named input attached to a sharing field, with a type and a default value. Its default
   * is also serialized as "default".
   */
  public static class SecondaryField {
    private String name;
    private String type;
    private String defaultVal;

    /**
     * The constructor takes the default before the type, so new SecondaryField("pinterest_media",
     * "", "image") has the type image and an empty default.
     */
    public SecondaryField(String name, String defaultVal, String type) {
      this.name = name;
      this.defaultVal = defaultVal;
      this.type = type;
    }

    public String getName() {
      return name;
    }

    public String getType() {
      return type;
    }

    @JsonProperty("default")
    public String getDefaultVal() {
      return defaultVal;
    }

  }
}
