/*
 * Static helpers over contact profiles and their ActivityIdentity lists: flattening, filtering,
 * picking by type, normalizing, and comparators that choose which of several merged profiles
 * leads. ContactEntry applies PROFILE_ORDER to a vid's profiles to pick a canonical profile,
 * gather every vid, and decide deletion and eligibility. IdentityHolder wraps a profile builder so
 * it can be mutated and then built once, and IdentityCandidate pairs an optional identity with a
 * timestamp and flags. Invalid identity values surface as InvalidIdentityException, which carries
 * HTTP status 400.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.seventeen.common.collect.ComparisonChain;
import com.hubspot.content.ContentModels.ContactProfile;
import com.hubspot.content.IdentityProtos.ActivityIdentity;
import com.hubspot.content.IdentityProtos.IdentityProtoType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IdentityIndex {

    /**
     * Thrown by normalizeIdentity when a type's validator rejects a value, so callers can report
     * the problem as a bad request.
     */
    public static class InvalidIdentityException extends HttpStatusException {
        public InvalidIdentityException(String string) {
            // 400 Bad Request
            super(400, string);
        }
    }

    /**
     * Returns null for an empty collection. Otherwise it returns the largest vid, e.g. {4, 12, 7}
     * gives 12.
     */
    public static Long maxVid(Collection<Long> vids) {
        Long max = null;
        for (Long vid: vids) {
            if (max == null || (vid > max)) {
                max = vid;
            }
        }
        return max;
    }

    /**
     * Concatenates identities in profile order and keeps duplicates. An empty profile collection
     * gives an empty list.
     */
    public static Collection<ActivityIdentity>  flattenIdentities(Collection<ContactProfile> profiles) {
        List<ActivityIdentity> identities = Lists.newArrayList();
        for (ContactProfile profile: profiles) {
            identities.addAll(profile.getIdentitiesList());
        }
        return identities;
    }
    
    /**
     * The strict "<" keeps the earliest-seen identity when timestamps tie. Returns null when no
     * identity has the requested type.
     */
    public static ActivityIdentity latestOfType(Collection<ActivityIdentity> identities, IdentityProtoType type) {
        ActivityIdentity latest = null;
        for (ActivityIdentity identity: identities) {
            if (identity.getType() == type) {
                if (latest == null || latest.getTimestamp() < identity.getTimestamp()) {
                    latest = identity;
                }
            }
            
        }
        return latest;
    }

    /**
     * A HashSet, so a vid that is both a profile's own vid and listed among another profile's
     * merged vids appears once.
     */
    public static Collection<Long> collectVids(Collection<ContactProfile> profiles) {
        Collection<Long> vids = new HashSet<Long>();
        for (ContactProfile profile : profiles) {
            vids.add(profile.getVid());
            vids.addAll(profile.getMergedVidsList());
        }
        return vids;
    }

    /**
     * Returns the first match in the collection's iteration order, or null when none has the type.
     */
    public static ActivityIdentity firstOfType(Collection<ActivityIdentity> identities, IdentityProtoType type) {
        for (ActivityIdentity identity : identities) {
            if (identity.getType() == type) {
                return identity;
            }
        }
        return null;
    }
    
    /**
     * Membership is checked against an EnumSet of the given types, so passing no types yields an
     * empty result. Input order is kept.
     */
    public static Collection<ActivityIdentity> filterByTypes(Collection<ActivityIdentity> identities, IdentityProtoType... types) {
        Collection<ActivityIdentity> filtered = Lists.newArrayList();
        Set<IdentityProtoType> typeSet = Sets.newEnumSet(Arrays.asList(types), IdentityProtoType.class);
        for (ActivityIdentity identity: identities) {
            if (typeSet.contains(identity.getType())) {
                filtered.add(identity);
            }
        }
        return filtered;
    }

    /**
     * Sorts by the proto type's enum order, then by value in String order, e.g. two EMAILs "a@x"
     * and "b@x" sort in that order.
     */
    public static final Comparator<ActivityIdentity> IDENTITY_ORDER = new Comparator<ActivityIdentity>() {

        @Override
        public int compare(ActivityIdentity a, ActivityIdentity b) {
            int typeCompare = a.getType().compareTo(b.getType());
            if (typeCompare != 0) return typeCompare;
            return a.getValue().compareTo(b.getValue());
        }

    };

    /**
     * Puts nulls after every non-null identity. EMAIL ranks before every other type, and the rest
     * follow by proto number, so Collections.min over a list picks an email when one exists.
     */
    public static final Comparator<ActivityIdentity> TYPE_ORDER = new Comparator<ActivityIdentity>() {

        @Override
        public int compare(ActivityIdentity a, ActivityIdentity b) {
            if (a == null && b != null) return 1;
            if (a != null && b == null) return -1;
            if (a == null && b == null) return 0;
            return ComparisonChain.start().compare(typeRank(a.getType()), typeRank(b.getType())).result();
        }

        // Integer.MIN_VALUE makes EMAIL compare lower than any proto number.
        public int typeRank(IdentityProtoType type) {
            if (type.equals(IdentityProtoType.EMAIL)) return Integer.MIN_VALUE;
            return type.getNumber();
        }

    };

    /**
     * Decides which profile of a contact leads. Profiles that are both primary and locked come
     * first, lowest vid among them. Otherwise profiles compare by their best identity under
     * TYPE_ORDER, then by lowest vid.
     */
    public static final Comparator<ContentModels.ContactProfile> PROFILE_ORDER = new Comparator<ContentModels.ContactProfile>() {

        @Override
        public int compare(ContactProfile o1, ContactProfile o2) {
            
            boolean locked1 = o1.getPrimary() && o1.getLocked();
            boolean locked2 = o2.getPrimary() && o2.getLocked();
            if (locked1 && locked2) return ComparisonChain.start().compare(o1.getVid(), o2.getVid()).result();
            if (locked1) return -1;
            if (locked2) return 1;

            // A profile with no identities gets null, which TYPE_ORDER sorts last. For example, an
            // unlocked profile with an email and vid 9 precedes one with only a non-email identity
            // and vid 3.
            ActivityIdentity i1 = o1.getIdentitiesCount() > 0 ? Collections.min(o1.getIdentitiesList(), TYPE_ORDER) : null;
            ActivityIdentity i2 = o2.getIdentitiesCount() > 0 ? Collections.min(o2.getIdentitiesList(),TYPE_ORDER) : null;
            return ComparisonChain.start().compare(i1, i2, TYPE_ORDER).compare(o1.getVid(), o2.getVid()).result();
        }
    };

    public static boolean hasType(Collection<ActivityIdentity> identities, IdentityProtoType type) {
        return firstOfType(identities, type) != null;
    }

    /**
     * Keeps input order and size. The first invalid identity throws and the whole call fails, so
     * there is no partial list.
     */
    public static List<ActivityIdentity> normalizeAll(Collection<ActivityIdentity> identities) {
        List<ActivityIdentity> normalized = new ArrayList<ActivityIdentity>(identities.size());
        for (ActivityIdentity identity : identities) {
            normalized.add(normalizeIdentity(identity));
        }
        return normalized;
    }

    /**
     * Runs the type's validator normalize, then lowercases unless the type is case-sensitive. A
     * rejected value throws InvalidIdentityException naming the identity, and only type and value
     * are rebuilt, so the other fields are kept.
     */
    public static ActivityIdentity normalizeIdentity(ActivityIdentity identity) throws InvalidIdentityException {

        IdentityType type = IdentityType.typeOf(identity);
        String value;
        try {
            value = type.normalize(identity.getValue());
        } catch (IllegalArgumentException e) {
            throw new InvalidIdentityException("Invalid value for type in identity: " + identity);
        }

        if (type.isCaseSensitive()) {
            return identity.toBuilder().setValue(value).build();
        } else {
            return identity.toBuilder().setValue(value.toLowerCase()).build();
        }
    }

    /**
     * Pairs an optional identity with a timestamp and synthetic and canonical flags. The first
     * constructor is for identity candidates and is never canonical. The second is for
     * identity-less canonical markers at a given time.
     */
    public static class IdentityCandidate {
        public IdentityCandidate(ActivityIdentity identity, boolean isSynthetic) {
            // Without an identity, the candidate is stamped with the current wall-clock time
            // instead of an identity timestamp.
            if (identity == null) {
                this.identity = Optional.absent();
                this.timestamp = System.currentTimeMillis();
            } else {
                this.identity = Optional.of(identity);
                this.timestamp = identity.getTimestamp();
            }
            this.synthetic = isSynthetic;
            this.canonical = false;
        }
        
        public IdentityCandidate(boolean canonical, long timestamp) {
            this.identity = Optional.absent();
            this.synthetic = false;
            this.timestamp = timestamp;
            this.canonical = canonical;
        }

        private Optional<ActivityIdentity> identity;
        private final boolean synthetic;
        private long timestamp;
        private final boolean canonical;

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isSynthetic() {
            return synthetic;
        }

        public boolean hasIdentity() {
            return identity.isPresent();
        }

        /**
         * Throws when no identity is present, so check hasIdentity first.
         */
        public ActivityIdentity getIdentity() {
            return identity.get();
        }
       
        public boolean isCanonical() {
            return canonical;
        }
    }

    /**
     * Wraps a profile builder so callers can edit it until buildProfile is called, after which the
     * built proto is cached and the builder is locked.
     */
    public static class IdentityHolder implements Comparable {

        public IdentityHolder(ContactProfile.Builder profile) {
            this.profileBuilder = profile;
        }
        
        public long getVid() {
            return profileBuilder.getVid();
        }

        private final ContactProfile.Builder profileBuilder;

        public ContactProfile.Builder getProfileBuilder() {
            // After buildProfile has run, this throws IllegalStateException, which stops edits
            // that the cached proto would not reflect.
            Preconditions.checkState(builtProfile == null, "Identity models is super whiny about not building protobufs more than once");
            return profileBuilder;
        }

        private ContactProfile builtProfile;

        /**
         * Builds at most once and then returns the same cached proto on every later call.
         */
        public ContactProfile buildProfile() {
            if (builtProfile == null) {
                builtProfile = getProfileBuilder().build();
            }
            return builtProfile;
        }

        @Override
        public String toString() {
            return "IdentityHolder [profile=" + profileBuilder + ", built=" + builtProfile + "]";
        }

        /**
         * Reads the builder fields directly and builds fresh protos for each comparison, so
         * ordering still works after buildProfile has locked getProfileBuilder.
         */
        public int compareProfiles(IdentityHolder o) {
            return ComparisonChain.start().compare(profileBuilder.build(), o.profileBuilder.build(), PROFILE_ORDER).result();
        }

        @Override
        public int compareTo(Object o) {
            return compareProfiles((IdentityHolder) o);
        }

    }

    /**
     * Summary of one vid's profiles. Every field is computed once in the constructor, so later
     * changes to the passed collection are not reflected in the canonical, deleted or eligible
     * values.
     */
    public static class ContactEntry {
        private final long vid;
        private final Collection<ContactProfile> profiles;
        private final CanonicalVid canonicalVid;
        private final ContactProfile canonicalProfile;
        private final Collection<Long> vids;
        private final boolean eligible, deleted;

        public ContactEntry(long vid, Collection<ContactProfile> profiles) {
            super();
            this.vid = vid;
            this.profiles = profiles;
            // Collections.min throws NoSuchElementException when profiles is empty, so at least
            // one profile is required.
            this.canonicalProfile = Collections.min(profiles, IdentityIndex.PROFILE_ORDER);
            this.canonicalVid = new CanonicalVid(canonicalProfile.getVid());
            this.vids = IdentityIndex.collectVids(profiles);
            this.deleted = hasDeletedProfile(profiles);
            // Eligible means no profile is deleted and the canonical profile has an EMAIL identity
            // or carries the canonical flag.
            this.eligible = !deleted && (IdentityIndex.hasType(canonicalProfile.getIdentitiesList(), IdentityProtoType.EMAIL) || canonicalProfile.getCanonical());
        }

        private boolean hasDeletedProfile(Collection<ContactProfile> profiles) {
            for (ContactProfile profile: profiles) {
                if (profile.getDeleted()) return true;
            }
            return false;
        }

        public ContactProfile getCanonicalProfile() {
            return canonicalProfile;
        }

        public Collection<Long> getVids() {
            return vids;
        }
        
        public Long getMaxVid() {
            return maxVid(getVids());
        }

        public long getVid() {
            return vid;
        }

        public Collection<ContactProfile> getProfiles() {
            return profiles;
        }

        /**
         * Returns the profile whose vid equals this entry's vid, or null if none of the profiles
         * has it.
         */
        public ContactProfile findProfileByVid() {
            for (ContactProfile profile: getProfiles()) {
                if (profile.getVid() == getVid()) return profile;
            }
            return null;
        }

        public boolean isEligible() {
            return eligible;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public CanonicalVid getCanonicalVid() {
            return canonicalVid;
        }

        /**
         * True only when the entry is eligible and the canonical profile's vid is this entry's own
         * vid.
         */
        public boolean isCanonical() {
            if (!isEligible()) return false;
            if (getCanonicalVid().get() ==  getVid()) {
                return true;
            } else {
                return false;
            }
        }


        /**
         * Uses canonicalVid, profiles, vid and vids. The canonical profile and the deleted and
         * eligible flags are left out because the constructor derives them from the profiles.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((canonicalVid == null) ? 0 : canonicalVid.hashCode());
            result = prime * result + ((profiles == null) ? 0 : profiles.hashCode());
            result = prime * result + (int) (vid ^ (vid >>> 32));
            result = prime * result + ((vids == null) ? 0 : vids.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ContactEntry other = (ContactEntry) obj;
            if (canonicalVid == null) {
                if (other.canonicalVid != null)
                    return false;
            } else if (!canonicalVid.equals(other.canonicalVid))
                return false;
            if (profiles == null) {
                if (other.profiles != null)
                    return false;
            } else if (!profiles.equals(other.profiles))
                return false;
            if (vid != other.vid)
                return false;
            if (vids == null) {
                if (other.vids != null)
                    return false;
            } else if (!vids.equals(other.vids))
                return false;
            return true;
        }

        @Override
        public String toString() {
            return "IdentityResult [vid=" + vid + ", profiles=" + profiles + ", vids=" + vids + ", canonicalVid="
                    + canonicalVid + "]";
        }

    }

}
