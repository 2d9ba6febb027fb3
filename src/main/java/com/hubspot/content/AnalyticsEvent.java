/*
 * Holds one analytics event as flat where/what/how/who fields, and moves it between three forms:
 * Jackson JSON, the nested TrackingEvent, and a LookupKey for caching. The create factories
 * normalize and validate new events, toTrackingEvent spreads the fields into action, location and
 * user parts, and fromTrackingEvent fills this object back from one, keeping unrecognised action
 * properties as the whatExtraJson string. That string and the extraNode cache are shared state:
 * getExtraNode parses it lazily, and every write goes through setWhatExtraJson, which clears the
 * cache. Identity is tracked twice, as the legacy whoIdentifier string and the typed
 * whoIdentifierV2, with originalWhoIdentifier keeping the first replaced value; getLookupKey
 * chooses among them and the email.
 */
package com.hubspot.content;

import static com.hubspot.content.ArgumentChecks.checkArgument;
import static com.hubspot.content.Json.mapper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableSet;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.hubspot.content.IdentifierTypes.EventType;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.hibernate.validator.constraints.NotEmpty;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jackson maps each field to a lower_case_with_underscores key, for example whatEventSubtype to
 * what_event_subtype. It writes keys in alphabetical order, leaves out null values, and skips
 * unknown keys on read, so unexpected input properties never fail deserialization.
 */
@JsonPropertyOrder(alphabetic = true)
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnalyticsEvent implements CacheKeyed {
  /**
   * The account id used by the five-argument create and by createWithTempId.
   */
  public static final int DEFAULT_ACCOUNT_ID = 53;
  /**
   * Marker put in whoIdentifier when create is given an email instead of a numeric id;
   * getLookupKey treats an identifier equal to it as absent and keys by the email instead.
   */
  public static final String UNKNOWN_IDENTIFIER_KNOWN_EMAIL =
    "unknown-identifier-known-email";
  /**
   * Keys that have columns of their own; fromTrackingEvent drops them from the action properties
   * before the remaining ones are written into whatExtraJson.
   */
  public static final Set<String> KNOWN_FIELD_NAMES = ImmutableSet.of(
    "where_app",
    "where_app_usage_name",
    "where_screen",
    "where_subscreen",
    "where_subscreen2",
    "where_version",
    "what_event_class",
    "what_event",
    "what_event_subtype",
    "what_version",
    "what_variation",
    "what_value",
    "what_value_str",
    "what_extra_json",
    "what_dom",
    "how_os",
    "how_browser",
    "how_location",
    "how_utm_source",
    "how_utm_campaign",
    "how_utm_medium",
    "how_utm_content",
    "how_utm_id",
    "how_utm_term",
    "pql_campaign",
    "pql_product",
    "pql_medium",
    "pql_trial",
    "who_identifier",
    "who_team_identifier",
    "when_timestamp",
    "who_plan",
    "who_internal",
    "who_email",
    "who_identifier_v2"
  );
  /**
   * Extra-JSON key that carries the TrackingEvent name override: toTrackingEvent turns it back
   * into setNameOverride instead of an action property, and fromTrackingEvent writes it into the
   * extra JSON, so the override survives a round trip.
   */
  static final String NAME_OVERRIDE_KEY = "name_override";

  /**
   * Also left out of the extra JSON, because fromTrackingEvent copies these four keys into their
   * own fields.
   */
  private static final ImmutableSet<String> IGNORED_PROPERTY_NAMES = ImmutableSet.of(
    "amplitude_event_id",
    "session_id",
    "device_id",
    "language"
  );

  private static final Validator VALIDATOR = Validation
    .buildDefaultValidatorFactory()
    .getValidator();
  /**
   * Limit on whatExtraJson in characters; setWhatExtraJson replaces a longer value with a fixed
   * placeholder object.
   */
  private static final int MAX_EXTRA_JSON_LENGTH = 10000;

  private static final Logger LOG = LoggerFactory.getLogger(AnalyticsEvent.class);
  /**
   * Guava MD5, used only by computeHashKey.
   */
  private static final HashFunction MD5_HASH = Hashing.md5();

  /** Analytics account ID */
  @NotNull
  private Integer accountId;
  /**
   * Epoch milliseconds when the object was built; setCreatedAt(null) resets it to the current
   * time.
   */
  private long createdAt = TimeUtil.currentMillis();
  /**
   * Boxed, but getWhenTimestamp unboxes it, so it must be set before getWhenTimestamp,
   * getWhenTimestampFormatted, computeHashKey or toTrackingEvent is called.
   */
  @NotNull
  private Long whenTimestamp;
  @NotEmpty
  private String whatEvent;
  private String whatEventSubtype;
  private String whatVersion;
  /**
   * Two levels of absence: null when never set, or a Guava Optional that may be absent;
   * toTrackingEvent checks both.
   */
  private Optional<Double> whatValue;
  private String whatValueStr;
  @NotNull
  private EventClass whatEventClass;
  private String whatDom;
  private String whatVariation;
  private String whatExtraJson;
  @NotEmpty
  private String whereApp;
  private String whereAppUsageName;
  @NotEmpty
  private String whereScreen;
  private String whereSubscreen;
  private String whereSubscreen2;
  private String whereVersion;
  private String whereReferer;
  private String howOs;
  private String howBrowser;
  private String howLocation;
  private String howUtmSource;
  private String howUtmCampaign;
  private String howUtmMedium;
  private String howUtmContent;
  private String howUtmId;
  private String howUtmTerm;
  private String whoIdentifier;
  private String whoTeamIdentifier;
  private String whoEmail;
  private String whoPlan;
  private Boolean whoInternal;
  /**
   * Typed identifier; when set while whoIdentifier is null, it also fills whoIdentifier with its
   * serialized form.
   */
  private EventIdentifier whoIdentifierV2;
  /**
   * The first whoIdentifierV2 that updateWhoIdentifier replaced, kept so later identity changes
   * can be traced back.
   */
  private EventIdentifier originalWhoIdentifier;

  // PQL fields
  private String pqlCampaign;
  private String pqlProduct;
  private String pqlMedium;
  private String pqlTrial;

  private Integer count;

  // Lazily parsed form of whatExtraJson
  private JsonNode extraNode;

  private Map<String, Object> properties;
  /**
   * These four are read from and written to action properties of the same names by
   * fromTrackingEvent and toTrackingEvent.
   */
  private String deviceId;
  private Integer amplitudeEventId;
  private Long sessionId;
  private String language;

  /**
   * Same as the six-argument create, using DEFAULT_ACCOUNT_ID.
   */
  public static AnalyticsEvent create(
    String whereApp,
    String whereScreen,
    EventClass eventClass,
    String whatEvent,
    Either<String, Integer> whoId
  ) {
    return create(whereApp, whereScreen, eventClass, whatEvent, whoId, DEFAULT_ACCOUNT_ID);
  }

  /**
   * Builds a validated event stamped with the current time, normalizing app, screen and event name
   * through TextNormalizer. The Either picks the identity: a left email goes to whoEmail and
   * whoIdentifier gets the marker, and a right integer becomes its decimal string, so 42 gives
   * whoIdentifier "42". An invalid field makes validate throw.
   */
  public static AnalyticsEvent create(
    String whereApp,
    String whereScreen,
    EventClass eventClass,
    String whatEvent,
    Either<String, Integer> whoId,
    int accountId
  ) {
    // Normalizing comes before validate, so the lower-case pattern checks see the normalized text.
    AnalyticsEvent ae = new AnalyticsEvent()
      .setWhereApp(TextNormalizer.normalize(whereApp))
      .setWhereScreen(TextNormalizer.normalize(whereScreen))
      .setWhatEventClass(eventClass)
      .setWhatEvent(TextNormalizer.normalize(whatEvent))
      .setAccountId(accountId)
      .setWhenTimestamp(System.currentTimeMillis());

    if (whoId.isLeft()) {
      ae.setWhoEmail(whoId.getLeft());
      ae.setWhoIdentifier(UNKNOWN_IDENTIFIER_KNOWN_EMAIL);
    } else {
      ae.setWhoIdentifier(whoId.getRight().toString());
    }

    // Run last, once every required field has been set.
    ae.validate();

    return ae;
  }

  /**
   * Builds an anonymous event with class NONE and the default account, identified by a random
   * TEMP_ID. Because whoIdentifier is still null when setWhoIdentifierV2 runs, the serialized
   * TEMP_ID is also copied into whoIdentifier.
   */
  public static AnalyticsEvent createWithTempId(
    String whereApp,
    String whereScreen,
    String whatEvent
  ) {
    AnalyticsEvent ae = new AnalyticsEvent()
      .setWhereApp(TextNormalizer.normalize(whereApp))
      .setWhereScreen(TextNormalizer.normalize(whereScreen))
      .setWhatEventClass(EventClass.NONE)
      .setWhatEvent(TextNormalizer.normalize(whatEvent))
      .setAccountId(DEFAULT_ACCOUNT_ID)
      .setWhenTimestamp(System.currentTimeMillis())
      .setWhoIdentifierV2(
        new EventIdentifier(EventType.TEMP_ID, UUID.randomUUID().toString(), DEFAULT_ACCOUNT_ID)
      );

    ae.validate();

    return ae;
  }

  /**
   * Drops everything from the first dot before parsing in UTC with UTC_MILLIS_FORMAT, so "x.123"
   * is parsed as "x"; a value with no dot is parsed whole.
   */
  public static DateTime parseDateTime(String value) {
    return TimeUtil.UTC_MILLIS_FORMAT.parseDateTime(StringUtils.substringBefore(value, "."));
  }

  /**
   * The bean constraints run first and throw ImportException for the first violation, with the
   * property path followed by the message. Because of this, the three strings are known to be
   * non-null and non-empty before the pattern checks call matches on them. Each pattern allows
   * only lower-case ASCII letters, digits, hyphens and dots: "page-view.v2" passes, while "Page
   * View" fails.
   */
  public void validate() {
    for (ConstraintViolation<AnalyticsEvent> v : VALIDATOR.validate(this)) {
      throw new ImportException(v.getPropertyPath() + " " + v.getMessage());
    }

    checkArgument(
      whatEvent.matches("[a-z0-9\\-\\.]+"),
      "Event '" + whatEvent + "'must be well formed"
    );
    checkArgument(
      whereApp.matches("[a-z0-9\\-\\.]+"),
      "App '" + whereApp + "'must be well formed"
    );
    checkArgument(
      whereScreen.matches("[a-z0-9\\-\\.]+"),
      "Screen '" + whereScreen + "'must be well formed"
    );
  }

  /**
   * A funnel step: its condition groups are OR'd and the conditions inside a group are AND'd, as
   * an {@link EventMatcher} applies them.
   */
  public boolean matches(ConditionGroups step) {
    // An empty group list yields false, and evaluation stops at the first group whose EventMatcher
    // accepts the event.
    return step.getGroups().stream().anyMatch(group -> new EventMatcher(group).matches2(this));
  }

  /**
   * Compares against this event serialized to a JSON tree, so columns use the snake_case keys and
   * when_timestamp is the formatted string, not epoch milliseconds. Groups are OR'd and the
   * conditions inside a group are AND'd. Only the equals operator is supported and any other
   * throws. An empty filter returns false, while an empty group inside it matches.
   */
  public boolean matchesSegment(SegmentFilter filter) {
    JsonNode eventNode = mapper.valueToTree(this);
    for (List<FilterCondition> group : filter.getGroups()) {
      boolean matches = true;
      for (FilterCondition condition : group) {
        if (condition.getOperation() != FilterCondition.Operator.equals) {
          throw new NotImplementedException();
        }

        // Null fields are left out of the tree, so a condition on an unset field finds no node and
        // fails its group.
        JsonNode val = eventNode.get(condition.getDimension().getColumn());
        if (val == null || !StringUtils.equals(condition.getValue().get(), val.asText())) {
          matches = false;
          break;
        }
      }

      if (matches) {
        return true;
      }
    }

    return false;
  }

  /**
   * Deep copy made by a JSON round trip, so only what serialization writes is carried over;
   * properties, which is ignored, and the extraNode cache are not.
   */
  private AnalyticsEvent copy() {
    try {
      return mapper.treeToValue(mapper.valueToTree(this), AnalyticsEvent.class);
    } catch (JsonProcessingException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Written as formatted UTC text rather than epoch milliseconds; setCreatedAt reads either form
   * back.
   */
  @JsonProperty("created_at")
  public String getCreatedAtFormatted() {
    return TimeUtil.UTC_MILLIS_FORMAT.print(createdAt);
  }

  /**
   * Written as formatted text; throws if whenTimestamp has not been set, because the getter
   * unboxes it.
   */
  @JsonProperty("when_timestamp")
  public String getWhenTimestampFormatted() {
    return TimeUtil.UTC_MILLIS_FORMAT.print(getWhenTimestamp());
  }

  public String getWhereScreen() {
    return whereScreen;
  }

  public AnalyticsEvent setWhereScreen(String whereScreen) {
    this.whereScreen = whereScreen;
    return this;
  }

  @Override
  public Integer getAccountId() {
    return accountId;
  }

  public AnalyticsEvent setAccountId(Integer accountId) {
    this.accountId = accountId;
    return this;
  }

  /**
   * True only when whoEmail contains non-whitespace text; left out of the JSON.
   */
  @Override
  @JsonIgnore
  public boolean isValid() {
    return StringUtils.isNotBlank(whoEmail);
  }

  @JsonIgnore
  public long getCreatedAt() {
    return createdAt;
  }

  /**
   * Accepts the three shapes JSON or callers supply: null means now, a Long is taken as epoch
   * milliseconds, and anything else is cast to String and parsed as UTC text. An Integer, for
   * example, fails that cast.
   */
  @JsonProperty("created_at")
  public AnalyticsEvent setCreatedAt(Object createdAt) {
    if (createdAt == null) {
      this.createdAt = TimeUtil.currentMillis();
    } else if (createdAt instanceof Long) {
      this.createdAt = (Long) createdAt;
    } else {
      this.createdAt = TimeUtil.parseUtcMillis((String) createdAt);
    }

    return this;
  }

  @JsonIgnore
  public long getWhenTimestamp() {
    return whenTimestamp;
  }

  /**
   * Takes a Long as epoch milliseconds; any other value is cast to String and parsed as UTC text,
   * so other numeric types fail the cast.
   */
  @JsonProperty("when_timestamp")
  public AnalyticsEvent setWhenTimestamp(Object whenTimestamp) {
    if (whenTimestamp instanceof Long) {
      this.whenTimestamp = (Long) whenTimestamp;
    } else {
      this.whenTimestamp = TimeUtil.parseUtcMillis((String) whenTimestamp);
    }

    return this;
  }

  public String getWhatEvent() {
    return whatEvent;
  }

  public AnalyticsEvent setWhatEvent(String whatEvent) {
    this.whatEvent = whatEvent;
    return this;
  }

  public String getWhatEventSubtype() {
    return whatEventSubtype;
  }

  public AnalyticsEvent setWhatEventSubtype(String whatEventSubtype) {
    this.whatEventSubtype = whatEventSubtype;
    return this;
  }

  public String getWhatVersion() {
    return whatVersion;
  }

  public AnalyticsEvent setWhatVersion(String whatVersion) {
    this.whatVersion = whatVersion;
    return this;
  }

  public Optional<Double> getWhatValue() {
    return whatValue;
  }

  public AnalyticsEvent setWhatValue(Optional<Double> whatValue) {
    this.whatValue = whatValue;
    return this;
  }

  /**
   * Same as setWhatValue, but takes a java.util.Optional and converts it to the Guava type the
   * field holds.
   */
  public AnalyticsEvent setWhatValueFromJava(java.util.Optional<Double> whatValue) {
    this.whatValue = OptionalConverter.fromJavaOptional(whatValue);
    return this;
  }

  public EventClass getWhatEventClass() {
    return whatEventClass;
  }

  public AnalyticsEvent setWhatEventClass(EventClass whatEventClass) {
    this.whatEventClass = whatEventClass;
    return this;
  }

  public String getWhatDom() {
    return whatDom;
  }

  public AnalyticsEvent setWhatDom(String whatDom) {
    this.whatDom = whatDom;
    return this;
  }

  public String getWhereAppUsageName() {
    return whereAppUsageName;
  }

  /**
   * Returns void, unlike the other setters, so it cannot be chained.
   */
  public void setWhereAppUsageName(String whereAppUsageName) {
    this.whereAppUsageName = whereAppUsageName;
  }

  public String getWhereApp() {
    return whereApp;
  }

  public AnalyticsEvent setWhereApp(String whereApp) {
    this.whereApp = whereApp;
    return this;
  }

  public String getWhereSubscreen() {
    return whereSubscreen;
  }

  public AnalyticsEvent setWhereSubscreen(String whereSubscreen) {
    this.whereSubscreen = whereSubscreen;
    return this;
  }

  public String getWhereVersion() {
    return whereVersion;
  }

  public AnalyticsEvent setWhereVersion(String whereVersion) {
    this.whereVersion = whereVersion;
    return this;
  }

  public String getWhereReferer() {
    return whereReferer;
  }

  public AnalyticsEvent setWhereReferer(String whereReferer) {
    this.whereReferer = whereReferer;
    return this;
  }

  public String getHowOs() {
    return howOs;
  }

  public AnalyticsEvent setHowOs(String howOs) {
    this.howOs = howOs;
    return this;
  }

  @Override
  public String toString() {
    // Prints a subset of the fields, with accountId under the label hublyticsAccountId.
    return Objects.toStringHelper(this)
      .add("hublyticsAccountId", accountId)
      .add("whenTimestamp", whenTimestamp)
      .add("whatEvent", whatEvent)
      .add("whatEventSubtype", whatEventSubtype)
      .add("whatVersion", whatVersion)
      .add("whatValue", whatValue)
      .add("whatValueStr", whatValueStr)
      .add("whatEventClass", whatEventClass)
      .add("whereApp", whereApp)
      .add("whereScreen", whereScreen)
      .add("whereSubscreen", whereSubscreen)
      .add("whereSubscreen2", whereSubscreen2)
      .add("whoEmail", whoEmail)
      .add("whoIdentifier", whoIdentifier)
      .add("whoIdentifierV2", whoIdentifierV2)
      .add("whoTeamIdentifier", whoTeamIdentifier)
      .add("count", count)
      .toString();
  }

  public String getHowBrowser() {
    return howBrowser;
  }

  public AnalyticsEvent setHowBrowser(String howBrowser) {
    this.howBrowser = howBrowser;
    return this;
  }

  public String getHowLocation() {
    return howLocation;
  }

  public AnalyticsEvent setHowLocation(String howLocation) {
    this.howLocation = howLocation;
    return this;
  }

  public String getHowUtmSource() {
    return howUtmSource;
  }

  public AnalyticsEvent setHowUtmSource(String howUtmSource) {
    this.howUtmSource = howUtmSource;
    return this;
  }

  public String getHowUtmCampaign() {
    return howUtmCampaign;
  }

  public AnalyticsEvent setHowUtmCampaign(String howUtmCampaign) {
    this.howUtmCampaign = howUtmCampaign;
    return this;
  }

  public String getHowUtmMedium() {
    return howUtmMedium;
  }

  public AnalyticsEvent setHowUtmMedium(String howUtmMedium) {
    this.howUtmMedium = howUtmMedium;
    return this;
  }

  public String getHowUtmContent() {
    return howUtmContent;
  }

  public AnalyticsEvent setHowUtmContent(String howUtmContent) {
    this.howUtmContent = howUtmContent;
    return this;
  }

  public String getHowUtmId() {
    return howUtmId;
  }

  public AnalyticsEvent setHowUtmId(String howUtmId) {
    this.howUtmId = howUtmId;
    return this;
  }

  public String getHowUtmTerm() {
    return howUtmTerm;
  }

  public AnalyticsEvent setHowUtmTerm(String howUtmTerm) {
    this.howUtmTerm = howUtmTerm;
    return this;
  }

  public String getWhatValueStr() {
    return whatValueStr;
  }

  public AnalyticsEvent setWhatValueStr(String whatValueStr) {
    this.whatValueStr = whatValueStr;
    return this;
  }

  public Integer getCount() {
    return count;
  }

  public AnalyticsEvent setCount(Integer count) {
    this.count = count;
    return this;
  }

  public String getWhoEmail() {
    return whoEmail;
  }

  public AnalyticsEvent setWhoEmail(String whoEmail) {
    this.whoEmail = whoEmail;
    return this;
  }

  public String getWhereSubscreen2() {
    return whereSubscreen2;
  }

  public AnalyticsEvent setWhereSubscreen2(String whereSubscreen2) {
    this.whereSubscreen2 = whereSubscreen2;
    return this;
  }

  public String getWhoIdentifier() {
    return whoIdentifier;
  }

  public AnalyticsEvent setWhoIdentifier(String whoIdentifier) {
    this.whoIdentifier = whoIdentifier;
    return this;
  }

  public String getWhoTeamIdentifier() {
    return whoTeamIdentifier;
  }

  public AnalyticsEvent setWhoTeamIdentifier(String whoTeamIdentifier) {
    this.whoTeamIdentifier = whoTeamIdentifier;
    return this;
  }

  public String getWhatVariation() {
    return whatVariation;
  }

  public AnalyticsEvent setWhatVariation(String whatVariation) {
    this.whatVariation = whatVariation;
    return this;
  }

  public String getWhatExtraJson() {
    return whatExtraJson;
  }

  /**
   * Input of up to 10000 characters is stored as given, while 10001 characters or more are
   * replaced by the placeholder object. Clearing extraNode makes the next getExtraNode reparse,
   * which keeps the cached tree in step with the string.
   */
  public AnalyticsEvent setWhatExtraJson(String whatExtraJson) {
    if (whatExtraJson != null && whatExtraJson.length() > MAX_EXTRA_JSON_LENGTH) {
      this.whatExtraJson = "{\"json_too_long\": \"cannot be longer than 10000\"}";
    } else {
      this.whatExtraJson = whatExtraJson;
    }
    this.extraNode = null;

    return this;
  }

  public String getWhoPlan() {
    return whoPlan;
  }

  public AnalyticsEvent setWhoPlan(String whoPlan) {
    this.whoPlan = whoPlan;
    return this;
  }

  public Boolean getWhoInternal() {
    return whoInternal;
  }

  public AnalyticsEvent setWhoInternal(Boolean whoInternal) {
    this.whoInternal = whoInternal;
    return this;
  }

  @JsonIgnore
  public EventIdentifier getWhoIdentifierV2() {
    return whoIdentifierV2;
  }

  /**
   * The legacy identifier is filled only on the first call that finds it null, so later changes
   * leave whoIdentifier at the first value. A null argument is only accepted when whoIdentifier is
   * already set, since otherwise serialize is called on it.
   */
  @JsonIgnore
  public AnalyticsEvent setWhoIdentifierV2(EventIdentifier whoIdentifierV2) {
    if (whoIdentifier == null) {
      // fill the legacy identifier from the new one when it is missing
      this.whoIdentifier = whoIdentifierV2.serialize();
    }

    this.whoIdentifierV2 = whoIdentifierV2;
    return this;
  }

  @Override
  public void setContactIdentifier(EventIdentifier contactIdentifier) {
    updateWhoIdentifier(contactIdentifier);
  }

  /**
   * Only this string form appears in JSON, because the object getter and setter are ignored.
   */
  @JsonProperty("who_identifier_v2")
  public String getWhoIdentifierV2Value() {
    return whoIdentifierV2 == null ? null : whoIdentifierV2.serialize();
  }

  /**
   * Goes through setWhoIdentifierV2, so reading JSON also fills a missing legacy identifier. Since
   * keys are written alphabetically, who_identifier comes before who_identifier_v2 and is read
   * first.
   */
  @JsonProperty("who_identifier_v2")
  public AnalyticsEvent setWhoIdentifierV2Value(String who_identifier_v2) {
    this.setWhoIdentifierV2(EventIdentifier.parse(who_identifier_v2));
    return this;
  }

  /**
   * Serialized form of originalWhoIdentifier, or null when none has been recorded.
   */
  @JsonProperty("original_who_identifier")
  public String getOriginalWhoIdentifierValue() {
    return originalWhoIdentifier == null ? null : originalWhoIdentifier.serialize();
  }

  @JsonIgnore
  public EventIdentifier getOriginalWhoIdentifier() {
    return originalWhoIdentifier;
  }

  @JsonProperty("original_who_identifier")
  public AnalyticsEvent setOriginalWhoIdentifierValue(String original_who_identifier) {
    this.originalWhoIdentifier = EventIdentifier.parse(original_who_identifier);
    return this;
  }

  public AnalyticsEvent setOriginalWhoIdentifier(EventIdentifier originalWhoIdentifier) {
    this.originalWhoIdentifier = originalWhoIdentifier;
    return this;
  }

  @JsonProperty("pql_campaign")
  public String getPqlCampaign() {
    return pqlCampaign;
  }

  @JsonProperty("pql_campaign")
  public AnalyticsEvent setPqlCampaign(String pqlCampaign) {
    this.pqlCampaign = pqlCampaign;
    return this;
  }

  @JsonProperty("pql_product")
  public String getPqlProduct() {
    return pqlProduct;
  }

  @JsonProperty("pql_product")
  public AnalyticsEvent setPqlProduct(String pqlProduct) {
    this.pqlProduct = pqlProduct;
    return this;
  }

  @JsonProperty("pql_medium")
  public String getPqlMedium() {
    return pqlMedium;
  }

  @JsonProperty("pql_medium")
  public AnalyticsEvent setPqlMedium(String pqlMedium) {
    this.pqlMedium = pqlMedium;
    return this;
  }

  @JsonProperty("pql_trial")
  public String getPqlTrial() {
    return pqlTrial;
  }

  @JsonProperty("pql_trial")
  public AnalyticsEvent setPqlTrial(String pqlTrial) {
    this.pqlTrial = pqlTrial;
    return this;
  }

  /**
   * Ignored by Jackson, so properties never appear in the serialized event.
   */
  @JsonIgnore
  public Map<String, Object> getProperties() {
    return properties;
  }

  public AnalyticsEvent setProperties(Map<String, Object> properties) {
    this.properties = properties;
    return this;
  }

  public String getDeviceId() {
    return deviceId;
  }

  @JsonProperty("device_id")
  public AnalyticsEvent setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  public Integer getAmplitudeEventId() {
    return amplitudeEventId;
  }

  @JsonProperty("event_id")
  public AnalyticsEvent setAmplitudeEventId(Integer amplitudeEventId) {
    this.amplitudeEventId = amplitudeEventId;
    return this;
  }

  public Long getSessionId() {
    return sessionId;
  }

  @JsonProperty("session_id")
  public AnalyticsEvent setSessionId(Long sessionId) {
    this.sessionId = sessionId;
    return this;
  }

  public String getLanguage() {
    return language;
  }

  public AnalyticsEvent setLanguage(String language) {
    this.language = language;
    return this;
  }

  /**
   * Only the first replacement is recorded: setting a TEMP_ID t, then a VISITOR v, then an EMAIL e
   * leaves t as the original and e as the current identifier. Nothing is recorded while
   * whoIdentifierV2 is still null.
   */
  public void updateWhoIdentifier(EventIdentifier id) {
    if (whoIdentifierV2 != null && originalWhoIdentifier == null) {
      // only the first identifier is recorded as the original
      originalWhoIdentifier = whoIdentifierV2;
    }

    this.setWhoIdentifierV2(id);
  }

  @JsonIgnore
  public String computeHashKey() {
    return MD5_HASH
      .hashBytes(
        (
          (getWhoIdentifier() != null ? getWhoIdentifier() : "no-id") +
          getWhoEmail() +
          getWhoIdentifierV2Value() +
          getWhoTeamIdentifier() +
          getAccountId() +
          getWhatEvent() +
          getWhenTimestampFormatted() +
          getWhereApp()
        ).getBytes()
      )
      .toString();
  }

  @JsonIgnore
  public String getEventKey() {
    return Joiner
      .on(".")
      .join(getWhereApp(), getWhereScreen(), getWhatEvent());
  }

  @JsonIgnore
  public String getEventKeyWithIdentifier() {
    return Joiner
      .on(".")
      .join(
        getWhereApp(),
        getWhereScreen(),
        getWhatEvent(),
        getWhoIdentifierV2Value()
      );
  }

  @JsonIgnore
  public JsonNode getExtraNode() {
    if (extraNode == null) {
      if (getWhatExtraJson() == null) {
        extraNode = mapper.createObjectNode();
      } else {
        try {
          extraNode = mapper.readTree(getWhatExtraJson());
        } catch (IOException e) {
          extraNode = mapper.createObjectNode();
        }
      }
    }

    return extraNode;
  }

  @JsonIgnore
  public java.util.Optional<String> getVisitorValue() {
    if (isVisitor()) {
      return java.util.Optional.of(getWhoIdentifierV2().getValue());
    } else {
      return java.util.Optional.empty();
    }
  }

  public boolean isVisitor() {
    return (
      getWhoIdentifierV2() != null &&
      getWhoIdentifierV2().getType() == EventType.VISITOR
    );
  }

  /**
   * Spreads the flat fields into a new TrackingEvent: the event name and what/how/pql values go
   * into action properties, app and screen into location, and identity into user. Extra-JSON
   * fields are flattened into action properties. fromTrackingEvent reads these same keys back.
   */
  public TrackingEvent toTrackingEvent() {
    TrackingEvent trackingEvent = new TrackingEvent();
    trackingEvent.setUser(new User2());
    trackingEvent.setAction(new EventAction());
    trackingEvent.setLocation(new EventLocation());
    trackingEvent.setMeta(new EventMeta());

    trackingEvent.getUser().setTeam(getWhoTeamIdentifier());
    // Unboxes whenTimestamp, which must already be set.
    trackingEvent.setTimestamp(new DateTime(getWhenTimestamp()));
    trackingEvent.getAction().setName(getWhatEvent());
    trackingEvent.getAction().putProperty("what_event_subtype", getWhatEventSubtype());
    trackingEvent.getAction().putProperty("what_version", getWhatVersion());

    // whatValue may be null or absent; only a present value is written.
    if (this.whatValue != null && getWhatValue().isPresent()) {
      trackingEvent.getAction().putProperty("what_value", getWhatValue().get());
    }

    trackingEvent.getAction().putProperty("what_value_str", getWhatValueStr());
    trackingEvent.setEventClass(getWhatEventClass());
    trackingEvent.getAction().putProperty("what_dom", getWhatDom());
    trackingEvent.getAction().putProperty("what_variation", getWhatVariation());
    trackingEvent.getAction().putProperty("how_utm_source", getHowUtmSource());
    trackingEvent.getAction().putProperty("how_utm_campaign", getHowUtmCampaign());
    trackingEvent.getAction().putProperty("how_utm_medium", getHowUtmMedium());
    trackingEvent.getAction().putProperty("how_utm_content", getHowUtmContent());
    trackingEvent.getAction().putProperty("how_utm_id", getHowUtmId());
    trackingEvent.getAction().putProperty("how_utm_term", getHowUtmTerm());
    trackingEvent.getAction().putProperty("how_location", getHowLocation());
    trackingEvent.getAction().putProperty("pql_campaign", getPqlCampaign());
    trackingEvent.getAction().putProperty("pql_product", getPqlProduct());
    trackingEvent.getAction().putProperty("pql_medium", getPqlMedium());
    trackingEvent.getAction().putProperty("pql_trial", getPqlTrial());
    trackingEvent.getAction().putProperty("amplitude_event_id", getAmplitudeEventId());
    trackingEvent.getAction().putProperty("device_id", getDeviceId());
    trackingEvent.getAction().putProperty("session_id", getSessionId());
    trackingEvent.getAction().putProperty("language", getLanguage());

    // Each extra field is written as text through asText, so 5 becomes "5" and nested objects or
    // arrays become empty strings. The name_override key is routed to setNameOverride instead.
    Iterator<Map.Entry<String, JsonNode>> props = getExtraNode().fields();
    while (props.hasNext()) {
      Map.Entry<String, JsonNode> prop = props.next();
      if (NAME_OVERRIDE_KEY.equals(prop.getKey())) {
        trackingEvent.setNameOverride(prop.getValue().asText());
      } else {
        trackingEvent.getAction().putProperty(prop.getKey(), prop.getValue().asText());
      }
    }

    trackingEvent.getAction().putProperty("hublytics_account_id", getAccountId());

    trackingEvent.getLocation().setApp(getWhereApp());
    trackingEvent.getLocation().setScreen(getWhereScreen());
    trackingEvent.getLocation().putProperty("where_subscreen", getWhereSubscreen());
    trackingEvent.getLocation().putProperty("where_subscreen2", getWhereSubscreen2());
    trackingEvent.getLocation().putProperty("where_version", getWhereVersion());
    trackingEvent.getLocation().putProperty("where_referer", getWhereReferer());

    // The legacy identifier takes precedence for the user id; the serialized V2 identifier is used
    // only when whoIdentifier is null.
    if (getWhoIdentifier() == null && getWhoIdentifierV2() != null) {
      trackingEvent.getUser().setId(getWhoIdentifierV2Value());
    } else {
      trackingEvent.getUser().setId(getWhoIdentifier());
    }

    trackingEvent.getUser().setTeam(getWhoTeamIdentifier());
    trackingEvent.getUser().setEmail(getWhoEmail());
    trackingEvent.getUser().setProduct(getWhoPlan());

    if (getWhoInternal() != null) {
      trackingEvent.getUser().setInternal(getWhoInternal());
    }

    // A visitor's raw value goes to the user utk, and any other V2 type travels as the serialized
    // user property who_identifier_v2. fromTrackingEvent rebuilds the identifier from either one.
    if (isVisitor()) {
      trackingEvent.getUser().setUtk(getWhoIdentifierV2().getValue());
    } else if (getWhoIdentifierV2() != null) {
      trackingEvent
        .getUser()
        .getProperties()
        .put("who_identifier_v2", getWhoIdentifierV2Value());
    }

    return trackingEvent;
  }

  /**
   * Overwrites this object from the TrackingEvent and returns it. It runs in reverse of
   * toTrackingEvent, normalizing most text through TextNormalizer, and rethrows unchecked if
   * building the extra JSON fails. An absent team becomes the empty string.
   */
  public AnalyticsEvent fromTrackingEvent(final TrackingEvent trackingEvent) {
    setWhoIdentifier(trackingEvent.getUser().getId());

    setWhoTeamIdentifier(trackingEvent.getUser().getTeam().or(""));

    // An explicit event class wins; otherwise an action named "Page Load" becomes VIEW and any
    // other action becomes NONE.
    if (trackingEvent.getEventClass() != null) {
      setWhatEventClass(trackingEvent.getEventClass());
    } else {
      if (StringUtils.equals("Page Load", trackingEvent.getAction().getName())) {
        setWhatEventClass(EventClass.VIEW);
      } else {
        setWhatEventClass(EventClass.NONE);
      }
    }

    // A non-blank what_event property overrides the action name as the event name.
    if (
      !StringUtils.isBlank(
        stringOf(trackingEvent.getAction().getProperties().get("what_event"))
      )
    ) {
      setWhatEvent(
        TextNormalizer.normalize(
          stringOf(trackingEvent.getAction().getProperties().get("what_event"))
        )
      );
    } else {
      setWhatEvent(TextNormalizer.normalize(trackingEvent.getAction().getName()));
    }

    setWhatVersion(
      TextNormalizer.normalize(
        stringOf(trackingEvent.getAction().getProperties().get("what_version"))
      )
    );
    setWhatEventSubtype(
      TextNormalizer.normalize(
        stringOf(trackingEvent.getAction().getProperties().get("what_event_subtype"))
      )
    );

    // A String is parsed, so "3.5" gives 3.5, a Double is taken as is and an Integer is widened.
    // Any other type leaves whatValue unchanged, and a parse failure such as "abc" is logged and
    // skipped.
    Object whatValue = trackingEvent.getAction().getProperties().get("what_value");
    try {
      if (whatValue instanceof String) {
        setWhatValue(Optional.of(Double.parseDouble((String) whatValue)));
      } else if (whatValue instanceof Double) {
        setWhatValue(Optional.of((Double) whatValue));
      } else if (whatValue instanceof Integer) {
        setWhatValue(Optional.of((double) (Integer) whatValue));
      }
      // for anything else we simply do not set what value
    } catch (Exception e) {
      LOG.warn("Error {} on {}", e.getMessage(), whatValue);
    }

    if (
      !StringUtils.isBlank(
        stringOf(trackingEvent.getAction().getProperties().get("what_value_str"))
      )
    ) {
      setWhatValueStr(
        stringOf(trackingEvent.getAction().getProperties().get("what_value_str"))
      );
    }

    // The normalized value set here replaces whatever the block above stored.
    setWhatValueStr(
      TextNormalizer.normalize(
        stringOf(trackingEvent.getAction().getProperties().get("what_value_str"))
      )
    );
    setWhatVariation(
      TextNormalizer.normalize(
        stringOf(trackingEvent.getAction().getProperties().get("what_variation"))
      )
    );
    setWhatDom(
      stringOf(trackingEvent.getAction().getProperties().get("what_dom"))
    );

    // Keeps every non-null action property outside the two key sets. For example, {what_event:
    // "x", color: "red", session_id: 5} keeps only {"color": "red"}.
    try {
      Map<String, Object> finalProps = trackingEvent
        .getAction()
        .getProperties()
        .entrySet()
        .stream()
        .filter(v -> v.getValue() != null)
        .filter(
          v ->
            !KNOWN_FIELD_NAMES.contains(v.getKey()) &&
            !IGNORED_PROPERTY_NAMES.contains(v.getKey())
        )
        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
      // hublytics_account_id is in neither key set, so it stays in the extra JSON and also sets
      // the account id, parsed from its text so 7 and "7" both give 7. This must happen before the
      // visitor identifier further down, which is built with the account id.
      if (finalProps.containsKey("hublytics_account_id")) {
        setAccountId(Integer.parseInt(finalProps.get("hublytics_account_id").toString()));
      }
      setWhatExtraJson(mapper.writeValueAsString(finalProps));
      // Added after the extra JSON is written, because setWhatExtraJson replaces the whole string.
      if (trackingEvent.getNameOverride().isPresent()) {
        putExtraField(NAME_OVERRIDE_KEY, trackingEvent.getNameOverride().get());
      }
    } catch (Exception e) {
      LOG.warn("Exception {} {}", e.getMessage(), trackingEvent.getAction().getProperties());
      throw Throwables.propagate(e);
    }

    // Location values are normalized like the event name, so they can pass validate's pattern
    // checks.
    setWhereApp(TextNormalizer.normalize(trackingEvent.getLocation().getApp()));
    setWhereScreen(TextNormalizer.normalize(trackingEvent.getLocation().getScreen()));
    setWhereSubscreen(
      TextNormalizer.normalize(
        stringOf(trackingEvent.getLocation().getProperties().get("where_subscreen"))
      )
    );
    setWhereSubscreen2(
      TextNormalizer.normalize(
        stringOf(trackingEvent.getLocation().getProperties().get("where_subscreen2"))
      )
    );
    setWhereVersion(
      TextNormalizer.normalize(
        stringOf(trackingEvent.getLocation().getProperties().get("where_version"))
      )
    );
    setWhereReferer(
      TextNormalizer.normalize(
        stringOf(trackingEvent.getLocation().getProperties().get("where_referer"))
      )
    );

    setHowUtmSource(
      stringOf(trackingEvent.getAction().getProperties().get("how_utm_source"))
    );
    setHowUtmCampaign(
      stringOf(trackingEvent.getAction().getProperties().get("how_utm_campaign"))
    );
    setHowUtmMedium(
      stringOf(trackingEvent.getAction().getProperties().get("how_utm_medium"))
    );
    setHowUtmContent(
      stringOf(trackingEvent.getAction().getProperties().get("how_utm_content"))
    );
    setHowUtmId(stringOf(trackingEvent.getAction().getProperties().get("how_utm_id")));
    setHowUtmTerm(stringOf(trackingEvent.getAction().getProperties().get("how_utm_term")));
    setHowLocation(
      stringOf(trackingEvent.getAction().getProperties().get("how_location"))
    );

    setPqlCampaign(stringOf(trackingEvent.getAction().getProperties().get("pql_campaign")));
    setPqlProduct(stringOf(trackingEvent.getAction().getProperties().get("pql_product")));
    setPqlMedium(stringOf(trackingEvent.getAction().getProperties().get("pql_medium")));
    setPqlTrial(stringOf(trackingEvent.getAction().getProperties().get("pql_trial")));

    setDeviceId(stringOf(trackingEvent.getAction().getProperties().get("device_id")));
    // These casts accept only an Integer and a Long respectively, or null; any other type throws
    // ClassCastException.
    setAmplitudeEventId(
      (Integer) trackingEvent.getAction().getProperties().get("amplitude_event_id")
    );
    setSessionId((Long) trackingEvent.getAction().getProperties().get("session_id"));
    setLanguage(stringOf(trackingEvent.getAction().getProperties().get("language")));

    // The TrackingEvent timestamp must be non-null; it is stored as epoch milliseconds.
    setWhenTimestamp(trackingEvent.getTimestamp().getMillis());

    // OS and browser families go to their own columns, while their versions go into the extra
    // JSON. That has to come after the extra JSON is built above, or setWhatExtraJson would
    // discard them. A JSON failure here is logged instead of thrown.
    if (
      trackingEvent.getMeta() != null && trackingEvent.getMeta().getDevice().isPresent()
    ) {
      try {
        EventDevice device = trackingEvent.getMeta().getDevice().get();
        if (device.getOperatingSystem() != null) {
          setHowOs(device.getOperatingSystem().getFamily());
          putExtraField("os_version", device.getOperatingSystem().getVersion());
        }
        if (device.getBrowser() != null) {
          setHowBrowser(device.getBrowser().getFamily());
          putExtraField("browser_version", device.getBrowser().getVersion());
        }
      } catch (JsonProcessingException e) {
        LOG.error("couldn't process users agent into JSON", e);
      }
    }

    if (trackingEvent.getUser().getEmail().isPresent()) {
      setWhoEmail(trackingEvent.getUser().getEmail().get());
    }

    if (trackingEvent.getUser().getInternal().isPresent()) {
      setWhoInternal(trackingEvent.getUser().getInternal().get());
    }

    // A trial flag of true gives "trial" and false gives ""; a present product then replaces
    // either.
    if (trackingEvent.getUser().getTrial().isPresent()) {
      setWhoPlan(trackingEvent.getUser().getTrial().get() ? "trial" : "");
    }

    if (trackingEvent.getUser().getProduct().isPresent()) {
      // overwrites a bit of the above
      setWhoPlan(trackingEvent.getUser().getProduct().get());
    }

    // Needs an account id, so an event without one gets no visitor identifier. whoIdentifier was
    // already set from the user id, so the legacy fill in setWhoIdentifierV2 applies only when
    // that id was null.
    if (
      trackingEvent.getUser().getUtk().isPresent() && this.getAccountId() != null
    ) {
      this.setWhoIdentifierV2(
          new EventIdentifier(
            EventType.VISITOR,
            trackingEvent.getUser().getUtk().get(),
            this.getAccountId()
          )
        );
    }

    // Parsed last, so it replaces the visitor identifier built from the utk; an EMAIL identifier
    // also becomes whoEmail. The property must be a String, or the cast throws.
    if (
      !StringUtils.isBlank(
        (String) trackingEvent.getUser().getProperties().get("who_identifier_v2")
      )
    ) {
      EventIdentifier id = EventIdentifier.parse(
        (String) trackingEvent.getUser().getProperties().get("who_identifier_v2")
      );
      setWhoIdentifierV2(id);

      if (id.getType() == EventType.EMAIL) {
        setWhoEmail(id.getValue());
      }
    }
    return this;
  }

  /**
   * Null-safe toString, so absent properties stay null instead of becoming "null".
   */
  private String stringOf(Object o) {
    if (o == null) {
      return null;
    } else {
      return o.toString();
    }
  }

  /**
   * Changes the cached tree in place, then writes it back through setWhatExtraJson, which clears
   * the cache for the next read. If the result is longer than the limit, the placeholder replaces
   * the whole extra JSON.
   */
  public AnalyticsEvent putExtraField(String key, String value)
    throws JsonProcessingException {
    ObjectNode obj = (ObjectNode) getExtraNode();
    obj.put(key, value);
    setWhatExtraJson(mapper.writeValueAsString(obj));
    return this;
  }

  /**
   * Same as putExtraField for many keys at once, with a single serialization at the end; a later
   * entry with a key already present overwrites the earlier one.
   */
  public AnalyticsEvent putExtraFields(Map<String, String> map)
    throws JsonProcessingException {
    ObjectNode obj = (ObjectNode) getExtraNode();
    for (Map.Entry<String, String> e : map.entrySet()) {
      obj.put(e.getKey(), e.getValue());
    }
    setWhatExtraJson(mapper.writeValueAsString(obj));
    return this;
  }

  @Override
  public LookupKey getLookupKey() {
    String identifier;
    if (whoIdentifierV2 == null) {
      if (getWhoIdentifier() != null) {
        identifier =
          new EventIdentifier(
            EventType.TEMP_ID,
            getWhoIdentifier(),
            getAccountId()
          ).serialize();
      } else {
        identifier =
          new EventIdentifier(EventType.TEMP_ID, computeHashKey(), getAccountId())
            .serialize();
      }
    } else {
      identifier = whoIdentifierV2.serialize();
    }

    try {
      java.util.Optional<EventIdentifier> email = java.util.Optional.empty();

      if (!StringUtils.isBlank(getWhoEmail())) {
        email =
          java.util.Optional.of(
            new EventIdentifier(
              EventType.EMAIL,
              getWhoEmail(),
              getAccountId()
            )
          );
      }

      if (
        getWhoIdentifierV2() != null &&
        getWhoIdentifierV2().getType() == EventType.EMAIL
      ) {
        email =
          java.util.Optional.of(
            new EventIdentifier(
              EventType.EMAIL,
              getWhoIdentifierV2().getValue(),
              getAccountId()
            )
          );
      }

      // No V2 identifier
      if (getWhoIdentifierV2() == null) {
        if (email.isPresent()) {
          // A real legacy id is used as the identifier. With the marker from create, or with no
          // id, the serialized email fills the identifier slot instead.
          if (
            getWhoIdentifier() != null &&
            !UNKNOWN_IDENTIFIER_KNOWN_EMAIL.equals(getWhoIdentifier())
          ) {
            return new LookupKey(
              getAccountId(),
              java.util.Optional.of(identifier),
              email.get().toPrefixedString()
            );
          } else {
            return new LookupKey(
              getAccountId(),
              java.util.Optional.of(email.get().serialize()),
              email.get().toPrefixedString()
            );
          }
        } else {
          return new LookupKey(
            getAccountId(),
            java.util.Optional.of(identifier),
            UUID.randomUUID().toString()
          );
        }
      }

      // We have a V2 identifier
      String postUpdateCacheKey = getWhoIdentifierV2().toPrefixedString();

      // A visitor with a known email is cached under the email rather than under the visitor
      // identifier.
      if (
        getWhoIdentifierV2().getType() == EventType.VISITOR && email.isPresent()
      ) {
        postUpdateCacheKey = email.get().toPrefixedString();
      }

      if (getWhoIdentifierV2().isIdentifying()) {
        return new LookupKey(
          getAccountId(),
          java.util.Optional.of(getWhoIdentifierV2().serialize()),
          postUpdateCacheKey
        );
      } else {
        return new LookupKey(
          getAccountId(),
          java.util.Optional.of(identifier),
          postUpdateCacheKey
        );
      }
    } catch (UnsupportedOperationException e) {
      LOG.debug(
        "Error getting cache key: probably a TEMP_ID {} {}",
        getWhoIdentifierV2Value(),
        getWhoEmail()
      );
      return new LookupKey(
        getAccountId(),
        java.util.Optional.of(identifier),
        UUID.randomUUID().toString()
      );
    }
  }

  /**
   * Unlike hashCode, leaves out createdAt and whenTimestamp, so two events that differ only in
   * timing give the same value.
   */
  public int fieldsHashCode() {
    return Objects.hashCode(
      accountId,
      whatEvent,
      whatEventSubtype,
      whatVersion,
      whatValue,
      whatValueStr,
      whatEventClass,
      whatDom,
      whatVariation,
      whatExtraJson,
      whereApp,
      whereAppUsageName,
      whereScreen,
      whereSubscreen,
      whereSubscreen2,
      whereVersion,
      whereReferer,
      howOs,
      howBrowser,
      howLocation,
      howUtmSource,
      howUtmCampaign,
      howUtmMedium,
      howUtmContent,
      howUtmId,
      whoIdentifier,
      whoTeamIdentifier,
      whoEmail,
      whoPlan,
      whoInternal,
      whoIdentifierV2,
      originalWhoIdentifier,
      count
    );
  }

  /**
   * Compares createdAt too, so two events built from identical data at different milliseconds are
   * unequal. The extraNode cache, properties, the pql fields, howUtmTerm and the device, session
   * and language fields are not compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AnalyticsEvent that = (AnalyticsEvent) o;
    return createdAt == that.createdAt &&
    Objects.equal(accountId, that.accountId) &&
    Objects.equal(whenTimestamp, that.whenTimestamp) &&
    Objects.equal(whatEvent, that.whatEvent) &&
    Objects.equal(whatEventSubtype, that.whatEventSubtype) &&
    Objects.equal(whatVersion, that.whatVersion) &&
    Objects.equal(whatValue, that.whatValue) &&
    Objects.equal(whatValueStr, that.whatValueStr) &&
    whatEventClass == that.whatEventClass &&
    Objects.equal(whatDom, that.whatDom) &&
    Objects.equal(whatVariation, that.whatVariation) &&
    Objects.equal(whatExtraJson, that.whatExtraJson) &&
    Objects.equal(whereApp, that.whereApp) &&
    Objects.equal(whereAppUsageName, that.whereAppUsageName) &&
    Objects.equal(whereScreen, that.whereScreen) &&
    Objects.equal(whereSubscreen, that.whereSubscreen) &&
    Objects.equal(whereSubscreen2, that.whereSubscreen2) &&
    Objects.equal(whereVersion, that.whereVersion) &&
    Objects.equal(whereReferer, that.whereReferer) &&
    Objects.equal(howOs, that.howOs) &&
    Objects.equal(howBrowser, that.howBrowser) &&
    Objects.equal(howLocation, that.howLocation) &&
    Objects.equal(howUtmSource, that.howUtmSource) &&
    Objects.equal(howUtmCampaign, that.howUtmCampaign) &&
    Objects.equal(howUtmMedium, that.howUtmMedium) &&
    Objects.equal(howUtmContent, that.howUtmContent) &&
    Objects.equal(howUtmId, that.howUtmId) &&
    Objects.equal(whoIdentifier, that.whoIdentifier) &&
    Objects.equal(whoTeamIdentifier, that.whoTeamIdentifier) &&
    Objects.equal(whoEmail, that.whoEmail) &&
    Objects.equal(whoPlan, that.whoPlan) &&
    Objects.equal(whoInternal, that.whoInternal) &&
    Objects.equal(whoIdentifierV2, that.whoIdentifierV2) &&
    Objects.equal(originalWhoIdentifier, that.originalWhoIdentifier) &&
    Objects.equal(count, that.count);
  }

  /**
   * Covers exactly the fields equals compares, so a field added to one list must be added to the
   * other.
   */
  @Override
  public int hashCode() {
    return Objects.hashCode(
      accountId,
      createdAt,
      whenTimestamp,
      whatEvent,
      whatEventSubtype,
      whatVersion,
      whatValue,
      whatValueStr,
      whatEventClass,
      whatDom,
      whatVariation,
      whatExtraJson,
      whereApp,
      whereAppUsageName,
      whereScreen,
      whereSubscreen,
      whereSubscreen2,
      whereVersion,
      whereReferer,
      howOs,
      howBrowser,
      howLocation,
      howUtmSource,
      howUtmCampaign,
      howUtmMedium,
      howUtmContent,
      howUtmId,
      whoIdentifier,
      whoTeamIdentifier,
      whoEmail,
      whoPlan,
      whoInternal,
      whoIdentifierV2,
      originalWhoIdentifier,
      count
    );
  }
}
