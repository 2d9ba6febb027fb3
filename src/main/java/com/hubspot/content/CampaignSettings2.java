/*
 * Read-only view of campaign account settings, with a nested builder that stores each value
 * through chained setters. The builder also implements the getters, so its values can be read
 * before it is built. Optional values start empty, accountName and region start null, and ownerId
 * starts at 0 until set.
 */
package com.hubspot.content;

import java.util.Optional;

public interface CampaignSettings2 extends BuilderSource<CampaignSettings2.CampaignSettingsBuilder>{

  String getAccountName();
  Optional<String> getDescription();
  String getRegion();
  Optional<Long> getBudgetId();
  long getOwnerId();
  Optional<String> getExternalId();
  Optional<KeyType> getKeyType();
  Optional<String> getNotes();

  class CampaignSettingsBuilder extends ImmutableBuilderBase<CampaignSettings2, CampaignSettingsBuilder>
      implements CampaignSettings2 {
    private String accountName;
    private Optional<String> description = Optional.empty();
    private String region;
    private Optional<Long> budgetId = Optional.empty();
    /**
     * ownerId is a primitive, so an owner that was never set reads as 0 rather than null.
     */
    private long ownerId;
    private Optional<String> externalId = Optional.empty();
    /**
     * When present, this holds one of KeyType's two constants.
     */
    private Optional<KeyType> keyType = Optional.empty();
    /**
     * notes has package access rather than private, so code in this package can assign it directly
     * without going through setNotes.
     */
    Optional<String> notes = Optional.empty();

    @Override
    public Optional<String> getDescription() {
      return description;
    }

    /**
     * Setters store the Optional as given, so passing null instead of Optional.empty() makes the
     * matching getter return null.
     */
    public CampaignSettingsBuilder setDescription(Optional<String> description) {
      this.description = description;
      return this;
    }

    @Override
    public Optional<String> getExternalId() {
      return externalId;
    }

    public CampaignSettingsBuilder setExternalId(Optional<String> externalId) {
      this.externalId = externalId;
      return this;
    }

    @Override
    public Optional<KeyType> getKeyType() {
      return keyType;
    }

    public CampaignSettingsBuilder setKeyType(Optional<KeyType> keyType) {
      this.keyType = keyType;
      return this;
    }

    @Override
    public String getRegion() {
      return region;
    }

    public CampaignSettingsBuilder setRegion(String region) {
      this.region = region;
      return this;
    }

    @Override
    public String getAccountName() {

      return accountName;
    }

    public CampaignSettingsBuilder setAccountName(String accountName) {
      this.accountName = accountName;
      return this;
    }

    @Override
    public Optional<Long> getBudgetId() {
      return budgetId;
    }

    public CampaignSettingsBuilder setBudgetId(Optional<Long> budgetId) {
      this.budgetId = budgetId;
      return this;
    }

    @Override
    public long getOwnerId() {
      return ownerId;
    }

    public CampaignSettingsBuilder setOwnerId(long ownerId) {
      this.ownerId = ownerId;
      return this;
    }

    @Override
    public Optional<String> getNotes() {
      return notes;
    }

    public CampaignSettingsBuilder setNotes(Optional<String> notes) {
      this.notes = notes;
      return this;
    }
  }
}
