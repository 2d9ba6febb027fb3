package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;

/**
 * Property names use lowercase with underscores, for example portalId becomes portal_id, matching
 * the DAO column names.
 */
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class RowSnapshot<I> implements Serializable {
  private static final long serialVersionUID = 1L;

  private Long id;
  private Integer portalId;
  private I rowId;
  private JsonNode rowData;
  private Long transactionId;
  private String tableName;
  private String username;
  private String author;
  private Long created;
  private Long authorAt;

  /**
   * No-argument constructor that leaves every field null.
   */
  private RowSnapshot() {}

  /**
   * id is not a parameter; it stays null until SnapshotService.insertSnapshot sets it.
   */
  private RowSnapshot(final I rowId,
                      final Integer portalId,
                      final Long authorAt,
                      final Long created,
                      final String author,
                      final String username,
                      final String tableName,
                      final Long transactionId,
                      final JsonNode rowData)
  {
    this.authorAt = authorAt;
    this.created = created;
    this.author = author;
    this.username = username;
    this.tableName = tableName;
    this.transactionId = transactionId;
    this.rowData = rowData;
    this.rowId = rowId;
    this.portalId = portalId;
  }

  /**
   * Identifier of a particular {@link RowSnapshot}.
   */
  public Long getId() {
    return id;
  }

  /**
   * Identifier for a particular {@link RowSnapshot}
   */
  public void setId(Long id) {
    this.id = id;
  }

  @ColumnName("portalId")
  @BeanProperty2("portalId")
  public Integer getPortalId() {
    return portalId;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  /**
   * Identifier for the row this version belongs to.
   */
  public I getRowId() {
    return rowId;
  }

  public void setRowId(I rowId) {
    this.rowId = rowId;
  }

  /**
   * The contents of the row.
   */
  @JsonDefault
  public JsonNode getRowData() {
    return rowData;
  }

  @JsonDefault
  public void setRowData(JsonNode rowData) {
    this.rowData = rowData;
  }

  /**
   * The transaction id of this particular change.
   */
  public Long getTransactionId() {
    return transactionId;
  }

  public void setTransactionId(Long transactionId) {
    this.transactionId = transactionId;
  }

  /**
   * Name the table this snapshot belongs to.
   */
  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  /**
   * The user who performed the change.
   *
   * @return The user who performed the change.
   */
  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  /**
   * Timestamp for when the change occurred.
   *
   * @return The time of the change in millis since the UNIX epoch.
   */
  public Long getCreated() {
    return created;
  }

  public void setCreated(Long created) {
    this.created = created;
  }

  /**
   * Timestamp for when a user has claimed to perform the change.
   *
   * @return The time of the change as claimed, in millis since the UNIX epoch.
   */
  @JsonProperty("authored_at")
  public Long getAuthorAt() {
    return authorAt;
  }

  public void setAuthorAt(Long authorAt) {
    this.authorAt = authorAt;
  }

  /**
   * Username given to saveVersionAs. When matching users, author is preferred over it.
   */
  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * There is no withId. Any transactionId set here is overwritten by
   * SnapshotService.insertSnapshot.
   */
  public static class Builder<T> {
    private Long authorAt;
    private Long created;
    private String author;
    private String username;
    private String tableName;
    private Long transactionId;
    private JsonNode rowData;
    private T rowId;
    private Integer portalId;

    public Builder(final T rowId) {
      this.rowId = rowId;
    }

    public Builder<T> withAuthorAt(final Long authorAt) {
      this.authorAt = authorAt;
      return this;
    }

    public Builder<T> withCreated(final Long created) {
      this.created = created;
      return this;
    }

    public Builder<T> withAuthor(final String author) {
      this.author = author;
      return this;
    }

    public Builder<T> withUsername(String username) {
      this.username = username;
      return this;
    }

    public Builder<T> withTableName(final String tableName) {
      this.tableName = tableName;
      return this;
    }

    public Builder<T> withTransactionId(final Long transactionId) {
      this.transactionId = transactionId;
      return this;
    }

    public Builder<T> withRowData(final JsonNode rowData) {
      this.rowData = rowData;
      return this;
    }

    public Builder<T> withPortalId(final Integer portalId) {
      this.portalId = portalId;
      return this;
    }

    /**
     * No validation is done, so unset fields stay null.
     */
    public RowSnapshot<T> build() {
      return new RowSnapshot<>(rowId, portalId, authorAt, created, author, username, tableName, transactionId, rowData);
    }
  }
}
