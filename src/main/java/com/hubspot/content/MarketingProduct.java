/*
 * Each constant holds its catalog name and a provider of the marketing catalog, and getId combines
 * the two when it is called. The provider is set from outside: installProvider binds one provider
 * to every constant at once, while bindProvider rebinds a single constant.
 */
package com.hubspot.content;

import com.google.inject.Provider;

/**
 * enum of known marketing products (addons). The name of each constant is the name of its addon in
 * the marketing catalog; the id is looked up there on each call.
 */
public enum MarketingProduct {
    /**
     * Each constructor argument repeats its constant's name; getName returns that string, and it
     * is the name that getId searches the catalog by.
     */
    MARKETING_ANGEL_SMALL("MARKETING_ANGEL_SMALL"),
    MARKETING_BASIC_2011("MARKETING_BASIC_2011"),
    MARKETING_BASIC_2012("MARKETING_BASIC_2012"),
    MARKETING_BASIC_2013("MARKETING_BASIC_2013"),
    MARKETING_BASIC_TRIAL_2011("MARKETING_BASIC_TRIAL_2011"),
    MARKETING_BASIC_TRIAL_2012("MARKETING_BASIC_TRIAL_2012"),
    MARKETING_BASIC_TRIAL_2013("MARKETING_BASIC_TRIAL_2013"),
    MARKETING_COMMUNITY("MARKETING_COMMUNITY"),
    MARKETING_ENT_2011("MARKETING_ENT_2011"),
    MARKETING_ENT_2012("MARKETING_ENT_2012"),
    MARKETING_ENT_2013("MARKETING_ENT_2013"),
    MARKETING_ENT_TRIAL_2011("MARKETING_ENT_TRIAL_2011"),
    MARKETING_ENT_TRIAL_2012("MARKETING_ENT_TRIAL_2012"),
    MARKETING_ENT_TRIAL_2013("MARKETING_ENT_TRIAL_2013"),
    MARKETING_EXPRESS("MARKETING_EXPRESS"),
    MARKETING_HUBSPOT_FREE("MARKETING_HUBSPOT_FREE"),
    MARKETING_LARGE_LEGACY("MARKETING_LARGE_LEGACY"),
    MARKETING_MARKETER("MARKETING_MARKETER"),
    MARKETING_MARKETPLACE_PROVIDER("MARKETING_MARKETPLACE_PROVIDER"),
    MARKETING_MEDIUM_LEGACY("MARKETING_MEDIUM_LEGACY"),
    MARKETING_MEDIUM_TRIAL_LEGACY("MARKETING_MEDIUM_TRIAL_LEGACY"),
    MARKETING_OWNER("MARKETING_OWNER"),
    MARKETING_PARTNER_BASIC_2011("MARKETING_PARTNER_BASIC_2011"),
    MARKETING_PARTNER_BASIC_LEGACY("MARKETING_PARTNER_BASIC_LEGACY"),
    MARKETING_PRO_2011("MARKETING_PRO_2011"),
    MARKETING_PRO_2012("MARKETING_PRO_2012"),
    MARKETING_PRO_2013("MARKETING_PRO_2013"),
    MARKETING_PRO_TRIAL_2011("MARKETING_PRO_TRIAL_2011"),
    MARKETING_PRO_TRIAL_2012("MARKETING_PRO_TRIAL_2012"),
    MARKETING_PRO_TRIAL_2013("MARKETING_PRO_TRIAL_2013"),
    MARKETING_SMALL_LEGACY("MARKETING_SMALL_LEGACY"),
    MARKETING_SMALL_TRIAL_LEGACY("MARKETING_SMALL_TRIAL_LEGACY");

    private final String name;
    /**
     * Null until installProvider runs. Enum constants exist once per JVM, so the binding is global
     * and getId called earlier throws NullPointerException.
     */
    private Provider<MarketingCatalog> catalogProvider;

    MarketingProduct(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Nothing is cached here: each call gets the catalog from the provider and then looks the
     * product up by its name.
     */
    public int getId() {
        return catalogProvider.get().getByName(name).getId();
    }

    /**
     * Replaces this constant's provider and returns the constant so calls can chain; the other
     * constants keep their own bindings.
     */
    public MarketingProduct bindProvider(Provider<MarketingCatalog> provider) {
        this.catalogProvider = provider;
        return this;
    }

    /**
     * Every constant gets the same provider; calling this again replaces all bindings, and the
     * last call wins.
     */
    public static void installProvider(Provider<MarketingCatalog> provider) {
        for (MarketingProduct product : values()) {
            product.bindProvider(provider);
        }
    }
}
