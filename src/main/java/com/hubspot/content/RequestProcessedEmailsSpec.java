/*
 * Declares the attributes of a request to process emails, from which the Immutables library
 * generates the RequestProcessedEmails value and its builder. The four attributes with defaults
 * fall back to empty lists or false, and validate runs on each instance that is built or copied.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RequestProcessedEmailsSpec {
  String SERVICE_ID = "franklin-request-processed-emails";

  @Value.Default
  default Collection<String> getResultEmailAddresses() {
    return Collections.emptyList();
  }

  Optional<Integer> getTotalDelta();

  @Value.Default
  default Collection<String> getMessageIdFilters() {
    return Collections.emptyList();
  }

  @Value.Default
  default Collection<String> getRecipientFilters() {
    return Collections.emptyList();
  }

  @Value.Default
  default Collection<String> getEncodedFullyQualifiedIdFilters() {
    return Collections.emptyList();
  }

  @Value.Default
  default boolean getReenqueueOnlyRequest() {
    return false;
  }

  Optional<String> getQualifiedIdsHdfsPath();

  @Value.Check
  default void validate() {
    // Passes only if an HDFS path is present or at least one of the three filter collections is
    // non-empty. resultEmailAddresses, totalDelta and the reenqueue flag never satisfy it on their
    // own.
    ErrorChecks.checkWithMessage(
        getQualifiedIdsHdfsPath().isPresent()
            || !getMessageIdFilters().isEmpty()
            || !getRecipientFilters().isEmpty()
            || !getEncodedFullyQualifiedIdFilters().isEmpty()
        ,"Must specify at least one value in messageIdFilters, recipientFilters or encodedFullyQualifiedIdFilters"
    );
  }
}
