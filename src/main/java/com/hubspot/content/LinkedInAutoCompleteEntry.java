/*
 * Holds one LinkedIn autocomplete result: a numeric id, an OrgType and display text. The string
 * constructor maps a type code through OrgType.fromCode. The static helpers convert to and from
 * JobTitle, which keeps its id as a string.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

public class LinkedInAutoCompleteEntry {
  private final long id;
  private final OrgType entryType;
  private final String entryValue;

  public LinkedInAutoCompleteEntry(
      @JsonProperty("id") long id,
      @JsonProperty("entryType") String entryType,
      @JsonProperty("entryValue") String entryValue
  ) {
    this(id, OrgType.fromCode(entryType), entryValue);
  }

  public LinkedInAutoCompleteEntry(
      long id,
      OrgType entryType,
      String entryValue
  ) {
    this.id = id;
    this.entryType = entryType;
    this.entryValue = entryValue;
  }

  public long getId() {
    return id;
  }

  public OrgType getEntryType() {
    return entryType;
  }

  public String getEntryValue() {
    return entryValue;
  }

  public static JobTitle toJobTitle(LinkedInAutoCompleteEntry entry) {
    // Only TITLEV2 entries can be converted. Any other type throws IllegalArgumentException naming
    // that type. The id becomes its decimal text, so 123 becomes "123".
    Preconditions.checkArgument(
        OrgType.TITLEV2.equals(entry.getEntryType()),
        String.format("Cannot convert LinkedInAutoCompleteEntry of type %s to a JobTitle", entry.getEntryType())
    );
    return new JobTitle(String.valueOf(entry.getId()), entry.getEntryValue());
  }

  public static LinkedInAutoCompleteEntry fromJobTitle(JobTitle jobTitle) {
    // Long.parseLong throws NumberFormatException if the JobTitle id is not a decimal long, such
    // as "12a".
    return new LinkedInAutoCompleteEntry(
        Long.parseLong(jobTitle.getId()),
        OrgType.TITLEV2,
        jobTitle.getTitle()
    );
  }
}
