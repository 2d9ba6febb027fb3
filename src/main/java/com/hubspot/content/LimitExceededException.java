/*
 * An HTTP 402 exception for a portal that has reached its limit on an object type. The constructor
 * writes the portal ID, type and limit into the message and into error tokens on an ErrorEntity.
 * throwIfExceeded and parse read those tokens back from a response to rebuild the same exception.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.hubspot.exceptions.ErrorEntity;

import java.util.Optional;

public class LimitExceededException extends HttpException {
  public static final int STATUS_CODE = 402;

  /**
   * These token keys are shared by the constructor and parse; changing one breaks the round trip.
   */
  static final String TYPE_KEY = "type";
  static final String LIMIT_KEY = "limit";
  static final String PORTAL_ID_KEY = "portalId";

  private long limit;
  private int portalId;
  private ObjectType objectType;

  public LimitExceededException(final ObjectType objectType, final int portalId) {
    // The limit defaults to 0 when it is not given.
    this(objectType, portalId, 0L);
  }

  public LimitExceededException(final ObjectType objectType, final int portalId, final long limit) {
    super(
      STATUS_CODE,
      String.format(
        "Portal %d cannot create another %s. It has exceeded the limit of %s ",
        portalId,
        objectType,
        limit
      )
    );
    this.limit = limit;
    this.portalId = portalId;
    this.objectType = objectType;
    // For portal 42, DEAL and limit 100, this sets the message "Portal 42 has exceeded its DEAL
    // limit of 100" and the tokens portalId "42", type "DEAL" and limit "100".
    super.setErrorEntity(
      new ErrorEntity.Builder()
        .withErrorType(getErrorType())
        .withMessage(
          String.format(
            "Portal %d has exceeded its %s limit of %s",
            portalId, objectType, limit
          )
        )
        .addErrorToken(PORTAL_ID_KEY, Integer.toString(portalId))
        .addErrorToken(TYPE_KEY, objectType.name())
        .addErrorToken(LIMIT_KEY, Long.toString(limit))
        .build()
    );
  }

  public long getLimit() {
    return limit;
  }

  public int getPortalId() {
    return portalId;
  }

  public ObjectType getObjectType() {
    return objectType;
  }

  @SuppressWarnings("unchecked")
  public static void throwIfExceeded(HttpResponse2 response) throws LimitExceededException {
    // Any status other than 402 is ignored. A 402 that does not parse as this error also returns
    // normally.
    if (response.getStatusCode() != STATUS_CODE) {
      return;
    }

    Optional<LimitExceededException> limitExceededException = parse(response);
    if (limitExceededException.isPresent()) {
      throw limitExceededException.get();
    }
  }

  private static Optional<LimitExceededException> parse(HttpResponse2 response) {
    try {
      ErrorEntity errorEntity = response.getAs(ErrorEntity.class);

      // The error type must equal this class's simple name, as set by the constructor; otherwise
      // the 402 belongs to some other error.
      if (!getErrorType().equals(errorEntity.getErrorType().orElse(null))) {
        return Optional.empty();
      }

      // Each token takes the first value of its list. A missing or empty token, or an unparsable
      // value, throws a RuntimeException, which the catch turns into empty.
      ObjectType type = errorEntity.getErrorTokens()
        .get(TYPE_KEY)
        .stream()
        .findFirst()
        .map(ObjectType::valueOf).get();

      long limit = errorEntity.getErrorTokens()
        .get(LIMIT_KEY)
        .stream()
        .findFirst()
        .map(Long::parseLong).get();

      int portalId = errorEntity.getErrorTokens()
        .get(PORTAL_ID_KEY)
        .stream()
        .findFirst()
        .map(Integer::parseInt).get();

      return Optional.of(new LimitExceededException(type, portalId, limit));
    } catch (RuntimeException e) {
      return Optional.empty();
    }
  }

  @VisibleForTesting
  static String getErrorType() {
    return LimitExceededException.class.getSimpleName();
  }
}
