package com.hubspot.content;

import com.hubspot.content.ClickProtos.EventId;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Interface for responses from the self serve API.
 */
@Value.Immutable @ImmutableStyle public interface SelfServeResponse {

  /**
   * Result of the bounce or unbounce request.
   */
  public ResultStatus getResult();

  /**
   * @return EventId of the bounce event, when present and not null.
   */
  public Optional<EventId> getBounceEventId();

  /**
   * @return the EventId of the unbounce event, when present and not null.
   */
  public Optional<EventId> getUnbounceEventId();

}
