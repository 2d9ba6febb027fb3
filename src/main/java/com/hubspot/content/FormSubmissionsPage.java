/*
 * Describes one page of ContactEntry submissions as an Immutables value type whose accessors bind
 * to hyphenated JSON keys; only conversion-offset is marked nullable.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.ContactProtos.ContactEntry;

import java.util.List;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface FormSubmissionsPage {

  @JsonProperty("has-more")
  public boolean hasMore();

  @Nullable
  @JsonProperty("conversion-offset")
  public String getConversionOffset();

  @JsonProperty("time-offset")
  public long getTimeOffset();

  @JsonProperty("form-submissions")
  public List<ContactEntry> getFormSubmissions();
}
