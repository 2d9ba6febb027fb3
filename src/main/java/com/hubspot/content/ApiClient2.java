/*
 * Builds and sends HTTP requests to a users API. The public get, post, put and delete helpers each
 * fill in defaults and then call the seven-argument sendRequest. That method picks the base URL
 * from config, formats the full URL and sets the content type, a matching Accept header, the
 * caller's headers, the query params and an optional protobuf or JSON body. It then executes the
 * request through the injected HttpClient2. Varargs helpers turn their strings into params with
 * toParams, and only the JSON helpers switch away from the PROTOBUF default. checkResponse is a
 * separate step that callers apply to the returned response to turn failed statuses into
 * HubApiException.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Singleton;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ApiClient2 {

	private static final Logger LOG = LoggerFactory.getLogger(ApiClient2.class);

	/**
	 * The base URL is followed by /users/v1/ and then the path, inserted as given, so base B and
	 * path users/ids give B/users/v1/users/ids; a path may carry its own query string.
	 */
	private static final String PATH_FORMAT = "%s/users/v1/%s";
	private static final String HUBAPI_URL_KEY = "hubapi.url";
	/**
	 * When this key is configured it takes precedence over hubapi.url.
	 */
	public static final String USERS_HUBAPI_URL_KEY = "users.hubapi.url";
	private final ConfigSource config;
	private final HttpClient2 httpClient;

	@Inject
	public ApiClient2(ConfigSource config, @QualifierGamma HttpClient2 httpClient) {
		this.config = config;
		this.httpClient = httpClient;
	}

	/**
	 * Form-encodes the value as UTF-8, so "a b&c" becomes "a+b%26c". Every JVM must support UTF-8,
	 * so the checked exception is only rewrapped as unchecked to satisfy the compiler.
	 */
	public String escape(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the strings as alternating key and value. ("a","1","a","2") gives a=[1,2], because the
	 * multimap keeps duplicate keys in order. With an odd count the last key has no value and is
	 * dropped, and no arguments give an empty multimap.
	 */
	public Multimap<String, String> toParams(String... pairs) {
		Multimap<String, String> result = ArrayListMultimap.create();
		String key = null;
		boolean isKey = true;
		for (String val : pairs) {
			if (isKey) {
				key = val;
			} else {
				result.put(key, val);
			}
			isKey = !isKey;
		}
		return result;
	}

	public HttpResponse2 getWithParams(String path, String... params) {
		return get(path, toParams(params));
	}

    public HttpResponse2 get(String path, Multimap<String, String> params) {
        return sendRequest(path, HttpMethod.GET, params);
    }

	public HttpResponse2 getJson(String path, String... params) {
		// Both the Content-Type and the Accept header become JSON, so the caller can read the
		// reply as JSON.
		return sendRequest(path, HttpMethod.GET, ContentType2.JSON, toParams(params), Maps.newHashMap(), Optional.absent(), Optional.absent());
	}

	public HttpResponse2 post(String path, String... params) {
		return sendRequest(path, HttpMethod.POST, toParams(params), Maps.newHashMap(), Optional.absent());
	}

    public HttpResponse2 postJson(String path, String... params) {
        return sendRequest(path, HttpMethod.POST, ContentType2.JSON, toParams(params), Maps.newHashMap(), Optional.absent(), Optional.absent());
    }

    public <T> HttpResponse2 postJsonBody(String path, T jsonBody) {
        // Sends no query params; the object travels only as the JSON body.
        return sendRequest(path, HttpMethod.POST, ContentType2.JSON, ArrayListMultimap.create(), Maps.newHashMap(), Optional.absent(), Optional.of(jsonBody));
    }

	public HttpResponse2 postProto(String path, Message message, String... params) {
		return sendRequest(path, HttpMethod.POST, toParams(params), Maps.newHashMap(), Optional.of(message));
	}

	public HttpResponse2 putProto(String path, Message message, String... params) {
		return sendRequest(path, HttpMethod.PUT, toParams(params), Maps.newHashMap(), Optional.of(message));
	}

	public HttpResponse2 postProtoWithHeaders(String path, Message message, Map<String, String> headers) {
		return sendRequest(path, HttpMethod.POST, ArrayListMultimap.create(), headers, Optional.of(message));
	}

	public HttpResponse2 delete(String path, String... params) {
		return deleteWithParams(path, toParams(params));
	}

    public HttpResponse2 deleteWithParams(String path, Multimap<String, String> params) {
        return sendRequest(path, HttpMethod.DELETE, params);
    }

	public HttpResponse2 deleteWithHeaders(String path, Map<String, String> headers) {
		return sendRequest(path, HttpMethod.DELETE, headers);
	}

  public HttpResponse2 deleteWithParamsAndHeaders(String path, Multimap<String, String> params, Map<String, String> headers) {
    return sendRequest(path, HttpMethod.DELETE, params, headers, Optional.absent());
  }


	/**
	 * Used by deleteWithHeaders: no params and no body.
	 */
	private HttpResponse2 sendRequest(String path, HttpMethod method, Map<String, String> headers) {
		return sendRequest(path, method, ArrayListMultimap.create(), headers, Optional.absent());
	}

    public HttpResponse2 sendRequest(String path, HttpMethod method, Multimap<String, String> params) {
        return sendRequest(path, method, params, Maps.newHashMap(), Optional.absent());
    }

    /**
     * Requests without an explicit content type go out as PROTOBUF.
     */
    public HttpResponse2 sendRequest(String path, HttpMethod method, Multimap<String, String> params, Map<String, String> headers, Optional<Message> message) {
        return sendRequest(path, method, ContentType2.PROTOBUF, params, headers, message, Optional.absent());
    }

	public <T> HttpResponse2 sendRequest(
        String path,
        HttpMethod method,
        ContentType2 contentType,
        Multimap<String, String> params,
        Map<String, String> headers,
        Optional<Message> message,
        Optional<T> jsonBody
    ) {
		// Uses users.hubapi.url when present, otherwise hubapi.url. The argument to or() is
		// evaluated first, so hubapi.url is read on every call.
		final String baseUrl = config.getOptional(USERS_HUBAPI_URL_KEY).or(config.get(HUBAPI_URL_KEY));
		final String url = String.format(PATH_FORMAT, baseUrl, path);
		final HttpRequestBuilder builder = HttpRequest2.newBuilder();
        builder.setContentType(contentType);
        // Accept mirrors the request content type so that the reply comes back in the same format.
        builder.addHeader("Accept", contentType.getMimeType());
        for (String headerKey : headers.keySet()) {
            builder.addHeader(headerKey, headers.get(headerKey));
        }

        builder.setUrl(url);
        builder.setMethod(method);
        builder.setQueryParams(params);

        // Each public helper supplies at most one of the protobuf and JSON bodies.
        if (message.isPresent()) {
            builder.setProtobufBody(message.get());
        }

		if (jsonBody.isPresent()) {
          builder.setJsonBody(jsonBody);
        }

		final HttpRequest2 request = builder.build();
		// Any Throwable from execution is wrapped in HubApiException together with the request's
		// string form.
		try {
            return httpClient.execute(request);
		} catch (Throwable e) {
			throw new HubApiException(String.format("Issue attempting request: %s", request.toString()), e);
		}
	}

  public HttpResponse2 checkResponse(HttpResponse2 response, String message, Integer ...acceptedCodes) {
    // passes on success or on an accepted status code
    boolean isBadCode = acceptedCodes.length == 0 || !Sets.newHashSet(acceptedCodes).contains(response.getStatusCode());
    if (!response.isSuccess() && isBadCode) {
      // Logs the URI, the status and the body text before throwing with the caller's message.
      LOG.error(String.format("Issue making request (%s): %s - %s", response.getRequest().getUri(), response.getStatusCode(), response.getAsString()));
      throw new HubApiException(message, response);
    } else {
      return response;
    }
  }
}
