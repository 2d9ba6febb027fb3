/*
 * Wraps one raw user-agent string together with its parsed UserAgentInfo, and answers questions
 * about it using injected settings. It reports whether the agent may be redirected, whether short
 * redirects apply, and which Details describe it. getAgent first looks for two configured marker
 * substrings, returning fixed Details for them, and otherwise copies fields from the parsed info.
 * That result is kept in the instance for later calls. The find methods match parsed OS, device
 * and type names against enum constants by name, ignoring case and surrounding spaces.
 */
package com.hubspot.content;

import com.decibel.uasparser.UserAgentInfo;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.hubspot.content.UserAgentDetails.Details;
import com.hubspot.content.UserAgentDetails.OsDetails;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class UserAgent {
    private final String userAgentString;
    private final UserAgentInfo userAgentInfo;
    private final Value2<String> googleImageProxyAgent;
    private final Value2<String> hubspotCrmAgent;
    /**
     * Configured sets and the substring list used by isRedirectable and isShortRedirectable.
     */
    private final Set<String> nonRedirectableFamilies;
    private final Set<String> shortRedirectableFamilies;
    private final List<String> shortRedirectableSubstrings;

    private static final Details GOOGLE_IMAGE_CACHE = Details.builder()
        .setName("Google Image Cache")
        .setFamily("Google Image Cache")
        .setType("Proxy")
        .build();

    private static final Details HUBSPOT_CRM_APP = Details.builder()
        .setName("HubSpotCRMApp")
        .setFamily("HubSpot CRM")
        .setType("Mobile Browser")
        .build();

    /**
     * Filled on the first getAgent call and returned unchanged by later calls.
     */
    private Details cachedAgent = null;

    @Inject
    public UserAgent(@Assisted String userAgentString,
                     @Assisted UserAgentInfo userAgentInfo,
                     @Named("user.agent.parser.google.image.proxy.user.agent") Value2<String> googleImageProxyAgent,
                     @Named("user.agent.parser.hubspot.crm.app.user.agent") Value2<String> hubspotCrmAgent,
                     @Named("event.tracking.user.agent.non.redirectable.families.set") Set<String> nonRedirectableFamilies,
                     @Named("event.tracking.user.agent.short.redirectable.families.set") Set<String> shortRedirectableFamilies,
                     @Named("event.tracking.user.agent.short.redirectable.substrings.set") List<String> shortRedirectableSubstrings) {

        // Null becomes empty, so the contains and toLowerCase calls below never run on a null
        // string.
        this.userAgentString = Strings.nullToEmpty(userAgentString);
        this.userAgentInfo = userAgentInfo;
        this.googleImageProxyAgent = googleImageProxyAgent;
        this.hubspotCrmAgent = hubspotCrmAgent;
        this.nonRedirectableFamilies = nonRedirectableFamilies;
        this.shortRedirectableFamilies = shortRedirectableFamilies;
        this.shortRedirectableSubstrings = shortRedirectableSubstrings;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public UserAgentInfo getUserAgentInfo() {
        return userAgentInfo;
    }

    /**
     * A family is redirectable unless it appears in the configured non-redirectable set.
     */
    public boolean isRedirectable() {
        return !nonRedirectableFamilies.contains(userAgentInfo.getUaFamily());
    }

    /**
     * Determines if short redirectables should be used for this user agent.
     */
    public boolean isShortRedirectable() {
        // Family membership is checked first. After that both sides are lowercased, so a
        // configured Bot matches an agent string containing somebot.
        if (shortRedirectableFamilies.contains(userAgentInfo.getUaFamily())) {
            return true;
        }

        String lowercaseUserAgent = userAgentString.toLowerCase();
        for (String substring : shortRedirectableSubstrings) {
            if (lowercaseUserAgent.contains(substring.toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    private boolean isHubspotCrmApp() {
        // A null or empty setting turns this check off. Otherwise it is a case-sensitive substring
        // match on the raw string.
        if (Strings.isNullOrEmpty(hubspotCrmAgent.orNull())) {
            return false;
        }

        return userAgentString.contains(hubspotCrmAgent.get());
    }

    public boolean isGoogleImageProxy() {
        if (Strings.isNullOrEmpty(googleImageProxyAgent.orNull())) {
            return false;
        }

        return userAgentString.contains(googleImageProxyAgent.get());
    }

    /**
     * The checks run in a fixed order: image-proxy marker, then CRM-app marker, then parsed info.
     * A string containing both markers is reported as GOOGLE_IMAGE_CACHE.
     */
    public Details getAgent() {
        if (cachedAgent != null) {
            return cachedAgent;
        }

        if (isGoogleImageProxy()) {
            cachedAgent = Details.copyOf(GOOGLE_IMAGE_CACHE).build();
            return cachedAgent;
        }

        if (isHubspotCrmApp()) {
            cachedAgent = Details.copyOf(HUBSPOT_CRM_APP).build();
            return cachedAgent;
        }

        cachedAgent = fromUserAgentInfo(userAgentInfo);
        return cachedAgent;
    }

    /**
     * Static, so parsed info can be turned into Details without a UserAgent. A null browser
     * version becomes empty, while every other field is passed through as parsed.
     */
    public static Details fromUserAgentInfo(UserAgentInfo userAgentInfo) {
        final String browserVersionInfo = userAgentInfo.getBrowserVersionInfo();
        return Details.builder()
            .setName(userAgentInfo.getUaName())
            .setFamily(userAgentInfo.getUaFamily())
            .setCompany(userAgentInfo.getUaCompany())
            .setCompanyUrl(userAgentInfo.getUaCompanyUrl())
            .setType(userAgentInfo.getType())
            .setUrl(userAgentInfo.getUaUrl())
            .setBrowserVersionInfo(Strings.nullToEmpty(browserVersionInfo))
            .setOs(OsDetails.builder()
                .setFamily(userAgentInfo.getOsFamily())
                .setCompany(userAgentInfo.getOsCompany()))
            .build();
    }

    /**
     * Each find method streams an enum's constants and returns one whose name matches the parsed
     * value. It is empty when none match.
     */
    public Optional<OperatingSystem2> findOs() {
        return Stream.of(OperatingSystem2.values()).filter(os -> matches(os, getUserAgentInfo().getOsFamily())).findAny();
    }

    public Optional<DeviceType> findDevice() {
        return Stream.of(DeviceType.values()).filter(os -> matches(os, getUserAgentInfo().getDeviceType())).findAny();
    }

    public Optional<UserAgentCategory> findClientType() {
        return Stream.of(UserAgentCategory.values()).filter(os -> matches(os, getUserAgentInfo().getType())).findAny();
    }

    /**
     * The parsed value is trimmed and compared ignoring case, so a parsed value of " Linux "
     * matches a constant named LINUX.
     */
    private boolean matches(NamedItem item, String name) {
        return item.getName().equalsIgnoreCase(name.trim());
    }
}
