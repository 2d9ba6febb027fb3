/*
 * Holds the rendered embed snippets for one placement, plus a template token built from the
 * placement guid. Instances are immutable. They come either from Jackson, which reads snake_case
 * keys through the private creator, or from EmbedCodesBuilder. The builder's setters collect the
 * snippets, and build passes them to that same constructor. Unknown JSON keys are ignored on read.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.yammer.dropwizard.json.JsonSnakeCase;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonSnakeCase
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmbedCodes {

  private final String placementGuid;
  private final String fullHtml;
  private final String imageHtml;
  private final String imageSrc;
  private final String imageEditor;
  private final String imageEmail;
  private final String token;

  @JsonCreator
  private EmbedCodes(@JsonProperty("placement_guid") String placementGuid, @JsonProperty("full_html")String fullHtml, @JsonProperty("image_html") String imageHtml,
                     @JsonProperty("image_src") String imageSrc, @JsonProperty("image_editor") String imageEditor, @JsonProperty("image_email") String imageEmail) {
    this.placementGuid = placementGuid;
    this.fullHtml = fullHtml;
    this.imageHtml = imageHtml;
    this.imageSrc = imageSrc;
    this.imageEditor = imageEditor;
    this.imageEmail = imageEmail;
    // The token is derived and never read from JSON: guid abc yields {{cta('abc')}}, and a null
    // guid yields {{cta('null')}}.
    this.token = String.format("{{cta('%s')}}", placementGuid);
  }

  public String getFullHtml() {
    return fullHtml;
  }

  public String getImageHtml() {
    return imageHtml;
  }

  public String getImageSrc() {
    return imageSrc;
  }

  public String getImageEditor() {
    return imageEditor;
  }

  public String getImageEmail() {
    return imageEmail;
  }

  public String getGuid() {
    return placementGuid;
  }

  public String getToken() {
    return token;
  }

  /**
   * The placement guid is fixed here. The snippet setters are optional, and any left unset stay
   * null in the built object.
   */
  public static EmbedCodesBuilder builder(String placementGuid) {
    return new EmbedCodesBuilder(placementGuid);
  }

  public static class EmbedCodesBuilder {
    private final String placementGuid;
    private String fullHtml;
    private String imageHtml;
    private String imageSrc;
    private String imageEditor;
    private String imageEmail;

    /**
     * Mutable and unsynchronized: fill it through the chained setters, then call build.
     */
    public EmbedCodesBuilder(String placementGuid) {
      this.placementGuid = placementGuid;
    }

    public EmbedCodesBuilder setFullHtml(String fullHtml) {
      this.fullHtml = fullHtml;
     return this;
    }

    public EmbedCodesBuilder setImageHtml(String imageHtml) {
      this.imageHtml = imageHtml;
      return this;
    }

    public EmbedCodesBuilder setImageSrc(String imageSrc) {
      this.imageSrc = imageSrc;
      return this;
    }

    public EmbedCodesBuilder setImageEditor(String imageEditor) {
      this.imageEditor = imageEditor;
      return this;
    }

    public EmbedCodesBuilder setImageEmail(String imageEmail) {
      this.imageEmail = imageEmail;
      return this;
    }

    /**
     * Each call makes a new EmbedCodes from the builder's current values, so one builder can
     * produce several instances.
     */
    public EmbedCodes build() {
      return new EmbedCodes(placementGuid, fullHtml, imageHtml, imageSrc, imageEditor, imageEmail);
    }
  }
}
