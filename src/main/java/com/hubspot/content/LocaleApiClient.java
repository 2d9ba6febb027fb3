/*
 * Answers user and hub locale lookups over HTTP. Each request builds a URL from the configured hub
 * API base and a fixed locale path, sends it through the injected HttpClient2, and maps the
 * response body onto the result type. The code-string methods unwrap the locale from the full
 * result, and the fresh hub lookup sends the same request as the plain one.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.LocaleSettings.LocaleSettingsRecord;
import com.hubspot.content.LocaleSettings.LocaleResult;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocaleApiClient implements HubLocaleClient, LocaleLookup
{
    private final static Logger log = LoggerFactory.getLogger(LocaleApiClient.class);
    private final Value2<String> hubApiUrl;

    private final static String localePath = "carmenapi/v1/locale";

    private final HttpClient2 httpClient;

    @Inject
    public LocaleApiClient(@Named("private.hubapi.url") Value2<String> hubApiUrl, @DeprecatedPrimaryBindingAnnotation HttpClient2 httpClient) {
        this.hubApiUrl = hubApiUrl;
        this.httpClient = httpClient;
    }

    /**
     * Joins the base, the locale path and the relative path with slashes, so base B and "hub/5"
     * give B followed by "/carmenapi/v1/locale/hub/5". The base is read from hubApiUrl on every
     * call.
     */
    private String buildUrl(String relativePath) {
        return String.format("%s/%s/%s", hubApiUrl.get(), localePath, relativePath);
    }

    @Override
    public LocaleResult getUserLocale(int hubId, int userId) {
        // Hub 7 and user 42 give the path "hub/7/userid/42".
        String uri = buildUrl(String.format("hub/%d/userid/%d", hubId, userId));
        log.debug("Making request to " + uri);
        try {
            HttpResponse2 response = httpClient.execute(HttpRequest2.newBuilder().setUrl(uri).build());
            // The body is mapped to LocaleResult by getAs. An IOException raised in this try block
            // is rethrown as an unchecked exception.
            return response.getAs(LocaleResult.class);
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    @Override
    public LocaleResult getLocaleByEmail(int hubId, String email) {
        // This method puts the email into the path unchanged, after "hub/<id>/email/".
        String uri = buildUrl(String.format("hub/%d/email/%s", hubId, email));
        log.debug("Making request to " + uri);
        try {
            HttpResponse2 response = httpClient.execute(HttpRequest2.newBuilder().setUrl(uri).build());
            return response.getAs(LocaleResult.class);
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    // The email is ignored; the lookup goes by user id
    @Override
    public LocaleResult getLocaleWithEmail(int hubId, int userId, String key) {
        return getUserLocale(hubId, userId);
    }

    @Override
    public String getUserLocaleCode(final int hubId, final int userId) {
        return getUserLocale(hubId, userId).getLocale();
    }

    @Override
    public String getLocaleCodeByEmail(final int hubId, final String email) {
        return getLocaleByEmail(hubId, email).getLocale();
    }

    @Override
    public LocaleSettingsRecord fetchHubLocale(int hubId) {
        // Hub 7 gives the path "hub/7", and the body maps to LocaleSettingsRecord.
        String uri = buildUrl(String.format("hub/%d", hubId));
        log.debug("Making request to " + uri);
        try {
            HttpResponse2 response = httpClient.execute(HttpRequest2.newBuilder().setUrl(uri).build());
            return response.getAs(LocaleSettingsRecord.class);
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    @Override
    public LocaleSettingsRecord fetchHubLocaleFresh(int hubId) {
        // There is no separate fresh request; this sends the same request as fetchHubLocale.
        return fetchHubLocale(hubId);
    }

    @Override
    public String getHubLocale(int hubId) {
        return fetchHubLocale(hubId).getLocale();
    }

}
