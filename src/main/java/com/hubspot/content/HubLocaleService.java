package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.LocaleSettings.LocaleSettingsRecord;
import com.hubspot.content.LocaleSettings.Query;

public class HubLocaleService implements HubLocaleClient {
    private final QueryableCache<LocaleSettingsRecord, Query> hubLocaleFetcher;

    @Inject
    public HubLocaleService(QueryableCache<LocaleSettingsRecord, Query> hubLocaleFetcher) {
        this.hubLocaleFetcher = hubLocaleFetcher;
    }

    @Override
    public LocaleSettingsRecord fetchHubLocale(final int hubId) {
            // The query carries the hub id, also as the valid hub id the fetcher checks; how it
            // is answered depends on the injected source.
            return  hubLocaleFetcher.query(
                    Query.newBuilder().setHubId(hubId).setValidHubId(hubId).build());
    }

    @Override
    public LocaleSettingsRecord fetchHubLocaleFresh(final int hubId) {
        // Same hub query with fresh set. What fresh changes is up to the queried source.
        return hubLocaleFetcher.query(
                Query.newBuilder().setHubId(hubId).setValidHubId(hubId).setFresh(true).build());
    }

    @Override
    public String getHubLocale(final int hubId) {
        return fetchHubLocale(hubId).getLocale();
    }

}
