/*
 * Looks up contacts in batches by vid or by email without blocking, and posts property updates one
 * contact at a time through a rate limiter. A batch lookup builds one request through the request
 * factory and sends it on the non-blocking client. It then folds the parsed contacts into a
 * hit/miss map that is seeded with the requested keys. An update builds one JSON POST per vid with
 * the api client and sends it through the limiter that all calls on this instance share. Each
 * outcome reaches the caller's callback through a wrapper that checks the response first.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class ContactLookupClient {

  /**
   * Upper bound for the configured rate: the constructor rejects any larger maxRate.
   */
  private static final int MAX_RATE_LIMIT = 500;

  private final ContactSerializer converter;
  private final ContactsApiClient apiClient;
  private final NioHttpClient nioHttpClient;
  private final Limiter rateLimiter;

  private final ContactClient requestFactory;

  @Inject
  public ContactLookupClient(
    ContactSerializer converter,
    ContactClient requestFactory,
    ContactsApiClient apiClient,
    @Named("Contacts API NioHttpClient") NioHttpClient nioHttpClient,
    @Named("hubspot.contacts.api.async.client.rate.limit") int maxRate
  ) {
    // Runs before any field is set, so a rate of 600 against the bound of 500 fails construction
    // with IllegalArgumentException; only the upper bound is checked.
    Preconditions.checkArgument(
      maxRate <= MAX_RATE_LIMIT,
      "The maximum rate the contacts api can be hit with is %s; you supplied %s.",
      MAX_RATE_LIMIT,
      maxRate
    );

    this.converter = converter;
    this.requestFactory = requestFactory;

    // Requests in this class are sent through nioHttpClient; apiClient is used here only to build
    // the update POST and to check responses.
    this.apiClient = apiClient.withoutHttpClient();
    this.nioHttpClient = nioHttpClient;
    // Built once and shared by every update sent from this instance, so the rate holds across
    // calls rather than within one call.
    this.rateLimiter = Limiters2.windowed(maxRate, maxRate);
  }

  /**
   * Get a batch of contacts by vid.
   *
   * @param portalId the portal id
   * @param vids the vids to look up
   * @return a map of the vids (such that found.containsKey(vid) will be true) we found
   * in hubspot and the corresponding contact, and a collection of the vids we couldn't find.
   */
  public CompletableFuture<HitMissMapView<Long, ContactProtos.ContactRecord2>> getContactsByIds(
    int portalId,
    Set<Long> vids,
    ContactRequestOptions options
  ) {
    // An empty set returns an already-completed empty view, and no request is sent.
    if (vids.isEmpty()) {
      return CompletableFuture.completedFuture(HitMissMapView.empty());
    }

    final HttpRequest2 request = requestFactory.createVidBatchRequest(
      portalId,
      vids,
      options,
      false
    );

    return nioHttpClient
      .executeCompletable(request)
      .thenApply(response -> {
        // The builder is seeded with every requested vid; records put below become hits against
        // that set.
        final HitMissMap.Builder<Long, ContactProtos.ContactRecord2> builder = HitMissMap.builder(vids);
        // A 404 yields the seeded builder with no hits instead of failing the future.
        if (response.getStatusCode() == 404) {
          return builder.build();
        } else if (response.isError()) {
          // Throwing inside thenApply completes the returned future exceptionally; the caller sees
          // no exception at call time.
          throw ContactsApiClient.unexpectedResponse(response);
        }

        for (final ContactProtos.ContactRecord2 cr : converter.parseContacts(response.getAsJsonNode())) {
          // Keyed by the vid carried in the record: a request for {1, 2} whose response holds only
          // vid 1 puts only vid 1.
          builder.put(cr.getVid(), cr);
        }

        return builder.build();
      });
  }

  /**
   * Get a batch of contacts by email.
   *
   * @param portalId the portal id
   * @param emails the emails to look up
   * @param options Options to configure the contacts that are returned and how they are returned.
   *
   * @return a map of the emails (such that `hit.containsKey(email)` will be true) we found
   * in hubspot and the corresponding contact, and a collection of the emails we couldn't find.
   */
  public CompletableFuture<HitMissMapView<String, ContactProtos.ContactRecord2>> getContactsByEmails(
    int portalId,
    Set<String> emails,
    ContactRequestOptions options
  ) {
    if (emails.isEmpty()) {
      return CompletableFuture.completedFuture(HitMissMapView.empty());
    }

    final HttpRequest2 request = requestFactory.createEmailBatchRequest(
      portalId,
      emails,
      options,
      false
    );

    return nioHttpClient
      .executeCompletable(request)
      .thenApply(response -> {
        // Seeded with the requested emails; unlike the vid lookup, the key put below comes from
        // the record's email property and not from the request.
        final HitMissMap.Builder<String, ContactProtos.ContactRecord2> builder = HitMissMap.builder(emails);
        if (response.getStatusCode() == 404) {
          return builder.build();
        } else if (response.isError()) {
          throw ContactsApiClient.unexpectedResponse(response);
        }

        for (final ContactProtos.ContactRecord2 cr : converter.parseContacts(response.getAsJsonNode())) {
          // A record without an email value makes this throw, which fails the whole future rather
          // than skipping that record.
          final String email = OptionalConverter.getOrThrowFormatted(
            CounterApi.lookup(cr.getPropertiesList(), ContactProperty2.email.name()).getStringValue(),
            "expected %s to have an email property",
            cr
          );
          builder.put(email, cr);
        }
        return builder.build();
      });
  }

  public void updateContactProperties(
    int portalId,
    Collection<Long> vids,
    List<PropertyProtos.PropertyValue> values,
    String sourceType,
    FutureCallback<?> callback
  ) {
    // An empty collection returns at once, and the callback is never invoked.
    if (vids.isEmpty()) {
      return;
    }

    // One request per vid, each carrying the same property values, so the callback may be notified
    // once per vid; for three vids it can get three outcomes.
    for (long vid : vids) {
      String path = String.format("%s/vid/%s/profile", "contact", vid);
      // A new writer per iteration, so each request gets its own serialized body.
      JsonWriter writer = new JsonWriter();
      converter.writeProperties(values, writer);
      HttpRequest2 request =
        apiClient.buildJsonPost(path, portalId, writer.asBytes(), sourceType);

      // Only hands the request off; the outcome arrives later through the callback.
      sendAsync(request, createCallback(resp -> throwOnErrorStatus(portalId, vid, resp), callback));
    }
  }

  /**
   * Only 204 counts as success. A 400 becomes InvalidPropertyValueException with the body, a 404
   * becomes ContactNotFoundException, and any other status, 200 included, becomes a
   * RuntimeException. Because it runs inside the callback's try, each of these reaches
   * callback.onFailure.
   */
  private void throwOnErrorStatus(int portalId, long vid, HttpResponse2 response) {
    if (response.getStatusCode() == 400) {
      throw new InvalidPropertyValueException(response.getAsString());
    } else if (response.getStatusCode() == 404) {
      throw new ContactNotFoundException(vid, portalId);
    } else if (response.getStatusCode() == 204) {
      return;
    } else {
      throw new RuntimeException(
        String.format(
          "Unknown response from contacts api. status code: %s, response: %s",
          response.getStatusCode(),
          response.getAsString()
        )
      );
    }
  }

  private ResponseCallback2 createCallback(Consumer<HttpResponse2> responseConsumer, FutureCallback<?> callback) {
    return new ResponseCallback2() {
      @Override
      public void onResponse(HttpResponse2 resp) {
        try {
          // An exception from the status check, the consumer or onSuccess itself goes to
          // onFailure. onSuccess gets null because an update carries no result.
          apiClient.checkResponse(resp);
          responseConsumer.accept(resp);
          callback.onSuccess(null);
        } catch (Exception e) {
          callback.onFailure(e);
        }
      }

      @Override
      public void cancelled() {
      }

      @Override
      public void failed(Exception ex) {
        // Transport failures are forwarded unchanged.
        callback.onFailure(ex);
      }
    };
  }

  private void sendAsync(HttpRequest2 request, ResponseCallback2 callback) throws UnauthorizedApiException, ApiFailureException {
    // Every send passes through the shared limiter.
    nioHttpClient.executeWithCallbackLimited(request, callback, rateLimiter);
  }
}
