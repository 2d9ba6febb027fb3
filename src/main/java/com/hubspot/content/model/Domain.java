/*
 * Holds one portal's hostname record as a cacheable, serializable model with JSON mapping:
 * identity and audit fields for the lifecycle and index interfaces, one primary flag per content
 * type, DNS resolution results, and SSL provisioning state. Most members are plain accessors. The
 * derived getters combine stored fields: the category predicates compare fullCategoryKey with
 * DomainFullCategoryKey names, and getIsInternalDomain feeds isSslReadyToProvision. The static
 * helpers extractHost and getEquivalentDomains work on bare strings, and DomainSettings uses
 * getEquivalentDomains to find the per-domain overrides for a hostname.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.common.base.Objects;
import com.hubspot.akamai.sps.data.DomainValidationStatus;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.Converted;
import com.hubspot.content.Indexed;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.NotEqualOperator;
import com.hubspot.content.NotInOperator;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.SensitiveProperty;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.CosIndexable;
import com.hubspot.content.model.utils.ApexResolutionStatus;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Unknown JSON properties are ignored on read, so payloads that carry extra keys still
 * deserialize.
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonSnakeCase
@JsonIgnoreProperties(ignoreUnknown = true)
@CacheSettings(initialSize = 500, maxSize = 1000, ttl = 0)
public class Domain implements LifecycleModel<Long>, EntityDTO, CosIndexable, Serializable {
    private static final long serialVersionUID = -621649236135144049L;

    /**
     * portalId starts at -2, the same value getPortalId returns when the field has been set to
     * null.
     */
    @Versioned
    @Converted(EqualOperator.class)
    private Integer portalId = Integer.valueOf(-2);

    /**
     * id starts at -1 until setId replaces it.
     */
    @Versioned
    @Converted(EqualOperator.class)
    private Long id = -1L;

    @Versioned
    @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
    @Indexed
    private Long created;

    private Long updated;

    /**
     * author, authorAt and type are excluded from JSON, so they change only through their setters
     * in code.
     */
    @JsonIgnore
    private String author;

    @JsonIgnore
    private Long authorAt;

    @Versioned
    @Converted(EqualOperator.class)
    private String domain;

    @Versioned
    @JsonIgnore
    private int type;

    /**
     * The primary flags default to false rather than null, and callers keep them non-null because
     * getIsAnyPrimary and getPrimaryCategoryLabels unbox them.
     */
    @Converted(EqualOperator.class)
    private Boolean primaryLandingPage = Boolean.valueOf(false);

    @Converted(EqualOperator.class)
    private Boolean primaryEmail = Boolean.valueOf(false);

    @Converted(EqualOperator.class)
    private Boolean primaryBlog = Boolean.valueOf(false);

    @Converted(EqualOperator.class)
    private Boolean primaryBlogPost = Boolean.valueOf(false);

    @Converted(EqualOperator.class)
    private Boolean primarySitePage = Boolean.valueOf(false);
    @Converted(EqualOperator.class)
    private Boolean primaryLegacyPage = Boolean.valueOf(false);
    @Converted(EqualOperator.class)
    private Boolean primaryClickTracking = Boolean.valueOf(false);

    @Converted({EqualOperator.class, NotEqualOperator.class, NotInOperator.class})
    private String fullCategoryKey;

    /**
     * secondaryToDomain defaults to the empty string, not null.
     */
    private String secondaryToDomain = "";

    /**
     * isResolving holds the checked result, while manuallyMarkedAsResolving is a separate flag
     * that only getIsResolving folds in.
     */
    @Converted(EqualOperator.class)
    private Boolean isResolving = Boolean.valueOf(false);

    @Converted(EqualOperator.class)
    private Boolean isDnsCorrect = Boolean.valueOf(false);
    private Boolean manuallyMarkedAsResolving = Boolean.valueOf(false);

    /**
     * No default, so the count stays null until it is first set.
     */
    @SensitiveProperty
    private Integer consecutiveNonResolvingCount;

    private String sslCname;
    /**
     * The SSL flags default to false, and isSslReadyToProvision unboxes isSslEnabled and
     * isDnsCorrect, so those two must stay non-null.
     */
    private Boolean isSslEnabled = Boolean.valueOf(false);
    private Boolean isSslOnly = Boolean.valueOf(false);
    private Boolean markSslOnlyAfterProvisioning = Boolean.valueOf(false);
    private Long certificateId;
    private Long spsRequestId;
    private Long sslRequestId;
    private boolean addedToWaf;

    @Tracked
    private SslRequestState sslRequestState;

    @Tracked
    private SslRequestValidationScheme sslRequestValidationScheme;

    @Tracked
    private SslRequest sslRequest;

    @Tracked
    private DomainValidationStatus domainValidationStatus;

    @Tracked
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    String dnsCnameTarget;

    @Tracked
    private String actualCname;

    @Tracked
    private String correctCname;

    @Tracked
    @SensitiveProperty
    private String actualIp;

    @Tracked
    private ApexResolutionStatus apexResolutionStatus;

    @Tracked
    private String apexDomain;

    @Tracked
    private List<String> apexIpAddresses;

    /**
     * siteId defaults to 1.
     */
    private Long siteId = 1L;

    @Tracked
    private boolean deletable;

    @Tracked
    private boolean potentiallyStale;

    public Domain() {
    }

    /**
     * Sets only the hostname and portal, and every other field keeps its default, including id -1.
     */
    public Domain(String domain, Integer portalId) {
        this.domain = domain;
        this.portalId = portalId;
    }

    /**
     * Substitutes -2 for a null portalId, so callers never receive null, even after
     * setPortalId(null).
     */
    @Override
    public Integer getPortalId() {
        if (portalId == null) {
            return Integer.valueOf(-2);
        }
        else {
            return portalId;
        }
    }

    @Override
    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    @JsonIgnore
    public Long getDeletedAt() {
        return null;
    }

    @Override
    public Long getCreated() {
        return created;
    }

    @Override
    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public Long getUpdated() {
        return this.updated;
    }

    @Override
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @Override
    public void setDeletedAt(long deletedAt) {

    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public Long getAuthorAt() {
        return this.authorAt;
    }

    @Override
    public void setAuthorAt(long authoredAt) {
        this.authorAt = authoredAt;
    }

    @Override
    public int getCosObjectTypeId() {
        return CosIndexObjectType.DOMAIN.getId();
    }

    /**
     * The index label is the hostname itself.
     */
    @Override
    public String getLabel() {
        return getDomain();
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Boolean getPrimaryLandingPage() {
        return primaryLandingPage;
    }

    public void setPrimaryLandingPage(Boolean primaryLandingPage) {
        this.primaryLandingPage = primaryLandingPage;
    }

    public Boolean getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(Boolean primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public Boolean getPrimaryBlogPost() {
        return primaryBlogPost;
    }

    public void setPrimaryBlogPost(Boolean primaryBlogPost) {
        this.primaryBlogPost = primaryBlogPost;
    }

    public Boolean getPrimarySitePage() {
        return primarySitePage;
    }

    public void setPrimarySitePage(Boolean primarySitePage) {
        this.primarySitePage = primarySitePage;
    }

    public Boolean getPrimaryLegacyPage() {
        return primaryLegacyPage;
    }

    public void setPrimaryLegacyPage(Boolean primaryLegacyPage) {
        this.primaryLegacyPage = primaryLegacyPage;
    }

    public Boolean getPrimaryClickTracking() {
        return primaryClickTracking;
    }

    public void setPrimaryClickTracking(Boolean primaryClickTracking) {
        this.primaryClickTracking = primaryClickTracking;
    }

    public String getFullCategoryKey() {
        return fullCategoryKey;
    }

    public void setFullCategoryKey(String fullCategoryKey) {
        this.fullCategoryKey = fullCategoryKey;
    }

    public String getSecondaryToDomain() {
        return secondaryToDomain;
    }

    public void setSecondaryToDomain(String secondaryToDomain) {
        this.secondaryToDomain = secondaryToDomain;
    }

    public boolean getIsResolving() {
        // manuallyMarkedAsResolving makes this method unreliable
        // callers should use getIsResolvingIgnoringManuallyMarkedAsResolving unless they have a good reason not to
        return BooleanUtils.isTrue(manuallyMarkedAsResolving) || BooleanUtils.isTrue(isResolving);
    }

    public boolean getIsResolvingIgnoringManuallyMarkedAsResolving() {
        // should be used in most cases
        return BooleanUtils.isTrue(isResolving);
    }

    public void setIsResolving(Boolean isResolving) {
        this.isResolving = isResolving;
    }

    public Boolean getIsDnsCorrect() {
        return isDnsCorrect;
    }

    public void setIsDnsCorrect(Boolean isDnsCorrect) {
        this.isDnsCorrect = isDnsCorrect;
    }

    public Boolean getManuallyMarkedAsResolving() {
        return manuallyMarkedAsResolving;
    }

    public void setManuallyMarkedAsResolving(Boolean manuallyMarkedAsResolving) {
        this.manuallyMarkedAsResolving = manuallyMarkedAsResolving;
    }

    public Integer getConsecutiveNonResolvingCount() {
        return consecutiveNonResolvingCount;
    }

    public void setConsecutiveNonResolvingCount(Integer consecutiveNonResolvingCount) {
        this.consecutiveNonResolvingCount = consecutiveNonResolvingCount;
    }

    public String getSslCname() {
        return sslCname;
    }

    public void setSslCname(String sslCname) {
        this.sslCname = sslCname;
    }

    public Boolean getIsSslEnabled() {
        return isSslEnabled;
    }

    public void setIsSslEnabled(Boolean isSslEnabled) {
        this.isSslEnabled = isSslEnabled;
    }

    public Boolean getIsSslOnly() {
        return isSslOnly;
    }

    public void setIsSslOnly(Boolean isSslOnly) {
        this.isSslOnly = isSslOnly;
    }

    public Boolean getMarkSslOnlyAfterProvisioning() {
        return markSslOnlyAfterProvisioning;
    }

    public void setMarkSslOnlyAfterProvisioning(Boolean markSslOnlyAfterProvisioning) {
        this.markSslOnlyAfterProvisioning = markSslOnlyAfterProvisioning;
    }

    public Long getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(Long certificateId) {
        this.certificateId = certificateId;
    }

    public Long getSpsRequestId() {
        return spsRequestId;
    }

    public void setSpsRequestId(Long spsRequestId) {
        this.spsRequestId = spsRequestId;
    }

    public Long getSslRequestId() {
        return sslRequestId;
    }

    public void setSslRequestId(final Long sslRequestId) {
        this.sslRequestId = sslRequestId;
    }

    public SslRequestState getSslRequestState() {
      return sslRequestState;
    }

    public void setSslRequestState(SslRequestState sslRequestState) {
      this.sslRequestState = sslRequestState;
    }

    public DomainValidationStatus getDomainValidationStatus() {
      return domainValidationStatus;
    }

    public void setDomainValidationStatus(DomainValidationStatus domainValidationStatus) {
      this.domainValidationStatus = domainValidationStatus;
    }

    public SslRequestValidationScheme getSslRequestValidationScheme() {
      return this.sslRequestValidationScheme;
    }

    public void setSslRequestValidationScheme(final SslRequestValidationScheme sslRequestValidationScheme) {
      this.sslRequestValidationScheme = sslRequestValidationScheme;
    }

    public SslRequest getSslRequest() {
      return this.sslRequest;
    }

    public void setSslRequest(final SslRequest sslRequest) {
      this.sslRequest = sslRequest;
    }

    public boolean getAddedToWaf() {
        return addedToWaf;
    }

    public void setAddedToWaf(boolean addedToWaf) {
        this.addedToWaf = addedToWaf;
    }

    public String getActualCname() {
        return actualCname;
    }

    public void setActualCname(String actualCname) {
        this.actualCname = actualCname;
    }

    public String getApexDomain() {
      return apexDomain;
    }

    public void setApexDomain(String apexDomain) {
      this.apexDomain = apexDomain;
    }

    public String getCorrectCname() {
        return correctCname;
    }

    public void setCorrectCname(String correctCname) {
        this.correctCname = correctCname;
    }

    /**
     * Returns the empty string instead of null when no IP has been recorded.
     */
    public String getActualIp() {
        return StringUtils.defaultString(actualIp);
    }

    public void setActualIp(String actualIp) {
        this.actualIp = actualIp;
    }

    public ApexResolutionStatus getApexResolutionStatus() {
        return apexResolutionStatus;
    }

    public void setApexResolutionStatus(ApexResolutionStatus apexResolutionStatus) {
        this.apexResolutionStatus = apexResolutionStatus;
    }

    public List<String> getApexIpAddresses() {
        return apexIpAddresses;
    }

    public void setApexIpAddresses(List<String> apexIpAddresses) {
        this.apexIpAddresses = apexIpAddresses;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public Boolean getPrimaryBlog() {
      return primaryBlog;
    }

    public void setPrimaryBlog(Boolean primaryBlog) {
      this.primaryBlog = primaryBlog;
    }

    /**
     * True when any of the landing page, blog post, email, legacy page or site page flags is set.
     * primaryBlog and primaryClickTracking are not consulted.
     */
    @Tracked
    public boolean getIsAnyPrimary() {
        return primaryBlogPost || primaryEmail || primaryLandingPage || primaryLegacyPage || primarySitePage;
    }

    /**
     * Builds plural labels in a fixed order: landing pages, blog posts and emails from Category,
     * then the literal site and legacy page labels. With every flag false the list is empty, and
     * toString prints this list.
     */
    @Tracked
    @JsonIgnore
    public List<String> getPrimaryCategoryLabels() {
        List<String> labels = new ArrayList<>();

        if (getPrimaryLandingPage()) {
            labels.add(Category.LANDING_PAGE.getLabelPlural());
        }
        if (getPrimaryBlogPost()) {
            labels.add(Category.BLOG_POST.getLabelPlural());
        }
        if (getPrimaryEmail()) {
            labels.add(Category.EMAIL.getLabelPlural());
        }
        if (getPrimarySitePage()) {
            labels.add("Site Pages");
        }
        if (getPrimaryLegacyPage()) {
            labels.add("Legacy Pages");
        }

        return labels;
    }

    /**
     * True only when fullCategoryKey equals the LEGACY key string, which is "1:" plus the legacy
     * SubCategory name. A null key gives false because equals is called on the constant.
     */
    @Tracked
    public boolean getIsLegacyDomain() {
        return DomainFullCategoryKey.LEGACY.getName()
                .equals(fullCategoryKey);
    }

    /**
     * Alias of getIsLegacyDomain, exposed as its own property.
     */
    @Tracked
    public boolean getIsLegacy() {
        return getIsLegacyDomain();
    }

    /**
     * Uses the same string comparison as getIsLegacyDomain, but against the PERFORMABLE key. A
     * null fullCategoryKey gives false.
     */
    @JsonIgnore
    @Tracked
    public boolean isPerformable() {
        return DomainFullCategoryKey.PERFORMABLE.getName()
                .equals(fullCategoryKey);
    }

    @JsonIgnore
    @Tracked
    public boolean isPerformableCutover() {
        return DomainFullCategoryKey.PERFORMABLE_CUTOVER.getName()
                .equals(fullCategoryKey);
    }

    @JsonIgnore
    public boolean isStagingDomain() {
      return DomainFullCategoryKey.STAGING.getName()
          .equals(fullCategoryKey);
    }

    /**
     * Reports the resolving flag through getIsResolving, so a domain that was manually marked
     * shows as resolving here.
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("domain", domain)
                .add("sslCname", sslCname)
                .add("isSslOnly", isSslOnly)
                .add("isResolving", getIsResolving())
                .add("primaryCategories", getPrimaryCategoryLabels())
                .toString();
    }

    /**
     * matches() needs the whole hostname to fit, and the leading .* lets any prefix stand before
     * the numbered web or app host label. The pattern is consulted only for legacy-category
     * domains.
     */
    private static final Pattern internalHostPattern = Pattern.compile(".*(web|app)\\d+\\.hubspot\\.(com|net)");

    /**
     * Decides in order. A domain that is not truthy is external, and the cloud-host suffix is
     * always internal. A legacy-category domain is internal only if it fully matches
     * internalHostPattern, even when it also ends in a hosted-site suffix. Otherwise the
     * hosted-site and QA suffixes mark it internal.
     */
    @Tracked
    public boolean getIsInternalDomain() {
        if (!Truthiness.truthy(domain)) {
            return false;
        }

        if (domain.endsWith("amazonaws.com")) {
            return true;
        }

        if (getIsLegacyDomain()) {
            return internalHostPattern.matcher(domain).matches();
        }
        else if (domain.endsWith("sites.hubspot.com") ||
            domain.endsWith("sites.cornerhub.com") ||
            domain.endsWith(".hs-sites.com")

        ) {
            return true;
        }
        else if (domain.endsWith("sites.hubspotqa.com")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Requires SSL enabled, an external domain, an assigned certificate and correct DNS, plus a
     * final comparison of isSslOnly with markSslOnlyAfterProvisioning. The && chain
     * short-circuits, so the internal-domain check runs only when SSL is enabled.
     */
    @Tracked
    public boolean isSslReadyToProvision() {
        return isSslEnabled
            && !getIsInternalDomain()
            && certificateId != null
            && isDnsCorrect
            && (isSslOnly != markSslOnlyAfterProvisioning);
    }

    public static final String extractHost(String url) {
        return StringUtils.substringBefore(StringUtils.substringAfter(url, "//"), "/");
    }

    /**
     * Each replace rewrites every occurrence of one hosted-site suffix variant and returns the
     * name unchanged when that suffix is absent. The LinkedHashSet drops such duplicates and keeps
     * the input first, and DomainSettings relies on that order to prefer an exact-name override. A
     * name with none of the suffixes yields a one-element set, and input that is not truthy yields
     * an empty set.
     */
    public static Set<String> getEquivalentDomains(String domain) {
        Set<String> equivalentDomains = new LinkedHashSet<>();

        if (Truthiness.truthy(domain)) {
            equivalentDomains.add(domain);

            equivalentDomains.add(StringUtils.replace(
                domain,
                ".sites.hubspot.com",
                ".hs-sites.com"
            ));
            equivalentDomains.add(StringUtils.replace(
                domain,
                ".hs-sites.com",
                ".sites.hubspot.com"
            ));

            equivalentDomains.add(StringUtils.replace(
                domain,
                ".hs-sites.com",
                ".qa.hs-sites.com"
            ));

            equivalentDomains.add(StringUtils.replace(
                domain,
                ".hs-sites.com",
                ".sites.hubspotqa.com"
            ));

            equivalentDomains.add(StringUtils.replace(
                domain,
                ".qa.hs-sites.com",
                ".sites.hubspotqa.com"
            ));

            equivalentDomains.add(StringUtils.replace(
                domain,
                ".sites.hubspotqa.com",
                ".qa.hs-sites.com"
            ));
        }

        return equivalentDomains;
    }

    @Override
    public String getTableName() {
        return "domains";
    }

    @Override
    public Class<Long> getIdClass() {
        return Long.class;
    }

    /**
     * The author identity getters return the fixed values 0 and empty strings regardless of the
     * author field, and they are hidden from JSON.
     */
    @Override
    @JsonIgnore
    public Long getAuthorId() {
        return 0L;
    }

    @Override
    @JsonIgnore
    public String getAuthorEmail() {
        return "";
    }

    @Override
    @JsonIgnore
    public String getAuthorUsername() {
        return "";
    }

    @Override
    @JsonIgnore
    public String getAuthorFullName() {
        return "";
    }

    /**
     * The staleness flag is read and written only in code, since both accessors are hidden from
     * JSON.
     */
    @Override
    @JsonIgnore
    public boolean isPotentiallyStale() {
        return potentiallyStale;
    }

    @Override
    @JsonIgnore
    public void setPotentiallyStale(boolean isPotentiallyStale) {
        this.potentiallyStale = isPotentiallyStale;
    }

    /**
     * Resets the request ids, CNAME, certificate and the three SSL flags. sslRequestState,
     * sslRequest, sslRequestValidationScheme, domainValidationStatus and addedToWaf keep their
     * values. Afterwards isSslReadyToProvision is false because isSslEnabled is false.
     */
    public void clearSslSettings() {
        this.setSslRequestId(null);
        this.setSslCname(null);
        this.setIsSslOnly(false);
        this.setMarkSslOnlyAfterProvisioning(false);
        this.setCertificateId(null);
        this.setSpsRequestId(null);
        this.setIsSslEnabled(false);
    }

}
