/*
 * Builds, for each HTTP request, the targeting context from the servlet request, the JAX-RS query
 * parameters and the resolved contact. buildRequestInfo fills in parameters, host, client address,
 * user agent, referrer, page URL and language, then contact data when a contact is found, and
 * finally overrides taken from query parameters prefixed with tc_. Referrer and page URL prefer
 * explicit query parameters over headers and the servlet URL, and the client address prefers proxy
 * headers over the socket address.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.servlet.RequestScoped;
import com.hubspot.jersey.injectable.stashes.InetAddressHeaderHelper;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequestScoped
class RequestContextProvider implements Provider<RequestContext3> {

    private static final Logger LOG = LoggerFactory.getLogger(TargetedContentModule.class);

    private final HttpServletRequest request;
    private final UriInfo uriInfo;
    private final ObjectMapper mapper;
    private final ContactContextLoader visitorResolver;

    /**
     * When this request attribute is set, its value is used as the page URL ahead of the canon
     * parameter and the servlet URL.
     */
    public static final String REQUEST_URL_ATTRIBUTE = "tcRequestUrl";
    private static final String DEBUG_PARAM="tcDebug";
    /**
     * Proxy headers consulted for the client address; each comma-separated value in them becomes a
     * separate entry.
     */
    private static final List<String> CLIENT_IP_HEADERS = Lists.newArrayList("True-Client-IP", "X-Forwarded-For", "X-Real-IP");


    @Inject
    RequestContextProvider(HttpServletRequest request, UriInfo uriInfo, ObjectMapper mapper, ContactContextLoader visitorResolver) {
        this.request = request;
        this.uriInfo = uriInfo;
        this.visitorResolver = visitorResolver;
        this.mapper = mapper;
    }

    public RequestContext3 buildRequestInfo() {
        RequestContext3 context = new RequestContext3();

        // The contact lookup may return null, in which case the contact fields are left unset.
        ContactContext contactContext = visitorResolver.getContact(request);
        context.setParameters(request.getParameterMap());
        context.setServerName(request.getServerName());
        context.setRemoteIp(getUserIp());
        context.setUserAgent(request.getHeader("User-Agent"));
        context.setReferrer(getReferrer(request, uriInfo));
        context.setRequestUrl(getRequestUrl(request, uriInfo));
        context.setAcceptLanguage(request.getHeader("Accept-Language"));

        if (contactContext != null) {
            context.setContactData(contactContext.getContactProperties());
            context.setContactIdentifier(contactContext.getIdentifier());
        }

        ObjectNode overrides = buildOverrides(uriInfo);

        // Any tcDebug parameter, whatever its value, logs the built context and the overrides.
        if (request.getParameter(DEBUG_PARAM) != null) {
            LOG.info("TC debug -- info: {} overides: {}", Json.toJson(context), overrides);
        }

        context.setOverrides(buildOverrides(uriInfo));

        return context;
    }

    /**
     * Turns each tc_ query parameter into an override keyed by the name without the prefix:
     * tc_country=us becomes {"country":"us"}, while tc_tag=a&tc_tag=b becomes {"tag":["a","b"]}.
     */
    private ObjectNode buildOverrides(UriInfo uriInfo) {
        ObjectNode overrides = mapper.createObjectNode();
        for (Map.Entry<String, List<String>> entry : uriInfo.getQueryParameters().entrySet()) {
            if (entry.getKey().startsWith("tc_")) {
                if (entry.getValue().size() == 1) {
                    overrides.put(entry.getKey().substring(3), entry.getValue().get(0));
                } else {
                    ArrayNode arrayNode = overrides.putArray(entry.getKey().substring(3));
                    for (String val : entry.getValue()) {
                        arrayNode.add(val);
                    }
                }
            }
        }
        return overrides;
    }

    private String getReferrer(HttpServletRequest request, UriInfo uriInfo) {
        // utm_referrer is read undecoded and decoded here; a non-blank value wins over the Referer
        // header.
        String referrer = urlDecode(uriInfo.getQueryParameters(false).getFirst("utm_referrer"));
        if (StringUtils.isNotBlank(referrer)) {
            return referrer;
        }
        return request.getHeader("Referer");
    }

    private String getRequestUrl(HttpServletRequest request, UriInfo uriInfo) {
        // Precedence: the request attribute, then the decoded canon parameter, then the servlet
        // URL with its query string re-appended, such as /page?x=1.
        if (request.getAttribute(REQUEST_URL_ATTRIBUTE) != null) {
            return (String) request.getAttribute(REQUEST_URL_ATTRIBUTE);
        }

        String canon = urlDecode(uriInfo.getQueryParameters(false).getFirst("canon"));

        if (StringUtils.isNotBlank(canon)) {
            return canon;
        }

        String requestUrl = request.getRequestURL().toString();

        // getRequestURL leaves out the query string, so it is added back when present.
        if (StringUtils.isNotBlank(request.getQueryString())) {
            requestUrl += "?" + request.getQueryString();
        }

        return requestUrl;
    }

    private String getUserIp() {
        MultivaluedMapImpl ipHeaders = new MultivaluedMapImpl();
        CLIENT_IP_HEADERS.stream()
                         .filter(header -> request.getHeader(header) != null)
                         .forEachOrdered(header -> ipHeaders.put(header, Arrays.asList(request.getHeader(header).split(","))));
        Optional<InetAddress> address = InetAddressHeaderHelper.fromHeaders(ipHeaders);
        return address.isPresent() ? address.get().getHostAddress() : request.getRemoteAddr();
    }

    private String urlDecode(String encoded) {
        // Blank input and failed decoding both yield an empty string, so callers treat them like a
        // missing parameter.
        if (StringUtils.isNotBlank(encoded)) {
            try {
                return URLDecoder.decode(encoded, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                LOG.error("Error decoding utm referrer {}", encoded);
            }
        }

        return "";
    }

    @Override
    public RequestContext3 get() {
        return buildRequestInfo();
    }
}
