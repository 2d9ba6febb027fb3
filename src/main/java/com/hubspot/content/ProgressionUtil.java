/*
 * Helpers for progression types: the initial state is the first entry of the type's ordered states
 * list, and a Guava predicate matches steps by exact name.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Preconditions;
import com.google.seventeen.common.base.Predicate;
import com.hubspot.content.ProgressionProtos.ProgressionType;
import com.hubspot.content.ProgressionProtos.ProgressionType.Step;

public class ProgressionUtil {
    public static String getInitialState(final ProgressionType progressionType) {
        // An empty states list is rejected here with IllegalArgumentException naming the type,
        // before getState(0) is reached.
        Preconditions.checkArgument(!progressionType.getStates().isEmpty(), "Couldn't find an initial state. Ordering list is empty for progression type '%s'", progressionType.getName());
        return progressionType.getState(0);
    }

    public static Predicate<Step> nameMatcher(final String name) {
        return new Predicate<Step>() {
            @Override
            public boolean apply(final Step input) {
                // The comparison is exact and case-sensitive.
                return input.getName().equals(name);
            }
        };
    }
}
