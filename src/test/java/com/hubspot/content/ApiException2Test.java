/*
 * A future already failed with an IOException stays failed after propagateErrors, both in the
 * one-argument form and in the form that also takes a list holding 404.
 */
package com.hubspot.content;

import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class ApiException2Test {

  @Test
  public void propagatesAFailureThatIsNoApiException() {
    CompletableFuture<String> failed = new CompletableFuture<>();
    failed.completeExceptionally(new IOException("timed out"));
    assertTrue(ApiException2.propagateErrors(failed).isCompletedExceptionally());
    assertTrue(ApiException2.propagateErrors(failed, ImmutableList.of(404)).isCompletedExceptionally());
  }
}
