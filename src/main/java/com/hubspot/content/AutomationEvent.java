/*
 * Holds one automation event for a contact (vid) in a portal. Alongside the two ids it carries
 * optional page, follow-up email, form, workflow, list, event, URL and contact-property values, an
 * email opt choice, an enrollment source and a timestamp. Instances are made only by calling
 * builder(portalId, vid), which rejects non-positive ids, then the Builder's chained setters and
 * build(), which passes every collected value to the private constructor. The class exposes
 * getters only, so an event keeps the values it was built with. equals and hashCode both cover all
 * fifteen fields, so events built from the same values match as map keys or set members.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

public class AutomationEvent {
  /**
   * These two constants are the only values the Builder's optIn and optOut assign to emailOpt; if
   * neither was called, emailOpt stays null.
   */
  public static final String OPT_IN_VALUE = "OPT_IN";
  public static final String OPT_OUT_VALUE = "OPT_OUT";

  private int portalId;
  private long vid;
  private String pageId;
  private String followupEmailCampaignId;
  private String followupEmailId;
  private String formId;
  private String workflowId;
  private String listId;
  private String emailOpt;
  private String eventId;
  private String url;
  private String contactPropertyName;
  private String contactPropertyValue;
  private EnrollmentSource source;
  private long timestamp;

  /**
   * The parameter order differs from the field order: followupEmailId comes before
   * followupEmailCampaignId, and the property value arrives as valueValue. Builder.build must pass
   * its arguments in exactly this order, because swapping two String arguments still compiles and
   * would mix up the ids.
   */
  private AutomationEvent(int portalId,
                          long vid,
                          String pageId,
                          String followupEmailId,
                          String followupEmailCampaignId,
                          String formId,
                          String workflowId,
                          String listId,
                          String emailOpt,
                          String eventId,
                          String url,
                          String contactPropertyName,
                          String valueValue,
                          EnrollmentSource source,
                          long timestamp) {
    this.portalId = portalId;
    this.vid = vid;
    this.pageId = pageId;
    this.followupEmailId = followupEmailId;
    this.formId = formId;
    this.workflowId = workflowId;
    this.listId = listId;
    this.followupEmailCampaignId = followupEmailCampaignId;
    this.emailOpt = emailOpt;
    this.eventId = eventId;
    this.url = url;
    this.contactPropertyName = contactPropertyName;
    this.contactPropertyValue = valueValue;
    this.source = source;
    this.timestamp = timestamp;
  }

  /**
   * Both ids are checked before a Builder exists, so a portalId of 0 or a vid of -1 fails here
   * with IllegalArgumentException carrying the given message. Every built event therefore has a
   * positive portalId and vid.
   */
  public static Builder builder(int portalId, long vid) {
    Preconditions.checkArgument(portalId > 0, "bro, you need a legit portalId");
    Preconditions.checkArgument(vid > 0, "bro, you need a legit vid");
    return new Builder(portalId, vid);
  }

  public int getPortalId() {
    return portalId;
  }

  public long getVid() {
    return vid;
  }

  public String getPageId() {
    return pageId;
  }

  public String getFollowupEmailId() {
    return followupEmailId;
  }

  public String getFormId() {
    return formId;
  }

  public String getWorkflowId() {
    return workflowId;
  }

  public String getListId() {
    return listId;
  }

  public String getFollowupEmailCampaignId() {
    return followupEmailCampaignId;
  }

  public String getEmailOpt() {
    return emailOpt;
  }

  public String getEventId() {
    return eventId;
  }

  public String getUrl() {
    return url;
  }

  public String getContactPropertyName() {
    return contactPropertyName;
  }

  public String getContactPropertyValue() {
    return contactPropertyValue;
  }

  public EnrollmentSource getSource() {
    return source;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Every field after vid is wrapped in single quotes, including the enum source and the numeric
   * timestamp. Null fields print as the text null inside the quotes, for example pageId='null'.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("AutomationEvent{");
    sb.append("portalId=").append(portalId);
    sb.append(", vid=").append(vid);
    sb.append(", pageId='").append(pageId).append('\'');
    sb.append(", followupEmailCampaignId='").append(followupEmailCampaignId).append('\'');
    sb.append(", followupEmailId='").append(followupEmailId).append('\'');
    sb.append(", formId='").append(formId).append('\'');
    sb.append(", workflowId='").append(workflowId).append('\'');
    sb.append(", listId='").append(listId).append('\'');
    sb.append(", emailOpt='").append(emailOpt).append('\'');
    sb.append(", eventId='").append(eventId).append('\'');
    sb.append(", url='").append(url).append('\'');
    sb.append(", contactPropertyName='").append(contactPropertyName).append('\'');
    sb.append(", contactPropertyValue='").append(contactPropertyValue).append('\'');
    sb.append(", source='").append(source).append('\'');
    sb.append(", timestamp='").append(timestamp).append('\'');
    sb.append('}');
    return sb.toString();
  }

  /**
   * The getClass comparison means an instance of a subclass never equals an AutomationEvent, even
   * when every field is identical. Each String and the source are compared null-safely: two nulls
   * match, but null against a value does not. The fields are checked in a different order from
   * hashCode, but it is the same set of fields, so equal events hash alike.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    AutomationEvent other = (AutomationEvent) o;

    if (portalId != other.portalId) return false;
    if (vid != other.vid) return false;
    if (contactPropertyName != null ? !contactPropertyName.equals(other.contactPropertyName) : other.contactPropertyName != null) return false;
    if (contactPropertyValue != null ? !contactPropertyValue.equals(other.contactPropertyValue) : other.contactPropertyValue != null) return false;
    if (emailOpt != null ? !emailOpt.equals(other.emailOpt) : other.emailOpt != null) return false;
    if (eventId != null ? !eventId.equals(other.eventId) : other.eventId != null) return false;
    if (followupEmailCampaignId != null ? !followupEmailCampaignId.equals(other.followupEmailCampaignId) : other.followupEmailCampaignId != null) return false;
    if (followupEmailId != null ? !followupEmailId.equals(other.followupEmailId) : other.followupEmailId != null) return false;
    if (formId != null ? !formId.equals(other.formId) : other.formId != null) return false;
    if (listId != null ? !listId.equals(other.listId) : other.listId != null) return false;
    if (pageId != null ? !pageId.equals(other.pageId) : other.pageId != null) return false;
    if (url != null ? !url.equals(other.url) : other.url != null) return false;
    if (workflowId != null ? !workflowId.equals(other.workflowId) : other.workflowId != null) return false;
    if (source != null ? !source.equals(other.source) : other.source != null) return false;
    if (timestamp != other.timestamp) return false;

    return true;
  }

  /**
   * Uses the usual 31-multiplier fold over the same fields that equals reads, with null Strings
   * and a null source contributing 0. Each long is reduced to an int by XOR of its high and low
   * halves: vid = 0x100000005 gives (int)(0x100000005 ^ 0x1) = 4.
   */
  @Override
  public int hashCode() {
    int result = portalId;
    result = 31 * result + (int) (vid ^ (vid >>> 32));
    result = 31 * result + (pageId != null ? pageId.hashCode() : 0);
    result = 31 * result + (followupEmailCampaignId != null ? followupEmailCampaignId.hashCode() : 0);
    result = 31 * result + (followupEmailId != null ? followupEmailId.hashCode() : 0);
    result = 31 * result + (formId != null ? formId.hashCode() : 0);
    result = 31 * result + (workflowId != null ? workflowId.hashCode() : 0);
    result = 31 * result + (listId != null ? listId.hashCode() : 0);
    result = 31 * result + (emailOpt != null ? emailOpt.hashCode() : 0);
    result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (contactPropertyName != null ? contactPropertyName.hashCode() : 0);
    result = 31 * result + (contactPropertyValue != null ? contactPropertyValue.hashCode() : 0);
    result = 31 * result + (source != null ? source.hashCode() : 0);
    result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
    return result;
  }

  /**
   * Mutable collector for the optional fields; portalId and vid are fixed when it is created.
   * String fields and source that are never set stay null in the built event, and timestamp stays
   * 0. Each setter overwrites any earlier value and returns the same Builder for chaining. build
   * may be called more than once, and each call produces a new event from the current values.
   */
  public static final class Builder {
    private int portalId;
    private long vid;
    private String pageId;
    private String followupEmailId;
    private String followupEmailCampaignId;
    private String formId;
    private String workflowId;
    private String listId;
    private String emailOpt;
    private String eventId;
    private String url;
    private String contactPropertyName;
    private String contactPropertyValue;
    private EnrollmentSource source;
    private long timestamp;

    /**
     * Private, so the only way to get a Builder is AutomationEvent.builder, which has already
     * validated both ids.
     */
    private Builder(int portalId, long vid) {
      this.portalId = portalId;
      this.vid = vid;
    }

    public Builder setPageId(String pageId) {
      this.pageId = pageId;
      return this;
    }

    public Builder setFollowupEmailId(String followupEmailId) {
      this.followupEmailId = followupEmailId;
      return this;
    }

    public Builder setFollowupEmailCampaignId(String followupEmailCampaignId) {
      this.followupEmailCampaignId = followupEmailCampaignId;
      return this;
    }

    public Builder setFormId(String formId) {
      this.formId = formId;
      return this;
    }

    public Builder setWorkflowId(String workflowId) {
      this.workflowId = workflowId;
      return this;
    }

    public Builder setListId(String listId) {
      this.listId = listId;
      return this;
    }

    /**
     * optIn and optOut write the same field, so whichever is called last decides emailOpt.
     */
    public Builder optIn() {
      this.emailOpt = OPT_IN_VALUE;
      return this;
    }

    public Builder optOut() {
      this.emailOpt = OPT_OUT_VALUE;
      return this;
    }

    public Builder setEventId(String eventId) {
      this.eventId = eventId;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setContactPropertyName(String contactPropertyName) {
      this.contactPropertyName = contactPropertyName;
      return this;
    }

    public Builder setContactPropertyValue(String contactPropertyValue) {
      this.contactPropertyValue = contactPropertyValue;
      return this;
    }

    public Builder setSource(EnrollmentSource source) {
      this.source = source;
      return this;
    }

    public Builder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    /**
     * The arguments follow the constructor's parameter order, not the field declaration order, so
     * followupEmailId comes before followupEmailCampaignId here.
     */
    public AutomationEvent build() {
      return new AutomationEvent(portalId,
                                 vid,
                                 pageId,
                                 followupEmailId,
                                 followupEmailCampaignId,
                                 formId,
                                 workflowId,
                                 listId,
                                 emailOpt,
                                 eventId,
                                 url,
                                 contactPropertyName,
                                 contactPropertyValue,
                                 source,
                                 timestamp);
    }
  }
}
