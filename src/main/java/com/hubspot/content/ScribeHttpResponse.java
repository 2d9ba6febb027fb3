/*
 * Adapter that exposes a Scribe Response through HttpResponse3. Each method passes straight
 * through to the wrapped response with no caching or conversion, so getCode is the raw status and
 * isSuccessful is Scribe's own success test.
 */
package com.hubspot.content;

import java.util.Map;

import org.scribe.model.Response;

public class ScribeHttpResponse implements HttpResponse3 {
    private final Response response;

    public ScribeHttpResponse(Response response) {
        this.response = response;
    }

    @Override
    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    @Override
    public String getBody() {
        return response.getBody();
    }

    @Override
    public int getCode() {
        return response.getCode();
    }

    @Override
    public String getHeader(String name) {
        return response.getHeader(name);
    }

    @Override
    public Map<String, String> getHeaders() {
        return response.getHeaders();
    }
}
