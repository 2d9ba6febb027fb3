/*
 * Carries the settings of one CSV import for Jackson: where the file is, how to parse it, which
 * property each column maps to, and default values to apply. Almost every member is a plain
 * accessor. validate is the one place rules are enforced: required fields, the name length, each
 * nested DefaultValue and ColumnInformation through its own validate, unique properties among kept
 * columns, and an email column unless email is enabled. isEmailEnabled also depends on type, so
 * type must be set before it is read.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImportSettings {

  /**
   * A name, label and value triple. validate requires all three to be non-null.
   */
  public static class DefaultValue {

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getLabel() {
      return label;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }

    public void validate() {
      Preconditions2.checkNotNull(name, "name in default value must be specified");
      Preconditions2.checkNotNull(label, "label in default value must be specified");
      Preconditions2.checkNotNull(value, "value in default value must be specified");
    }

    private String name;
    private String label;
    private String value;

  }

  /**
   * Maps one CSV column either to a property with a label or to ignore, with an optional
   * dateProperty.
   */
  public static class ColumnInformation {

    public String getProperty() {
      return property;
    }

    public void setProperty(String property) {
      this.property = property;
    }

    public String getLabel() {
      return label;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public Boolean getIgnore() {
      return ignore;
    }

    public void setIgnore(Boolean ignore) {
      this.ignore = ignore;
    }

    /**
     * Unboxes ignore. It defaults to false, but after setIgnore(null) this throws
     * NullPointerException, and so does validate's true == ignore comparison.
     */
    public boolean isIgnored() {
      return this.ignore;
    }

    public String getDateProperty() {
      return dateProperty;
    }

    public void setDateProperty(String dateProperty) {
      this.dateProperty = dateProperty;
    }

    /**
     * Null and empty string both count as no date property.
     */
    public boolean hasDateProperty() {
      return !Strings.isNullOrEmpty(dateProperty);
    }

    public void validate() {
      // Passes when ignore is true or both label and property are set. Example: a column with
      // ignore false and no label fails.
      Preconditions2.checkArgument(
          true == ignore || (label != null && property != null),
          "column information must have ignore = true or values for label and property");
      // A dateProperty is accepted only on the column whose property equals the lifecyclestage
      // constant's name. For example, property email with any dateProperty fails.
      Preconditions2.checkArgument(Strings.isNullOrEmpty(dateProperty) ||
          ContactProperty2.lifecyclestage.name().equals(property),
          "date properties are only defined for lifecyclestage");
    }

    private String property;
    private String label;
    private Boolean ignore = false;
    private String dateProperty;

  }

  private String importName;

  private String columnDelimiter;
  private boolean emailEnabled = false;
  private Long timestamp;

  private List<DefaultValue> defaultValues;

  private String csvLocation;

  private String filename;

  private Integer portalId;
  private Integer rowOffset;
  private String legacyGuid;

  private String key;

  private boolean ignoreFirstRow;
  private String timezone;
  private String dateFormat;
  private boolean hasHeader;
  private String type;

  private List<ColumnInformation> columnInformations;

  private Integer headerRowIndex;
  private String encoding;

  /**
   * Absent until setRowLimit is called, and no setter clears it once set.
   */
  private Optional<Integer> rowLimit = Optional.absent();

  public boolean isEmailEnabled() {
    // An EMAIL_OPTOUT type always reports false regardless of the flag. type must be non-null
    // here, or the equals call throws NullPointerException.
    if (this.type.equals("EMAIL_OPTOUT")){
      return false;
    } else {
      return emailEnabled;
    }
  }

  public void setEmailEnabled(boolean emailEnabled) {
    this.emailEnabled = emailEnabled;
  }

  public static final Integer DEFAULT_VERSION = 2;
  /**
   * Restores version to DEFAULT_VERSION, which is also the field's initial value of 2.
   */
  @JsonIgnore
  public void resetVersion() {
    this.version = DEFAULT_VERSION;
  }

  public Integer getVersion() {
    return version;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }

  private Integer version = 2;

  public String getS3Location() {
    return s3Location;
  }

  public void setS3Location(String s3Location) {
    this.s3Location = s3Location;
  }

  private String s3Location;

  public Long getUploadStartTime() {
    return uploadStartTime;
  }

  public void setUploadStartTime(Long uploadStartTime) {
    this.uploadStartTime = uploadStartTime;
  }

  public Long getUploadFinishTime() {
    return uploadFinishTime;
  }

  public void setUploadFinishTime(Long uploadFinishTime) {
    this.uploadFinishTime = uploadFinishTime;
  }

  public String getNotifyEmail() {
    return notifyEmail;
  }

  public void setNotifyEmail(String notifyEmail) {
    this.notifyEmail = notifyEmail;
  }

  private Long uploadStartTime;
  private Long uploadFinishTime;
  private String notifyEmail;

  private boolean dryRun = false;

  public boolean isDryRun() {
    return dryRun;
  }

  public void setDryRun(boolean dryRun) {
    this.dryRun = dryRun;
  }

  public String getImportName() {
    return importName;
  }

  public void setImportName(String importName) {
    this.importName = importName;
  }

  public String getColumnDelimiter() {
    return columnDelimiter;
  }

  public void setColumnDelimiter(String columnDelimiter) {
    this.columnDelimiter = columnDelimiter;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  public String getCsvLocation() {
    return csvLocation;
  }

  public void setCsvLocation(String csvLocation) {
    this.csvLocation = csvLocation;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  /**
   * Returns a primitive, so reading before portalId is set throws NullPointerException on
   * unboxing.
   */
  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Integer getRowOffset() {
    return rowOffset;
  }

  public void setRowOffset(Integer rowOffset) {
    this.rowOffset = rowOffset;
  }

  public String getLegacyGuid() {
    return legacyGuid;
  }

  public void setLegacyGuid(String legacyGuid) {
    this.legacyGuid = legacyGuid;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public boolean isIgnoreFirstRow() {
    return ignoreFirstRow;
  }

  public void setIgnoreFirstRow(boolean ignoreFirstRow) {
    this.ignoreFirstRow = ignoreFirstRow;
  }

  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public String getDateFormat() {
    return dateFormat;
  }

  public void setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
  }

  public boolean isHasHeader() {
    return hasHeader;
  }

  public void setHasHeader(boolean hasHeader) {
    this.hasHeader = hasHeader;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public List<DefaultValue> getDefaultValues() {
    return defaultValues;
  }

  public void setDefaultValues(List<DefaultValue> defaultValues) {
    this.defaultValues = defaultValues;
  }

  public List<ColumnInformation> getColumnInformations() {
    return columnInformations;
  }

  public void setColumnInformations(List<ColumnInformation> columnInformations) {
    this.columnInformations = columnInformations;
  }

  public Integer getHeaderRowIndex() {
    return headerRowIndex;
  }

  public void setHeaderRowIndex(Integer headerRowIndex) {
    this.headerRowIndex = headerRowIndex;
  }

  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public Optional<Integer> getRowLimit() {
    return rowLimit;
  }

  public void setRowLimit(int rowLimit) {
    this.rowLimit = Optional.of(rowLimit);
  }

  /**
   * The check below uses <=, so a 121-character name passes and a 122-character name fails.
   */
  private static final int MAX_IMPORT_NAME_LENGTH = 121;

  /**
   * Checks run in the order written and stop at the first failure. filename is checked twice, once
   * with each message.
   */
  public void validate() {

    Preconditions2.checkNotNull(s3Location, "s3Location must be provided in document");
    Preconditions2.checkNotNull(filename, "filename must be provided in document");
    Preconditions2.checkNotNull(notifyEmail, "notifyEmail must be provided in document");
    Preconditions2.checkNotNull(uploadStartTime, "uploadStartTime must be provided in document");
    Preconditions2.checkNotNull(uploadFinishTime, "uploadFinishTime must be provided in document");

    // The blank check comes first, which guarantees importName is non-null before length() is
    // called.
    Preconditions2.checkArgument(!StringUtils.isBlank(importName), "importName must be specified and must not be blank");
    Preconditions2.checkArgument(importName.length() <= MAX_IMPORT_NAME_LENGTH, "importName must be less than %s chars", MAX_IMPORT_NAME_LENGTH);

    Preconditions2.checkNotNull(columnDelimiter, "columnDelimiter must be specified");
    Preconditions2.checkNotNull(timestamp, "timestamp must be specified");
    Preconditions2.checkArgument(timestamp > 0, "timestamp must be positive");
    Preconditions2.checkNotNull(defaultValues, "defaultValues must be specified");

    for (DefaultValue dv : defaultValues) {
      Preconditions2.checkNotNull(dv, "defaultvalues must not contain a null element");

      dv.validate();
    }

    Preconditions2.checkNotNull(csvLocation, "csvLocation must be specified");
    Preconditions2.checkNotNull(filename, "filename must be specified");
    Preconditions2.checkNotNull(portalId, "portalId must be specified");
    Preconditions2.checkNotNull(timezone, "timezone must be specified");
    Preconditions2.checkNotNull(type, "type must be specified");
    Preconditions2.checkNotNull(columnInformations, "columnInformations must be specified");
    Preconditions2.checkNotNull(version, "version must be specified");

    // Duplicates are checked only among columns that are not ignored, so ignored columns may
    // repeat a property. For example, two kept firstname columns fail on the second one.
    boolean hasEmail = false;
    Set<String> propertySet = new HashSet<String>();
    for (ColumnInformation info : columnInformations) {
      Preconditions2.checkNotNull(info, "columnInformations must not contain a null element");

      if (!info.isIgnored()) {
        Preconditions2.checkArgument(!propertySet.contains(info.getProperty()),
            "columnInformations must not contain duplicate properties: %s appeared twice", info.getProperty());
        propertySet.add(info.getProperty());
      }

      // The match is case-sensitive, and only a kept column with the exact property email counts.
      if ("email".equals(info.getProperty()) && !info.isIgnored()) {
        hasEmail = true;
      }

      // The column's own checks run after the duplicate check, so a duplicate is reported before a
      // missing label on the same column.
      info.validate();
    }

    // This reads the emailEnabled field directly, not isEmailEnabled, so an EMAIL_OPTOUT type
    // still skips the email-column requirement when the flag is true.
    Preconditions2.checkArgument(hasEmail || emailEnabled,
        "columnInformation must contain a column with the email property");

  }

}
