package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * The hubs for which each user has access.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class UsersHubs implements UsersHubsView {
    /**
     * Only the outer map is rebuilt. Its values are the same Set objects that were handed to the
     * builder.
     */
    private final Map<Integer, Set<Integer>> userHubs;

    /**
     * Guards the lazy hubUsers field. hubUsers is written before this volatile flag is set, so a
     * reader that sees the bit set also sees the map.
     */
    private volatile long lazyInitFlags;
    private static final long HUB_USERS_INIT_BIT = 0x1L;
    private Map<Integer, Set<Integer>> hubUsers;

    private UsersHubs(Map<Integer, Set<Integer>> userHubs) {
        this.userHubs = userHubs;
    }

    /**
     * @return The value of the {@code userHubs} attribute
     */
    @Override
    @JsonProperty
    public Map<Integer, Set<Integer>> getUserHubs() {
        return userHubs;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link UsersHubsView#getUserHubs() userHubs} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for userHubs
     * @return A modified copy or the {@code this} object
     */
    public final UsersHubs withUserHubs(Map<Integer, ? extends Set<Integer>> value) {
        // This is only a reference check. An equal but distinct map is still copied.
        if (this.userHubs == value) {
            return this;
        }
        // With checkNulls true, a null key or value throws a NullPointerException.
        Map<Integer, Set<Integer>> newValue = toMap(true, false, value);
        return new UsersHubs(newValue);
    }

    /**
     * This instance is equal to all instances of {@code UsersHubs} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof UsersHubs
            && equalTo((UsersHubs) another);
    }

    private boolean equalTo(UsersHubs another) {
        return userHubs.equals(another.userHubs);
    }

    /**
     * Computes a hash code from attributes: {@code userHubs}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 17;
        // For an empty map (hash 0) this gives 17 * 31 + 0 = 527.
        h = 31 * h + userHubs.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code UsersHubs} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "UsersHubs{"
            + "userHubs=" + userHubs
            + "}";
    }

    /**
     * Warning! Intended for JSON serialization!
     * Mutable holder used only while deserializing JSON.
     * @deprecated Not part of the public API
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json implements UsersHubsView {
        /**
         * Stays null when JSON omits userHubs. fromJson then builds an empty map.
         */
        @Nullable
        Map<Integer, Set<Integer>> userHubs;
        
        @JsonProperty
        public void setUserHubs(Map<Integer, Set<Integer>> value) {
            this.userHubs = value;
        }

        @Override
        public Map<Integer, Set<Integer>> getUserHubs() { throw new UnsupportedOperationException(); }

        @Override
        public Map<Integer, Set<Integer>> getHubUsers() { throw new UnsupportedOperationException(); }
    }

    /**
     * Creates an instance from its JSON holder.
     * @deprecated Not part of the public API
     */
    @Deprecated
    @JsonCreator
    static UsersHubs fromJson(Json json) {
        Builder builder = UsersHubs.builder();
        if (json.userHubs != null) {
            builder.putAllUserHubs(json.userHubs);
        }
        return builder.build();
    }

    /**
     * @return Inverted userHubs map showing which users belong to each hub.
     */
    @Override
    public Map<Integer, Set<Integer>> getHubUsers() {
        // The unsynchronized first check skips locking once the value is cached. The second check,
        // inside the lock, stops two threads from both computing it.
        if ((lazyInitFlags & HUB_USERS_INIT_BIT) == 0) {
            synchronized (this) {
                if ((lazyInitFlags & HUB_USERS_INIT_BIT) == 0) {
                    // Computed once per instance. A null result throws before the bit is set, so
                    // the next call tries again.
                    this.hubUsers = Objects.requireNonNull(UsersHubsView.super.getHubUsers(), "hubUsers");
                    lazyInitFlags |= HUB_USERS_INIT_BIT;
                }
            }
        }
        return hubUsers;
    }

    /**
     * Creates an immutable copy of a {@link UsersHubsView} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable UsersHubs instance
     */
    public static UsersHubs copyOf(UsersHubsView instance) {
        if (instance instanceof UsersHubs) {
            return (UsersHubs) instance;
        }
        return UsersHubs.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link UsersHubs UsersHubs}.
     * <pre>
     * UsersHubs.builder()
     *    .putUserHubs|putAllUserHubs(Integer =&gt; Set&amp;lt;Integer&amp;gt; | Map&amp;lt;Integer, Set&amp;lt;Integer&amp;gt;&amp;gt;) // {@link UsersHubsView#getUserHubs() userHubs} mappings
     *    .build();
     * </pre>
     * @return A new UsersHubs builder
     */
    public static UsersHubs.Builder builder() {
        return new UsersHubs.Builder();
    }

    /**
     * Builds instances of type {@link UsersHubs UsersHubs}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * Insertion order is kept. Putting an existing key again replaces its value but keeps its
         * original position.
         */
        private Map<Integer, Set<Integer>> userHubs = new LinkedHashMap<Integer, Set<Integer>>();

        private Builder() {
        }

        /**
         * Puts the attribute values from the provided {@code UsersHubs} instance into this builder.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final UsersHubs.Builder from(UsersHubsView instance) {
            Objects.requireNonNull(instance, "instance");
            putAllUserHubs(instance.getUserHubs());
            return this;
        }

        /**
         * Put one entry to the {@link UsersHubsView#getUserHubs() userHubs} map.
         * @param key The key in the userHubs map
         * @param value The associated value in the userHubs map
         * @return {@code this} builder for use in a chained invocation
         */
        public final UsersHubs.Builder putUserHubs(int key, Set<Integer> value) {
            this.userHubs.put(
                    Objects.requireNonNull(key, "userHubs key"),
                    Objects.requireNonNull(value, "userHubs value"));
            return this;
        }

        /**
         * Put one entry to the {@link UsersHubsView#getUserHubs() userHubs} map. Nulls are not permitted
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        public final UsersHubs.Builder putUserHubsEntry(Map.Entry<Integer, ? extends Set<Integer>> entry) {
            Integer k = entry.getKey();
            Set<Integer> v = entry.getValue();
            this.userHubs.put(
                    Objects.requireNonNull(k, "userHubs key"),
                    Objects.requireNonNull(v, "userHubs value"));
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link UsersHubsView#getUserHubs() userHubs} map. Nulls are not permitted
         * @param entries The entries that will be added to the userHubs map
         * @return {@code this} builder for use in a chained invocation
         */
        public final UsersHubs.Builder replaceUserHubs(Map<Integer, ? extends Set<Integer>> entries) {
            // Clearing first means replace also drops entries that were put earlier.
            this.userHubs.clear();
            return putAllUserHubs(entries);
        }

        /**
         * Put all mappings from the specified map as entries to {@link UsersHubsView#getUserHubs() userHubs} map. Nulls are not permitted
         * @param entries The entries that will be added to the userHubs map
         * @return {@code this} builder for use in a chained invocation
         */
        public final UsersHubs.Builder putAllUserHubs(Map<Integer, ? extends Set<Integer>> entries) {
            for (Map.Entry<Integer, ? extends Set<Integer>> e : entries.entrySet()) {
                Integer k = e.getKey();
                Set<Integer> v = e.getValue();
                this.userHubs.put(
                    Objects.requireNonNull(k, "userHubs key"),
                    Objects.requireNonNull(v, "userHubs value"));
            }
            return this;
        }

        /**
         * Builds a new {@link UsersHubs UsersHubs}.
         * @return An immutable instance of UsersHubs
         */
        public UsersHubs build() throws InvalidImmutableStateException {
            // Nulls were already rejected by the put methods, so no null checking is done here.
            return new UsersHubs(toMap(false, false, userHubs));
        }
    }

    /**
     * Size 0 returns the shared empty map and size 1 a singletonMap. Larger maps become an
     * unmodifiable LinkedHashMap in source order. forceNonNulls drops null entries instead of
     * throwing and wins over checkNulls. Callers here always pass false for it.
     */
    private static <K, V> Map<K, V> toMap(
            boolean checkNulls,
            boolean forceNonNulls,
            Map<? extends K, ? extends V> map) {
        switch (map.size()) {
        case 0:
            return Collections.emptyMap();
        case 1: {
            Map.Entry<? extends K, ? extends V> elem = map.entrySet().iterator().next();
            K k = elem.getKey();
            V v = elem.getValue();
            if (checkNulls) {
                Objects.requireNonNull(k, "key");
                Objects.requireNonNull(v, "value");
            }
            // checkNulls has already thrown above if it is set, so this drop only happens when
            // checkNulls is false.
            if (forceNonNulls && (k == null || v == null)) return Collections.emptyMap();
            return Collections.singletonMap(k, v);
          }
        default: {
            LinkedHashMap<K, V> linkedMap = new LinkedHashMap<K, V>(map.size());
            if (forceNonNulls || checkNulls) {
                for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                    K k = entry.getKey();
                    V v = entry.getValue();
                    if (forceNonNulls) {
                        if (k == null || v == null) continue;
                    } else if (checkNulls) {
                        Objects.requireNonNull(k, "key");
                        Objects.requireNonNull(v, "value");
                    }
                    linkedMap.put(k, v);
                }
            } else {
                linkedMap.putAll(map);
            }
            return Collections.unmodifiableMap(linkedMap);
          }
        }
    }
}
