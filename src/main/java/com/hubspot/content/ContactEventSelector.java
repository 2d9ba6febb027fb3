package com.hubspot.content;

import com.hubspot.content.ContactProtos.Identity2;
import com.hubspot.content.IdentityIndex.ContactEntry;
import com.hubspot.content.IdentityProtos.ActivityIdentity;
import com.hubspot.content.IdentityProtos.IdentityProtoType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * This class takes in a list of events and outputs the events that should
 * continue to be processed. The first event is always selected; each later
 * event is selected only if its contact does not clash with what was already seen.
 */
public class ContactEventSelector {
  private List<ActivityIdentity> events;
  private final Map<String,ContactEntry> contactsByKey;
  private final boolean allowMultipleEmail;

  private final List<ActivityIdentity> result = new ArrayList<>();

  private final Set<Long> seenVids = new HashSet<>();

  private Set<IdentityType> seenIdentityTypes = EnumSet.noneOf(IdentityType.class);
  private boolean emailSeen = false;

  public ContactEventSelector(List<ActivityIdentity> events, Map<String,ContactEntry> contactsByKey, boolean allowMultipleEmail) {
    this.events = events;
    this.contactsByKey = contactsByKey;
    this.allowMultipleEmail = allowMultipleEmail;
  }

  /**
   * Order matters. Stale emails are removed before the first event is chosen. result accumulates
   * on each call; selectEvents builds a fresh selector every time.
   */
  public List<ActivityIdentity> select() {
    filterStaleEmails();
    selectFirst();
    selectRest();
    return result;
  }

  /**
   * Filter out email events older than the newest known email identity,
   * unless the email is itself a known identity.
   */
  private void filterStaleEmails() {
    Set<ActivityIdentity> allIdentities = IdentityIndex.toActivityIdentities(contactsByKey.values()
      .stream()
      .map(ContactEntry::getIdentities)
      .flatMap(Collection::stream)
      .collect(Collectors.toList()));

    Collection<ActivityIdentity> knownEmails = IdentityIndex.filterByType(allIdentities, IdentityProtoType.EMAIL);

    // Holds identity keys, for comparison against event keys.
    Set<String> knownEmailTypes = knownEmails.stream()
      .map(IdentityType::keyOf)
      .collect(Collectors.toSet());

    // oldestIdentity holds the known email with the greatest timestamp. With known emails at 100
    // and 200, it is the one at 200. An unknown email event at 150 is dropped; one at 200 is kept.
    Optional<ActivityIdentity> oldestIdentity = knownEmails.stream()
      .max(Comparator.comparingLong(ActivityIdentity::getTimestamp));

    List<ActivityIdentity> newEvents = new ArrayList<>();
    for (ActivityIdentity a : events) {
      // If the event has a stale timestamp, don't include it,
      // unless the email is already a known identity.
      if (isStaleEmail(a, oldestIdentity) && !knownEmailTypes.contains(IdentityType.keyOf(a))) {
        continue;
      }
      newEvents.add(a);
    }
    this.events = newEvents;
  }

  private boolean isStaleEmail(ActivityIdentity x, Optional<ActivityIdentity> oldestIdentity) {
    if (x.getType() != IdentityProtoType.EMAIL) {
      return false;
    }
    if (! oldestIdentity.isPresent()) {
      return false;
    }
    // Strict comparison, so an equal timestamp is not stale.
    return oldestIdentity.get().getTimestamp() > x.getTimestamp();
  }

  /**
   * Select the first event and collect the identities of its contact.
   */
  private void selectFirst() {
    if (events.isEmpty()) {
      return;
    }

    // The first surviving event is always selected, whatever its type.
    ActivityIdentity first = events.get(0);
    addResult(first);

    // collect seen identities
    identityPair(first, seenIdentityTypes);

    ContactEntry entry = contactsByKey.get(IdentityType.keyOf(first));
    if (entry == null) {
      // There are no other identities to check against.
      return;
    }

    // Collect existing identities here:
    for (Identity2 identity : entry.getIdentities()) {
      seenVids.add(identity.getVid());
      for (ActivityIdentity i : identity.getActivityIdentitiesList()) {
        identityPair(i, seenIdentityTypes);
        // Any non-anonymous identity type sets emailSeen, not only EMAIL.
        if (!IdentityType.of(i).isAnonymous()) {
          emailSeen = true;
        }
      }
    }
  }

  private void selectRest() {
    if (events.size() <= 1) {
      return;
    }

    events.subList(1, events.size()).forEach(this::considerEvent);
  }

  private void considerEvent(ActivityIdentity x) {
    // Unmatched events are checked against the live set, so their type is recorded even when they
    // are rejected.
    ContactEntry entry = contactsByKey.get(IdentityType.keyOf(x));

    if (entry == null) {
      if (isEligible(x, seenIdentityTypes)) {
        addResult(x);
      }
      return;
    }

    // Checks run on a copy. A rejected contact then leaves the seen types unchanged, and line 981
    // commits the copy.
    EnumSet<IdentityType> test = EnumSet.copyOf(seenIdentityTypes);

    boolean newEmail = false;
    for (Identity2 identity : entry.getIdentities()) {
      // Vids added before a later bail-out remain in seenVids.
      if (seenVids.add(identity.getVid()) == false) {
        // bail out if:
        // there are two events that see the same identity.
        return;
      }
      for (ActivityIdentity i : identity.getActivityIdentitiesList()) {
        if (!IdentityType.of(i).isAnonymous()) {
          if (emailSeen) {
            // bail out if:
            // an earlier selected contact already brought such an identity.
            return;
          }
          newEmail = true;
        }
        if (!isEligible(i, test)) {
          return;
        }
      }
    }
    addResult(x);
    seenIdentityTypes = test;
    if (newEmail) {
      emailSeen = true;
    }
  }

  private void addResult(ActivityIdentity x) {
    result.add(x);
  }

  /**
   * Overridable types always pass, except EMAIL unless allowMultipleEmail is set. Other types pass
   * only the first time. Records the type in seenIdentities as a side effect.
   */
  private boolean isEligible(ActivityIdentity ident, Set<IdentityType> seenIdentities) {
    Pair2<IdentityType,Boolean> identityPair = identityPair(ident, seenIdentities);

    if (identityPair.getFirst().isOverridable() &&
        (allowMultipleEmail || identityPair.getFirst() != IdentityType.EMAIL)) {
      return true;
    }

    // Allowed if we haven't seen it before
    return identityPair.getSecond();
  }

  private Pair2<IdentityType,Boolean> identityPair(ActivityIdentity ident, Set<IdentityType> seenIdentities) {
    IdentityType identityType = IdentityType.of(ident);
    // Set.add is true only when the type was not already present.
    return Pair2.of(identityType, seenIdentities.add(identityType));
  }

  public static List<ActivityIdentity> selectEvents(List<ActivityIdentity> events, final Map<String,ContactEntry> contactsByKey, boolean allowMultipleEmail) {
    ContactEventSelector selector = new ContactEventSelector(events, contactsByKey, allowMultipleEmail);
    return selector.select();
  }
}
