/*
 * Describes the outcome of resolving a contact: its vid, whether it existed, the email-match and
 * fallback flags, whether more than one identity was found, the chosen emails, and an optional
 * profile and summary. ResolutionResultBuilder implements the interface itself with chainable
 * setters, so a builder can be read as a result while it is being filled in.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProfile;
import com.hubspot.content.ContactProtos.ContactSummary;
import com.hubspot.content.IdentityProtos.ActivityIdentity;

import java.util.Optional;

public interface ResolutionResult extends BuilderSource<ResolutionResult.ResolutionResultBuilder> {
  long getVid();
  boolean isExisting();

  /**
   * Whether an email identity was matched.
   */
  boolean hasEmailMatch();

  /**
   * Whether the match was only assumed because no identity existed yet.
   */
  boolean usedFallbackMatch();

  /**
   * Specifies that while resolving identities we noticed more than one identity.
   */
  boolean isDuplicateFound();

  Optional<ActivityIdentity> getPrimaryEmail();
  Optional<ActivityIdentity> getSecondaryEmail();
  Optional<ActivityIdentity> getIdentityEmail();
  Optional<ContactProfile> getContactProfile();
  Optional<ContactSummary> getContactSummary();

  public class ResolutionResultBuilder extends ImmutableBuilderBase<ResolutionResult, ResolutionResultBuilder> implements ResolutionResult {
    /**
     * Unset fields default to zero for vid, false for each flag and empty for each Optional, so an
     * unset email or profile reads as absent rather than null.
     */
    long vid;
    boolean existing = false;
    boolean emailMatch = false;
    boolean fallbackMatch = false;
    boolean duplicateFound = false;
    Optional<ActivityIdentity> primaryEmail = Optional.empty();
    Optional<ActivityIdentity> secondaryEmail = Optional.empty();
    Optional<ActivityIdentity> identityEmail = Optional.empty();
    Optional<ContactProfile> contactProfile = Optional.empty();
    Optional<ContactSummary> contactSummary = Optional.empty();

    @Override
    public long getVid() {
      return vid;
    }

    /**
     * Each setter returns this builder, so the fields can be set in one chained expression.
     */
    public ResolutionResultBuilder setVid(long vid) {
      this.vid = vid;
      return this;
    }

    @Override
    public boolean isExisting() {
      return existing;
    }

    public ResolutionResultBuilder setExisting(boolean existing) {
      this.existing = existing;
      return this;
    }

    @Override
    public boolean hasEmailMatch() {
      return this.emailMatch;
    }

    public ResolutionResultBuilder setEmailMatch(boolean emailMatch) {
      this.emailMatch = emailMatch;
      return this;
    }

    @Override
    public boolean usedFallbackMatch() {
      return this.fallbackMatch;
    }

    /**
     * The field is named fallbackMatch while its getter is usedFallbackMatch; this setter is the
     * only way to change it.
     */
    public ResolutionResultBuilder setFallbackMatch(boolean fallbackMatch) {
      this.fallbackMatch = fallbackMatch;
      return this;
    }

    @Override
    public boolean isDuplicateFound() {
      return this.duplicateFound;
    }

    public ResolutionResultBuilder setDuplicateFound(boolean duplicateFound) {
      this.duplicateFound = duplicateFound;
      return this;
    }

    @Override
    public Optional<ActivityIdentity> getPrimaryEmail() {
      return primaryEmail;
    }

    /**
     * Setters store the argument as given, so passing null replaces the empty default with null
     * and the getter then returns null.
     */
    public ResolutionResultBuilder setPrimaryEmail(Optional<ActivityIdentity> primaryEmail) {
      this.primaryEmail = primaryEmail;
      return this;
    }

    @Override
    public Optional<ActivityIdentity> getSecondaryEmail() {
      return secondaryEmail;
    }

    public ResolutionResultBuilder setSecondaryEmail(Optional<ActivityIdentity> secondaryEmail) {
      this.secondaryEmail = secondaryEmail;
      return this;
    }

    @Override
    public Optional<ActivityIdentity> getIdentityEmail() {
      return identityEmail;
    }

    public ResolutionResultBuilder setIdentityEmail(Optional<ActivityIdentity> identityEmail) {
      this.identityEmail = identityEmail;
      return this;
    }

    @Override
    public Optional<ContactProfile> getContactProfile() {
      return contactProfile;
    }

    public ResolutionResultBuilder setContactProfile(Optional<ContactProfile> contactProfile) {
      this.contactProfile = contactProfile;
      return this;
    }

    @Override
    public Optional<ContactSummary> getContactSummary() {
      return contactSummary;
    }

    public ResolutionResultBuilder setContactSummary(Optional<ContactSummary> contactSummary) {
      this.contactSummary = contactSummary;
      return this;
    }
  }
}
