/*
 * Wraps the progression HTTP API: each public method builds an HttpRequest2 against the injected
 * base URL, sends it through execute, and turns the status code into a return value or an
 * exception. Every response first passes through checkResponse, so 401 and server errors are
 * thrown before any endpoint-specific branch runs. Bodies are read as ActivityRecord2 JSON, page
 * objects or protobuf bytes depending on the endpoint, and 400 bodies are parsed into error
 * entities and rethrown as typed exceptions. Overloads of getProgressions, searchProgressions,
 * transitionState and withMetadata each funnel into one shared method.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.Preconditions;
import com.google.seventeen.common.collect.Lists;
import com.google.seventeen.common.collect.Sets;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;
import com.hubspot.content.ProgressionProtos.Progression;
import com.hubspot.content.ProgressionProtos.ProgressionTransition;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProgressionClient {

	private final HttpClient2 httpClient;
	/**
	 * get() is called each time a URL is built, not once in the constructor.
	 */
	private final Value2<String> baseUrl;

	@Inject
	public ProgressionClient(@Named("progression.http.client") HttpClient2 httpClient,
		@Named("progression.client.base.url") Value2<String> baseUrl) {
		this.httpClient = httpClient;
		this.baseUrl = baseUrl;
	}

	/**
	 * Used for any 401 response, whatever the endpoint.
	 */
	private RuntimeException authFailure() {
		return new RuntimeException(
			"Failed authentication check while querying the Progression api."
		);
	}

	private RuntimeException processingFailure(HttpResponse2 response) {
		return processingFailure(response.getStatusCode(), response.getAsString());
	}

	private RuntimeException processingFailure(int statusCode, String message) {
		return new RuntimeException(String.format(
			"The progression api failed to process your request. statuscode=%d, message=%s",
			statusCode, message));
	}

	private RuntimeException unrecognizedResponse(HttpResponse2 response) {
		return unrecognizedResponse(response.getStatusCode(), response.getAsString());
	}

	private RuntimeException unrecognizedResponse(int statusCode, String message) {
		return new RuntimeException(String.format(
			"The progression api gave an unrecognized response. statuscode=%d, message=%s",
			statusCode, message));
	}

	/**
	 * Every request in this class goes through here, so the checks in checkResponse apply to all
	 * endpoints.
	 */
	private HttpResponse2 execute(HttpRequest2 request)
		throws IOException {
		return checkResponse(httpClient.execute(request));
	}

	/**
	 * Only 401 and server errors are handled here; any other status, including 400 and 404, is
	 * returned so the calling method can map it.
	 */
	private HttpResponse2 checkResponse(HttpResponse2 response) {
		if (response.getStatusCode() == 401) {
			throw authFailure();
		} else if (response.isServerError()) {
			throw processingFailure(response);
		} else {
			return response;
		}
	}

	/**
	 * Any Throwable thrown while deserializing is swallowed and null is returned, so callers test
	 * for null and fall back to the raw body.
	 */
	private <T> T parseBody(HttpResponse2 response, Class<T> klazz) {
		try {
			return response.getAs(klazz);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * A 404 becomes ProgressionNotFoundException, a 200 body is read as an ActivityRecord2 and
	 * built into a Progression, and any other status that got past checkResponse is reported as
	 * unrecognized.
	 */
	public Progression getProgression(String progressionId)
		throws IOException {
		HttpResponse2 response = execute(HttpRequest2.newBuilder()
			.setUrl(String.format("%s/progressions/%s", baseUrl.get(), progressionId))
			.setMethod(HttpMethod.GET)
			.build());

		if (response.getStatusCode() == 404) {
			throw new ProgressionNotFoundException(progressionId);
		} else if (response.getStatusCode() == 200) {
			return response.getAs(ActivityRecord2.class).build();
		} else {
			throw unrecognizedResponse(response);
		}
	}

	/**
	 * Ids go through a HashSet, so duplicates collapse and the request order follows the set, not
	 * the input.
	 */
	public List<Progression> getProgressions(Iterable<String> progressionIds)
		throws IOException {
		return fetchProgressions(Sets.newHashSet(progressionIds));
	}

	public List<Progression> getProgressions(String... progressionIds)
		throws IOException {
		return fetchProgressions(Sets.newHashSet(progressionIds));
	}

	/**
	 * Each id becomes a repeated query parameter; for the set {a, b} the URL ends
	 * /progressions/bulk?progressionId=a&progressionId=b.
	 */
	public List<Progression> fetchProgressions(Set<String> progressionIds)
		throws IOException {
		ImmutableMultimap<String, String> queryParams = ImmutableMultimap.<String, String>builder()
			.putAll("progressionId", progressionIds)
			.build();

		HttpResponse2 response = execute(HttpRequest2.newBuilder()
			.setUrl(String.format("%s/progressions/bulk", baseUrl.get()))
			.setMethod(HttpMethod.GET)
			.addQueryParams(queryParams)
			.build());

		if (response.getStatusCode() == 200) {
			// Lists.transform returns a lazy view, so each record is unwrapped to a Progression
			// when it is read, not here.
			return Lists.transform(response.getAs(new TypeReference<List<ActivityRecord2>>() {
			}), ActivityRecord2.UNWRAP_FUNCTION);
		} else {
			throw unrecognizedResponse(response);
		}
	}

	public PagedResult3<ProgressionTransition, Long> getTransitions(String id,
		Optional<Integer> limitOption, Optional<Long> offsetOption)
		throws IOException {
		return getTransitions(id, limitOption, offsetOption, Optional.<SortOrder2>absent());
	}

	public PagedResult3<ProgressionTransition, Long> getTransitions(String id,
		Optional<Integer> limitOption, Optional<Long> offsetOption, Optional<SortOrder2> sortOrderOption)
		throws IOException {
		// An offset only makes sense with a limit: limit absent and offset 20 throws
		// IllegalArgumentException before any request is built.
		Preconditions.checkArgument(limitOption.isPresent() || !offsetOption.isPresent(),
			"You can only provide offset if you provide a limit as well");

		HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder()
			.setUrl(String.format("%s/progressions/transitions/%s", baseUrl.get(), id))
			.setMethod(HttpMethod.GET);

		// Only the options that are present become query parameters; the sort order is sent by its
		// enum name.
		if (limitOption.isPresent()) {
			requestBuilder.addQueryParam("limit", limitOption.get());
		}
		if (offsetOption.isPresent()) {
			requestBuilder.addQueryParam("offset", offsetOption.get());
		}
		if (sortOrderOption.isPresent()) {
			requestBuilder.addQueryParam("sortOrder", sortOrderOption.get().name());
		}

		HttpResponse2 response = execute(requestBuilder.build());
		if (response.getStatusCode() == 200) {
			ProgressionPage progPage = response.getAs(ProgressionPage.class);
			// The page's results, hasMore flag and offset are copied into a PagedResult3 keyed by
			// a Long offset.
			return PagedResult3.of(progPage.getResults(), progPage.getHasMore(), progPage.getOffset());
		} else {
			throw unrecognizedResponse(response);
		}
	}

	public ProgressionPage2 searchProgressions(ProgressionFilter filter)
		throws IOException {
		return searchProgressions(filter, Optional.<ProgressionOffset>absent());
	}

	public ProgressionPage2 searchProgressions(ProgressionFilter filter,
		ProgressionOffset offset)
		throws IOException {
		return searchProgressions(filter, Optional.of(offset));
	}

	private ProgressionPage2 searchProgressions(ProgressionFilter filter,
		Optional<ProgressionOffset> offset)
		throws IOException {
		// The request is built inside out: filter parameters first, then the offset, then the URL.
		HttpResponse2 response = execute(
			addOffset(
				offset,
				addFilters(filter, HttpRequest2.newBuilder())
			).setUrl(String.format("%s/progressions", baseUrl.get())).build()
		);

		if (response.getStatusCode() == 200) {
			return response.getAs(ProgressionPageResponse.class).toPage();
		} else {
			throw unrecognizedResponse(response);
		}
	}

	/**
	 * An absent offset adds nothing; a present but empty offset sends the empty string that
	 * asString returns.
	 */
	private HttpRequestBuilder addOffset(Optional<ProgressionOffset> offset,
		HttpRequestBuilder builder) {
		if (offset.isPresent()) {
			builder.addQueryParam("offset", offset.get().asString());
		}
		return builder;
	}

	/**
	 * Only filter fields that are set become parameters; since and before are sent through
	 * LocalDateTime.toString, and metadata names and values go out as repeated parameters in list
	 * order so they can be paired by position.
	 */
	private HttpRequestBuilder addFilters(ProgressionFilter filter,
		HttpRequestBuilder builder) {
		if (filter.hasPortalId()) {
			builder.addQueryParam("portalId", filter.getPortalId());
		}
		if (filter.hasType()) {
			builder.addQueryParam("type", filter.type());
		}
		if (filter.hasUserId()) {
			builder.addQueryParam("userId", filter.userId());
		}
		if (filter.getSince().isPresent()) {
			builder.addQueryParam("since", filter.getSince().get().toString());
		}
		if (filter.getBefore().isPresent()) {
			builder.addQueryParam("before", filter.getBefore().get().toString());
		}
		if (filter.hasState()) {
			builder.addQueryParam("state", filter.getState());
		}
		if (!filter.getMetadataNames().isEmpty()) {
			builder.addQueryParams(metadataParams("metadataName", filter.getMetadataNames()));
		}
		if (!filter.getMetadataValues().isEmpty()) {
			builder.addQueryParams(metadataParams("metadataValue", filter.getMetadataValues()));
		}
		return builder;
	}

	private ImmutableMultimap<String, String> metadataParams(String key, Iterable<String> values) {
		return ImmutableMultimap.<String, String>builder()
			.putAll(key, values)
			.build();
	}

	/**
	 * The map is serialized to JSON, set on a copy made by toBuilder, and the copy is posted
	 * through createProgression.
	 */
	public Progression withMetadata(Progression progression, Map<String, String> metadata)
		throws IOException {
		return createProgression(progression.toBuilder()
			.setMetadata(Json.toJson(metadata))
			.build());
	}

	public Progression withMetadata(Progression progression, String... metadata)
		throws IOException {
		ImmutableMap.Builder<String, String> metadataBuilder = ImmutableMap.builder();
		// Arguments are read as key, value pairs; ("a", "1", "b") yields {a=1} and the trailing
		// unpaired key is dropped, while a repeated key makes ImmutableMap's build throw
		// IllegalArgumentException.
		for (int i = 0; i + 1 < metadata.length; i += 2) {
			metadataBuilder.put(metadata[i], metadata[i + 1]);
		}
		return withMetadata(progression, metadataBuilder.build());
	}

	public Progression createProgression(Progression progression)
		throws IOException {
		// The progression is posted as protobuf bytes, and a 200 reply is parsed back from
		// protobuf.
		HttpResponse2 response = execute(HttpRequest2.newBuilder()
			.setUrl(String.format("%s/progressions", baseUrl.get()))
			.setMethod(HttpMethod.POST)
			.setContentType(ContentType2.PROTOBUF)
			.setBody(progression.toByteArray())
			.build());

		// A 400 is rethrown as a ValidationException when its body parses as a
		// ValidationErrorEntity, otherwise as a RuntimeException carrying the raw body.
		if (response.getStatusCode() == 400) {
			ValidationException.ValidationErrorEntity entity = parseBody(
				response,
				ValidationException.ValidationErrorEntity.class
			);
			if (entity != null) {
				throw entity.toException();
			} else {
				throw new RuntimeException(response.getAsString());
			}
		} else if (response.getStatusCode() == 200) {
			return Progression.parseFrom(response.getAsBytes());
		} else {
			throw unrecognizedResponse(response);
		}
	}

	/**
	 * Transition with no expected timestamp, no lastStateEnteredAt and no extra parameters.
	 */
	public void transitionState(String progressionId, String newState) throws IOException {
		transitionState(progressionId, newState, Optional.<Long>absent(), Optional.<Long>absent());
	}

	public void transitionState(String progressionId, String newState, long expectedTimestamp)
		throws IOException {
		transitionState(progressionId, newState, Optional.of(expectedTimestamp), Optional.<Long>absent());
	}

	/**
	 * expectedOptional may be absent while lastStateEnteredAt is always sent.
	 */
	public void transitionState(String progressionId, String newState,
		Optional<Long> expectedOptional, long lastStateEnteredAt)
		throws IOException {
		transitionState(progressionId, newState, expectedOptional, Optional.of(lastStateEnteredAt));
	}

	private void transitionState(String progressionId, String newState,
		Optional<Long> expectedOptional, Optional<Long> lastStateEnteredAtOptional)
		throws IOException {
		postTransition(
			progressionId,
			newState,
			expectedOptional,
			lastStateEnteredAtOptional,
			Collections.<String, String>emptyMap()
		);
	}

	public void transitionState(String progressionId, String newState,
		Map<String, String> params)
		throws IOException {
		postTransition(
			progressionId,
			newState,
			Optional.<Long>absent(),
			Optional.<Long>absent(),
			params
		);
	}

	public void transitionState(String progressionId, String newState, long expectedTimestamp,
		Map<String, String> params)
		throws IOException {
		postTransition(progressionId, newState, Optional.of(expectedTimestamp), Optional.<Long>absent(), params);
	}

	public void transitionState(String progressionId, String newState,
		Optional<Long> expectedOptional, long lastStateEnteredAt, Map<String, String> params)
		throws IOException {
		postTransition(progressionId, newState, expectedOptional, Optional.of(lastStateEnteredAt), params);
	}

	/**
	 * All transitionState overloads end here; the progression id and target state are path
	 * segments and success is a 204.
	 */
	private void postTransition(String progressionId, String newState,
		Optional<Long> expectedOptional, Optional<Long> lastStateEnteredAtOptional,
		Map<String, String> params)
		throws IOException {
		HttpRequestBuilder builder = HttpRequest2.newBuilder()
			.setUrl(String.format(
				"%s/progressions/%s/state/%s",
				baseUrl.get(),
				progressionId,
				newState
			))
			.setMethod(HttpMethod.POST);

		// Caller parameters are added first, then expected and lastStateEnteredAt as decimal
		// strings, when present.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addQueryParam(entry.getKey(), entry.getValue());
		}

		if (expectedOptional.isPresent()) {
			builder.addQueryParam("expected", Long.toString(expectedOptional.get()));
		}

		if (lastStateEnteredAtOptional.isPresent()) {
			builder.addQueryParam(
				"lastStateEnteredAt",
				Long.toString(lastStateEnteredAtOptional.get())
			);
		}

		HttpResponse2 response = execute(builder.build());
		// A 400 body is tried first as a state error, then as a transition error; if neither
		// parses, the raw body is thrown in a RuntimeException.
		if (response.getStatusCode() == 400) {
			ProgressionStateException.ErrorEntity2 stateEntity = parseBody(
				response,
				ProgressionStateException.ErrorEntity2.class
			);
			if (stateEntity != null) {
				throw stateEntity.toException();
			}
			ProgressionTransitionException.ErrorEntity2 transitionEntity = parseBody(
				response,
				ProgressionTransitionException.ErrorEntity2.class
			);
			if (transitionEntity != null) {
				throw transitionEntity.toException();
			}
			throw new RuntimeException(response.getAsString());
		} else if (response.getStatusCode() == 404) {
			throw new ProgressionNotFoundException(progressionId);
		} else if (response.getStatusCode() != 204) {
			throw unrecognizedResponse(response);
		}
	}

	/**
	 * The JSON string is sent unchanged as the body; success is a 204, and a 400 is handled the
	 * same way as in createProgression.
	 */
	public void addMetadata(String progressionId, final String json) throws IOException {
		HttpResponse2 response = execute(HttpRequest2.newBuilder()
			.setUrl(String.format("%s/progressions/%s/metadata", baseUrl.get(), progressionId))
			.setMethod(HttpMethod.POST)
			.setContentType(ContentType2.JSON)
			.setAccept(ContentType2.JSON)
			.setBody(json)
			.build());

		if (response.getStatusCode() == 400) {
			ValidationException.ValidationErrorEntity entity = parseBody(
				response,
				ValidationException.ValidationErrorEntity.class
			);
			if (entity != null) {
				throw entity.toException();
			} else {
				throw new RuntimeException(response.getAsString());
			}
		} else if (response.getStatusCode() != 204) {
			throw unrecognizedResponse(response);
		}
	}

	public void addMetadata(String progressionId, Map<String, String> metadata)
		throws IOException {
		addMetadata(progressionId, Json.toJson(metadata));
	}

	/**
	 * The step goes into the path with %d, so id "p1" and by 5 post to /progressions/p1/incr/5;
	 * the reply body is read as a JSON node and converted with asLong.
	 */
	public long incr(String id, long by)
		throws IOException {
		HttpResponse2 response = execute(HttpRequest2.newBuilder()
			.setUrl(String.format("%s/progressions/%s/incr/%d", baseUrl.get(), id, by))
			.setMethod(HttpMethod.POST)
			.build());

		if (response.getStatusCode() == 200) {
			return response.getAsJsonNode().asLong();
		} else {
			throw unrecognizedResponse(response);
		}
	}

	/**
	 * Builds a local Progression with only id and portal set; nothing is sent to the API.
	 */
	public static Progression buildProgression(int portalId, String progressionId) {
		return Progression.newBuilder()
			.setId(progressionId)
			.setPortalId(portalId)
			.build();
	}

	/**
	 * Closes the injected HTTP client that every request goes through.
	 */
	public void shutdown() {
		this.httpClient.close();
	}
}
