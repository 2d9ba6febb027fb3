/*
 * Names the products that code refers to directly; each constant holds the exact product name used
 * as the key into a ProductCatalog. Every getter looks the product up again through a Guice
 * provider and forwards to the matching Product3 method, so results follow whatever catalog the
 * provider currently returns. The provider must be set with bindAllProviders or bindProvider
 * before any getter runs, and a name missing from the catalog makes getByName throw.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Provider;

import java.util.Set;

/**
 * enum of known products; which has the side-effect of pegging the definite set of known products.
 */
public enum ProductEdition {
    @Deprecated
    WEBSITE_GRADER_PRO("WebSiteGraderPro"),
    @Deprecated
    ANALYZER("Analyzer"),
    @Deprecated
    FULL_CMS("FullCMS"),
    @Deprecated
    LANDING_PAGE_MASTER("LandingPageMaster"),
    @Deprecated
    HUBSPOT_BASIC("HubSpotBasic"),
    @Deprecated
    ANCIENT_ENTERPRISE("Enterprise"),
    @Deprecated
    HUBSPOT_TRIAL("HubSpotTrial"),

    OWNER("Owner"),
    @Deprecated
    OWNER_TRIAL("OwnerTrial"),
    MARKETER("Marketer"),
    @Deprecated
    MARKETER_TRIAL("MarketerTrial"),
    @Deprecated
    EXPRESS("Express"),
    @Deprecated
    EXPRESS_TRIAL("ExpressTrial"),

    LARGE("Large"),
    SMALL("Small"),
    SMALL_TRIAL("SmallTrial"),
    MEDIUM("Medium"),
    MEDIUM_TRIAL("Medium Trial"),
    FRIENDS_AND_FAMILY("HubSpot Free"),

    @Deprecated PERFORMABLE("Performable_2010_11_Small"),
    ENTERPRISE_2011("Enterprise_201109"),
    ENTERPRISE_TRIAL_2011("Enterprise_Trial_201109"),
    PROFESSIONAL_2011("Professional_201109"),
    PROFESSIONAL_TRIAL_2011("Professional_Trial_201109"),
    BASIC_2011("Basic_201109"),
    BASIC_TRIAL_2011("Basic_Trial_201109"),
    PARTNER_BASIC_TRIAL("Partner_Basic_201109"),
    ANGEL_SMALL("Angel_Small"),

    ENTERPRISE_2012("Enterprise_201207"),
    ENTERPRISE_TRIAL_2012("Enterprise_Trial_201207"),
    PROFESSIONAL_2012("Professional_201207"),
    PROFESSIONAL_TRIAL_2012("Professional_Trial_201207"),
    BASIC_2012("Basic_201207"),
    BASIC_TRIAL_2012("Basic_Trial_201207"),

    COMMUNITY("Community"),
    PARTNER_BASIC("Partner_Basic"),
    MARKETPLACE_PROVIDER_ENTERPRISE("Marketplace_Provider_Enterprise"),
    SERVICES_ONLY_ENTERPRISE("ServicesOnlyEnterprise"),
    SERVICES_ONLY_PROFESSIONAL("ServicesOnlyProfessional"),
    SERVICES_ONLY_BASIC("ServicesOnlyBasic"),
    SERVICES_ONLY_PARTNER_BASIC("ServicesOnlyPartnerBasic"),
    SERVICES_ONLY_NO_FEATURES("ServicesOnlyNoFeatures"),
    PARTY_ROCK("Party Rock"),
    BASIC_2013("Basic201310"),
    BASIC_TRIAL_2013("BasicTrial201310"),
    PROFESSIONAL_2013("Professional201310"),
    PROFESSIONAL_TRIAL_2013("ProfessionalTrial201310"),
    ENTERPRISE_2013("Enterprise201310"),
    ENTERPRISE_TRIAL_2013("EnterpriseTrial201310"),
    BASE_2014("Base_2014");

    /**
     * Must match a product's name exactly, including spaces and case, for example "Medium Trial".
     */
    private final String name;
    /**
     * Mutable state on an enum constant, so it is shared by every user of that constant in the
     * JVM; null until a bind method sets it.
     */
    private Provider<ProductCatalog> catalogProvider;

    ProductEdition(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Each getter performs its own lookup, so two getters called in sequence may read different
     * catalogs if the provider's result changes between them.
     */
    public int getId() {
        return lookup(name).getId();
    }

    public String getDisplayName() {
        return lookup(name).getDisplayName();
    }

    public int getTypeId() {
        return lookup(name).getTypeId();
    }

    public TierLimits getFamily() {
        return lookup(name).getFamily();
    }

    public boolean isVisible() {
        return lookup(name).isVisible();
    }

    public Set<Integer> getScopeIds() {
        return lookup(name).getScopeIds();
    }

    public Optional<Integer> findLimit(int limitId) {
        return lookup(name).findLimit(limitId);
    }

    private Product3 lookup(String productName) {
        // getByName throws a RuntimeException when the catalog has no product with this name.
        return catalogProvider.get().getByName(productName);
    }

    /**
     * Returns this so one constant can be bound and used in a single expression; bindAllProviders
     * binds every constant to the same provider.
     */
    public ProductEdition bindProvider(Provider<ProductCatalog> provider) {
        this.catalogProvider = provider;
        return this;
    }

    public static void bindAllProviders(Provider<ProductCatalog> provider) {
        for (ProductEdition prod : values()) {
            prod.bindProvider(provider);
        }
    }
}
