/*
 * Holds one record of how a contact arrived: the visit time, the contact identifiers, the account,
 * the landing and referring URLs, and any UTM or ad-campaign values. Callers fill it through
 * chained setters that each return the instance, then call validate before relying on it, and
 * validate uses hasAcquisitionData so a record with no campaign value is refused. Jackson maps it
 * to snake_case JSON, writing both timestamps as formatted UTC strings and reading them back as
 * either epoch millis or such strings. computeHash reduces six fields to an MD5 hex digest, while
 * equals and hashCode compare a wider set of fields.
 */
package com.hubspot.content;

import static com.hubspot.content.Preconditions2.checkArgument;
import static com.hubspot.content.Preconditions2.checkFoundWithMessage;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.util.Optional;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.lang.StringUtils;

/**
 * Properties are written in alphabetical order and null values are left out. Unknown input
 * properties are skipped rather than failing, and camelCase names become snake_case, so
 * utmCampaign appears as utm_campaign.
 */
@JsonPropertyOrder(alphabetic = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class AcquisitionVisit implements ContactIdentity {

    /**
     * Built once when the class loads and shared by every instance; validate uses it for the
     * bean-validation pass before the hand-written checks.
     */
    private static final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
    private static final HashFunction md5Hasher = Hashing.md5();
    /**
     * computeHash places this after every field so adjacent values cannot run together: url "ab"
     * with referrer "c" and url "a" with referrer "bc" give different strings and so different
     * hashes.
     */
    private static final String SEPARATOR = "-#/##/#-";

    /**
     * Product starts as UNKNOWN, so a record built without setProduct still has a non-null product
     * for equals, hashCode and JSON output.
     */
    public AcquisitionVisit() {
        this.product = Product.UNKNOWN;
    }

    /**
     * Stamped at construction, and a created_at value in JSON input replaces it through
     * setCreatedAt. It takes no part in equals, hashCode or computeHash.
     */
    private long createdAt = TimeUtils.currentMillis();
    private long whenTimestamp;
    private ContactIdentifier whoIdentifierV2;
    private ContactIdentifier originalWhoIdentifier;
    private int hublyticsAccountId;
    private CreationSource creationSource;
    private String url;
    private String referrerUrl;

    private String utmId;
    private String utmCampaign;
    private String utmContent;
    private String utmSource;
    private String utmMedium;
    private String utmTerm;
    private String adsCampaignId;
    private String adsAdGroupId;
    private AdsMatchType adsMatchType;
    private AdsNetwork adsNetwork;
    private String adsCreative;
    private String adsKeyword;
    private Long adsTargetId;

    private Product product;
    private boolean isLastTouch = false;
    private boolean isBackfill;

    public boolean isBackfill() { return isBackfill; }
    public AcquisitionVisit setBackfill(boolean backfill) { isBackfill = backfill; return this; }
    public CreationSource getCreationSource() { return creationSource; }
    public AcquisitionVisit setCreationSource(CreationSource creationSource) { this.creationSource = creationSource; return this; }
    public ContactIdentifier getOriginalWhoIdentifier() { return originalWhoIdentifier; }
    public AcquisitionVisit setOriginalWhoIdentifier(ContactIdentifier originalWhoIdentifier) { this.originalWhoIdentifier = originalWhoIdentifier; return this; }
    public boolean isLastTouch() { return isLastTouch; }
    public AcquisitionVisit setLastTouch(boolean lastTouch) { isLastTouch = lastTouch; return this; }
    public String getReferrerUrl() { return referrerUrl; }
    /**
     * An empty string is stored as null, so "" and null compare equal and hash alike. Either way
     * the property is left out of JSON, and computeHash appends the text "null" for it.
     */
    public AcquisitionVisit setReferrerUrl(String referrerUrl) {
        if(StringUtils.isEmpty(referrerUrl)) {
            this.referrerUrl = null;
        } else {
            this.referrerUrl = referrerUrl;
        }
        return this;
    }

    public Product getProduct() { return product; }
    public AcquisitionVisit setProduct(Product product) { this.product = product; return this; }
    public String getUrl() { return url; }
    /**
     * Same empty-to-null rule as setReferrerUrl, so validate sees an empty url the same way it
     * sees a missing one.
     */
    public AcquisitionVisit setUrl(String value) {
        this.url = StringUtils.isEmpty(value) ? null : value;
        return this;
    }

    public String getAdsCampaignId() { return adsCampaignId; }
    public AcquisitionVisit setAdsCampaignId(String adsCampaignId) { this.adsCampaignId = adsCampaignId; return this; }
    public String getAdsAdGroupId() { return adsAdGroupId; }
    public AcquisitionVisit setAdsAdGroupId(String adsAdGroupId) { this.adsAdGroupId = adsAdGroupId; return this; }
    public AdsMatchType getAdsMatchType() { return adsMatchType; }
    public AcquisitionVisit setAdsMatchType(AdsMatchType adsMatchType) { this.adsMatchType = adsMatchType; return this; }
    public AdsNetwork getAdsNetwork() { return adsNetwork; }
    public AcquisitionVisit setAdsNetwork(AdsNetwork adsNetwork) { this.adsNetwork = adsNetwork; return this; }
    public String getAdsCreative() { return adsCreative; }
    public AcquisitionVisit setAdsCreative(String adsCreative) { this.adsCreative = adsCreative; return this; }
    public String getAdsKeyword() { return adsKeyword; }
    public AcquisitionVisit setAdsKeyword(String adsKeyword) { this.adsKeyword = adsKeyword; return this; }
    public Long getAdsTargetId() { return adsTargetId; }
    public AcquisitionVisit setAdsTargetId(Long adsTargetId) { this.adsTargetId = adsTargetId; return this; }
    public String getUtmId() { return utmId; }
    public AcquisitionVisit setUtmId(String utmId) { this.utmId = utmId; return this; }
    public ContactIdentifier getWhoIdentifierV2() { return whoIdentifierV2; }
    public AcquisitionVisit setWhoIdentifierV2(ContactIdentifier whoIdentifierV2) { this.whoIdentifierV2 = whoIdentifierV2; return this; }
    public String getUtmCampaign() { return utmCampaign; }
    public AcquisitionVisit setUtmCampaign(String utmCampaign) { this.utmCampaign = utmCampaign; return this; }
    public String getUtmContent() { return utmContent; }
    public AcquisitionVisit setUtmContent(String utmContent) { this.utmContent = utmContent; return this; }
    public String getUtmSource() { return utmSource; }
    public AcquisitionVisit setUtmSource(String utmSource) { this.utmSource = utmSource; return this; }
    public String getUtmMedium() { return utmMedium; }
    public AcquisitionVisit setUtmMedium(String utmMedium) { this.utmMedium = utmMedium; return this; }
    public String getUtmTerm() { return utmTerm; }
    public AcquisitionVisit setUtmTerm(String utmTerm) { this.utmTerm = utmTerm; return this; }

    /**
     * Hidden from JSON so the formatted getter below owns the when_timestamp property, while Java
     * callers still get raw epoch millis.
     */
    @JsonIgnore
    public long getWhenTimestamp() { return whenTimestamp; }

    /**
     * A Long is taken as epoch millis, and any other value is parsed as a UTC timestamp string by
     * TimeUtils.parseUtcMillis, so JSON input can carry either form.
     */
    @JsonProperty("when_timestamp")
    public AcquisitionVisit setWhenTimestamp(Object value) {
        if (value instanceof Long) {
            this.whenTimestamp = ((Long) value).longValue();
        } else {
            this.whenTimestamp = TimeUtils.parseUtcMillis((String) value);
        }
        return this;
    }

    /**
     * This is the output side of when_timestamp. A zero timestamp still yields a string, so the
     * non-null rule never drops the property.
     */
    @JsonProperty("when_timestamp")
    public String getWhenTimestampFormatted() { return TimeUtils.UTC_MILLIS_FORMAT.print(getWhenTimestamp()); }

    @JsonIgnore
    public long getCreatedAt() { return createdAt; }
    /**
     * Same Long-or-string handling as setWhenTimestamp, applied to createdAt.
     */
    @JsonProperty("created_at")
    public AcquisitionVisit setCreatedAt(Object value) {
        if (value instanceof Long) {
            this.createdAt = ((Long) value).longValue();
        } else {
            this.createdAt = TimeUtils.parseUtcMillis((String) value);
        }
        return this;
    }
    @JsonProperty("created_at")
    public String getCreatedAtFormatted() { return TimeUtils.UTC_MILLIS_FORMAT.print(getCreatedAt()); }

    /**
     * Stops at the first problem. The bean-validation pass reports only one violation, the first
     * the set's iterator returns. After that the hand-written checks run in order, and each
     * failure message includes toString for context.
     */
    public void validate() {
        Set<ConstraintViolation<AcquisitionVisit>> violations = validator.validate(this);
        if (violations.size() > 0) {
            ConstraintViolation<?> v = violations.iterator().next();
            throw new BadRequestException(v.getPropertyPath() + " " + v.getMessage());
        }

        checkFoundWithMessage(whoIdentifierV2, "AcquisitionVisit must have WhoIdentifierV2: " + toString());
        checkFoundWithMessage(originalWhoIdentifier, "AcquisitionVisit must have originalWhoIdentifierV2: " + toString());
        checkArgument(hublyticsAccountId != 0, "AcquisitionVisit must have hublyticsAccountId: " + toString());
        checkFoundWithMessage(url, "AcquisitionVisit must have a url: " + toString());
        checkArgument(whenTimestamp != 0, "AcquisitionVisit must have a whenTimestamp: " + toString());
        // Placed after the whoIdentifierV2 presence check because it dereferences that field. It
        // ties the record's account to the identifier's portal, so account 123 with an identifier
        // from portal 456 is rejected.
        checkArgument(hublyticsAccountId == whoIdentifierV2.getPortalId(),
            String.format("HublyticsAccountId %d does not match whoIdentifierV2 PortalId %d: %s",
            hublyticsAccountId, whoIdentifierV2.getPortalId(), toString()));
        checkFoundWithMessage(creationSource, "AcquisitionVisit must have a creationSource: " + toString());
        // Runs last, so a record that has every required field but no UTM or ad value still fails.
        checkArgument(hasAcquisitionData(), "AcquisitionVisit must contain acquisition data: " + toString());
    }

    /**
     * True when at least one of the thirteen UTM and ad fields is non-null; url, referrer, product
     * and the identifiers do not count. Only null is tested, so an empty utmSource still counts as
     * data, because only the url and referrer setters turn empty strings into null.
     */
    public boolean hasAcquisitionData() {
        return !(utmId == null && utmCampaign == null && utmContent == null && utmMedium == null && utmSource == null &&
            utmTerm == null && adsKeyword == null && adsCampaignId == null && adsCreative == null &&
            adsAdGroupId == null && adsMatchType == null && adsNetwork == null && adsTargetId == null);
    }


    /**
     * Uses the same fields as equals. createdAt and creationSource are left out of both, so two
     * records that differ only in those fields are equal and hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(whenTimestamp, originalWhoIdentifier, whoIdentifierV2, hublyticsAccountId, utmId, utmCampaign,
            utmContent, utmSource, utmMedium, utmTerm, adsCampaignId, adsAdGroupId, adsMatchType, adsNetwork,
            adsCreative, adsKeyword, adsTargetId, url, product, referrerUrl, isLastTouch, isBackfill);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AcquisitionVisit)) {
            return false;
        }
        AcquisitionVisit that = (AcquisitionVisit) obj;
        return Objects.equal(this.whenTimestamp, that.whenTimestamp)
               && Objects.equal(this.whoIdentifierV2, that.whoIdentifierV2)
               && Objects.equal(this.originalWhoIdentifier, that.originalWhoIdentifier)
               && Objects.equal(this.hublyticsAccountId, that.hublyticsAccountId)
               && Objects.equal(this.utmId, that.utmId)
               && Objects.equal(this.utmCampaign, that.utmCampaign)
               && Objects.equal(this.utmContent, that.utmContent)
               && Objects.equal(this.utmSource, that.utmSource)
               && Objects.equal(this.utmMedium, that.utmMedium)
               && Objects.equal(this.utmTerm, that.utmTerm)
               && Objects.equal(this.adsCampaignId, that.adsCampaignId)
               && Objects.equal(this.adsAdGroupId, that.adsAdGroupId)
               && Objects.equal(this.adsMatchType, that.adsMatchType)
               && Objects.equal(this.adsNetwork, that.adsNetwork)
               && Objects.equal(this.adsCreative, that.adsCreative)
               && Objects.equal(this.adsKeyword, that.adsKeyword)
               && Objects.equal(this.adsTargetId, that.adsTargetId)
               && Objects.equal(this.url, that.url)
               && Objects.equal(this.referrerUrl, that.referrerUrl)
               && Objects.equal(this.isLastTouch, that.isLastTouch)
               && Objects.equal(this.product, that.product)
               && Objects.equal(this.isBackfill, that.isBackfill);
    }

    /**
     * Includes createdAt but not creationSource; the error messages in validate embed this output.
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this)
            .add("createdAt", createdAt)
            .add("whenTimestamp", whenTimestamp)
            .add("whoIdentifierV2", whoIdentifierV2)
            .add("originalWhoIdentifier", originalWhoIdentifier)
            .add("hublyticsAccountId", hublyticsAccountId)
            .add("utmId", utmId)
            .add("utmCampaign", utmCampaign)
            .add("utmContent", utmContent)
            .add("utmSource", utmSource)
            .add("utmMedium", utmMedium)
            .add("utmTerm", utmTerm)
            .add("adsCampaignId", adsCampaignId)
            .add("adsAdGroupId", adsAdGroupId)
            .add("adsMatchType", adsMatchType)
            .add("adsNetwork", adsNetwork)
            .add("adsCreative", adsCreative)
            .add("adsKeyword", adsKeyword)
            .add("adsTargetId", adsTargetId)
            .add("url", url)
            .add("referrerUrl",referrerUrl)
            .add("product", product)
            .add("isLastTouch", isLastTouch)
            .add("isBackfill",isBackfill)
            .toString();
    }

    /**
     * Needs whoIdentifierV2 to be set, since both the serialized id and the prefixed string come
     * from it. The account part comes from hublyticsAccountId.
     */
    @Override
    public LookupKey getLookupKey() {
        String serializedId = this.whoIdentifierV2.serialize();
        return new LookupKey(getAccountId(), Optional.of(serializedId), this.whoIdentifierV2.toPrefixedString());
    }

    /**
     * Replaces only whoIdentifierV2, and originalWhoIdentifier keeps its value.
     */
    @Override
    public void setContactIdentifier(ContactIdentifier contactIdentifier) {
        this.setWhoIdentifierV2(contactIdentifier);
    }

    @Override
    public Integer getAccountId() {
        return hublyticsAccountId;
    }

    /**
     * Takes a boxed Integer to match getAccountId but stores a primitive int, and validate treats
     * zero as unset.
     */
    public AcquisitionVisit setHublyticsAccountId(Integer hublyticsAccountId) {
        this.hublyticsAccountId = hublyticsAccountId;
        return this;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public enum Product {
        MARKETING,
        SIDEKICK,
        CRM,
        SALES,
        UNKNOWN,
        @Deprecated
        HUBSPOT
    }

    public enum CreationSource {
        VISIT,
        SUBMISSION;
    }

    @JsonIgnore
    public String computeHash() {
        StringBuilder sb = new StringBuilder();
        // The who identifier enters the string through its toString.
        sb.append(this.getWhoIdentifierV2())
                .append(SEPARATOR)
                .append(this.getAccountId())
                .append(SEPARATOR)
                .append(this.getWhenTimestampFormatted())
                .append(SEPARATOR)
                .append(this.getUrl())
                .append(SEPARATOR)
                .append(this.getReferrerUrl())
                .append(SEPARATOR)
                .append(this.isLastTouch())
                .append(SEPARATOR);

        return md5Hasher.hashBytes(sb.toString().getBytes()).toString();
    }
}
