/*
 * Builds an HTTP error from a SlugConflictStatus, whose status code becomes the response code. The
 * three-argument form also writes the status name and the resolution strings onto the inherited
 * error entity.
 */
package com.hubspot.content.data.exceptions;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.data.content.SlugConflictStatus;
import com.hubspot.content.HttpException;
import com.hubspot.exceptions.ErrorEntity;

import java.util.Map;
import java.util.stream.Collectors;

public class SlugConflictException extends HttpException {

  private SlugConflictStatus status;

  public SlugConflictException(SlugConflictStatus status, String conflictUrl) {
    super(status.getStatusCode(), conflictUrl);
    this.status = status;
  }

  public SlugConflictException(
    SlugConflictStatus status,
    String conflictUrl,
    Map<String, String> conflictResolutions
  ) {
    this(status, conflictUrl);
    ErrorEntity errorEntity = getErrorEntity();
    errorEntity.setStatus(status.name().toUpperCase());
    // Each resolution value becomes a one-element set under its own key. The keys come from a Map,
    // so toMap never sees duplicates, but a null value makes ImmutableSet.of throw.
    errorEntity.addAllErrorTokens(
      conflictResolutions
        .entrySet()
        .stream()
        .collect(
          Collectors.toMap(
            Map.Entry::getKey,
            entry -> ImmutableSet.of(entry.getValue())
          )
        )
    );
  }

  public SlugConflictStatus getStatus() {
    return status;
  }
}
