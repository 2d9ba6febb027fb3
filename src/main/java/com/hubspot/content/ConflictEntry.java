/*
 * Holds one property's conflict verdict, whether it was accepted, together with a set of future
 * refresh times; ConflictMap maps each property key to one of these.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import java.util.Collections;
import java.util.Set;

public class ConflictEntry {

    private final boolean accepted;
    private final Set<Long> futureRefreshTimes;

    public ConflictEntry(boolean accepted) {
        this.accepted = accepted;
        // The one-argument form stores an empty immutable set, so getFutureRefreshTimes is not
        // null on this path.
        this.futureRefreshTimes = Collections.emptySet();
    }

    public ConflictEntry(boolean accepted, Set<Long> futureRefreshTimes) {
        this.accepted = accepted;
        this.futureRefreshTimes = futureRefreshTimes;
    }

    public boolean isAccepted() {

        return accepted;
    }

    public Set<Long> getFutureRefreshTimes() {

        return futureRefreshTimes;
    }

    @Override
    public String toString() {

        return Objects.toStringHelper(this).add("accepted", accepted).add("futureRefreshTimes", futureRefreshTimes).toString();
    }

}
