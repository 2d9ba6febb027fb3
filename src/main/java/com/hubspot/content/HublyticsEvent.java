/*
 * Mutable analytics event built by chaining, since every setter returns this. The create factories
 * fill domain, category, action and a timestamp. Callers add the rest of the fields, and validate
 * checks the required ones before use. getKey and getEventKey are derived strings marked
 * JsonIgnore, so they never reach the JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * One usage, activation or error event for the event ingester ({@link HublyticsEventClient}). The
 * domain, category and action say what happened (for errors: app, module and fingerprint); the
 * portal id, email, visitor id or identifier say for whom. Unset fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HublyticsEvent {
  /**
   * Every field is an object type, so an unset field stays null and NON_NULL leaves it out of the
   * JSON.
   */
  private Integer appId;
  private String domain;
  private String category;
  private String subcategory;
  private String detail;
  private String action;
  private EventType2 eventType;
  private EventIdentifier identifier;
  private String portalId;
  private Long timestamp;
  private String email;
  private String visitorId;
  private Integer count;
  private String language;
  private String country;
  private String kind;
  private String environment;
  private String message;

  /**
   * Jackson needs this no-argument constructor to deserialize, filling the fields through the
   * setters.
   */
  public HublyticsEvent() {}

  /**
   * An error event from (app, module, fingerprint); kind, level, environment and message are set
   * on the result.
   */
  public static HublyticsEvent create(String domain, String category, String action) {
    // The timestamp is taken when the event is created, not when it is sent.
    return new HublyticsEvent()
        .setDomain(domain)
        .setCategory(category)
        .setAction(action)
        .setTimestamp(TimeUtils.currentMillis());
  }

  /**
   * An event done by an actor: an email actor fills the email, an id actor the visitor id.
   */
  public static HublyticsEvent create(String domain, String category, EventType2 eventType, String action, HublyticsActor actor) {
    // The email is checked first, so an email actor never sets a visitor id. An actor with neither
    // value sets neither field.
    HublyticsEvent event = create(domain, category, action).setEventType(eventType);
    if (actor.getEmail().isPresent()) {
      event.setEmail(actor.getEmail().get());
    } else if (actor.getId().isPresent()) {
      // The numeric id is sent as text, so id 123 becomes visitorId "123".
      event.setVisitorId(actor.getId().get().toString());
    }
    return event;
  }

  public HublyticsEvent kind(String kind) {
    return setKind(kind);
  }

  /**
   * Sets the same field as setEventType, so calling level after the five-argument create replaces
   * that event type.
   */
  public HublyticsEvent level(EventType2 level) {
    return setEventType(level);
  }

  public HublyticsEvent environment(String environment) {
    return setEnvironment(environment);
  }

  public HublyticsEvent message(String message) {
    return setMessage(message);
  }

  /**
   * Domain, category and action must be set and the event type known.
   */
  public void validate() {
    // Preconditions throws IllegalArgumentException with the given message. Empty strings fail the
    // same way as null.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(domain), "domain is required");
    Preconditions.checkArgument(!Strings.isNullOrEmpty(category), "category is required");
    Preconditions.checkArgument(!Strings.isNullOrEmpty(action), "action is required");
    // Only null is rejected here, since any non-null EventType2 value passes.
    Preconditions.checkArgument(eventType != null, "event type is required");
  }

  /**
   * What happened, e.g. "app.module.fingerprint"; a missing part is left empty.
   */
  @JsonIgnore
  public String getKey() {
    // Null parts are joined as empty strings: domain "app", category null and action "x" give
    // "app..x".
    return Joiner.on('.').useForNull("").join(domain, category, action);
  }

  /**
   * What happened, of which type, and for whom; events with the same key count as one.
   */
  @JsonIgnore
  public String getEventKey() {
    // The event type joins by its toString. Key "a.b.c", a null type, portalId "5", a null email
    // and visitorId "9" give "a.b.c..5..9".
    return Joiner.on('.').useForNull("").join(getKey(), eventType, portalId, email, visitorId);
  }

  public Integer getAppId() {
    return appId;
  }

  public HublyticsEvent setAppId(Integer appId) {
    this.appId = appId;
    return this;
  }

  public String getDomain() {
    return domain;
  }

  public HublyticsEvent setDomain(String domain) {
    this.domain = domain;
    return this;
  }

  public String getCategory() {
    return category;
  }

  public HublyticsEvent setCategory(String category) {
    this.category = category;
    return this;
  }

  public String getSubcategory() {
    return subcategory;
  }

  public HublyticsEvent setSubcategory(String subcategory) {
    this.subcategory = subcategory;
    return this;
  }

  public String getDetail() {
    return detail;
  }

  public HublyticsEvent setDetail(String detail) {
    this.detail = detail;
    return this;
  }

  public String getAction() {
    return action;
  }

  public HublyticsEvent setAction(String action) {
    this.action = action;
    return this;
  }

  public EventType2 getEventType() {
    return eventType;
  }

  public HublyticsEvent setEventType(EventType2 eventType) {
    this.eventType = eventType;
    return this;
  }

  public EventIdentifier getIdentifier() {
    return identifier;
  }

  public HublyticsEvent setIdentifier(EventIdentifier identifier) {
    this.identifier = identifier;
    return this;
  }

  public String getPortalId() {
    return portalId;
  }

  public HublyticsEvent setPortalId(String portalId) {
    this.portalId = portalId;
    return this;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public HublyticsEvent setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  public String getEmail() {
    return email;
  }

  public HublyticsEvent setEmail(String email) {
    this.email = email;
    return this;
  }

  public String getVisitorId() {
    return visitorId;
  }

  public HublyticsEvent setVisitorId(String visitorId) {
    this.visitorId = visitorId;
    return this;
  }

  public Integer getCount() {
    return count;
  }

  public HublyticsEvent setCount(Integer count) {
    this.count = count;
    return this;
  }

  public String getLanguage() {
    return language;
  }

  public HublyticsEvent setLanguage(String language) {
    this.language = language;
    return this;
  }

  public String getCountry() {
    return country;
  }

  public HublyticsEvent setCountry(String country) {
    this.country = country;
    return this;
  }

  public String getKind() {
    return kind;
  }

  public HublyticsEvent setKind(String kind) {
    this.kind = kind;
    return this;
  }

  public String getEnvironment() {
    return environment;
  }

  public HublyticsEvent setEnvironment(String environment) {
    this.environment = environment;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public HublyticsEvent setMessage(String message) {
    this.message = message;
    return this;
  }

  @Override
  public String toString() {
    // Guava's helper lists every field, including those that are null.
    return Objects.toStringHelper(this)
        .add("appId", appId)
        .add("domain", domain)
        .add("category", category)
        .add("subcategory", subcategory)
        .add("detail", detail)
        .add("action", action)
        .add("eventType", eventType)
        .add("identifier", identifier)
        .add("portalId", portalId)
        .add("timestamp", timestamp)
        .add("email", email)
        .add("visitorId", visitorId)
        .add("count", count)
        .add("language", language)
        .add("country", country)
        .add("kind", kind)
        .add("environment", environment)
        .add("message", message)
        .toString();
  }
}
