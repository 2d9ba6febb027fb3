/*
 * Runs the deprecated OAuth 1.0a three-step flow through Scribe: fetch a request token, send the
 * user to its authorization URL, then trade the request token and a verifier for an access token.
 * Key, secret, scopes and redirect URI are plain settable fields. getService builds the Scribe
 * service from them on first use and caches it, so changes made after that first call have no
 * effect. Expiry is parsed from the access token's raw response text.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.LinkedInApi;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

@Deprecated
public class LinkedInScribeOAuthService {
    private String apiKey;
    private String apiSecret;
    private String redirectUri;
    /**
     * Starts empty and mutable so addScope can append to it; after setScopes(null), addScope
     * quietly ignores new scopes.
     */
    private List<LinkedInScope> scopes = Lists.newArrayList();
    private OAuthService service;

    public LinkedInScribeOAuthService() {
    }

    public LinkedInScribeOAuthService(String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }

    public Token getRequestToken2() {
        return getService().getRequestToken();
    }

    public String getAuthorizationUrl2(Token requestToken) {
        // A null request token fails here with NullPointerException before the service is built.
        Preconditions.checkNotNull(requestToken);

        return getService().getAuthorizationUrl(requestToken);
    }

    public Token getAccessToken2(Token requestToken, String verifierCode) {
        // A null or empty verifier fails with IllegalArgumentException before any network call.
        Preconditions.checkArgument(StringUtils.isNotEmpty(verifierCode));

        Verifier verifier = new Verifier(verifierCode);
        return getService().getAccessToken(requestToken, verifier);
    }

    protected OAuthService getService() {
        if (service == null) {
            // Scopes are turned into their request strings, so [BasicProfile, EmailAddress] gives
            // r_basicprofile and r_emailaddress.
            List<String> scopeStrings = Lists.newArrayList();
            for (LinkedInScope scope : scopes) {
                scopeStrings.add(scope.getScope());
            }
            ServiceBuilder builder = new ServiceBuilder()
                    .apiKey(apiKey)
                    .apiSecret(apiSecret)
                    .provider(LinkedInApi.withScopes(scopeStrings.toArray(new String[0])));
            // With no redirect URI set, no callback is configured on the builder.
            if (null != getRedirectUri()) {
                builder.callback(redirectUri);
            }
            service = builder.build();
        }
        return service;
    }

    /**
     * Any failure, including a null token, gives null instead of an exception.
     */
    public Integer getExpiresIn(Token accessToken) {
        try {
            return parseExpiresIn(accessToken.getRawResponse());
        } catch (Exception e) {
        }
        return null;
    }

    public Integer parseExpiresIn(String rawResponse) {
        Integer expiresIn = null;
        if (rawResponse == null) {
            return expiresIn;
        }
        // The whole response must match and the digits must be followed by &. For example,
        // a=1&oauth_expires_in=5183999&b=2 gives 5183999, but a response ending in
        // oauth_expires_in=60 gives null.
        Pattern p = Pattern.compile(".*oauth_expires_in=(\\d+)&.*");
        Matcher m = p.matcher(rawResponse);
        if (m.matches()) {
            try {
                // A digit string too large for an int fails here and also gives null.
                expiresIn = Integer.parseInt(m.group(1));
            } catch (NumberFormatException ex) {
            }
        }

        return expiresIn;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public List<LinkedInScope> getScopes() {
        return scopes;
    }

    public void setScopes(List<LinkedInScope> scopes) {
        this.scopes = scopes;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void addScope(LinkedInScope scope) {
        if (scope != null && scopes != null) {
            scopes.add(scope);
        }
    }
}
