/*
 * Describes one email to send: sender, reply-to, subject, HTML and plain-text bodies, send flags,
 * and tracking settings held in nested classes. It is a mutable Jackson bean whose fields carry
 * snake_case JSON names. All three classes are Serializable with a fixed serial version id.
 * putTrackingData is the one method with logic: it creates the TrackingData and TrackingDetails
 * chain on demand, so callers can add custom properties without setting that chain up first.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SingleSendEmail implements Serializable {

  /**
   * A fixed id, so Java serialization does not derive one from the class shape.
   */
  private static final long serialVersionUID = 1L;
  private String from;
  private String html;
  private String subject;
  @JsonProperty("plain_text")
  private String plainText;
  @JsonProperty("reply_to")
  private String replyTo;
  @JsonProperty("tracking_data")
  private TrackingData trackingData;
  @JsonProperty("template_configuration")
  private ContentProtos.ContentRecordSet templateConfiguration;
  @JsonProperty("subscription_id")
  private Long subscriptionId;
  /**
   * isTransactional and isPublished stay null until set, while the two flags below default to
   * false.
   */
  @JsonProperty("is_transactional")
  private Boolean isTransactional;
  @JsonProperty("is_published")
  private Boolean isPublished;
  @JsonProperty("is_valid_for_single_send_api")
  private Boolean isValidForSingleSendApi = Boolean.FALSE;
  @JsonProperty("is_graymail_suppression_enabled")
  private Boolean isGraymailSuppressionEnabled = Boolean.FALSE;

  public String getFrom() {
    return from;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public String getHtml() {
    return html;
  }

  public void setHtml(String html) {
    this.html = html;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getPlainText() {
    return plainText;
  }

  public void setPlainText(String plainText) {
    this.plainText = plainText;
  }

  public String getReplyTo() {
    return replyTo;
  }

  public void setReplyTo(String replyTo) {
    this.replyTo = replyTo;
  }

  public TrackingData getTrackingData() {
    return trackingData;
  }

  public void setTrackingData(TrackingData trackingData) {
    this.trackingData = trackingData;
  }

  public ContentProtos.ContentRecordSet getTemplateConfiguration() {
    return templateConfiguration;
  }

  public void setTemplateConfiguration(ContentProtos.ContentRecordSet templateConfiguration) {
    this.templateConfiguration = templateConfiguration;
  }

  public Long getSubscriptionId() {
    return subscriptionId;
  }

  public void setSubscriptionId(Long subscriptionId) {
    this.subscriptionId = subscriptionId;
  }

  /**
   * Adds one custom property. For example, putTrackingData("source", "api") on a fresh email
   * leaves trackingData.details.customProperties equal to {source=api}.
   */
  public void putTrackingData(String key, String value) {
    // Creates tracking data with empty details on first use. When trackingData was set without
    // details, empty details are added before the put below.
    if (trackingData == null) {
      trackingData = new TrackingData();
    }
    if (trackingData.getDetails() == null) {
      trackingData.setDetails(new TrackingData.TrackingDetails());
    }
    // A repeated key overwrites the earlier value. If customProperties was set to null, this line
    // throws NullPointerException.
    trackingData.getDetails().getCustomProperties().put(key, value);
  }

  public Boolean getIsTransactional() {
    return isTransactional;
  }

  public void setIsTransactional(Boolean isTransactional) {
    this.isTransactional = isTransactional;
  }

  public Boolean getIsPublished() {
    return isPublished;
  }

  public void setIsPublished(Boolean isPublished) {
    this.isPublished = isPublished;
  }

  public Boolean getIsValidForSingleSendApi() {
    return isValidForSingleSendApi;
  }

  public void setIsValidForSingleSendApi(Boolean isValidForSingleSendApi) {
    this.isValidForSingleSendApi = isValidForSingleSendApi;
  }

  public Boolean getIsGraymailSuppressionEnabled() {
    return isGraymailSuppressionEnabled;
  }

  public void setIsGraymailSuppressionEnabled(Boolean isGraymailSuppressionEnabled) {
    this.isGraymailSuppressionEnabled = isGraymailSuppressionEnabled;
  }

  /**
   * Tracking switches for the email plus optional details. Unknown JSON keys are skipped when
   * reading.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class TrackingData implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean trackLinks;
    private boolean trackOpens;
    private boolean trackClicks;
    /**
     * Pins the JSON key to the camelCase name enableHubspotPixelTracking, unlike the snake_case
     * keys on the outer class.
     */
    @JsonProperty("enableHubspotPixelTracking")
    private boolean enableHubspotPixelTracking;
    /**
     * Null until it is set, or until putTrackingData creates it.
     */
    private TrackingDetails details;

    public boolean isTrackLinks() {
      return trackLinks;
    }

    public void setTrackLinks(boolean trackLinks) {
      this.trackLinks = trackLinks;
    }

    public boolean isTrackOpens() {
      return trackOpens;
    }

    public void setTrackOpens(boolean trackOpens) {
      this.trackOpens = trackOpens;
    }

    public boolean isTrackClicks() {
      return trackClicks;
    }

    public void setTrackClicks(boolean trackClicks) {
      this.trackClicks = trackClicks;
    }

    public boolean isEnableHubspotPixelTracking() {
      return enableHubspotPixelTracking;
    }

    public void setEnableHubspotPixelTracking(boolean enableHubspotPixelTracking) {
      this.enableHubspotPixelTracking = enableHubspotPixelTracking;
    }

    public TrackingDetails getDetails() {
      return details;
    }

    public void setDetails(TrackingDetails details) {
      this.details = details;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TrackingDetails implements Serializable {
      private static final long serialVersionUID = 1L;

      /**
       * Starts as an empty map, so puts work without any setup.
       */
      private Map<String,Object> customProperties = new HashMap<>();
      private String trackingId;

      public Map<String, Object> getCustomProperties() {
        return customProperties;
      }

      /**
       * Replaces the map; putTrackingData then writes into the supplied map.
       */
      public void setCustomProperties(Map<String, Object> customProperties) {
        this.customProperties = customProperties;
      }

      public String getTrackingId() {
        return trackingId;
      }

      public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
      }
    }

  }

}
