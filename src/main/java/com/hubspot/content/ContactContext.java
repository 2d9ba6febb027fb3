/*
 * Holds one request's contact lookup: a pending future for the contact record, plus providers that
 * turn it into formatted contact, company and owner property maps and list ids. The tag getters
 * layer those properties over defaults, which come from overrides or the request's site settings.
 * Contact data is read only when the context is qualified (typed, non-blank identifier that is
 * trusted) and not short-circuited; otherwise providers return defaults captured at construction.
 * Every provider goes through fetchContact, which waits at most two seconds and returns null after
 * any failure. Contact tags are cached on first use, while account, company and owner tags are
 * rebuilt on each call.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Atomics;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.Uninterruptibles;
import com.google.inject.Provider;
import com.google.inject.util.Providers;
import com.hubspot.content.ContactProtos.ClientType;
import com.hubspot.content.ContactProtos.ContactRecord;
import com.hubspot.content.ContactProtos.ContactRecord2;
import com.hubspot.content.ContactProtos.ContactRecord2.ContactListOwner;
import com.hubspot.content.PropertyProtos.PropertyValue;
import com.hubspot.content.LinkProtos.TokenMessage;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.SiteSettings;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.TimerContext;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Captures information about a contact and allows for retrieval of arbitrary properties. The
 * contact may be specified via information such as their email address, hubspot tracking cookie,
 * vid, or an encrypted contact token.
 */
public class ContactContext {
  private static final Logger LOG = LoggerFactory.getLogger(ContactContext.class);
  
  /**
   * Selects which lookup the loader runs: VID values are parsed as a long, while EMAIL and UTK
   * values are passed through as strings.
   */
  public static enum ContactIdType {
    VID, EMAIL, UTK;
  }

  /**
   * Read from the request once; passed to the formatters and to the meeting link cache.
   */
  private final Integer portalId;
  private final ContactIdType identifierType;
  private final String identifier;
  private final boolean trusted;
  /**
   * Filled only through addRequestedProperties; being a set, repeated names collapse.
   */
  private final Set<String> requestedProperties = Sets.newHashSet();

  private final HttpServletRequest request;
  private final TokenMessage encryptedContact;
  /**
   * Parsed from the _hsmi request parameter; null when it is missing or not an integer.
   */
  private final Integer emailCampaignId;
  /**
   * Set only as a side effect when the contact provider runs and finds a "lifecyclestage"
   * property; null otherwise.
   */
  private String lifecycleStage;

  /**
   * fetchContact swaps in an already-completed null future after any failure, so later waits end
   * at once instead of waiting another two seconds.
   */
  private final AtomicReference<Future<ContactRecord2>> contactFuture;
  /**
   * Lets only the first fetchContact call start the wait timer.
   */
  private final AtomicBoolean timerStarted;

  /**
   * When qualified, each get() fetches the contact and formats its properties again; otherwise
   * these return values fixed at construction.
   */
  private Provider<Map<String, String>> companyProperties;
  private Provider<Map<String, String>> contactProperties;
  private Provider<Map<String, String>> ownerProperties;
  private Provider<Set<Integer>> listIds;
  /**
   * When true, every tag getter falls back to defaults and list ids are empty, whatever the
   * identifier.
   */
  private final boolean shortCircuited;
  private final MergeTagFieldResolver fieldResolver;
  private final LinkCache meetingLinkService;
  /**
   * Null until the matching setter runs; read by the get*Defaults methods on every call.
   */
  private Map<String, String> contactOverrides;
  private Map<String, String> accountOverrides;
  private Map<String, String> ownerOverrides;

  protected ContactContext(ContactIdType identifierType, String identifier, boolean trusted,
      TokenMessage encryptedContact, boolean shortCircuited, Future<ContactRecord2> future,
      HttpServletRequest request, PropertyCollectionFormatterFactory formatterFactory,
      MergeTagFieldResolver fieldResolver, LinkCache meetingLinkService) {
    this.meetingLinkService = meetingLinkService;
    this.portalId = RequestUtils.getPortalId(request);
    this.identifierType = identifierType;
    this.identifier = identifier;
    this.trusted = trusted;
    this.encryptedContact = encryptedContact;
    this.emailCampaignId = parseInteger(request.getParameter("_hsmi"));
    this.shortCircuited = shortCircuited;
    this.fieldResolver = fieldResolver;

    this.request = request;
    this.contactFuture = Atomics.newReference(future);
    this.timerStarted = new AtomicBoolean(false);

    // The override fields are still null here, so the default providers hold the site-setting
    // defaults as computed now; later set*Overrides calls change get*Defaults but not these
    // providers.
    if (isQualified() && !shortCircuited) {
      this.companyProperties = createCompanyProvider(formatterFactory);
      this.contactProperties = createContactProvider(formatterFactory);
      this.ownerProperties = createOwnerProvider(formatterFactory);
      this.listIds = createListIdsProvider();
    } else {
      this.companyProperties = Providers.of(getAccountDefaults());
      this.contactProperties = Providers.of(getContactDefaults());
      this.ownerProperties = Providers.of(getOwnerDefaults());
      this.listIds = Providers.of(Collections.emptySet());
    }
  }

  /**
   * On the qualified path this returns a fresh map, e.g. defaults {city=Unknown, state=Unknown}
   * with company properties {city=Boston} gives {city=Boston, state=Unknown}; otherwise it returns
   * the defaults map itself.
   */
  private Map<String, String> buildAccountTags() {
    if (isQualified() && !isShortCircuited()) {
      // Company properties take precedence over account defaults
      Map<String, String> accounts = new HashMap<>(getAccountDefaults());
      accounts.putAll(getCompanyProperties());
      return accounts;
    } else {
      return getAccountDefaults();
    }
  }

  /**
   * Same layering as buildAccountTags, with the owner provider's fields, including meetings_link
   * when one is found, placed over owner defaults.
   */
  private Map<String, String> buildOwnerTags() {
    if (isQualified() && !isShortCircuited()) {
      // Owner properties take precedence over owner defaults
      Map<String, String> owners = new HashMap<>(getOwnerDefaults());
      owners.putAll(getOwnerProperties());
      return owners;
    } else {
      return getOwnerDefaults();
    }
  }

  /**
   * Account tags are rebuilt on every read, so this affects all later reads.
   */
  public void setAccountOverrides(Map<String, String> accountOverrides) {
    this.accountOverrides = accountOverrides;
  }
  
  /**
   * Contact tags are cached by getMergedContactTags, so overrides set after its first call are not
   * reflected in contact tags.
   */
  public void setContactOverrides(Map<String, String> contactOverrides) {
    this.contactOverrides = contactOverrides;
  }
  
  public void setOwnerOverrides(Map<String, String> ownerOverrides) {
    this.ownerOverrides = ownerOverrides;
  }
  
  @JsonIgnore
  public MergeTagFieldResolver getFieldResolver() {
    return fieldResolver;
  }

  /**
   * Each call may block up to two seconds on the lookup; empty when there was no identifier,
   * nothing was found, or the lookup failed.
   */
  @JsonIgnore
  public Optional<ContactRecord2> getContact() {
    return Optional.ofNullable(fetchContact());
  }

  @JsonIgnore
  public boolean hasContact() {
    return getContact().isPresent();
  }

  /**
   * Each call wraps this context in a new map whose reads go through the field resolver and pull
   * tags from this context live.
   */
  public Map<String, String> getContactMap() {
    return new ContactMergeTagMap(this);
  }

  public Map<String, String> getAccountMap() {
    return new AccountMergeTagMap(this);
  }

  public Map<String, String> getCompanyMap() {
    return new CompanyMergeTagMap(this);
  }

  public Map<String, String> getOwnerMap() {
    return new OwnerMergeTagMap(this);
  }

  /**
   * Returns the cached merged map, unlike the account, company and owner getters, which rebuild
   * and may refetch on every call.
   */
  public Map<String, String> getContactTags() {
    return getMergedContactTags();
  }
  public Map<String, String> getAccountTags() {
    return buildAccountTags();
  }

  /**
   * Built exactly like the account tags; each call returns a separate map.
   */
  public Map<String, String> getCompanyTags() {
    return buildAccountTags();
  }

  public Map<String, String> getOwnerTags() {
    return buildOwnerTags();
  }

  private Provider<Set<Integer>> createListIdsProvider() {
    return () -> {
      ContactRecord2 profile = fetchContact();
      // No contact means an empty set, so filterListIds then matches nothing.
      return profile == null ? Collections.<Integer>emptySet() : extractListIds(profile);
    };
  }

  private Provider<Map<String, String>> createContactProvider(
      PropertyCollectionFormatterFactory formatterFactory) {
    return () -> {
      ContactRecord2 profile = fetchContact();
      if (profile == null) {
        return Collections.emptyMap();
      }
      // The stage is captured before formatting, so it keeps the raw value; only the first
      // matching property is used.
      for (PropertyValue blob : profile.getPropertiesList()) {
        if ("lifecyclestage".equals(blob.getName())) {
          lifecycleStage = blob.getValue();
          break;
        }
      }

      // If formatting fails, formatProperties hands back these properties unformatted.
      Collection<PropertyValue> out = formatProperties(ClientType.CONTACT, profile.getPropertiesList(),
          formatterFactory);
      return PropertyMaps.toMap(out);
    };
  }

  private Provider<Map<String, String>> createCompanyProvider(
      final PropertyCollectionFormatterFactory formatterFactory) {
    return () -> {
      ContactRecord2 profile = fetchContact();
      if (profile == null) {
        return Collections.emptyMap();
      }
      // Reads the associated company, which the loader's lookup options ask to be resolved.
      Collection<PropertyValue> out = formatProperties(ClientType.COMPANY, profile.getAssociatedCompany()
          .getPropertiesList(), formatterFactory);
      return PropertyMaps.toMap(out);
    };
  }

  private Provider<Map<String, String>> createOwnerProvider(
      final PropertyCollectionFormatterFactory formatterFactory) {
    return () -> {
      ContactRecord2 profile = fetchContact();
      // A contact without an owner yields an empty map, so owner tags show only defaults.
      if (profile == null || !profile.hasOwner()) {
        return Collections.emptyMap();
      } else {
        ContactListOwner o = profile.getOwner();
        // One property per ContactPropertyField constant, named by its string form, which is the
        // same set of names the resolver accepts for the owner category.
        List<PropertyValue> out = Arrays.stream(ContactPropertyField.values())
            .map(field -> {
              return PropertyValue.newBuilder().setName(field.toString()).setValue(field.format(o)).build();
            })
            .collect(Collectors.toList());
        // The meetings link is added only when the cache returns one for the owner's user id (the
        // cache holds each user's default link). Its name matches MEETINGS_LINK_NAME in the resolver.
        Optional<Link> link = meetingLinkService.getLinkUnchecked(portalId, o.getHubspotUserId());
        if (link.isPresent()) {
          out.add(PropertyValue.newBuilder().setName("meetings_link")
              .setValue(link.get().getLink()).build());
        }
        // Owner properties go through the CONTACT formatter.
        return PropertyMaps.toMap(formatProperties(ClientType.CONTACT, out, formatterFactory));
      }
    };
  }

  /**
   * Best-effort: on any formatter error the input is returned unchanged, so tags show raw values
   * instead of failing; a SocketTimeoutException root cause is logged at warn, anything else at
   * error.
   */
  private Collection<PropertyValue> formatProperties(ClientType clientType,
      Collection<PropertyValue> properties, PropertyCollectionFormatterFactory formatterFactory) {
    try {
      return formatterFactory.createFormatter(clientType).format(portalId,
          properties);
    } catch (Exception e) {
      if (ExceptionUtils.getRootCause(e) instanceof SocketTimeoutException) {
        LOG.warn("Error formatting properties", e);
      } else {
        LOG.error("Error formatting properties", e);
      }
    }
    return properties;
  }

  // Waits up to two seconds; on failure the future is replaced so later calls return null at once
  @Nullable
  private ContactRecord2 fetchContact() {
    TimerContext ctx = null;
    // compareAndSet succeeds once per context, so only the first caller's wait is timed.
    if (timerStarted.compareAndSet(false, true)) {
      ctx = Metrics.newTimer(ContactContext.class, "wait-for-future").time();
    }

    try {
      // getUninterruptibly keeps waiting through thread interrupts and restores the interrupt flag
      // afterwards, so the two-second limit is the only cut-off.
      return Uninterruptibles.getUninterruptibly(contactFuture.get(), 2, TimeUnit.SECONDS);
    } catch (Exception e) {
      contactFuture.set(Futures.immediateFuture(null));
      // An ExecutionException wraps the lookup's own failure, so its cause is logged; timeouts and
      // lookup failures are warnings, and anything else, such as cancellation, is an error.
      Throwable root = e instanceof ExecutionException ? e.getCause() : e;
      if (e instanceof TimeoutException || e instanceof ExecutionException) {
        LOG.warn("Error retrieving contact", root);
      } else {
        LOG.error("Error retrieving contact", root);
      }
    } finally {
      if (ctx != null) {
        ctx.stop();
      }
    }
    return null;
  }

  private Set<Integer> extractListIds(ContactRecord2 contact) {
    Set<Integer> listIds = Sets.newHashSet();
    for (ContactRecord record : contact.getListMembershipsList()) {
      listIds.add(record.getListId());
    }
    return listIds;
  }

  /**
   * createInteger returns null for null input and throws on bad text, which becomes null here;
   * e.g. "42" gives 42 and "abc" gives null.
   */
  private Integer parseInteger(String strValue) {
    try {
      return NumberUtils.createInteger(strValue);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * A bare email, vid or tracking cookie counts only on a request RequestUtils deems trusted; the
   * loader sets trusted only for an ecid.
   */
  public boolean isQualified() {
    if (identifierType != null && StringUtils.isNotBlank(identifier)) {
      // Only return contact info for trusted identifiers
      // or trusted requests
      if (trusted || RequestUtils.isTrustedRequest(request)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds contact properties to the set of requested properties.
   */
  public void addRequestedProperties(Iterable<String> properties) {
    for (String property : properties) {
      this.requestedProperties.add(property);
    }
  }

  /**
   * getMergedContactTags runs the contact provider only on its first call and only when qualified
   * and not short-circuited; in all other cases the stage stays null.
   */
  public String getLifecycleStage() {
    getMergedContactTags();
    return lifecycleStage;
  }

  /**
   * The first call computes and caches the map and later calls return that same map, so contact
   * data or overrides arriving later are not picked up.
   */
  public Map<String, String> getMergedContactTags() {
    if (mergedContactTags.get() != null) return mergedContactTags.get();

    Map<String, String> tags = new HashMap<>(getContactDefaults());
    if (isQualified() && !shortCircuited) {
      // Contact properties take precedence over contact defaults
      tags.putAll(contactProperties.get());
    }
    mergedContactTags.set(tags);
    return tags;
  }
  /**
   * Null until getMergedContactTags first runs.
   */
  private final AtomicReference<Map<String, String>> mergedContactTags = new AtomicReference<>();
  
  /**
   * Site settings are read from the request on every call; nothing is cached.
   */
  public Map<String, String> getAccountDefaults() {
    SiteSettings siteSettings = RequestUtils.getSiteSettings(request);

    // Account overrides first, then page-specific defaults, then site-level defaults
    Map<String, String> accounts = Truthiness.truthyOr(accountOverrides,
            Truthiness.truthyOr(siteSettings.getPageAccountMergeTagDefaults(),
                siteSettings.getAccountMergeTagDefaults()));
    return accounts;
  }

  public Map<String, String> getContactDefaults() {
    SiteSettings siteSettings = RequestUtils.getSiteSettings(getRequest());

    // Contact overrides first, then page-specific defaults, then site-level defaults
    Map<String, String> contacts = Truthiness.truthyOr(contactOverrides,
            Truthiness.truthyOr(siteSettings.getPageMergeTagDefaults(),
                siteSettings.getMergeTagDefaults()));
    return contacts;
  }

  public Map<String, String> getOwnerDefaults() {
    SiteSettings siteSettings = RequestUtils.getSiteSettings(request);

    // Owner overrides first, then page-specific defaults, then site-level defaults
    Map<String, String> owners = Truthiness.truthyOr(ownerOverrides,
        Truthiness.truthyOr(siteSettings.getPageOwnerMergeTagDefaults(),
            siteSettings.getOwnerMergeTagDefaults()));
    return owners;
  }

  /**
   * Guava's intersection is an unmodifiable view over both sets; e.g. contact lists {3, 5, 8} and
   * argument {5, 9} give {5}. Each call runs the provider again.
   */
  public Set<Integer> filterListIds(Set<Integer> listIds) {
    if (isQualified() && !shortCircuited) {
      return Sets.intersection(this.listIds.get(), listIds);
    } else {
      return Collections.emptySet();
    }
  }

  /**
   * Each call runs the provider again, waiting on the lookup.
   */
  public Set<Integer> getListIds() {
    if (isQualified() && !shortCircuited) {
      return this.listIds.get();
    } else {
      return Collections.emptySet();
    }
  }

  /**
   * Not gated on qualification: when unqualified this returns the account defaults captured at
   * construction.
   */
  @JsonIgnore
  public Map<String, String> getCompanyProperties() {
    return companyProperties.get();
  }

  @JsonIgnore
  public Map<String, String> getOwnerProperties() {
    return ownerProperties.get();
  }

  @JsonIgnore
  public HttpServletRequest getRequest() {
    return request;
  }

  public Integer getPortalId() {
    return portalId;
  }

  public ContactIdType getIdentifierType() {
    return identifierType;
  }

  public String getIdentifier() {
    return identifier;
  }

  public boolean isTrusted() {
    return trusted;
  }

  public Set<String> getRequestedProperties() {
    return requestedProperties;
  }

  public TokenMessage getEncryptedContact() {
    return encryptedContact;
  }

  public Integer getEmailCampaignId() {
    return emailCampaignId;
  }

  /**
   * Runs the contact provider, so when qualified this also sets the lifecycle stage.
   */
  public Map<String, String> getContactProperties() {
    return contactProperties.get();
  }

  public boolean isShortCircuited() {
    return shortCircuited;
  }
  
}
