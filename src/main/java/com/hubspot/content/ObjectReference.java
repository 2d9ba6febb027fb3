package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.Optional;

/**
 * Represents a reference to an object of a certain type, parsed from an href
 * whose last two colon-separated parts are the object type and the id.
 */
public class ObjectReference {

    public static final String SPONSORED_CAMPAIGN = "sponsoredCampaign";
    public static final String SPONSORED_CREATIVE = "sponsoredCreative";

    private final String href;
    private final long id;
    private final String objectType;

    /**
     * Returns the id of the first reference with this type, in the collection's iteration order.
     * Returns an empty Optional when none match.
     */
    public static Optional<Long> findIdByType(String objectType, Collection<ObjectReference> references) {
        return references.stream()
            .filter(obj -> obj.getObjectType().equals(objectType))
            .map(ObjectReference::getId)
            .findFirst();
    }

    /**
     * Only the last two colon-separated parts are used: "x:sponsoredCampaign:42" gives type
     * "sponsoredCampaign" and id 42. An href with no colon throws ArrayIndexOutOfBoundsException.
     * A non-numeric last part throws NumberFormatException.
     */
    public ObjectReference(
            @JsonProperty("href") String href
    ) {
        Checks.checkArgument(href != null, "Href cannot be null");
        this.href = href;
        String[] splits = href.split(":");
        this.id = Long.parseLong(splits[splits.length - 1]);
        this.objectType = splits[splits.length - 2];
    }

    public String getHref() {
        return href;
    }

    public long getId() {
        return id;
    }

    public String getObjectType() {
        return objectType;
    }
}
