/*
 * Email content model that keeps its values in two places: plain Java fields for statistics,
 * campaign ids and RSS ids, and the inherited JSON body, which it reads and writes through
 * getValue/putPojo under snake_case keys or EmailField API names. The main body is stored twice,
 * as the html of the hs_email_body rich_text widget and as the email_body value. setHsEmailBody
 * updates both copies so that getHsEmailBody can fall back from one to the other. A/B settings
 * arrive as strings and are matched case-insensitively to enum constants. Conversion to and from
 * JSON trees goes through ObjectNodes, and EmailBuffer is the paired buffer type.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Enums;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.Converted;
import com.hubspot.content.NotEqualOperator;
import com.hubspot.content.NotInOperator;
import com.hubspot.content.IsNullOperator;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.Model;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.ObjectNodes;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.Tracked;
import com.hubspot.content.model.targeted.SmartEmailField;
import com.hubspot.content.model.utils.RssToEmailTiming;
import com.hubspot.content.model.utils.TypeReferences;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Jackson leaves null properties out of JSON output, and unknown keys in incoming JSON are ignored
 * instead of failing deserialization.
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@CacheSettings(maxSize = 10, expireAfterWriteMillis = 300_000, refreshAfterWriteMillis = 300_000)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Email extends Content {

  public static final String OBJECT_TYPE_NAME = "contents";

  private static final long serialVersionUID = -3090816410815802265L;

  /**
   * A TypeReference keeps the generic Optional<Map<EmailField, SmartEmailField>> type, which Class
   * cannot carry, so getValueOrSupplied can deserialize smart fields into that shape.
   */
  private static final TypeReference<Optional<Map<EmailField, SmartEmailField>>> smartEmailFieldsType =
    new TypeReference<Optional<Map<EmailField, SmartEmailField>>>() {};

  /**
   * getHsEmailBody compares widget html against this text and falls back to the email_body value
   * when they match, so an untouched template body is never reported as the email's body.
   */
  private static final String DEFAULT_EMAIL_BODY = "<p>Hi&nbsp;{{ contact.firstname }},</p>\n<p>Describe what you have to offer the customer. Why should they read? What did you promise them in the subject line? Tell them something cool. Make them laugh. Make them cry. Well, maybe don't do that...</p>\n<p>Use a list to:</p>\n<ul>\n<li>Explain the value of your offer</li>\n<li>Remind the reader what they&rsquo;ll get out of taking action</li>\n<li>Show off your skill with bullet points</li>\n<li>Make your content easy to scan</li>\n</ul>\n<p><a href=\"http://yourcompany.example\">LINK TO A LANDING PAGE ON YOUR SITE</a> (This is the really important part.)</p>\n<p>Now wrap it all up with a pithy little reminder of how much you love them.</p>\n<p>Aw. You silver-tongued devil, you.</p>\n<p>Sincerely,</p>\n<p>Your name</p>";

  @Tracked
  private EmailStatisticsData stats;

  @Tracked
  private Long listIntersectionIncluded;

  @Tracked
  private Long selected;

  @Tracked
  private Set<Long> allEmailCampaignIds;

  @Tracked
  private Long primaryEmailCampaignId;

  @Tracked
  private List<String> workflowNames;

  @Tracked
  private Long campaignLastTouch;

  @Converted({
    EqualOperator.class,
    NotEqualOperator.class,
    InOperator.class,
    NotInOperator.class,
    IsNullOperator.class
  })
  private Long emailCampaignId;

  @Converted({
    EqualOperator.class,
    NotEqualOperator.class,
    InOperator.class,
    NotInOperator.class,
    IsNullOperator.class
  })
  private Long rssEmailId;

  /**
   * Unlike the key-based properties, this and the Java fields above are held directly on the
   * object rather than in the JSON body.
   */
  private String emailScheduleResult;

  private Long submittedBatchAt;
  /**
   * transient, so Java serialization skips it; after deserialization it reads as false.
   */
  private transient boolean retrieveOnlyStatsData;

  /**
   * Starts the widget, container and flex-area maps as empty mutable maps, so that later widget
   * writes such as createEmailBodyWidget have a map to put into.
   */
  public static Email newDraft() {
    Email email = new Email();
    email.setIsDraft(false);
    email.setProcessingStatus(ProcessingStatus.UNDEFINED.name());
    email.setArchived(false);
    email.setWidgetContainers(new HashMap<>());
    email.setFlexAreas(new HashMap<>());
    email.setWidgets(new HashMap<>());
    email.setSubcategory(SubCategory.batch.name());
    email.setDomain("");
    return email;
  }

  public Email() {
    // getCategoryId below ignores this stored value and always returns the EMAIL id, but the
    // constructor still stores it.
    setCategoryId(Category.EMAIL.getId());
  }

  @Override
  public Integer getCategoryId() {
    return Category.EMAIL.getId();
  }

  @JsonIgnore
  public boolean isBatch() {
    // Expects getState() to name a known State, because the lookup result is unwrapped with get()
    // and has no fallback.
    State state = State.findByName(getState()).get();
    // An email counts as batch only when it is not automated, not A/B, not RSS-to-email and not a
    // subscription email. All four checks must fail.
    return !state.isAutomated() && !state.isAb() && !state.isRssToEmail() && !isSubscriptionEmail();
  }

  @JsonIgnore
  public boolean isSubscriptionEmail() {
    // A null or empty subcategory means not a subscription email. Any other value goes to
    // SubCategory.valueOf, which throws IllegalArgumentException for a name that is not a
    // constant.
    if (Strings.isNullOrEmpty(this.getSubcategory())) {
      return false;
    }
    return SubCategory.valueOf(getSubcategory()).isSubscriptionEmail();
  }

  public void setRetrieveOnlyStatsData(boolean retrieveOnlyStatsData) {
    this.retrieveOnlyStatsData = retrieveOnlyStatsData;
  }

  public EmailStatisticsData getStats() {
    return stats;
  }
  
  public void setStats(EmailStatisticsData stats) {
    this.stats = stats;
  }
  
  public Long getEmailCampaignId() {
    return emailCampaignId;
  }

  public void setEmailCampaignId(Long emailCampaignId) {
    this.emailCampaignId = emailCampaignId;
  }

  /**
   * Reads from the JSON body with a Boolean.FALSE default, so a missing key reads as false, not
   * null.
   */
  public Boolean getCreatePage() {
    return getValue("create_page", Boolean.FALSE, Boolean.class);
  }

  public void setCreatePage(Boolean createPage) {
    putPojo("create_page", createPage);
  }

  /**
   * EmailField-keyed getters such as this one default to an empty string when the key is absent.
   */
  public String getSubject() {
    return getFieldValue(EmailField.SUBJECT, "", String.class);
  }

  public void setSubject(String subject) {
    setFieldValue(EmailField.SUBJECT, subject);
  }

  public String getFromName() {
    return getFieldValue(EmailField.FROM_NAME, "", String.class);
  }

  public void setFromName(String fromName) {
    setFieldValue(EmailField.FROM_NAME, fromName);
  }

  public String getReplyTo() {
    return getFieldValue(EmailField.REPLY_TO, "", String.class);
  }

  public void setReplyTo(String replyTo) {
    setFieldValue(EmailField.REPLY_TO, replyTo);
  }
  
  @Tracked
  public List<Integer> getMailingListsIncluded() {
    // Each missing value gets a fresh ArrayList from the supplier, so the empty list a caller gets
    // back is not shared with other callers.
    return getFieldValueOrSupplied(EmailField.MAILING_LISTS_INCLUDED, ArrayList::new, TypeReferences.INTEGER_LIST);
  }

  public void setMailingListsIncluded(List<Integer> mailingListsIncluded) {
    setFieldValue(EmailField.MAILING_LISTS_INCLUDED, mailingListsIncluded);
  }

  @Tracked
  public List<Integer> getMailingListsExcluded() {
    return getFieldValueOrSupplied(EmailField.MAILING_LISTS_EXCLUDED, ArrayList::new, TypeReferences.INTEGER_LIST);
  }

  public void setMailingListsExcluded(List<Integer> mailingListsExcluded) {
    setFieldValue(EmailField.MAILING_LISTS_EXCLUDED, mailingListsExcluded);
  }

  public List<Long> getVidsIncluded() {
    return getFieldValueOrSupplied(EmailField.VIDS_INCLUDED, ArrayList::new, TypeReferences.LONG_LIST);
  }

  public void setVidsIncluded(List<Long> vidsIncluded) {
    setFieldValue(EmailField.VIDS_INCLUDED, vidsIncluded);
  }

  public List<Long> getVidsExcluded() {
    return getFieldValueOrSupplied(EmailField.VIDS_EXCLUDED, ArrayList::new, TypeReferences.LONG_LIST);
  }

  public void setVidsExcluded(List<Long> vidsExcluded) {
    setFieldValue(EmailField.VIDS_EXCLUDED, vidsExcluded);
  }

  @JsonIgnore
  public String getEmailbody() {
    return getHsEmailBody();
  }

  public String getEmailBody() {
    return getHsEmailBody();
  }

  public void setEmailBody(String emailbody) {
    setHsEmailBody(emailbody);
  }

  @JsonIgnore
  public String getHsEmailBody() {
    // Order of lookup: the html inside the hs_email_body widget's body map, then the plain
    // email_body value.
    Map<String, Object> emailBody = getEmailBodyAsWidget();

    if (emailBody != null) {
      Map<String, Object> body = (Map<String, Object>) emailBody
        .get("body");

      // A body map that has no html entry passes this check and returns null without reaching the
      // email_body fallback, because null never equals the default text.
      if (body != null && !DEFAULT_EMAIL_BODY.equals(body.get("html"))) {
        return (String) body.get("html");
      }
    }

    return getValue("email_body", null, String.class);
  }

  @JsonIgnore
  public void setHsEmailBody(String emailBody) {
    Map<String, Object> body = getEmailBodyAsWidget();

    // A missing or empty widget is rebuilt in full. Otherwise only the html inside its body map is
    // replaced, and the body map is created if it is absent.
    if (body == null || body.isEmpty()) {
      createEmailBodyWidget(emailBody);
    } else {
      Map<String, Object> emailBodyWidget = (Map<String, Object>) body.get("body");

      if (emailBodyWidget == null) {
        emailBodyWidget = new HashMap<>();
        body.put("body", emailBodyWidget);
      }

      emailBodyWidget.put("html", emailBody);
    }

    // The plain email_body copy is always written too, so the fallback in getHsEmailBody returns
    // the same text as the widget.
    putPojo("email_body", emailBody);
  }

  /**
   * Registers the widget under the key hs_email_body. That key must match the one
   * getEmailBodyAsWidget reads, or the body written here would never be found.
   */
  private void createEmailBodyWidget(String emailBody) {
    Map<String, Object> widgets = getWidgets();

    if (widgets == null) {
      widgets = new HashMap<>();
      setWidgets(widgets);
    }

    Map<String, Object> widget = new HashMap<>();
    widget.put("type", "rich_text");
    widget.put("name", "hs_email_body");
    widget.put("id", "hs_email_body");
    widget.put("label", "Main Email Body");

    Map<String, Object> body = new HashMap<>();
    body.put("html", emailBody);
    widget.put("body", body);

    Map<String, Object> editing = new HashMap<>();
    editing.put("group", "content_type");
    // The editing group and order are fixed values given to every generated body widget.
    editing.put("order", 190);
    widget.put("editing", editing);

    widgets.put("hs_email_body", widget);
  }

  @JsonIgnore
  public String getPreviewText() {
    // Each level is checked to be a Map before it is cast. A preview_text widget with an
    // unexpected shape therefore yields null rather than a ClassCastException.
    if (getWidgets() != null && getWidgets().get("preview_text") != null
        && Map.class.isAssignableFrom(getWidgets().get("preview_text").getClass())) {

      Map previewText = (Map) getWidgets().get("preview_text");

      if (previewText.get("body") != null && Map.class.isAssignableFrom(previewText.get("body").getClass())) {
        Map body = (Map) previewText.get("body");

        if (body.get("value") != null) {
          // A non-string value is returned through toString(), so a number stored as value comes
          // back as its text form.
          return body.get("value").toString();
        }
      }
    }

    return null;
  }

  public Long getSubscription() {
    return getFieldValue(EmailField.SUBSCRIPTION, null, Long.class);
  }

  public void setSubscription(Long val) {
    setFieldValue(EmailField.SUBSCRIPTION, val);
  }

  public String getSubscriptionName() {
    return getValue("subscription_name", null, String.class);
  }

  public void setSubscriptionName(String subscriptionName) {
    putPojo("subscription_name", subscriptionName);
  }

  /**
   * A subscription of -1 marks the email as transactional.
   */
  public boolean isTransactional() {
    // The constant is the receiver of equals, so a null subscription gives false instead of a
    // NullPointerException.
    return Long.valueOf(-1L).equals(getSubscription());
  }

  public Long getAssociatedLandingPageId() {
    return getValue("associated_landing_page_id", null, Long.class);
  }

  public void setAssociatedLandingPageId(Long associatedLandingPageId) {
    putPojo("associated_landing_page_id", associatedLandingPageId);
  }

  @JsonIgnore
  public Long getListIntersectionIncluded() {
    return listIntersectionIncluded;
  }

  public void setListIntersectionIncluded(Long listIntersectionIncluded) {
    this.listIntersectionIncluded = listIntersectionIncluded;
  }

  public Long getSelected() {
    return selected;
  }

  public void setSelected(Long selected) {
    this.selected = selected;
  }

  public String getEmailNote() {
    return getValue("email_note", "", String.class);
  }

  public void setEmailNote(String emailNote) {
    putPojo("email_note", emailNote);
  }

  public String getRssUrl() {
    return getValue("rss_url", null, String.class);
  }

  public void setRssUrl(String rssUrl) {
    putPojo("rss_url", rssUrl);
  }

  public String getRssEmailEntryTemplate() {
    return getValue("rss_email_entry_template", null, String.class);
  }

  public void setRssEmailEntryTemplate(String rssBody) {
    putPojo("rss_email_entry_template", rssBody);
  }

  public Boolean getRssEmailEntryTemplateEnabled() {
    return getValue("rss_email_entry_template_enabled", Boolean.FALSE, Boolean.class);
  }

  public void setRssEmailEntryTemplateEnabled(Boolean enabled) {
    putPojo("rss_email_entry_template_enabled", enabled);
  }

  public String getRssEmailAuthorLineTemplate() {
    return getValue("rss_email_author_line_template", null, String.class);
  }

  public void setRssEmailAuthorLineTemplate(String rssBody) {
    putPojo("rss_email_author_line_template", rssBody);
  }

  public Long getRssEmailId() {
    return rssEmailId;
  }

  public void setRssEmailId(Long rssEmailId) {
    this.rssEmailId = rssEmailId;
  }

  public boolean isRssToEmail() {
    return getCurrentState().isRssToEmail();
  }

  public Boolean getIsRssEmail() {
    return getValue("is_rss_email", Boolean.FALSE, Boolean.class);
  }

  public void setIsRssEmail(boolean isRssEmail) {
    putPojo("is_rss_email", isRssEmail);
  }

  public Boolean getUseRssHeadlineAsSubject() {
    return getValue("use_rss_headline_as_subject", Boolean.FALSE, Boolean.class);
  }

  public void setUseRssHeadlineAsSubject(boolean useRssHeadlineAsSubject) {
    putPojo("use_rss_headline_as_subject", useRssHeadlineAsSubject);
  }

  public Map<String, Object> getRssToEmailTiming() {
    // Uses the raw Map class, so the nested map's contents are not type-checked on read.
    return getFieldValue(EmailField.RSS_TO_EMAIL_TIMING, null, Map.class);
  }

  public void setRssToEmailTiming(Map<String, Object> rssToEmailTiming) {
    setFieldValue(EmailField.RSS_TO_EMAIL_TIMING, rssToEmailTiming);
  }

  public ZonedDateTime adjustToRssTiming(ZonedDateTime now) {
    // Returns null for every email that is not RSS-to-email, so callers must handle a null time.
    if (!isRssToEmail()) {
      return null;
    }
    // Builds RssToEmailTiming from the stored timing map and asks it for the next run relative to
    // now.
    RssToEmailTiming timing = new RssToEmailTiming(getRssToEmailTiming());

    return timing.nextRun(now);
  }

  public Integer getMaxRssEntries() {
    // When the key is absent this returns a default of 5 entries. A stored value, including 0, is
    // returned as it is.
    return getValue("max_rss_entries", 5, Integer.class);
  }

  public void setMaxRssEntries(Integer maxRssEntries) {
    putPojo("max_rss_entries", maxRssEntries);
  }

  public String getRssEmailByText() {
    return getValue("rss_email_by_text", "By", String.class);
  }

  public void setRssEmailByText(String rssEmailByText) {
    putPojo("rss_email_by_text", rssEmailByText);
  }

  public String getRssEmailClickThroughText() {
    return getValue("rss_email_click_through_text", "Read more &raquo;", String.class);
  }

  public void setRssEmailClickThroughText(String rssEmailClickThroughText) {
    putPojo("rss_email_click_through_text", rssEmailClickThroughText);
  }

  public String getRssEmailCommentText() {
    return getValue("rss_email_comment_text", "Comment &raquo;", String.class);
  }

  public void setRssEmailCommentText(String rssEmailCommentText) {
    putPojo("rss_email_comment_text", rssEmailCommentText);
  }

  public String getRssEmailUrl() {
    return getValue("rss_email_url", "", String.class);
  }

  public void setRssEmailUrl(String rssEmailUrl) {
    putPojo("rss_email_url", rssEmailUrl);
  }

  public Integer getRssEmailImageMaxWidth() {
    return getValue("rss_email_image_max_width", 0, Integer.class);
  }

  public void setRssEmailImageMaxWidth(Integer rssEmailImageMaxWidth) {
    putPojo("rss_email_image_max_width", rssEmailImageMaxWidth);
  }

  public Integer getRssEmailBlogImageMaxWidth() {
    // Passes null as the default, so the getter returns null when no blog image width is stored.
    // Other callers can supply their own fallback through blogImageMaxWidthOrDefault.
    return blogImageMaxWidthOrDefault(null);
  }

  @JsonIgnore
  public Integer blogImageMaxWidthOrDefault(Integer defaultWidth) {
    return getValue("rss_email_blog_image_max_width", defaultWidth, Integer.class);
  }

  public void setRssEmailBlogImageMaxWidth(Integer rssEmailImageMaxWidth) {
    putPojo("rss_email_blog_image_max_width", rssEmailImageMaxWidth);
  }

  public Boolean getIsBlogEmail() {
    return getValue("is_blog_email", Boolean.FALSE, Boolean.class);
  }

  public void setIsBlogEmail(boolean isBlogEmail) {
    putPojo("is_blog_email", isBlogEmail);
  }

  public String getBlogEmailType() {
    return getValue("blog_email_type", null, String.class);
  }

  public void setBlogEmailType(String blogEmailType) {
    putPojo("blog_email_type", blogEmailType);
  }

  public Long getSubscriptionBlogId() {
    return getValue("subscription_blog_id", null, Long.class);
  }

  public void setSubscriptionBlogId(Long subscriptionBlogId) {
    putPojo("subscription_blog_id", subscriptionBlogId);
  }

  public Boolean getIsLocalTimezoneSend() {
    return getValue("is_local_timezone_send", Boolean.FALSE, Boolean.class);
  }

  public void setIsGraymailSuppressionEnabled(boolean isGraymailSuppressionEnabled) {
    putPojo("is_graymail_suppression_enabled", isGraymailSuppressionEnabled);
  }

  public Boolean getIsGraymailSuppressionEnabled() {
    return getValue("is_graymail_suppression_enabled", Boolean.FALSE, Boolean.class);
  }

  public void setIsLocalTimezoneSend(boolean isLocalTimezoneSend) {
    putPojo("is_local_timezone_send", isLocalTimezoneSend);
  }

  public Integer getAbTestPercentage() {
    // A missing percentage reads as 10, and a missing wait reads as 1 hour in getAbHoursToWait.
    return getValue("ab_test_percentage", 10, Integer.class);
  }

  public void setAbTestPercentage(Integer abTestPercentage) {
    putPojo("ab_test_percentage", abTestPercentage);
  }

  public Optional<AbSuccessMetric> getAbSuccessMetric() {
    return getOptionalEnum("ab_success_metric", AbSuccessMetric.class);
  }

  public void setAbSuccessMetric(String successMetric) {
    // Setters of this kind accept a string. setEnumProperty resolves it to an enum constant or
    // stores null.
    setEnumProperty("ab_success_metric", successMetric, AbSuccessMetric.class);
  }

  public Integer getAbHoursToWait() {
    return getValue("ab_hours_to_wait", 1, Integer.class);
  }

  public void setAbHoursToWait(Integer hoursToWait) {
    putPojo("ab_hours_to_wait", hoursToWait);
  }

  public Optional<ABStatus> getAbSampleSizeDefault() {
    return getOptionalEnum("ab_sample_size_default", ABStatus.class);
  }

  public void setAbSampleSizeDefault(String abSampleSizeDefault) {
    setEnumProperty("ab_sample_size_default", abSampleSizeDefault, ABStatus.class);
  }

  public Optional<ABStatus> getAbSamplingDefault() {
    return getOptionalEnum("ab_sampling_default", ABStatus.class);
  }

  public void setAbSamplingDefault(String abSamplingDefault) {
    setEnumProperty("ab_sampling_default", abSamplingDefault, ABStatus.class);
  }

  public String getEmailbodyPlaintext() {
    return getValue("emailbody_plaintext", null, String.class);
  }

  public void setEmailbodyPlaintext(String emailBodyPlainText) {
    putPojo("emailbody_plaintext", emailBodyPlainText);
  }

  public Long getCanSpamSettingsId() {
    // A missing id reads as -1 instead of null.
    return getValue("can_spam_settings_id", -1L, Long.class);
  }

  public void setCanSpamSettingsId(Long canSpamSettingsId) {
    putPojo("can_spam_settings_id", canSpamSettingsId);
  }

  public String getEmailScheduleResult() {
    return emailScheduleResult;
  }

  public void setEmailScheduleResult(String emailScheduleResult) {
    this.emailScheduleResult = emailScheduleResult;
  }

  public Long getSubmittedBatchAt() {
    return submittedBatchAt;
  }

  public void setSubmittedBatchAt(Long submittedBatchAt) {
    this.submittedBatchAt = submittedBatchAt;
  }

  public Long getBlogAuthorId() {
    return null;
  }

  public void removeBlogAuthorId() {
    // Casts the JSON body to ObjectNode, so this works only while the body is a JSON object.
    // Removing an absent key changes nothing.
    ObjectNode body = (ObjectNode) getJsonBody();
    body.remove("blog_author_id");
  }

  @Override
  public Map<String, Object> findWidgetContainer(String name) {
    // Only names in the inherited EMAIL_BODY_FIELDS set resolve, and every one of them maps to the
    // same hs_email_body widget. Any other name gives null.
    if (EMAIL_BODY_FIELDS.contains(name)) {
      return getEmailBodyAsWidget();
    }

    return null;
  }

  @JsonIgnore
  public Map<String, Object> getEmailBodyAsWidget() {
    return getWidget("hs_email_body");
  }

  public Optional<Map<EmailField, SmartEmailField>> getSmartEmailFields() {
    // An absent key supplies Optional.empty(), so callers never receive a null Optional from this
    // getter.
    return getValueOrSupplied("smart_email_fields", Optional::empty, smartEmailFieldsType);
  }

  public void setSmartEmailFields(Optional<Map<EmailField, SmartEmailField>> smartEmailFields) {
    putPojo("smart_email_fields", smartEmailFields);
  }

  public Optional<SmartEmailField> getSmartEmailField(EmailField emailField) {
    // Empty when there is no map, when the map has no entry for the field, or when the entry is
    // null.
    return getSmartEmailFields().flatMap(fields -> Optional.ofNullable(fields.get(emailField)));
  }

  public void setSmartEmailField(EmailField emailField, SmartEmailField smartEmailField) {

    // A null value skips the check and is stored under the key as a null entry. Otherwise the
    // value's own field must equal the key. For example, key SUBJECT with a value whose
    // getEmailField() is FROM_NAME throws IllegalArgumentException.
    if (smartEmailField != null) {
      Preconditions.checkArgument(smartEmailField.getEmailField() == emailField,
        "Mismatched SmartEmailField key (%s) and value (%s)", emailField, smartEmailField.getEmailField());
    }

    Map<EmailField, SmartEmailField> smartEmailFields = getSmartEmailFields().orElseGet(HashMap::new);

    smartEmailFields.put(emailField, smartEmailField);

    // The map is written back through setSmartEmailFields, so the new entry is stored even when
    // the map read above did not come from the body itself.
    setSmartEmailFields(Optional.of(smartEmailFields));
  }

  @Override
  public Long getId() {
    return super.getId();
  }

  @Override
  public void setId(Long id) {
    super.setId(id);
  }

  @BeanProperty2("portalId")
  @Override
  public Integer getPortalId() {
    return super.getPortalId();
  }

  @Override
  public Optional<List<String>> getSearchTerms() {
    return Optional.empty();
  }

  @Override
  public String getTableName() {
    return OBJECT_TYPE_NAME;
  }

  @Override
  public ObjectNode toObjectNode() {
    // Tree conversion in both directions and in-place updates are all done by ObjectNodes, using
    // the Jackson settings on this class.
    return ObjectNodes.toTree(this);
  }

  public Email fromJsonNode(ObjectNode obj) {
    // Passes the runtime class, not Email.class, so a subclass instance deserializes into its own
    // type.
    return ObjectNodes.fromTree(obj, getClass());
  }

  @Override
  public void updateFrom(ObjectNode updates) {
    ObjectNodes.updateFromTree(updates, this);
  }

  @JsonIgnore
  public Long getPrimaryId() {
    // Guava firstNonNull prefers the RSS parent id. For example, rssEmailId 42 and id 7 give 42,
    // and rssEmailId null with id 7 gives 7. If both are null it throws NullPointerException.
    return Objects.firstNonNull(getRssEmailId(), getId());
  }

  @JsonIgnore
  public boolean isRssEmailChild() {
    // Having an rssEmailId is what marks an email as a child of an RSS email, the same condition
    // getPrimaryId uses to pick that id.
    return getRssEmailId() != null;
  }

  public List<String> getWorkflowNames() {
    // A null field reads as an immutable empty list, so adding to the result fails until a real
    // list has been set.
    return Objects.firstNonNull(workflowNames, Collections.emptyList());
  }

  public void setWorkflowNames(List<String> workflowNames) {
    this.workflowNames = workflowNames;
  }

  public Long getCampaignLastTouch() {
    return campaignLastTouch;
  }

  public void setCampaignLastTouch(long campaignLastTouch) {
    this.campaignLastTouch = campaignLastTouch;
  }

  public Set<Long> getAllEmailCampaignIds() {
    // As with workflow names, a null field gives an immutable empty set. Use
    // addAllEmailCampaignIds to add ids rather than changing the returned set.
    return Objects.firstNonNull(allEmailCampaignIds, Collections.emptySet());
  }

  public void setAllEmailCampaignIds(Set<Long> campaignIds) {
    this.allEmailCampaignIds = campaignIds;
  }

  public void addAllEmailCampaignIds(Collection<Long> collection) {
    if (this.allEmailCampaignIds == null) {
      // The first add copies the collection into a new mutable HashSet. Later adds merge into the
      // existing set, where duplicates collapse.
      this.allEmailCampaignIds = Sets.newHashSet(collection);
    } else {
      this.allEmailCampaignIds.addAll(collection);
    }
  }

  public Long getPrimaryEmailCampaignId() {
    return primaryEmailCampaignId;
  }

  public void setPrimaryEmailCampaignId(Long primaryEmailCampaignId) {
    this.primaryEmailCampaignId = primaryEmailCampaignId;
  }

  public boolean isRetrieveOnlyStatsData() {
    return retrieveOnlyStatsData;
  }

  /**
   * These helpers turn an EmailField into its API name, so every field-based property shares the
   * same JSON body keys as the plain getValue/putPojo calls.
   */
  protected void setFieldValue(EmailField field, Object value) {
    super.putPojo(field.getApiName(), value);
  }

  protected <T> T getFieldValue(EmailField field, T defaultValue, Class<T> type) {
    return super.getValue(field.getApiName(), defaultValue, type);
  }

  protected <T> T getFieldValueOrSupplied(EmailField field, Supplier<T> defaultSupplier, TypeReference<T> type) {
    return super.getValueOrSupplied(field.getApiName(), defaultSupplier, type);
  }

  @Override
  public Class<EmailBuffer> getBufferClass() {
    return EmailBuffer.class;
  }

  private <T extends Enum<T>> Optional<T> getOptionalEnum(String field, Class<T> enumType) {
    String enumValue = this.getValue(field, null, String.class);

    // The stored string is upper-cased before the lookup. For example, "abc" is matched against
    // the constant ABC. A null, empty or unmatched string gives Optional.empty().
    if (!Strings.isNullOrEmpty(enumValue)) {
      return OptionalConverter.toJavaOptional(Enums.getIfPresent(enumType, enumValue.toUpperCase()));
    } else {
      return Optional.empty();
    }
  }

  private <T extends Enum<T>> void setEnumProperty(String field, String value, Class<T> enumType) {
    Optional<T> newValue = Optional.empty();
    // An empty or unmatched string leaves newValue empty, so the property is written as null and
    // cleared, not rejected.
    if (!Strings.isNullOrEmpty(value)) {
      newValue = OptionalConverter.toJavaOptional(Enums.getIfPresent(enumType, value.toUpperCase()));
    }
    this.putPojo(field, newValue.orElse(null));
  }

  @Override
  public Model fromObjectNode(ObjectNode node) {
    return fromJsonNode(node);
  }
}
