/*
 * Describes an application record as a set of getters and supplies ApplicationBuilder, a mutable
 * class that implements the same interface. Because of that, a partly filled builder can be read
 * wherever an Application is expected. Each setter stores its argument and returns the builder so
 * calls can be chained. Fields start with defaults: most strings empty, optional values empty,
 * counts zero, flags false and type 1. A few fields start null until set, such as name, guid, both
 * dates, secret, supportUrl, termsUrl and requiresApproval. Dates are copied both on the way in
 * and on the way out.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.collect.ImmutableSet;

import java.util.Date;
import java.util.Optional;

import javax.validation.constraints.NotNull;

/**
 * Tells Jackson to skip JSON properties that have no matching attribute instead of failing when it
 * reads this type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public interface Application extends BuilderSource<Application.ApplicationBuilder> {

    int getId();

    /**
     * NotNull is a Bean Validation constraint that checks nothing by itself; it only reports a
     * null value when a validator is run over the object.
     */
    @NotNull String getGuid();

    @NotNull String getName();

    int getCategory();

    @NotNull String getDescription();

    @NotNull String getShortDescription();

    @NotNull String getLongDescription();

    @NotNull Date getCreated();

    @NotNull Date getUpdated();

    @NotNull String getRedirectUrl();

    @NotNull String getCallbackUrl();

    /**
     * homepageUrl, supportUrl and termsUrl carry no NotNull constraint, so a validator accepts
     * null for them.
     */
    String getHomepageUrl();

    String getSupportUrl();

    @NotNull String getSecret();

    @NotNull String getClientSecret();

    @NotNull String getClientId();

    @NotNull String getScopes();

    @NotNull String getAuthorSite();

    @NotNull String getAuthorEmail();

    @NotNull String getAuthorName();

    @NotNull int getType();

    @NotNull String getVersion();

    String getTermsUrl();

    /**
     * Boxed Boolean, so besides true and false this can be null, which is what the builder returns
     * until setRequiresApproval is called.
     */
    Boolean getRequiresApproval();

    /**
     * Optional attributes show absence as Optional.empty() rather than null, and the builder
     * starts each of them empty.
     */
    Optional<String> getIconUrl();

    Optional<String> getLogoUrl();

    Optional<String> getBannerUrl();

    Optional<String> getDocsUrl();

    Optional<String> getSupportEmail();

    Optional<String> getSourceUrl();

    /**
     * Integer rate limit wrapped in Optional; empty means no value was set.
     */
    Optional<Integer> getRateLimit();

    /**
     * Integer scope identifiers held apart from the scopes string; the builder keeps both as
     * separate fields and never derives one from the other.
     */
    ImmutableSet<Integer> getScopeIds();

    /**
     * Both counts start at zero in the builder.
     */
    int getPendingCount();

    int getApprovedCount();

    boolean isVerified();

    boolean isFeatured();

    /**
     * Uses a get prefix, unlike isVerified and isFeatured; the builder returns false until
     * setDeleted(true) is called.
     */
    boolean getDeleted();

    /**
     * Mutable builder that is itself an Application, so each getter returns the current field
     * value before any object is built. ImmutableBuilderBase is parameterised with Application and
     * with this class.
     */
    public static class ApplicationBuilder extends ImmutableBuilderBase<Application, ApplicationBuilder>  implements Application {

        private int id;
        private String name;
        private String description = "";
        private String shortDescription = "";
        /**
         * guid, name, secret, created and updated have no initial value, so each stays null until
         * its setter runs.
         */
        private String guid;
        private int category;
        private String longDescription = "";
        private Date created;
        private Date updated;
        private String redirectUrl = "";
        private String callbackUrl = "";
        private String homepageUrl = "";
        /**
         * supportUrl and termsUrl start null, while homepageUrl and the other URL strings start as
         * an empty string.
         */
        private String supportUrl;
        private String secret;
        private String clientSecret = "";
        private String clientId = "";
        private String scopes = "";
        private String authorSite = "";
        private String authorEmail = "";
        private String authorName = "";
        /**
         * type starts at 1, while the other int fields start at 0.
         */
        private int type = 1;
        private String version = "";
        private String termsUrl;
        /**
         * Null until set, so getRequiresApproval can return null.
         */
        private Boolean requiresApproval;
        private Optional<String> iconUrl = Optional.empty();
        private Optional<String> logoUrl = Optional.empty();
        private Optional<String> bannerUrl = Optional.empty();
        private Optional<String> supportEmail = Optional.empty();
        private Optional<String> docsUrl = Optional.empty();
        private Optional<String> sourceUrl = Optional.empty();
        private Optional<Integer> rateLimit = Optional.empty();
        /**
         * ImmutableSet.of() gives an empty set, so getScopeIds returns an empty set rather than
         * null when setScopeIds is never called.
         */
        private ImmutableSet<Integer> scopeIds = ImmutableSet.of();
        private int pendingCount = 0;
        private int approvedCount = 0;
        private boolean verified = false;
        private boolean featured = false;
        private boolean deleted = false;

        @Override
        public int getId() {
            return id;
        }

        /**
         * Setters store the argument without any check and return this, so a chain such as
         * setId(7).setName(name) updates both fields on the same builder.
         */
        public ApplicationBuilder setId(int id) {
            this.id = id;
            return this;
        }

        @Override
        public String getName() {
            return name;
        }

        public ApplicationBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public String getDescription() {
            return description;
        }

        public ApplicationBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        @Override
        public String getShortDescription() {
            return shortDescription;
        }

        public ApplicationBuilder setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
            return this;
        }

        @Override
        public int getCategory() {
            return category;
        }

        public ApplicationBuilder setCategory(int category) {
            this.category = category;
            return this;
        }

        @Override
        public String getLongDescription() {
            return longDescription;
        }

        public ApplicationBuilder setLongDescription(String longDescription) {
            this.longDescription = longDescription;
            return this;
        }

        @Override
        public String getGuid() {
            return guid;
        }

        public ApplicationBuilder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        @Override
        public Date getCreated() {
            // Returns a new Date built from the stored milliseconds, so a caller that changes the
            // result leaves the builder unchanged. Returns null if setCreated was never called.
            return created != null ? new Date(created.getTime()) : null;
        }

        public ApplicationBuilder setCreated(Date created) {
            // Copies the argument's millisecond time, so later changes to the caller's Date do not
            // reach the builder. A null argument throws NullPointerException from getTime, so this
            // setter cannot reset created to null.
            this.created = new Date(created.getTime());
            return this;
        }

        @Override
        public Date getUpdated() {
            // Same copy on read as getCreated, and null when updated was never set.
            return updated != null ? new Date(updated.getTime()) : null;
        }

        public ApplicationBuilder setUpdated(Date updated) {
            // Same copy on write as setCreated, and it also throws on a null argument.
            this.updated = new Date(updated.getTime());
            return this;
        }

        @Override
        public String getRedirectUrl() {
            return redirectUrl;
        }

        public ApplicationBuilder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        @Override
        public String getCallbackUrl() {
            return callbackUrl;
        }

        public ApplicationBuilder setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return this;
        }

        @Override
        public String getHomepageUrl() {
            return homepageUrl;
        }

        public ApplicationBuilder setHomepageUrl(String homepageUrl) {
            this.homepageUrl = homepageUrl;
            return this;
        }

        @Override
        public String getSupportUrl() {
            return supportUrl;
        }

        public ApplicationBuilder setSupportUrl(String supportUrl) {
            this.supportUrl = supportUrl;
            return this;
        }

        @Override
        public String getSecret() {
            return secret;
        }

        public ApplicationBuilder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        @Override
        public String getClientSecret() {
            return clientSecret;
        }

        public ApplicationBuilder setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        @Override
        public String getClientId() {
            return clientId;
        }

        public ApplicationBuilder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        @Override
        public String getScopes() {
            return scopes;
        }

        public ApplicationBuilder setScopes(String scopes) {
            this.scopes = scopes;
            return this;
        }

        @Override
        public String getAuthorSite() {
            return authorSite;
        }

        public ApplicationBuilder setAuthorSite(String authorSite) {
            this.authorSite = authorSite;
            return this;
        }

        @Override
        public String getAuthorEmail() {
            return authorEmail;
        }

        public ApplicationBuilder setAuthorEmail(String authorEmail) {
            this.authorEmail = authorEmail;
            return this;
        }

        @Override
        public String getAuthorName() {
            return authorName;
        }

        public ApplicationBuilder setAuthorName(String authorName) {
            this.authorName = authorName;
            return this;
        }

        @Override
        public int getType() {
            return type;
        }

        public ApplicationBuilder setType(int type) {
            this.type = type;
            return this;
        }

        @Override
        public String getVersion() {
            return version;
        }

        public ApplicationBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        @Override
        public String getTermsUrl() {
            return termsUrl;
        }

        public ApplicationBuilder setTermsUrl(String termsUrl) {
            this.termsUrl = termsUrl;
            return this;
        }

        @Override
        public Boolean getRequiresApproval() {
            return requiresApproval;
        }

        public ApplicationBuilder setRequiresApproval(Boolean requiresApproval) {
            this.requiresApproval = requiresApproval;
            return this;
        }

        @Override
        public Optional<String> getIconUrl() {
            return iconUrl;
        }

        /**
         * Stores the Optional as given. To clear the value, pass Optional.empty(): passing null
         * replaces the empty default, and getIconUrl then returns null.
         */
        public ApplicationBuilder setIconUrl(Optional<String> iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        @Override
        public Optional<String> getLogoUrl() {
            return logoUrl;
        }

        public ApplicationBuilder setLogoUrl(Optional<String> logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        @Override
        public Optional<String> getBannerUrl() {
            return bannerUrl;
        }

        public ApplicationBuilder setBannerUrl(Optional<String> bannerUrl) {
            this.bannerUrl = bannerUrl;
            return this;
        }

        @Override
        public Optional<String> getSupportEmail() {
            return supportEmail;
        }

        @Override
        public Optional<String> getDocsUrl() {
            return docsUrl;
        }

        public ApplicationBuilder setSupportEmail(Optional<String> supportEmail) {
            this.supportEmail = supportEmail;
            return this;
        }

        public ApplicationBuilder setDocsUrl(Optional<String> docsUrl) {
            this.docsUrl = docsUrl;
            return this;
        }

        @Override
        public Optional<String> getSourceUrl() {
            return sourceUrl;
        }

        public ApplicationBuilder setSourceUrl(Optional<String> sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        @Override
        public Optional<Integer> getRateLimit() {
            return rateLimit;
        }

        public ApplicationBuilder setRateLimit(Optional<Integer> rateLimit) {
            this.rateLimit = rateLimit;
            return this;
        }

        @Override
        public ImmutableSet<Integer> getScopeIds() {
            return scopeIds;
        }

        /**
         * Keeps the given set without copying it; an ImmutableSet cannot be modified, so the
         * caller cannot change the stored contents later.
         */
        public ApplicationBuilder setScopeIds(ImmutableSet<Integer> scopeIds) {
            this.scopeIds = scopeIds;
            return this;
        }

        @Override
        public int getPendingCount() {
            return pendingCount;
        }

        /**
         * No lower bound is checked, so a negative count is stored as given.
         */
        public ApplicationBuilder setPendingCount(int pendingCount) {
            this.pendingCount = pendingCount;
            return this;
        }

        @Override
        public int getApprovedCount() {
            return approvedCount;
        }

        public ApplicationBuilder setApprovedCount(int approvedCount) {
            this.approvedCount = approvedCount;
            return this;
        }

        @Override
        public boolean isVerified() {
            return verified;
        }

        public ApplicationBuilder setVerified(boolean verified) {
            this.verified = verified;
            return this;
        }

        @Override
        public boolean isFeatured() {
            return featured;
        }

        public ApplicationBuilder setFeatured(boolean featured) {
            this.featured = featured;
            return this;
        }

        @Override
        public boolean getDeleted() {
            return deleted;
        }

        /**
         * Only this setter changes deleted from its initial value of false.
         */
        public ApplicationBuilder setDeleted(boolean deleted) {
            this.deleted = deleted;
            return this;
        }

    }

}
