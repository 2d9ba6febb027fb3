/*
 * Presents one domain's view of site settings. Reads look in the body_override_by_domain maps
 * stored in the wrapped SiteSettings, searching the domain and its equivalent names in order, and
 * combine the first override found with the base value. Writes go into the exact domain's override
 * map, which is then stored back whole under body_override_by_domain. Identity accessors forward
 * to the wrapped settings, and JavaScript integrations merge valid domain-level entries over the
 * site-level ones.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.jsintegrations.JavaScriptIntegrationModel;
import com.hubspot.content.model.utils.TypeReferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class DomainSettings extends SiteSettings {
    private static final long serialVersionUID = 5543190691941214160L;

    private static final Logger LOG = LoggerFactory.getLogger(DomainSettings.class);

    /**
     * baseSettings holds both the shared settings and the body_override_by_domain map that this
     * class reads and writes.
     */
    private SiteSettings baseSettings;
    private String domain;

    public DomainSettings() {
        this(new SiteSettings(), "");
    }

    /**
     * Null arguments become a fresh SiteSettings and the empty string, so later calls never
     * dereference null.
     */
    public DomainSettings(final SiteSettings siteSettings, final String domain) {
        this.baseSettings = (siteSettings == null) ? new SiteSettings() : siteSettings;
        this.domain = (domain == null) ? "" : domain;
    }

    /**
     * Both arguments are evaluated before Truthiness.truthyOr runs, so the base lookup with its
     * default always happens, even when an override exists.
     */
    @Override
    public <T> T getValue(final String key, final T defaultValue, final Class<T> type) {
        return Truthiness.truthyOr(
                findDomainOverride(baseSettings, domain, key, type, null),
                baseSettings.getValue(key, defaultValue, type)
        );
    }

    @Override
    public <T> T getValueOrSupplied(String key, Supplier<T> defaultValueSupplier, TypeReference<T> type) {
        return Truthiness.truthyOr(
                findDomainOverride(baseSettings, domain, key, null, type),
                baseSettings.getValueOrSupplied(key, defaultValueSupplier, type)
        );
    }

    /**
     * Static form for callers holding a plain SiteSettings. siteSettings must be non-null because
     * getValue is called on it directly.
     */
    public static <T> T getSettingWithDomainOverride(SiteSettings siteSettings, String domain, String key, T defaultValue, Class<T> type) {
        return Truthiness.truthyOr(
                findDomainOverride(siteSettings, domain, key, type, null),
                siteSettings.getValue(key, defaultValue, type));
    }

    /**
     * Counts a key as overridden when any equivalent domain's map contains it, even mapped to
     * null, and skips the logo_src rule. It can therefore report true where findDomainOverride
     * yields null.
     */
    public boolean hasDomainOverride(String key) {
        return collectDomainOverrides(baseSettings, domain)
                .stream()
                .anyMatch(override -> override.containsKey(key));
    }

    /**
     * Returns override maps in getEquivalentDomains order, exact name first. When the override map
     * is not truthy, the list is empty.
     */
    private static List<Map<String, Object>> collectDomainOverrides(final SiteSettings settings,
            final String domain) {
        List<Map<String, Object>> overrides = new ArrayList<>();
        Map<String, Map<String, Object>> bodyOverrideByDomain = settings.getBodyOverrideByDomain();
        if (Truthiness.truthy(bodyOverrideByDomain)) {
            for (String aDomain : Domain.getEquivalentDomains(domain)) {
                if (bodyOverrideByDomain.containsKey(aDomain)) {
                    overrides.add(bodyOverrideByDomain.get(aDomain));
                }
            }
        }
        return overrides;
    }

    /**
     * Find the first matching override for a key across the equivalent domains
     */
    private static <T> T findDomainOverride(final SiteSettings settings, final String domain,
            final String key, final Class<T> type, final TypeReference<T> typeRef) {
        // For a key such as logo_width, an override without a truthy logo_src is skipped entirely,
        // so logo settings come only from an override that also sets a logo source.
        for (Map<String, Object> override : collectDomainOverrides(settings, domain)) {
            if (key.startsWith("logo_") && !Truthiness.truthy(getValueFromMap(override,
                        "logo_src", "", String.class))) {
                continue;
            }
            // Exactly one of type and typeRef is expected, and with both null the value stays
            // null. nullSupplier makes a missing key yield null rather than a default, so the
            // search moves on to the next equivalent domain.
            T value = null;
            if (type != null) {
                value = getValueFromMap(override, key, null, type);
            } else if (typeRef != null) {
                value = getValueFromMapOrSupplied(override, key, DomainSettings::nullSupplier,
                        typeRef);
            }

            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the site-level jsIntegrations with the valid domain-level ones put over them.
     */
    @Override
    public Map<String, JavaScriptIntegrationModel> getValidatedJavaScriptIntegrations() {
        // This read goes through this class's getValueOrSupplied, which falls back to the base
        // value, so with no override it holds the site entries. A parse failure on either side is
        // logged and leaves an empty map for that side.
        Map<String, Object> domainIntegrations = getValueOrSupplied(
                "js_integrations",
                HashMap::new,
                TypeReferences.OBJECT_MAP);
        Map<String, JavaScriptIntegrationModel> domainJavaScriptIntegrations = new HashMap<>();
        try {
            domainJavaScriptIntegrations = parseJavaScriptIntegrations(domainIntegrations);
        } catch (IOException e) {
            LOG.warn("Could not parse jsIntegrations from '{}'", domainIntegrations, e);
        }

        Map<String, Object> siteIntegrations = baseSettings.getValueOrSupplied(
                "js_integrations",
                HashMap::new,
                TypeReferences.OBJECT_MAP);
        Map<String, JavaScriptIntegrationModel> siteJavaScriptIntegrations = new HashMap<>();
        try {
            siteJavaScriptIntegrations = parseJavaScriptIntegrations(siteIntegrations);
        } catch (IOException e) {
            LOG.warn("Could not parse jsIntegrations from '{}'", siteIntegrations, e);
        }

        // bar is needed because siteJavaScriptIntegrations is reassigned inside the try and so
        // cannot be captured by the lambda. Both names refer to the same map, which is mutated and
        // then returned.
        final Map<String, JavaScriptIntegrationModel> bar = siteJavaScriptIntegrations;
        // Only domain entries whose validate() is true replace same-key site entries, and site
        // entries are not filtered here.
        domainJavaScriptIntegrations.entrySet()
                .stream()
                .filter(entry -> entry.getValue().validate())
                .forEach(entry -> {
                    String key = entry.getKey();
                    JavaScriptIntegrationModel existing = bar.put(key, entry.getValue());
                });
        return siteJavaScriptIntegrations;
    }

    @Override
    public Long getId() {
        return baseSettings.getId();
    }

    @Override
    public void setId(Long id) {
        baseSettings.setId(id);
    }

    @Override
    public Integer getPortalId() {
        return baseSettings.getPortalId();
    }

    @Override
    public void setPortalId(Integer portalId) {
        baseSettings.setPortalId(portalId);
    }

    @Override
    public String getSiteId() {
        return baseSettings.getSiteId();
    }

    @Override
    public void setSiteId(String siteId) {
        baseSettings.setSiteId(siteId);
    }

    /**
     * Writes under the exact domain name only, not its equivalents. getBodyOverrideByDomain must
     * return a non-null, mutable map for the put calls to work.
     */
    @Override
    public void putPojo(String key, Object value) {
        // get existing overrides and make sure that there is something for our domain to work with
        Map<String, Map<String, Object>> bodyOverridesByDomain = baseSettings.getBodyOverrideByDomain();
        if (!bodyOverridesByDomain.containsKey(domain)) {
            bodyOverridesByDomain.put(domain, new HashMap<>());
        }

        // put our new value for key in the map, then set all the body_override_by_domain
        bodyOverridesByDomain.get(domain).put(key, value);
        baseSettings.putPojo("body_override_by_domain", bodyOverridesByDomain);
    }

    /**
     * Removes a domain override, if it exists, and sets the body_override_by_domain setting to the new state
     */
    public void removeDomainOverride(String key) {
        Map<String, Map<String, Object>> bodyOverridesByDomain = baseSettings.getBodyOverrideByDomain();
        if (!bodyOverridesByDomain.containsKey(domain)) {
            return;
        }

        // When the last key is removed, the domain keeps an empty map rather than losing its
        // entry.
        bodyOverridesByDomain.get(domain).remove(key);
        baseSettings.putPojo("body_override_by_domain", bodyOverridesByDomain);
    }

    public String getDomain() {
        return domain;
    }

    @Deprecated
    public SiteSettings getSiteSettings() {
        return baseSettings;
    }

    /**
     * Supplies null through a method reference typed as Supplier<T> for the typeRef path of
     * findDomainOverride.
     */
    private static <T> T nullSupplier() {
        return null;
    }
}
