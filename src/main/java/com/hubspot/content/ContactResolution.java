/*
 * Resolves a batch of identity events against known contacts into one outcome, and the constructor
 * does all the work. ContactEventSelector first keeps only the compatible events. Each kept event
 * is then either recorded as unmatched or contributes its contact's identities, which are
 * deduplicated by vid and sorted. A fixed sequence of resolve steps then derives the existing and
 * email-match flags and the secondary and identity emails, and pulls extra emails out into
 * duplicateEmailEvents. After construction, the getters read this state and addLinkedVid,
 * addUnmatchedEvent and addIdentity can extend it.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.hubspot.content.ContactProtos.Identity2;
import com.hubspot.content.ContactProtos.Identity2.IdentityInfo;
import com.hubspot.content.IdentityIndex.ContactEntry;
import com.hubspot.content.IdentityIndex.IdentityRecord;
import com.hubspot.content.IdentityProtos.ActivityIdentity;
import com.hubspot.content.IdentityProtos.IdentityProtoType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ContactResolution {
  private final List<ActivityIdentity> events;
  private final Map<String,ContactEntry> contactsByKey;
  private final boolean allowMultipleEmail;
  /**
   * When this is true and no identity was collected, shouldFallback makes the existing and
   * email-match flags true and sets usedFallbackMatch.
   */
  private final boolean createIfMissing;

  private final List<ActivityIdentity> unmatchedEvents = new ArrayList<>();
  private final List<IdentityRecord> identities = new ArrayList<>();
  private final List<ActivityIdentity> duplicateEmailEvents = new ArrayList<>();
  /**
   * Vids of the identities already in identities, so each identity is recorded once even when
   * several events reach the same contact.
   */
  private final Set<Long> identityVids = new HashSet<>();
  private final Set<Long> linkedVids = new HashSet<>();
  /**
   * Each matched entry is stored under its own vid; getOtherLinkedVids looks up the first
   * identity's vid here.
   */
  private final Map<Long,ContactEntry> contactsByVid = new HashMap<>();

  // Keep track of a "primary" and a "secondary" email.
  private Optional<ActivityIdentity> primaryEmail = Optional.empty();
  private Optional<ActivityIdentity> secondaryEmail = Optional.empty();
  private Optional<ActivityIdentity> identityEmail = Optional.empty();

  private boolean duplicateIdentityFound = false;
  private boolean hasExistingEmail = false;
  private boolean isNew = false;
  private boolean hasEmailMatch = false;
  private boolean usedFallbackMatch = false;


  ContactResolution(List<ActivityIdentity> events,
                    Map<String,ContactEntry> contactsByKey,
                    boolean allowMultipleEmail,
                    boolean createIfMissing) {
    this.events = events;
    this.contactsByKey = contactsByKey;
    this.allowMultipleEmail = allowMultipleEmail;
    this.createIfMissing = createIfMissing;
    // Resolution runs inside the constructor, so every getter already reflects the finished result
    // when construction returns.
    this.handle();
  }

  public Optional<ActivityIdentity> getPrimaryEmail() { return primaryEmail; }
  public Optional<ActivityIdentity> getSecondaryEmail() { return secondaryEmail; }
  public Optional<ActivityIdentity> getIdentityEmail() { return identityEmail; }
  public List<ActivityIdentity> getUnmatchedEvents() { return unmatchedEvents; }
  /**
   * Returns a copy, so changes to the returned list never reach the internal list.
   */
  public ImmutableList<IdentityRecord> getIdentities() { return ImmutableList.copyOf(identities); }
  public List<ActivityIdentity> getDuplicateEmailEvents() { return duplicateEmailEvents; }
  public Set<Long> getIdentityVids() { return identityVids; }
  public Set<Long> getLinkedVids() { return linkedVids; }
  public boolean isNew() { return isNew; }
  public boolean hasExistingEmailFlag() { return hasExistingEmail; }
  public boolean hasEmailMatchFlag() { return hasEmailMatch; }
  public boolean usedFallbackMatchFlag() { return usedFallbackMatch; }
  public boolean isDuplicateIdentityFound() { return duplicateIdentityFound; }
  /**
   * Throws IndexOutOfBoundsException when no identity was collected (isNew is true); getFirstVid
   * and getOtherLinkedVids share this precondition.
   */
  public IdentityRecord getFirstIdentity() { return identities.get(0); }
  public long getFirstVid() { return getFirstIdentity().getVid(); }

  /**
   * Gives the linked vids that do not belong to the first identity's own entry. For example,
   * linked {1, 2, 5} with entry vids {1, 2} gives {5}. The result is empty when the first vid is
   * not a key of contactsByVid.
   */
  public Set<Long> getOtherLinkedVids() {
    long vid = getFirstVid();
    if (! contactsByVid.containsKey(vid)) {
      return Collections.emptySet();
    }
    Set<Long> diff = new HashSet<>();
    diff.addAll(getLinkedVids());
    diff.removeAll(contactsByVid.get(vid).getVids());
    return diff;
  }

  public void addLinkedVid(long vid) {
    linkedVids.add(vid);
  }

  public void addUnmatchedEvent(ActivityIdentity event) {
    unmatchedEvents.add(event);
  }

  public void addIdentity(IdentityRecord identity) {
    identities.add(identity);
    // Re-sorts after every insert so that getFirstIdentity keeps returning the lowest record in
    // IdentityRecord's natural order.
    Collections.sort(identities);
  }

  private void handle() {
      // Only the events the selector keeps are considered; the rest never reach unmatchedEvents or
      // identities.
      List<ActivityIdentity> eligibleEvents = ContactEventSelector.selectEvents(
            events, contactsByKey, allowMultipleEmail);

        boolean first = true;
        for (ActivityIdentity event : eligibleEvents) {
            ContactEntry entry = contactsByKey.get(IdentityType.keyOf(event));

            if (entry == null) {
                // Only the first email value found is kept.
                if (event.getType() == IdentityProtoType.EMAIL) {
                    // A later unmatched email is skipped before it reaches unmatchedEvents, so
                    // primaryEmail is the first unmatched email among the selected events.
                    if (primaryEmail.isPresent()) {
                        continue;
                    }
                    primaryEmail = Optional.of(event);
                }
                unmatchedEvents.add(event);
            } else {
                contactsByVid.put(entry.getVid().get(), entry);

                // All of the entry's vids are linked, while contactsByVid holds only its primary
                // one; getOtherLinkedVids depends on that difference.
                linkedVids.addAll(entry.getVids());

                for (Identity2 identity : entry.getIdentities()) {
                    // add returns false for a vid already collected, so an identity shared by two
                    // matched events is recorded only once.
                    if (identityVids.add(identity.getVid())) {
                        identities.add(new IdentityRecord(identity.toIdentityInfo()));
                        // first turns false only after a matched event, so this flag means a later
                        // matched event brought a new identity; unmatched events never set it.
                        if (first == false) {
                            // We'll track that we merged more than one identity
                            duplicateIdentityFound = true;
                        }
                    }
                }
                first = false;
            }
        }

        // Sorting before the resolve steps makes getFirstIdentity the lowest identity, which
        // resolveExistingFlag and resolveSecondaryEmail rely on.
        Collections.sort(identities);
        // The order matters: resolveSecondaryEmail reads hasExistingEmail, and
        // extractDuplicateEmails reads secondaryEmail and runs after identityEmail has been
        // chosen.
        resolveExistingFlag();
        resolveEmailMatch();
        resolveSecondaryEmail();
        resolveIdentityEmail();
      extractDuplicateEmails();
        // isNew means that no existing identity was matched, whatever the unmatched events are.
        isNew = identities.isEmpty();
    }

  /**
   * Figure out whether there should be an existing contact: the first identity has an email
   * or is canonical, or the events carry an email.
   */
  private void resolveExistingFlag() {
    if (! identities.isEmpty()) {
      IdentityInfo identityInfo = getFirstIdentity().getIdentityInfo();

      if (IdentityIndex.containsType(identityInfo.getActivityIdentitiesList(), IdentityProtoType.EMAIL)) {
        // Has an email, it's, therefore, "existing."
        hasExistingEmail = true;
        return;
      }
      if (identityInfo.hasCanonical() && identityInfo.getCanonical()) {
        // Has a canonical identity.
        hasExistingEmail = true;
        return;
      }
    }
    // Has an email in the import?
    hasExistingEmail = primaryEmail.isPresent();
    // For example, with no contacts, no email events and createIfMissing set to true, both
    // hasExistingEmail and usedFallbackMatch end up true.
    if (!hasExistingEmail && shouldFallback()) {
      hasExistingEmail = true;
      usedFallbackMatch = true;
    }
  }

  private void resolveEmailMatch() {
    boolean foundMatchingEmail = false;
    for (IdentityRecord ident : identities) {
      for (ActivityIdentity i : ident.getIdentityInfo().getActivityIdentitiesList()) {
        if (i.getType() == IdentityProtoType.EMAIL) {
          // The early return also skips the unmatched-events check, so an email among the
          // unmatched events cannot turn the result back to true.
          if (ident.getIdentityInfo().isRoleIdentity()) {
            // A role identity never counts as an email match.
            hasEmailMatch = false;
            return;
          }
          foundMatchingEmail = true;
        }
      }
    }

    // Without a role-identity email, an email on any identity or among the unmatched events counts
    // as a match.
    hasEmailMatch = foundMatchingEmail || IdentityIndex.containsType(this.unmatchedEvents, IdentityProtoType.EMAIL);
    if (!hasEmailMatch && shouldFallback()) {
      hasEmailMatch = true;
      usedFallbackMatch = true;
    }
  }

  private boolean shouldFallback() {
    return createIfMissing && identities.isEmpty();
  }

  /**
   * Choose a secondary email from the first identity. This is only applied if all of the following are true:
   *  1. There is at least one existing identity.
   *  2. found no primary email in the events
   *  3. the contact has an existing email.
   */
  private void resolveSecondaryEmail() {
    if (!identities.isEmpty() && !primaryEmail.isPresent() && hasExistingEmailFlag()) {
      for (ActivityIdentity i : getFirstIdentity().getIdentityInfo().getActivityIdentitiesList()) {
        // Keeps the lowest email by IDENTITY_ORDER; because the comparison is strict, a tie keeps
        // the earlier email.
        if (i.getType() == IdentityProtoType.EMAIL && (
            !secondaryEmail.isPresent() ||
            IdentityIndex.IDENTITY_ORDER.compare(i, secondaryEmail.get()) < 0
        )) {
          secondaryEmail = Optional.of(i);
        }
      }
    }
  }

  private void resolveIdentityEmail() {
    // Takes the first email across identities in their sorted order, whether or not primaryEmail
    // is set.
    identityEmail = getIdentities()
      .stream()
      .flatMap((identity) -> identity.getIdentityInfo().getActivityIdentitiesList().stream())
      .filter((a) -> a.getType() == IdentityProtoType.EMAIL)
      .findFirst();
  }

  /**
   * For each existing identity, pull out the first email event other than the
   * selected secondary email, if any, and remove it from the identity.
   */
  private void extractDuplicateEmails() {
    // Runs only when an email came from the events; at most one email is taken from each identity.
    if (!primaryEmail.isPresent()) {
      return;
    }

    for (IdentityRecord ir : identities) {
      for (int i = 0; i < ir.getIdentityInfo().getActivityIdentitiesCount(); i++) {
        ActivityIdentity ident = ir.getIdentityInfo().getActivityIdentities(i);
        if (ident.getType() == IdentityProtoType.EMAIL && (
              !secondaryEmail.isPresent() ||
              ident.getValue().equals(secondaryEmail.get().getValue()) == false)
        ) {
          duplicateEmailEvents.add(ident);
          // Breaking right after removing by index means the loop never reads the shifted list,
          // which keeps the limit of one email per identity.
          ir.getIdentityInfo().removeActivityIdentities(i);
          break;
        }
      }
    }
  }

  /**
   * Passes multipleAllowed through as allowMultipleEmail and selectEventsOnly through as
   * createIfMissing.
   */
  public static ContactResolution create(List<ActivityIdentity> events,
                                         Map<String,ContactEntry> contactsByKey, boolean multipleAllowed, boolean selectEventsOnly) {
    return new ContactResolution(events, contactsByKey, multipleAllowed, selectEventsOnly);
  }
}
