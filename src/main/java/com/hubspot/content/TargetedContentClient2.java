/*
 * Asks a remote content API whether targeting definitions match the current request, sending the
 * request-scoped context as the body of POST calls. Single matches go to /definitions/match/{id}
 * with optional excluded criteria and client address; a batch goes to /definitions/match/multi and
 * the returned id is mapped back to the caller's object. The matchCriteria overloads chain down to
 * the five-argument form, which makes the call, and widgets from matchWidget put off their call
 * until isNotMatched is asked. I/O and HTTP errors are logged and give an empty result, or false
 * from isNotMatched.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;
import com.google.fifteen.common.primitives.Longs;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TargetedContentClient2 implements TargetedContentApi2 {

    private static final Logger LOG = LoggerFactory.getLogger(TargetedContentApi2.class);
    /**
     * Shared empty result for payloads without a usable definition id.
     */
    private static final Optional<TargetedWidget> EMPTY_WIDGET = Optional.<TargetedWidget>empty();
    /**
     * Status that signals a definition did not match in the widget check.
     */
    private static final int NO_CONTENT_STATUS = 204;

    private final RequestContext3 requestInfo;
    private final HttpClient2 httpClient;
    private final String hubApiUrl;

    @Inject
    public TargetedContentClient2(RequestContext3 requestInfo,
                                 @Named(TargetedContentModule.HTTP_CLIENT_NAME) HttpClient2 httpClient,
                                 @Named("targeted.hubapi.url") String hubApiUrl) {
        this.requestInfo = requestInfo;
        this.httpClient = httpClient;
        this.hubApiUrl = hubApiUrl;
    }

    @Override
    public Optional<TargetedWidget> matchWidget(Map<String,Object> rawWidgetPayload, Integer portalId) {
        // A missing key and a value that cannot be read as a long both give an empty result; for
        // example "42" and 42 both give definition 42, while "abc" or 4.2 give none.
        if (!rawWidgetPayload.containsKey("definition_id")) {
            return EMPTY_WIDGET;
        }
        final Long definitionId = toLongOrNull(rawWidgetPayload.get("definition_id"));
        if (definitionId == null) {
            return EMPTY_WIDGET;
        }
        return Optional.of(createWidget(portalId, definitionId, rawWidgetPayload));
    }

    private TargetedWidget createWidget(int portalId, long definitionId, Map<String,Object> params) {
        // The match call is made each time isNotMatched is asked, not when the widget is built,
        // and always with no excluded criteria.
        return new TargetedWidget() {
                @Override
                public boolean isNotMatched() {
                    try {
                        // Only a 204 response counts as not matched; any other status returns
                        // false, and so does an I/O failure after it is logged.
                        return httpClient.execute(buildMatchRequest(portalId, definitionId, new ArrayList<Long>()))
                                .getStatusCode() == NO_CONTENT_STATUS;
                    } catch (IOException e) {
                        LOG.warn("Error matching targeted widget for definition: {} portalId: {}", definitionId, portalId);
                    }
                    return false;
                }

                @Override
                public String getNotRenderedHtml() {
                    return String.format("<!-- Widget was not rendered; Definition %d didn't match -->", definitionId);
                }

                @Override
                public Long getDefinitionId() {
                    return definitionId;
                }

                @Override
                public Map<String,Object> getParams() {
                    return params;
                }
        };
    }

    private HttpRequest2 buildMatchRequest(int portalId, long definitionId, Collection<Long> excludedCriteriaIds) {
        // An empty ip means no IP header is added.
        return buildMatchRequestWithIp(portalId, definitionId, excludedCriteriaIds, "");
    }

    private HttpRequest2 buildMatchRequestWithIp(int portalId, long definitionId, Collection<Long> excludedCriteriaIds, String ip) {
        HttpRequest2.HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder();
        requestBuilder.setMethod(HttpRequest2.HttpMethod.POST);
        requestBuilder.setQueryParam("portalId", portalId);

        // Pass the caller-supplied IP, if any, along as a header.
        if (ip != null && !ip.isEmpty()) {
            requestBuilder.addHeader("X-HS-Smart-Content-IP", ip);
        }
        // For definition 17 the URL is the configured base followed by /definitions/match/17, with
        // portalId as a query parameter.
        requestBuilder.setUrl(String.format("%s/definitions/match/%d", hubApiUrl, definitionId));

        // The body carries the whole request context plus the criteria to exclude, so a change
        // made to the context beforehand, such as a cleared language, is sent too.
        ContentQuery2 query = new ContentQuery2();
        query.setContext(requestInfo);
        query.setExcludedIds(excludedCriteriaIds);
        requestBuilder.setBody(query);
        return requestBuilder.build();
    }

    private HttpRequest2 buildMultiMatchRequest(int portalId, Collection<Long> definitionIds) {
        HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder();
        builder.setMethod(HttpRequest2.HttpMethod.POST);
        builder.setBody(new ContentQuery2(requestInfo, definitionIds));
        builder.setQueryParam("portalId", portalId);
        builder.setUrl(hubApiUrl + "/definitions/match/multi");
        return builder.build();
    }

    /**
     * Accepts Integer, Long or numeric String; Longs.tryParse yields null for text that does not
     * parse, and any other type, such as Double, gives null too.
     */
    private Long toLongOrNull(Object value) {
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        } else if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof String) {
            return Longs.tryParse((String) value);
        } else {
            return null;
        }
    }

    @Override
    public RequestContext3 getRequestInfo() {
        return this.requestInfo;
    }

    @Override
    public <T extends TargetedDefinition> Optional<T> findMatchingDefinition(Integer portalId,
                                                                             Collection<T> definitions) {
        // Definitions are keyed by id; when two share an id the later one wins, and only distinct
        // ids are sent.
        Map<Long, T> defsById = Maps.newHashMapWithExpectedSize(definitions.size());
        for (T def : definitions) {
            defsById.put(def.getDefinitionId(), def);
        }
        try {
            HttpResponse2 res = httpClient.execute(buildMultiMatchRequest(portalId, defsById.keySet()));
            // Only a 200 with a non-null id counts; an id not among those sent maps to empty.
            if (res.getStatusCode() == 200) {
                Long matchedId = res.getAs(Long.class);
                if (matchedId != null) {
                    return Optional.ofNullable(defsById.get(matchedId));
                }
            }
        } catch (IOException e) {
            LOG.warn("Exception from TargetedContent API", e);
        }
        return Optional.empty();
    }

    @Override
    public Optional<Long> matchDefinitionId(int portalId, long definitionId) {
        return matchCriteria(portalId, definitionId, new ArrayList<Long>());
    }

    @Override
    public Optional<Long> matchCriteria(int portalId, long definitionId, Collection<Long> excludedCriteriaIds) {
        return matchCriteria(portalId, definitionId, excludedCriteriaIds, false);
    }

    @Override
    public Optional<Long> matchCriteria(int portalId, long definitionId, Collection<Long> excludedCriteriaIds,
                                        boolean clearPath) {
        return matchCriteria(portalId, definitionId, excludedCriteriaIds, clearPath, "");
    }

    @Override
    public Optional<Long> matchCriteria(int portalId, long definitionId, Collection<Long> excludedCriteriaIds,
                                        boolean clearPath, String ip) {
        // Clearing writes into the shared request context, so the empty language also applies to
        // later calls that use this context in the same request.
        if (clearPath) {
            requestInfo.setAcceptLanguage("");
        }

        try {
            HttpResponse2 res = httpClient.execute(buildMatchRequestWithIp(portalId, definitionId, excludedCriteriaIds, ip));
            // Non-success statuses are logged and give empty; a success whose result is not
            // matched also gives empty, as does a matched result with a null id.
            if (!res.isSuccess()) {
                LOG.warn("Error code from TargetedContent API: {}", res);
            } else {
                MatchResult r = res.getAs(MatchResult.class);
                if (r.isMatched()) {
                    return Optional.ofNullable(r.getMatchedId());
                }
            }

        } catch (IOException e) {
            LOG.warn("Exception from TargetedContent API", e);
        }
        return Optional.empty();
    }

}
