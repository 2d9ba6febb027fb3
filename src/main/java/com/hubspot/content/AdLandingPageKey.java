/*
 * Holds an immutable key of portal id, ad id and landing page id that Jackson builds from JSON
 * through the annotated constructor, plus a factory that fills it from a TextAdView2.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AdLandingPageKey {

    private final int portalId;
    private final long adId;
    private final long landingPageId;

    @JsonCreator
    public AdLandingPageKey(@JsonProperty("portalId") int portalId, @JsonProperty("adId") long adId, @JsonProperty("landingPageId") long landingPageId) {
        this.portalId = portalId;
        this.adId = adId;
        this.landingPageId = landingPageId;
    }

    public int getPortalId() {
        return this.portalId;
    }

    public long getLandingPageId() {
        return this.landingPageId;
    }

    public long getAdId() {
        return this.adId;
    }

    /**
     * Both optionals go through Preconditions2 checks with their messages before get() is called
     * on them; the view's ad group id fills adId and its key fills landingPageId, matching the
     * constructor's order.
     */
    public static AdLandingPageKey fromLandingPage(final int portalId, final TextAdView2 view) {
        Preconditions2.getOptionalOrNotFound(view.getKey(), "Landing Page ID must be present");
        Preconditions2.getOptionalOrNotFound(view.getAdGroupId(), "AdID must be present");

        return new AdLandingPageKey(portalId, view.getAdGroupId().get(), view.getKey().get());
    }

}
