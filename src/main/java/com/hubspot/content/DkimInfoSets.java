/*
 * Keeps the reply-to, friendly-from and ESP DkimInfo values in three TreeSets ordered by
 * DkimInfoValue.compareInfo, filled once from the constructor's collections. Each getter returns a
 * fresh list in that order, so callers can change it without touching the stored sets.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A simple wrapper class for reply-to, friendly from and ESP DKIM information.
 * All DKIM information <code>SortedSet</code>s are sorted by selector version, then with the most recently modified DKIM information first.
 */
public class DkimInfoSets {
  private final SortedSet<DkimInfo> replyToDkimInfos;
  private final SortedSet<DkimInfo> friendlyFromDkimInfos;
  private final SortedSet<DkimInfo> espDkimInfos;

  /**
   * Entries that compare equal (same selector version and modified date) collapse to the first one
   * added, and a null entry throws NullPointerException.
   */
  public DkimInfoSets(Collection<DkimInfo> replyToDkimInfos, Collection<DkimInfo> friendlyFromDkimInfos, Collection<DkimInfo> espDkimInfos) {
    Objects.requireNonNull(replyToDkimInfos, "Reply-to DKIM information must be non null");
    Objects.requireNonNull(friendlyFromDkimInfos, "Friendly from domain DKIM information must be non null");
    Objects.requireNonNull(espDkimInfos, "ESP domain DKIM information must be non null");

    // Example order: (v1, date 200), (v1, date 100), (v2, date 100); a missing date counts as 0,
    // so it sorts last within its version.
    this.replyToDkimInfos = new TreeSet<>();
    this.replyToDkimInfos.addAll(replyToDkimInfos);

    this.friendlyFromDkimInfos = new TreeSet<>();
    this.friendlyFromDkimInfos.addAll(friendlyFromDkimInfos);

    this.espDkimInfos = new TreeSet<>();
    this.espDkimInfos.addAll(espDkimInfos);
  }

  public List<DkimInfo> getFriendlyFromDkimInfos() {
    return new ArrayList<>(Collections.unmodifiableSortedSet(friendlyFromDkimInfos));
  }

  public List<DkimInfo> getReplyToDkimInfos() {
    return new ArrayList<>(Collections.unmodifiableSortedSet(replyToDkimInfos));
  }

  public List<DkimInfo> getEspDkimInfos() {
    return new ArrayList<>(Collections.unmodifiableSortedSet(espDkimInfos));
  }
}
