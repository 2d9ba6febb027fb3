/*
 * Builds a contact view from a ContactRecord2 and request options, doing all reshaping once in the
 * constructor. Identity profiles are wrapped, list memberships are split into current and past
 * maps, and property values are grouped into a current-value map and a history map. Each derived
 * map is an AllowedKeyMap, so the options' list-id and property filters keep applying to later
 * reads. Getters for optional parts first check the merged options and throw
 * IllegalRequestException when that part was not requested. The remaining getters pass fields of
 * the record straight through.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactViewImpl2 implements ContactView2 {

    /**
     * Every gate in this class reads this merged object, never the caller's argument.
     */
    private final ContactRequestOptions options;
    private final ContactProtos.ContactRecord2 contact;
    private final List<IdentityProfile> identityProfiles;
    private final Map<String, List<PropertyProtos.PropertyValue>> propertyHistory;
    private final Map<String, PropertyProtos.PropertyValue> properties;
    /**
     * Null when neither current nor past memberships were requested; in that case both getters
     * throw before they could return it.
     */
    private final Map<Integer, ContactProtos.ContactRecord> listMemberships;
    private final Map<Integer, ContactProtos.ContactRecord> pastListMemberships;
    public ContactViewImpl2(ContactProtos.ContactRecord2 contact, ContactRequestOptions options) {
        this.contact = contact;
        // the given options are merged with the MINIMAL defaults
        this.options = new MergedContactQueryOptions(options, ContactRequestOptions.MINIMAL);
        // Each .get() on an option throws if the merged options leave that field absent.
        // toIdentityProfiles reads this.options, so options must be assigned before this line.
        // Under mode none an empty list is kept, but getIdentityProfiles throws before returning
        // it.
        this.identityProfiles = (this.options.getIdentityProfileMode().get() != ContactRequestOptions.IdentityProfileMode.none) ? toIdentityProfiles(contact.getIdentityProfilesList()) : new ArrayList<IdentityProfile>();

        // Both maps are built when either flag is set, from one index of the record's data points.
        // Published points become current memberships and unpublished ones past memberships, each
        // filtered by getListIdsToFilter, where an empty set means no filter.
        if (this.options.getShowListMemberships().get() || this.options.getShowPastListMemberships().get()) {
            final DataPointIndex dataPointIndex = DataPointIndex.of(contact.getDataPointsList());
            this.listMemberships = new AllowedKeyMap<>(toMembershipMap(dataPointIndex.getPublishedPoints()), this.options.getListIdsToFilter());
            this.pastListMemberships = new AllowedKeyMap<>(toMembershipMap(dataPointIndex.getUnpublishedPoints()), this.options.getListIdsToFilter());
        } else {
            this.listMemberships = null;
            this.pastListMemberships = null;
        }

        final Map<String, PropertyProtos.PropertyValue> tempProperties = new HashMap<>();
        ListMultimap<String, PropertyProtos.PropertyValue> tempHistory = ArrayListMultimap.create();


        for (Map.Entry<String, List<PropertyProtos.PropertyValue>> groupedListValue : PropertyValueUtils.groupByName(contact.getPropertyValuesList()).entrySet()) {
            // The first value of each name's group becomes its current value, and every value goes
            // into the history in group order; a group [v2, v1] for email gives properties
            // email=v2 and history email=[v2, v1]. An empty group adds no current value, which
            // keeps get(0) from throwing.
            if (!groupedListValue.getValue().isEmpty()) {
                tempProperties.put(groupedListValue.getKey(), groupedListValue.getValue().get(0));
            }
            for (PropertyProtos.PropertyValue property : groupedListValue.getValue()) {
                tempHistory.put(groupedListValue.getKey(), property);
            }
        }

        // The requested property names restrict both maps; when no names are listed, the empty set
        // lets every property through.
        this.properties = new AllowedKeyMap<>(tempProperties, Sets.newHashSet(this.options.getProperties()));
        // History is kept only under value_and_history. Otherwise it stays null, and
        // getPropertyHistory throws before it could be returned.
        if (this.options.getPropertyMode().get() == ContactRequestOptions.PropertyMode.value_and_history) {
            this.propertyHistory = new AllowedKeyMap<>(toHistoryMap(tempHistory), Sets.newHashSet(this.options.getProperties()));
        } else {
            this.propertyHistory = null;
        }
    }

    /**
     * Turns the multimap into a plain map of name to value list. keys() repeats a name once per
     * value, so the same list is put again for each repeat, leaving one entry per name.
     */
    private Map<String, List<PropertyProtos.PropertyValue>> toHistoryMap(ListMultimap<String, PropertyProtos.PropertyValue> groupedPropertyHistory) {
        final Map<String, List<PropertyProtos.PropertyValue>> history = new HashMap<>();
        for (String k : groupedPropertyHistory.keys()) {
            history.put(k, groupedPropertyHistory.get(k));
        }
        return history;
    }

    /**
     * Keys memberships by record id and skips records whose code InternalList.isValidCode accepts.
     * If two records share an id, the later one replaces the earlier.
     */
    private Map<Integer, ContactProtos.ContactRecord> toMembershipMap(List<ContactProtos.ContactRecord> membershipRecords) {
        final Map<Integer, ContactProtos.ContactRecord> listMemberships = new HashMap<>();
        for (ContactProtos.ContactRecord listMembership : membershipRecords) {
            if (!InternalList.isValidCode(listMembership.getCode())) {
                listMemberships.put(listMembership.getRecordId(), listMembership);
            }
        }
        return listMemberships;
    }

    @Override
    public ContactProtos.ContactRecord2 getContact() {
        return contact;
    }

    @Override
    public Optional<String> getPublicToken() {
        // As in every gated getter, the check comes before any read, so an unrequested part throws
        // even when the record holds it.
        if (!options.getShowPublicToken().get()) {
            throw new IllegalRequestException("publicToken");
        }
        return contact.hasPublicToken() ? Optional.of(contact.getPublicToken()) : Optional.<String>absent();
    }

    @Override
    public Map<Integer, ContactProtos.ContactRecord> getListMemberships() {
        if (!options.getShowListMemberships().get()) {
            throw new IllegalRequestException("ShowListMemberships");
        }
        return listMemberships;
    }

    @Override
    public Map<Integer, ContactProtos.ContactRecord> getPastListMemberships() {
        if (!options.getShowPastListMemberships().get()) {
            throw new IllegalRequestException("ShowPastListMemberships");
        }
        return pastListMemberships;
    }

    @Override
    public Optional<ContentModels.ActivityReport> getAnalyticsDetails() {
        if (!options.getShowAnalyticsDetails().get()) {
            throw new IllegalRequestException("ContactAnalyticsDetails");
        }
        return contact.hasAnalyticsDetails() ? Optional.of(contact.getAnalyticsDetails()) : Optional.<ContentModels.ActivityReport>absent();
    }

    @Override
    public List<ContactProtos.ContactEntry> getFormSubmissions() {
        // Only the all mode exposes the full list; the newest and oldest modes throw here.
        if (options.getFormSubmissionMode().get() != ContactRequestOptions.FormSubmissionMode.all) {
            throw new IllegalRequestException("FormSubmissionMode");
        }
        return contact.getFormSubmissionsList();
    }

    @Override
    public Optional<ContactProtos.ContactEntry> getLastFormSubmission() {
        final ContactRequestOptions.FormSubmissionMode formSubmissions = options.getFormSubmissionMode().get();
        if (formSubmissions != ContactRequestOptions.FormSubmissionMode.all && formSubmissions != ContactRequestOptions.FormSubmissionMode.newest) {
            throw new IllegalRequestException("FormSubmissionMode");
        }
        // The head of the list counts as the last submission, so the list is read as newest first;
        // an empty list yields absent.
        return Optional.fromNullable(Iterables.getFirst(contact.getFormSubmissionsList(), null));
    }

    @Override
    public Optional<ContactProtos.ContactEntry> getFirstFormSubmission() {
        final ContactRequestOptions.FormSubmissionMode formSubmissions = options.getFormSubmissionMode().get();
        if (formSubmissions != ContactRequestOptions.FormSubmissionMode.all && formSubmissions != ContactRequestOptions.FormSubmissionMode.oldest) {
            throw new IllegalRequestException("FormSubmissionMode");
        }
        // The tail counts as the first submission, matching the newest-first reading in
        // getLastFormSubmission; an empty list yields absent.
        return Optional.fromNullable(Iterables.getLast(contact.getFormSubmissionsList(), null));
    }

    @Override
    public List<IdentityProfile> getIdentityProfiles() {
        if (options.getIdentityProfileMode().get() == ContactRequestOptions.IdentityProfileMode.none) {
            throw new IllegalRequestException("IdentityProfileMode");
        }
        return identityProfiles;
    }

    private List<IdentityProfile> toIdentityProfiles(List<ContactProtos.Identity2> identityProfiles) {
        // Each profile view receives the mode so it can gate its own fields in the same way.
        final List<IdentityProfile> profiles = new ArrayList<>(identityProfiles.size());
        for (ContactProtos.Identity2 profile : identityProfiles) {
            profiles.add(new IdentityProfileView(profile, options.getIdentityProfileMode().get()));
        }
        return profiles;
    }

    @Override
    public Optional<CompanyProtos.CompanyProto> getAssociations() {
        if (!options.getResolveAssociations().get()) {
            throw new IllegalRequestException("resolveAssociations");
        }
        return contact.hasAssociations() ? Optional.of(contact.getAssociations()) : Optional.<CompanyProtos.CompanyProto>absent();
    }

    @Override
    public Optional<ContactProtos.ContactRecord2.ContactListOwner> getOwner() {
        // Unlike the other gates, this one tolerates an absent owner mode and treats it as none.
        if (options.getOwnerMode().or(ContactRequestOptions.OwnerMode.none) == ContactRequestOptions.OwnerMode.none) {
            throw new IllegalRequestException("resolveOwner");
        }
        return contact.hasOwner() ? Optional.of(contact.getOwner()) : Optional.<ContactProtos.ContactRecord2.ContactListOwner>absent();
    }

    @Override
    public Map<String, PropertyProtos.PropertyValue> getProperties() {
        // Not gated, so it is always available, but it is already cut down to the requested
        // property names.
        return properties;
    }

    @Override
    public boolean isHistoryEnabled() {
        // Lets callers test before calling getPropertyHistory, which throws in exactly the case
        // where this returns false.
        return options.getPropertyMode().get() == ContactRequestOptions.PropertyMode.value_and_history;
    }

    @Override
    public Map<String, List<PropertyProtos.PropertyValue>> getPropertyHistory() {
        if (options.getPropertyMode().get() != ContactRequestOptions.PropertyMode.value_and_history) {
            throw new IllegalRequestException("PropertyMode");
        }
        return propertyHistory;
    }

    @Override
    public Optional<Long> getLastModified() {
        return contact.hasLastModified() ? Optional.of(contact.getLastModified())
                                         : Optional.<Long>absent();
    }

    @Override
    public Optional<Boolean> getDeleted() {
        return contact.hasDeleted() ? Optional.of(contact.getDeleted()) : Optional.<Boolean>absent();
    }

    @Override
    public Optional<Boolean> getArchived() {
        return contact.hasArchived() ? Optional.of(contact.getArchived()) : Optional.<Boolean>absent();
    }

    @Override
    public List<ContactProtos.MergeAudit> getMergeAudits() {
        return contact.getMergeAuditsList();
    }

    @Override
    public List<ContactProtos.IdentityProfileEvent> getIdentityProfileEvents() {
        return contact.getIdentityProfileEventsList();
    }

    @Override
    public List<Long> getDeletedVids() {
        return contact.getDeletedVidsList();
    }

    @Override
    public Optional<ContactProtos.ContactSubscription> getSubscription() {
        return contact.hasSubscription() ? Optional.of(contact.getSubscription())
                                         : Optional.<ContactProtos.ContactSubscription>absent();
    }

    @Override
    public Optional<Integer> getPortalId() {
        return contact.hasPortalId() ? Optional.of(contact.getPortalId())
                                     : Optional.<Integer>absent();
    }

    @Override
    public Optional<Long> getVid() {
        return contact.hasVid() ? Optional.of(contact.getVid())
                                : Optional.<Long>absent();
    }

    @Override
    public List<Long> getListIds() {
        return contact.getListIdsList();
    }

    @Override
    public ContactRequestOptions getOptions() {
        // Returns the merged options, so callers see the settings the gates actually use rather
        // than the ones they passed in.
        return options;
    }
}
