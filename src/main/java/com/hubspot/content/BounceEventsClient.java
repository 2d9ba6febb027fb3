/*
 * Sends delivery failures by HTTP PUT to a classify endpoint and reads classified failures back.
 * The base URL is two configured values joined by ConcatenatedStringSupplier and read again on
 * every request, so config changes reach later calls. Both classify methods pass the response
 * through checkSuccess, which throws IllegalStateException on a non-success status before the body
 * is parsed. Instances come from injection, which builds its own HTTP client, or from the nested
 * Builder, which takes a client builder and the two URL parts.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@Singleton
public class BounceEventsClient {

  private final HttpClient2 client;
  private final Value2<String> baseUrl;

  /**
   * Captures the full generic type so the body can be read as a map from string to failure list.
   */
  private final TypeReference<Map<String, List<DeliveryFailure>>> RESPONSE_TYPE =
    new TypeReference<Map<String, List<DeliveryFailure>>>() {};

  private BounceEventsClient(HttpClient2 client, Value2<String> baseUrl) {
    this.client = client;
    this.baseUrl = baseUrl;
  }

  @Inject
  public BounceEventsClient(@Named("private.hubapi.url") Value2<String> privateHubApiUrl,
                            @Named("bounceevents.base.path") Value2<String> bounceEventsBasePath) {
    this.client = HttpClient2.builder("bounceeventsclient").build();
    // "classify" is appended with no separator, so with a base path of "/events/" the request path
    // ends in "/events/classify".
    this.baseUrl = new ConcatenatedStringSupplier(privateHubApiUrl, bounceEventsBasePath);
  }

  public DeliveryFailure classify(DeliveryFailure failure) throws IOException {
    // Already categorized failures come back unchanged, with no request made.
    if (failure.hasCategory()) {
      return failure;
    }

    HttpRequest2 request = HttpRequest2.newBuilder()
      .setUrl(baseUrl.get() + "classify")
      .setMethod(HttpRequest2.HttpMethod.PUT)
      .setBody(failure)
      .build();

    HttpResponse2 response = checkSuccess(client.execute(request));
    return response.getAs(DeliveryFailure.class);
  }

  /**
   * Sends the whole collection in one request, categorized or not, and returns the list under the
   * "events" key of the reply.
   */
  public List<DeliveryFailure> classifyAll(Collection<DeliveryFailure> failures) throws IOException {
    HttpRequest2 request = HttpRequest2.newBuilder()
      .setUrl(baseUrl.get() + "classify")
      .setMethod(HttpRequest2.HttpMethod.PUT)
      .setBody(failures)
      .build();

    HttpResponse2 response = checkSuccess(client.execute(request));
    try {
      Map<String, List<DeliveryFailure>> eventsMap = response.getAs(RESPONSE_TYPE);
      return eventsMap.get("events");
    } catch (Throwable th) {
      throw new RuntimeException(String.format("Invalid response: %s", response.getAsString()), th);
    }
  }

  private HttpResponse2 checkSuccess(HttpResponse2 response) {
    // The message is formatted before the check, so status and body are read on successful
    // responses too.
    Preconditions.checkState(response.isSuccess(),
      String.format("Invalid response from bounceeventsservice: [%s] %s", response.getStatusCode(), response.getAsString()));

    return response;
  }

  public static class Builder {

    private HttpClient2.Builder clientBuilder;
    private Value2<String> firstUrlSupplier;

    private Value2<String> baseUrlSupplier;

    public Builder(HttpClient2.Builder clientBuilder, Value2<String> firstUrlSupplier, Value2<String> baseUrlSupplier) {
      this.clientBuilder = clientBuilder;
      this.firstUrlSupplier = firstUrlSupplier;
      this.baseUrlSupplier = baseUrlSupplier;
    }

    public BounceEventsClient build() {
      return new BounceEventsClient(this.clientBuilder.build(), new ConcatenatedStringSupplier(firstUrlSupplier, baseUrlSupplier));
    }
  }

  /**
   * get joins the current values of both parts on each call; getOptional is present only when both
   * parts are present, and the or, orNull, orDefault and transform methods all build on
   * getOptional.
   */
  static class ConcatenatedStringSupplier implements Value2<String> {

    private final Value2<String> first;
    private final Value2<String> second;


    private ConcatenatedStringSupplier(Value2<String> first, Value2<String> second) {
      this.first = first;
      this.second = second;
    }

    @Override
    public String get() {
      return first.get() + second.get();
    }

    @Override
    public Optional<String> getOptional() {
      if (first.getOptional().isPresent() && second.getOptional().isPresent()) {
        return Optional.of(get());
      }
      return Optional.absent();
    }

    public String orDefault(String defaultValue) {
      return getOptional().or(defaultValue);
    }

    @Override
    public Optional<String> or(Optional<String> other) {
      return getOptional().or(other);
    }

    public String getOrNull() {
      return getOptional().orNull();
    }

    @Override
    public <V> Value2<V> transform(final Function<String,V> function) {
      return new AbstractValue<V>() {
        @Override
        public Optional<V> getOptional() {
          return OptionalConverter.transformOptional(ConcatenatedStringSupplier.this.getOptional(), function);
        }
      };
    }

    @Override
    public String orNull() {
      return getOrNull();
    }

    @Override
    public String or(String defaultValue) {
      return orDefault(defaultValue);
    }
  }
}
