/*
 * Exposes a ContactProperty protobuf builder as a JSON bean, so Jackson can read and write a
 * contact list through plain getters and setters. Each getter reads the shared builder and, for
 * most fields, returns null when the field was never set. Each setter ignores null, so absent or
 * null JSON properties leave the builder as it was. Instances start either empty from the public
 * constructor or as a copy of an existing proto through the wrap factories, which can also hide
 * processing or attach a position. build() turns the builder back into a proto, and TO_PROTO and
 * FROM_PROTO let Guava list transforms convert in both directions.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.seventeen.common.base.Enums;
import com.hubspot.content.ContactProtos.ContactProperty;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyRevision;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ContactList {
    /**
     * Single source of truth for every proto-backed field; all accessors read or write it, and
     * build() snapshots it.
     */
    private final ContactProperty.Builder builder;
    /**
     * When true, getProcessing returns null, so the NON_NULL inclusion rule drops processing from
     * the JSON.
     */
    private boolean hideProcessing;
    /**
     * Not stored in the proto, so build() never carries it; only the wrapWithPosition factories
     * set a value, and every other path leaves it absent.
     */
    private final Optional<Integer> position;

    public ContactList() {
        this(ContactProperty.newBuilder(), false, Optional.<Integer>absent());
    }

    private ContactList(ContactProperty.Builder builder, boolean hideProcessing, Optional<Integer> position) {
        this.builder = builder;
        this.hideProcessing = hideProcessing;
        this.position = position;
    }

    public Integer getPortalId() {
        return builder.hasPortalId() ? builder.getPortalId() : null;
    }

    /**
     * Skipping null means a setter can only set or overwrite a field, never clear it; a JSON null
     * keeps the earlier value.
     */
    public void setPortalId(Integer portalId) {
        if (portalId != null) {
            builder.setPortalId(portalId);
        }
    }

    public Integer getRevision() {
        return builder.hasRevision() ? builder.getRevision() : null;
    }

    public void setRevision(Integer revision) {
        if (revision != null) {
            builder.setRevision(revision);
        }
    }

    public Integer getVersion() {
        return builder.hasVersion() ? builder.getVersion() : null;
    }

    public void setVersion(Integer version) {
        if (version != null) {
            builder.setVersion(version);
        }
    }

    public Long getCreatedAt() {
        return builder.hasCreatedAt() ? builder.getCreatedAt() : null;
    }

    public void setCreatedAt(Long createdAt) {
        if (createdAt != null) {
            builder.setCreatedAt(createdAt);
        }
    }

    public Long getUpdatedAt() {
        return builder.hasUpdatedAt() ? builder.getUpdatedAt() : null;
    }

    public void setUpdatedAt(Long updatedAt) {
        if (updatedAt != null) {
            builder.setUpdatedAt(updatedAt);
        }
    }

    // null when a list type is set but the dynamic flag is not
    public Boolean getDynamic() {
        if (builder.hasListType() && !builder.hasDynamic()) {
            return null;
        }
        // Without a list type, the builder's value is returned even when dynamic was never set, so
        // the field's default comes back instead of null.
        return builder.getDynamic();
    }

    public void setDynamic(Boolean dynamic) {
        if (dynamic != null) {
            builder.setDynamic(dynamic);
        }
    }

    public Optional<String> getListType() {
        if (builder.hasListType()) {
            // Returns the enum constant's name, which is the same string form that setListType
            // accepts.
            return Optional.of(builder.getListType().name());
        }
        return Optional.absent();
    }

    public void setListType(String listType) {
        if (listType != null) {
            // Enums.getIfPresent returns absent for any string that is not exactly a constant
            // name, so an unknown list type is dropped silently and the previous list type stays.
            com.google.seventeen.common.base.Optional<PropertyRevision> propertyRevision = Enums.getIfPresent(PropertyRevision.class, listType);
            if (propertyRevision.isPresent()) {
                builder.setListType(propertyRevision.get());
            }
        }
    }

    public Boolean getDeleted() {
        return builder.hasDeleted() ? builder.getDeleted() :  null;
    }

    public void setDeleted(Boolean deleted) {
        if (deleted != null) {
            builder.setDeleted(deleted);
        }
    }

    public String getName() {
        return builder.hasName() ? builder.getName() : null;
    }

    public void setName(String name) {
        if (name != null) {
            builder.setName(name);
        }
    }

    public String getDescription() {
        return builder.hasDescription() ? builder.getDescription() : null;
    }

    public void setDescription(String description) {
        if (description != null) {
            builder.setDescription(description);
        }
    }

    public Boolean getPinned() {
        return builder.hasPinned() ? builder.getPinned() : null;
    }

    public void setPinned(Boolean pinned) {
        if (pinned != null) {
            builder.setPinned(pinned);
        }
    }

    public Integer getDisplayOrder() {
        return builder.hasDisplayOrder() ? builder.getDisplayOrder() : null;
    }

    public void setDisplayOrder(Integer displayOrder) {
        if (displayOrder != null) {
            builder.setDisplayOrder(displayOrder);
        }
    }

    public Boolean getArchived() {
        return builder.hasArchived() ? builder.getArchived() : null;
    }

    public void setArchived(Boolean archived) {
        if (archived != null) {
            builder.setArchived(archived);
        }
    }

    public Boolean getReadOnly() {
        return builder.hasReadOnly() ? builder.getReadOnly() : null;
    }

    public void setReadOnly(Boolean readOnly) {
        if (readOnly != null) {
            builder.setReadOnly(readOnly);
        }
    }

    public Optional<Integer> getPosition() {
        return position;
    }

    public List<List<FilterDto>> getFilters() {
        // Lists.transform gives a view that runs FilterDto.batchToFilters on each element as it is
        // read, not a one-time copy; each inner list is one filter group from the builder.
        return Lists.transform(builder.getFiltersList(), FilterDto.batchToFilters);
    }

    public void setFilters(List<List<FilterDto>> filters) {
        if (filters == null) {
            return;
        }
        // Clearing first makes this a full replacement rather than an append, e.g. two groups set
        // over three existing ones leaves two.
        builder.clearFilters();
        builder.addAllFilters(Lists.transform(filters, FilterDto.filtersToBatch));
    }

    public ProcessingJob getProcessing() {
        if (hideProcessing) {
            return null;
        }
        // An unset processing message still reads as the proto default instance, so a non-null job
        // is returned. wrap copies it, so edits to the returned job do not reach this list.
        return ProcessingJob.wrap(builder.getProcessing());
    }

    public void setProcessing(ProcessingJob processing) {
        if (processing != null) {
            // Stores a built snapshot, so later changes to the passed ProcessingJob do not affect
            // this list.
            builder.setProcessing(processing.build());
        }
    }

    /**
     * Only proto fields are built; hideProcessing and position are lost.
     */
    public ContactProperty build() {
        return builder.build();
    }

    public static Function<ContactList, ContactProperty> TO_PROTO = new Function<ContactList, ContactProperty>() {
        @Override
        public ContactProperty apply(ContactList input) {
            return input.build();
        }
    };

    public static ContactList wrap(ContactProperty proto) {
        // toBuilder copies the proto, so setters on the wrapper never modify the caller's proto.
        return new ContactList(proto.toBuilder(), false, Optional.<Integer>absent());
    }

    // This flag allows you to not return the Processing if you don't need it
    public static ContactList wrapWithFlag(ContactProperty proto, boolean hideProcessing) {
        return new ContactList(proto.toBuilder(), hideProcessing, Optional.<Integer>absent());
    }

    public static ContactList wrapWithPosition(ContactProperty proto, boolean hideProcessing, int access) {
        // The int overload always yields a present position, e.g. 3 becomes Optional.of(3); the
        // Optional overload below passes absent through unchanged.
        return new ContactList(proto.toBuilder(), hideProcessing, Optional.of(access));
    }

    public static ContactList wrapWithPosition(ContactProperty proto, boolean hideProcessing, Optional<Integer> access) {
        return new ContactList(proto.toBuilder(), hideProcessing, access);
    }

    public static Function<ContactProperty, ContactList> FROM_PROTO = new Function<ContactProperty, ContactList>() {
        @Override
        public ContactList apply(ContactProperty input) {
            // Always shows processing and leaves position absent, matching wrap.
            return ContactList.wrapWithFlag(input, false);
        }
    };
}
