/*
 * Mutable holder for one HTTP request's details, filled through chained setters and passed along
 * when exceptions are reported, for example into ExceptionContext. The list getters return an
 * empty list instead of null, and uri, resource and method read as "unknown" when unset, while
 * requestGuid, portalId and httpMethod may be null.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HttpRequestInfo {
    private String uri;
    private String requestGuid;
    private Integer portalId;
    private HttpRequest2.HttpMethod httpMethod;
    private List<RequestHeader> headers;
    private List<RequestHeader> pathParams;
    private List<RequestHeader> queryParams;
    private List<RequestHeader> sessionParams;
    private String resource;
    private String method;

    public HttpRequestInfo setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public HttpRequestInfo setHttpMethod(HttpRequest2.HttpMethod method) {
        this.httpMethod = method;
        return this;
    }

    /**
     * Keeps the caller's list itself and deletes from it, in place, every header whose name
     * contains "cookie" in any case, so both Cookie and Set-Cookie also vanish from the caller's
     * list. The list must be non-null and allow removal through its iterator, and each header name
     * must be non-null.
     */
    public HttpRequestInfo setHeaders(final List<RequestHeader> headers) {
        this.headers = headers;

        Iterator<RequestHeader> iterator = headers.iterator();
        while (iterator.hasNext()) {
        	RequestHeader h = iterator.next();
        	
        	// remove any cookies.
        	if (h.getName().toLowerCase().contains("cookie"))
        		iterator.remove();
        }
        return this;
    }

    public List<RequestHeader> getPathParams() {
        // When nothing was set the returned empty list is immutable, so callers must not add to
        // what this returns.
        if (pathParams == null) {
            return Collections.emptyList();
        }
        return pathParams;
    }

    public HttpRequestInfo setPathParams(List<RequestHeader> pathParams) {
        this.pathParams = pathParams;
        return this;
    }

    public List<RequestHeader> getQueryParams() {
        if (queryParams == null) {
            return Collections.emptyList();
        }

        return this.queryParams;
    }

    public HttpRequestInfo setQueryParams(List<RequestHeader> queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    public HttpRequestInfo setResource(String resource) {
        this.resource = resource;
        return this;
    }

    public HttpRequestInfo setMethod(String method) {
        this.method = method;
        return this;
    }

    public String getUri() {
        // Falls back to "unknown" only for null; an empty string is returned as is.
        return StringUtils.defaultString(uri, "unknown");
    }

    public List<RequestHeader> getSessionParams() {
        if (sessionParams == null) {
            return Collections.emptyList();
        }
        return sessionParams;
    }

    public HttpRequestInfo setSessionParams(List<RequestHeader> sessionParams) {
        this.sessionParams = sessionParams;
        return this;
    }

    public HttpRequest2.HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public List<RequestHeader> getHeaders() {
        if (headers == null) {
            return Collections.emptyList();
        }
        return headers;
    }

    public String getResource() {
        return StringUtils.defaultString(resource, "unknown");
    }

    public String getMethod() {
        return StringUtils.defaultString(method, "unknown");
    }

    public String getRequestGuid() {
        return requestGuid;
    }

    /**
     * Unlike the other setters, this one and setPortalId return nothing, so they cannot be
     * chained.
     */
    public void setRequestGuid(String requestGuid) {
        this.requestGuid = requestGuid;
    }

    public Integer getPortalId() {
        return portalId;
    }

    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null here rather than "unknown" or empty
        // lists, and headers appear after cookie removal.
        return "HttpRequestInfo [uri=" + this.uri + ", requestGuid=" + this.requestGuid + ", portalId=" + this.portalId + ", httpMethod=" + this.httpMethod + ", headers=" + this.headers + ", pathParams="
                + this.pathParams + ", queryParams=" + this.queryParams + ", sessionParams=" + this.sessionParams + ", resource=" + this.resource + ", method=" + this.method + "]";
    }
}
