/*
 * Builds in-memory lookups from a HubList2 in the constructor: hubs by id, hub id sets by
 * lowercased company, legacy and featured id sets, and a fixed-width text of all company names
 * with a chunk-owner list for substring search. restrict rewrites a HubQuery by turning its
 * company, search text, legacy and featured conditions into an explicit hub id include list or
 * exclude list. It returns absent when no hub can match. No method after the constructor changes
 * these structures. Equality and hash depend only on the source HubList2.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hubspot.content.HubProtos.Hub;
import com.hubspot.content.HubProtos.HubList2;
import com.hubspot.content.HubProtos.HubQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * In-memory index for looking up hubs by company name and retrieving hubs details.
 */
public class HubIndex {
    /**
     * Width in characters of each slot in companyText; because every company fills whole slots,
     * position / CHUNK_SIZE indexes chunkOwners.
     */
    private static final int CHUNK_SIZE = 10;

    private final HubList2 hubs;
    /**
     * A later hub with the same id replaces the earlier entry here, while hubIdsByCompany keeps
     * every id it was given.
     */
    private final Map<Integer, Hub> hubsById = Maps.newHashMap();
    /**
     * Keys are lowercased so company lookups in restrict ignore case.
     */
    private final Map<String, Set<Integer>> hubIdsByCompany = Maps.newHashMap();
    private final Set<Integer> legacyHubIds = Sets.newHashSet();
    private final Set<Integer> featuredHubIds = Sets.newHashSet();
    private final String companyText;
    /**
     * One hub id per CHUNK_SIZE slot of companyText, so chunkOwners.get(i) is the hub whose padded
     * company fills slot i.
     */
    private final List<Integer> chunkOwners = Lists.newArrayList();

    public HubIndex(HubList2 hubs) {
        this.hubs = hubs;

        for (Hub hub : hubs.getHubsList()) {
            hubsById.put(hub.getHubId(), hub.toBuilder().clearForIndex().build());
            if (hub.hasCompany()) {
                String company = hub.getCompany().toLowerCase();
                Set<Integer> ids = hubIdsByCompany.get(company);
                if (ids == null) {
                    ids = Sets.newHashSet();
                    hubIdsByCompany.put(company, ids);
                }
                ids.add(hub.getHubId());
            }
            if (hub.hasLegacy() && hub.getLegacy()) {
                legacyHubIds.add(hub.getHubId());
            }
            if (hub.hasFeatured() && hub.getFeatured()) {
                featuredHubIds.add(hub.getHubId());
            }
        }

        // Each company name is padded to whole chunks so a match can be mapped back to its hub
        StringBuilder text = new StringBuilder();
        // Walks hubsById rather than the list, so each id contributes at most one block of text.
        for (Integer hubId : hubsById.keySet()) {
            Hub hub = hubsById.get(hubId);
            if (!hub.hasCompany()) continue;
            String company = hub.getCompany();
            // Rounds the length up to whole chunks: 23 chars gives 1 + 22/10 = 3 chunks padded to
            // 30; 10 chars gives 1 chunk; an empty name gives 1 + (-1)/10 = 1 chunk of spaces.
            int chunks = 1 + (company.length() - 1) / CHUNK_SIZE;
            text.append(StringUtils.rightPad(company, chunks * CHUNK_SIZE));
            for (int i = 0; i < chunks; i++) chunkOwners.add(hubId);
        }
        companyText = text.toString();
    }

    protected HubList2 getHubs() {
        return hubs;
    }

    /**
     * Returns the query unchanged when it has none of the four conditions; otherwise returns a
     * copy with those conditions replaced by hub id lists, or absent when the result is known to
     * be empty.
     */
    public Optional<HubQuery> restrict(HubQuery query) {
        if (!query.hasCompany() && !query.hasSearchText() &&
                !query.hasLegacy() && !query.hasFeatured()) {
            return Optional.of(query); // this is generic query without company, text, legacy or featured conditions. no need in optimization.
        }

        // These fields are cleared because the lists computed below replace them; the original
        // values are still read from query.
        HubQuery.Builder bld = query.toBuilder()
                .clearCompany()
                .clearLegacy().clearFeatured()
                .clearSearchText()
                .clearHubIds().clearExcludedHubIds();

        // it's clear that starting with emptySet should give us empty resulting id set
        Optional<Set<Integer>> hubIds = Optional.absent();
        // Absent means no include restriction yet; an empty hub id list in the query counts as no
        // restriction, not as matching nothing.
        if (query.getHubIdsCount() > 0) {
            hubIds = Optional.of(Sets.newHashSet(query.getHubIdsList()));
        }
        Set<Integer> excludeHubIds = Sets.newHashSet(query.getExcludedHubIdsList());
        if (query.hasCompany()) {
            Set<Integer> companyHubIds = hubIdsByCompany.get(query.getCompany().toLowerCase());
            if (companyHubIds == null) {
                // no hubs for this company. empty result.
                return Optional.absent();
            }
            if (hubIds.isPresent()) {
                // Each condition narrows the include set by intersecting with it, so conditions
                // combine with AND.
                hubIds = Optional.of(Sets.intersection(hubIds.get(), companyHubIds));
            } else {
                hubIds = Optional.of(companyHubIds);
            }
        }
        // Blank search text is ignored rather than matching nothing.
        if (query.hasSearchText() && !StringUtils.isBlank(query.getSearchText())) {
            Set<Integer> textHubIds = findHubIds(query.getSearchText().trim());
            if (hubIds.isPresent()) {
                hubIds = Optional.of(Sets.intersection(hubIds.get(), textHubIds));
            } else {
                hubIds = Optional.of(textHubIds);
            }
        }
        if (query.hasLegacy()) {
            if (query.getLegacy()) {
                Set<Integer> legacyIds = legacyHubIds;
                if (hubIds.isPresent()) {
                    hubIds = Optional.of(Sets.intersection(hubIds.get(), legacyIds));
                } else {
                    hubIds = Optional.of(legacyIds);
                }
            } else {
                // legacy=false adds the legacy ids to the exclusions instead of computing the
                // complement of all hubs.
                excludeHubIds = Sets.union(excludeHubIds, legacyHubIds);
            }
        }
        if (query.hasFeatured()) {
            if (query.getFeatured()) {
                Set<Integer> featuredIds = featuredHubIds;
                if (hubIds.isPresent()) {
                    hubIds = Optional.of(Sets.intersection(hubIds.get(), featuredIds));
                } else {
                    hubIds = Optional.of(featuredIds);
                }
            } else {
                excludeHubIds = Sets.union(excludeHubIds, featuredHubIds);
            }
        }
        // With an include set, exclusions are subtracted and only the include list is sent, e.g.
        // {1,2,3} minus {2} gives {1,3}; with no include set, only the exclude list is sent.
        if (hubIds.isPresent()) {
            Set<Integer> opHubIds = Sets.difference(hubIds.get(), excludeHubIds);
            if (opHubIds.isEmpty()) {
                return Optional.absent();
            }
            bld.addAllHubIds(opHubIds);
        } else {
            bld.addAllExcludedHubIds(excludeHubIds);
        }

        return Optional.of(bld.build());
    }

    /**
     * Every requested id gets an entry; unknown ids map to an empty default Hub rather than null.
     */
    public Map<Integer, Hub> getHubsById(Set<Integer> ids) {
        Map<Integer, Hub> hubs = new HashMap<>();
        for (int id : ids) {
            Hub hub = hubsById.get(id);
            if (hub == null) {
                hub = Hub.newBuilder().build();
            }
            hubs.put(id, hub);
        }
        return hubs;
    }

    @Override
    public int hashCode() {
        return hubs.hashCode();
    }

    /**
     * Two indexes are equal when built from equal HubList2 values.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final HubIndex other = (HubIndex) obj;
        return this.hubs.equals(other.getHubs());
    }

    /**
     * Find all hub IDs using substring search.
     *
     * @param url Text to search for
     * @return Set of matching hubs ids
     */
    private Set<Integer> findHubIds(String url) {
        // The caller passes trimmed non-blank text, so len is at least 1 and each hit spans chunks
        // b1 through b2.
        Set<Integer> result = Sets.newHashSet();
        int len = url.length();
        int start = 0;
        while (true) {
            int pos = StringUtils.indexOfIgnoreCase(companyText, url, start);
            if (pos < 0) {
                break;
            }
            int b1 = pos / CHUNK_SIZE;
            int b2 = (pos + len - 1) / CHUNK_SIZE;
            Integer h1 = chunkOwners.get(b1);
            Integer h2 = chunkOwners.get(b2);
            // A hit counts only if its first and last characters fall in one hub's slots; a hit
            // that runs through padding into the next name, e.g. "e      G" across "Acme" and
            // "Globex", has different owners and is skipped.
            if (h1.equals(h2)) {
                result.add(h1);
                // Resumes after the hit's last chunk; since start only grows, the loop always
                // ends.
                start = (b2 + 1) * CHUNK_SIZE;
            } else {
                // Resume at the block after the first one, so later hubs are still scanned.
                start = (b1 + 1) * CHUNK_SIZE;
            }
        }

        return result;
    }

    /**
     * Absent when the id was not in the source list.
     */
    public Optional<Hub> findHub(int id) {
        return Optional.fromNullable(hubsById.get(id));
    }

}
