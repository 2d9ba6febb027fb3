/*
 * Sends authenticated requests to the LinkedIn REST API and turns failures into typed exceptions.
 * execute3 builds a v1 request with bearer-token and format headers, and uploadRichMedia builds a
 * multipart upload. Both go through execute4, which logs the request, runs it inside a Hystrix
 * ApiCommand and passes the result to handleResponse. ApiCommand records every response with the
 * shared UsageTracker, and execute4 also records timeouts there. handleResponse wraps a successful
 * response in LinkedInHttpResponse and maps a failed one, by status and body text, to an OAuth,
 * throttle, quota or generic HTTP exception.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixThreadPoolKey;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.inject.Named;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpStatus;
import org.scribe.model.Verb;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkedInApiClient extends LinkedInRestClient {

    private final String mediaBaseUrl = "https://api.linkedin.com/media";
    /**
     * handleResponse matches these strings as plain substrings of the error body, so changing any
     * of them changes which exception a failure becomes.
     */
    private final String unauthorizedMessage = "Unauthorized";
    private final String throttleMessage = "Throttle limit for calls to this resource is reached";
    private final String exceededQuotaCode = "EXCEEDED_QUOTA";
    private final String creativeQuotaCode = "ssuCreativeQuota";

    private static final Logger LOG = LoggerFactory.getLogger(LinkedInApiClient.class);

    /**
     * Translates the Scribe verbs that callers pass in to the HTTP client's methods; a verb
     * missing from this map fails in toHttpMethod.
     */
    private static final Map<Verb, HttpRequest2.HttpMethod> VERB_MAP = new ImmutableMap.Builder<Verb, HttpRequest2.HttpMethod>()
            .put(Verb.POST, HttpRequest2.HttpMethod.POST)
            .put(Verb.GET, HttpRequest2.HttpMethod.GET)
            .put(Verb.DELETE, HttpRequest2.HttpMethod.DELETE)
            .put(Verb.PUT, HttpRequest2.HttpMethod.PUT)
            .put(Verb.HEAD, HttpRequest2.HttpMethod.HEAD)
            .put(Verb.PATCH, HttpRequest2.HttpMethod.PATCH)
            .build();

    private final HttpClient2 httpClient;
    private final HystrixSetterFactory commandFactory;
    private final UsageTracker usageTracker;

    /**
     * Assisted injection: accessToken comes from ApiClientFactory.create on each call, and the
     * other three arguments come from Guice.
     */
    @Inject
    public LinkedInApiClient(
            @Assisted("accessToken") String accessToken,
            @Named("linkedin.api.http.client") HttpClient2 httpClient,
            HystrixSetterFactory commandFactory,
            UsageTracker usageTracker) {
        super(accessToken);
        this.httpClient = httpClient;
        this.commandFactory = commandFactory;
        this.usageTracker = usageTracker;
    }

    /**
     * For a Verb absent from VERB_MAP the lookup yields null, which goes to
     * Preconditions2.checkNotNull with a message naming the verb.
     */
    private HttpRequest2.HttpMethod toHttpMethod(Verb verb) {
        return Preconditions2.checkNotNull(VERB_MAP.get(verb), String.format("Unknown http verb: %s", verb));
    }

    /**
     * Prefixes urlSuffix with the v1 base, so "/people/~" becomes .../v1/people/~. queryJsonMode
     * is unboxed and so must not be null.
     */
    @Override
    protected HttpResponse3 execute3(Verb verb, String urlSuffix, Optional<String> body, Boolean queryJsonMode) {
        HttpRequest2.HttpRequestBuilder requestBuilder = HttpRequest2
          .newBuilder()
          .setUrl("https://api.linkedin.com/v1" + urlSuffix)
          .setMethod(toHttpMethod(verb));


        // Only JSON mode sends the format header; XML mode sends none.
        if (queryJsonMode) {
            requestBuilder.addHeader("x-li-format", "json");
        }

        // Only POST and PUT get a content type and a body, so a body passed with GET or DELETE is
        // dropped.
        if (verb == Verb.POST || verb == Verb.PUT) {
            if (queryJsonMode) {
                requestBuilder.setContentType(HttpRequest2.ContentType2.JSON);
            } else {
                requestBuilder.setContentType(HttpRequest2.ContentType2.XML);
            }

            if (body.isPresent()) {
                requestBuilder.setBody(body.get());
            }
        }

        requestBuilder.addHeader("Authorization", String.format("Bearer %s", accessToken));
        return execute4(requestBuilder.build(), urlSuffix, body);
    }

    /**
     * Any Hystrix failure arrives as HystrixRuntimeException, including the 503 exception thrown
     * inside ApiCommand, and is rethrown as LinkedInServiceUnavailableException. A timeout cause
     * gets a fixed message and is counted with recordTimeout; any other cause keeps its own
     * message.
     */
    private HttpResponse3 execute4(HttpRequest2 request, String urlSuffix, Optional<String> body) {
      logRequest(request.getMethod(), urlSuffix);
      final HttpResponse2 response;
      try {
          response = new ApiCommand(request).execute();
      } catch (HystrixRuntimeException e) {
          String cause = e.getCause().getMessage();
          if (e.getCause() instanceof TimeoutException) {
              cause = "LinkedIn service timeout";
              usageTracker.recordTimeout();
          }
          throw new LinkedInServiceUnavailableException(cause);
      }

      return handleResponse(response);
    }

    /**
     * The order of checks matters: a 400 whose body contains "Unauthorized" becomes an OAuth error
     * even if the body also holds the quota codes. A null or empty body leaves errorResponse as a
     * fresh ErrorResponse instead of being parsed.
     */
    private LinkedInHttpResponse handleResponse(HttpResponse2 response) {
      if (!response.isSuccess()) {
        String responseBody = response.getAsString();
        ErrorResponse errorResponse = new ErrorResponse();
        if (StringUtils.isNotEmpty(responseBody)) {
          errorResponse = parseObject(responseBody, ErrorResponse.class);
        }

        LOG.warn("Request {} | {} failed with status code:{} body:{} ",
            response.getRequest().getMethod().toString(),
            response.getRequest().getUri(),
            response.getStatusCode(), responseBody);

        // This branch catches every 401, and any 400 that contains the unauthorized text; error
        // listeners are notified before the throw.
        if (response.getStatusCode() == HttpStatus.SC_UNAUTHORIZED
            || (response.getStatusCode() == HttpStatus.SC_BAD_REQUEST && responseBody != null
                && responseBody.contains(unauthorizedMessage))) {
          LinkedInOAuthException exception = new LinkedInOAuthException("LinkedIn OAuth error");
          notifyErrorListeners(exception);
          throw exception;
        } else if (response.getStatusCode() == HttpStatus.SC_FORBIDDEN
            && responseBody != null && responseBody.contains(throttleMessage)) {
          // Only a 403 whose body has the throttle text lands here; other 403s fall through to the
          // generic path.
          throw new LinkedInThrottleException(
              String.format("Throttle limit for calls to the resource %s is reached",
                  response.getRequest().getUri()));
        } else if (response.getStatusCode() == HttpStatus.SC_BAD_REQUEST
            && !Strings.isNullOrEmpty(responseBody)
            && responseBody.contains(exceededQuotaCode)
            && responseBody.contains(creativeQuotaCode)) {
          // A 400 counts as a creative-quota error only when the body holds both codes, and the
          // thrown error carries the enum name as its error code.
          throw ErrorResponses.tokenErrorBuilder().withDefaults().withErrorCode(
              LinkedInErrorType.LINKEDIN_CAMPAIGN_CREATIVE_QUOTA_EXCEEDED.toString()).build();
        }

        String errorMessage = String.format("LinkedIn Error{code: %s, reason: %s}", response.getStatusCode(), responseBody);

        LOG.warn("LinkedInResponse: {}. RequestId {}", response.getStatusCode(), response.getHeader("x-li-request-id"));
        LOG.warn(errorMessage);

        // checkForErrors runs on the parsed body before the generic LinkedInHttpException is
        // thrown with the status, the body text and errorResponse.
        checkForErrors(errorResponse);

        throw new LinkedInHttpException(response.getStatusCode(), errorMessage, errorResponse);
      }

      return new LinkedInHttpResponse(response);
    }

    /**
     * Posts data as the multipart file part "source" to the media upload endpoint rather than the
     * v1 base, with no format header. The full URL goes where execute4 expects a suffix for
     * logging. A successful body is read as JSON into HasLocation, and readValue throws
     * IOException if it does not parse.
     */
    @Override
    public HasLocation uploadRichMedia(String mediaType, byte[] data) throws IOException {
        String url = mediaBaseUrl + "/upload";
        HttpRequest2 request = MultipartRequest.builder()
          .url(url)
          .method(toHttpMethod(Verb.POST))
          .header("Authorization", String.format("Bearer %s", accessToken))
          .addFile("source", mediaType, data)
          .build();

        HttpResponse3 response = execute4(request, url, Optional.<String>absent());

        return Json.mapper.readValue(response.getBody(), HasLocation.class);
    }

    private void logRequest(HttpRequest2.HttpMethod method, String urlSuffix) {
      LOG.debug("LI Request --- {},{}", method, urlSuffix);
    }

    /**
     * Every command uses "linkedinclient" as its group, command and thread-pool key, so all client
     * instances share one Hystrix thread pool and one set of command metrics. It is an inner class
     * because it reads the outer client's commandFactory, httpClient and usageTracker.
     */
    class ApiCommand extends HystrixCommand<HttpResponse2> {
        private final HttpRequest2 request;

        protected ApiCommand(HttpRequest2 request) {
            super(commandFactory.buildSetter(
                HystrixCommandGroupKey.Factory.asKey("linkedinclient"))
                .andCommandKey(
                    HystrixCommandKey.Factory.asKey("linkedinclient"))
                .andThreadPoolKey(
                    HystrixThreadPoolKey.Factory.asKey("linkedinclient")));
            this.request = request;
        }

        @SuppressWarnings("RedundantThrows")
        protected HttpResponse2 executeRequest() throws IOException {
            HttpResponse2 response = httpClient.execute(request);
            usageTracker.record(response);
            if (response.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                throw new LinkedInServiceUnavailableException(response.getAsString());
            }

            return response;
        }

        @Override
        protected HttpResponse2 run() throws Exception {
            return executeRequest();
        }

    }

    public interface ApiClientFactory {
        LinkedInApiClient create(@Assisted("accessToken") String accessToken);
    }
}
