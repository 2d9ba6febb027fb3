/*
 * Declares the attributes of an export record, which ExportInfo implements as an immutable value
 * with a builder. Its builder requires all seven non-Optional attributes before it will build,
 * while the Optional attributes may stay absent and are stored as null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Null properties are left out of JSON output, and JSON input is read into ExportInfo.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonDeserialize(as = ExportInfo.class)
@Value.Immutable
@ImmutableStyle
public interface ExportInfoSpec {
  String getKey();

  String getEmail();

  int getPortalId();

  Optional<Integer> getUserId();

  Optional<Integer> getRecordCount();

  long getCreatedAt();

  Optional<String> getExportUrl();

  ExportType getExportType();

  String getFormat();

  ExportState getState();

  Optional<String> getName();

  Optional<String> getFormType();

  Optional<String> getFormOrListId();

  public enum ExportType {
    CONTACT_LISTS,
    FORMS,
    CONTACTS_VIEW,
    DEALS_VIEW,
    COMPANIES_VIEW,
    VISITS_VIEW,
    PROSPECTS_VIEW,
  }

  public enum ExportState {
    EXPORTING,
    FINISHED,
    FAILED,
  }
}
