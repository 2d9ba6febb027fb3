package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Failure of an API request, carrying the API name, the optional error code and the response message.
 */
public class ApiException2 extends RuntimeException {
  private final Optional<Integer> errorCode;
  private final String responseMessage;
  private final String apiName;

  /**
   * With no code, errorCode is empty, and rethrowUnlessCodeIn treats it as -1.
   */
  public ApiException2(String apiName, String responseMessage) {
    super(String.format("Api[name=%s] Failed to process your request. Error message was:\n%s", apiName, responseMessage));
    this.errorCode = Optional.empty();
    this.responseMessage = responseMessage;
    this.apiName = apiName;
  }

  public ApiException2(String apiName, int code, String responseMessage) {
    super(String.format("Api[name=%s] Failed to process your request. Error code was '%d'. Error message was:\n%s", apiName, code, responseMessage));
    this.errorCode = Optional.of(code);
    this.responseMessage = responseMessage;
    this.apiName = apiName;
  }

  /**
   * The status code becomes errorCode, and the message comes from extractMessage.
   */
  public ApiException2(String apiName, HttpResponse2 response) {
    this(apiName, response.getStatusCode(), extractMessage(response));
  }

  public String getApiName() {
    return apiName;
  }

  public Optional<Integer> getErrorCode() {
    return errorCode;
  }

  public String getResponseMessage() {
    return responseMessage;
  }


  public RuntimeException toHttpException() {
    throw new HttpStatusException(errorCode.orElse(500), responseMessage);
  }

  public static void rethrowUnlessCodeIn(Throwable e, Collection<Integer> acceptableErrorCodes) {
    rethrowUnlessCodeIn(e, Optional.of(acceptableErrorCodes));
  }

  public static void rethrowIfApi(Throwable e) {
    rethrowUnlessCodeIn(e, Optional.empty());
  }

  public static <T> CompletableFuture<T> propagateErrors(CompletableFuture<T> future) {
    return future.handle((o, e) -> {
      if (e != null) {
        rethrowIfApi(e);
      }
      return o;
    });
  }

  public static <T> CompletableFuture<T> propagateErrors(CompletableFuture<T> future, Collection<Integer> acceptableErrorCodes) {
    return future.handle((o, e) -> {
      if (e != null) {
        rethrowUnlessCodeIn(e, acceptableErrorCodes);
      }
      return o;
    });
  }

  /**
   * Only the first ApiException2 in the causal chain decides; later ones are never checked. An
   * empty acceptableErrorCodes accepts no code. A chain without one is rethrown as it is, a checked
   * exception wrapped unchecked, so a future that failed otherwise still fails.
   */
  private static void rethrowUnlessCodeIn(Throwable e, Optional<Collection<Integer>> acceptableErrorCodes) {
    for (Throwable t : Throwables.getCausalChain(e)) {
      if (t instanceof ApiException2) {
        int errorCode = ((ApiException2) t).getErrorCode().orElse(-1);
        if (acceptableErrorCodes.isPresent() && acceptableErrorCodes.get().contains(errorCode)) {
          return;
        } else {
          throw ((ApiException2) t).toHttpException();
        }
      }
    }
    throw Throwables.propagate(e);
  }

  // uses the "message" field of the JSON body when present, otherwise the raw body
  private static String extractMessage(HttpResponse2 response) {
    // A null or empty body is returned unchanged, without JSON parsing.
    if (Strings.isNullOrEmpty(response.getAsString())) {
      return response.getAsString();
    }

    JsonNode messageNode = response.getAsJsonNode().get("message");

    if (messageNode == null) {
      return response.getAsString();
    }

    return messageNode.asText();
  }
}
