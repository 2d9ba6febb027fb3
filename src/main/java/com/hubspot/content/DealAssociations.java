/*
 * Groups the immutable types that describe a stored deal. Value carries the deal's ids, archived
 * flag, version, optional associations, property versions and imports; Association and Contacts
 * hold the contact ids linked to the deal. A Value can be made only through its Builder, which
 * collects property versions across calls and freezes the lists into immutable copies when build
 * runs. Equality, hashing and toString of Value cover every field.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.List;

import javax.annotation.Nullable;

/**
 * A deal as it is stored: its property versions together with the records that it is associated
 * with.
 */
public final class DealAssociations {

  /**
   * Never instantiated; the class only holds the nested types.
   */
  private DealAssociations() {
  }

  /**
   * The stored record of one deal. Associations may be absent; the lists are never null.
   */
  public static final class Value {
    private final int portalId;
    private final long dealId;
    private final boolean archived;
    private final long version;
    @Nullable
    private final ContentModels.Associations associations;
    private final List<PropertyValue> propertyVersions;
    private final List<ContentModels.ImportEntry> imports;

    private Value(Builder builder) {
      this.portalId = builder.portalId;
      this.dealId = builder.dealId;
      this.archived = builder.archived;
      this.version = builder.version;
      this.associations = builder.associations;
      // Each build takes a snapshot of the versions added so far, so later additions to the
      // builder do not reach this Value.
      this.propertyVersions = builder.propertyVersions.build();
      // Copied, so a list given to setImports can change later without affecting this Value; a
      // null list or a null element throws NullPointerException here.
      this.imports = ImmutableList.copyOf(builder.imports);
    }

    public static Builder builder() {
      return new Builder();
    }

    public int getPortalId() {
      return portalId;
    }

    public long getDealId() {
      return dealId;
    }

    public boolean isArchived() {
      return archived;
    }

    public long getVersion() {
      return version;
    }

    public boolean hasAssociations() {
      return associations != null;
    }

    /**
     * Null when {@link #hasAssociations()} is false.
     */
    public ContentModels.Associations getAssociations() {
      return associations;
    }

    public List<PropertyValue> getPropertyVersions() {
      return propertyVersions;
    }

    public List<ContentModels.ImportEntry> getImports() {
      return imports;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Value)) {
        return false;
      }
      Value that = (Value) o;
      // Associations may be null on either side, so they are compared with Objects.equal; the
      // lists are compared element by element, in order.
      return portalId == that.portalId
          && dealId == that.dealId
          && archived == that.archived
          && version == that.version
          && Objects.equal(associations, that.associations)
          && propertyVersions.equals(that.propertyVersions)
          && imports.equals(that.imports);
    }

    @Override
    public int hashCode() {
      // Hashes the same seven fields that equals compares, so equal values hash alike.
      return Objects.hashCode(portalId, dealId, archived, version, associations, propertyVersions, imports);
    }

    @Override
    public String toString() {
      return Objects.toStringHelper(this)
          .add("portalId", portalId)
          .add("dealId", dealId)
          .add("archived", archived)
          .add("version", version)
          .add("associations", associations)
          .add("propertyVersions", propertyVersions)
          .add("imports", imports)
          .toString();
    }

    public static final class Builder {
      private int portalId;
      private long dealId;
      private boolean archived;
      private long version;
      private ContentModels.Associations associations;
      /**
       * Collected rather than set: every addPropertyVersions call appends, in order, to what
       * earlier calls added.
       */
      private final ImmutableList.Builder<PropertyValue> propertyVersions = ImmutableList.builder();
      /**
       * Defaults to an empty list, so a Value built without imports still has a non-null list.
       */
      private List<ContentModels.ImportEntry> imports = ImmutableList.of();

      private Builder() {
      }

      public Builder setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
      }

      public Builder setDealId(long dealId) {
        this.dealId = dealId;
        return this;
      }

      public Builder setArchived(boolean archived) {
        this.archived = archived;
        return this;
      }

      public Builder setVersion(long version) {
        this.version = version;
        return this;
      }

      /**
       * Leaving this unset, or passing null, builds a Value whose hasAssociations is false.
       */
      public Builder setAssociations(ContentModels.Associations associations) {
        this.associations = associations;
        return this;
      }

      public Builder addPropertyVersions(Iterable<PropertyValue> propertyVersions) {
        this.propertyVersions.addAll(propertyVersions);
        return this;
      }

      /**
       * Replaces any earlier imports; the list is copied only at build.
       */
      public Builder setImports(List<ContentModels.ImportEntry> imports) {
        this.imports = imports;
        return this;
      }

      public Value build() {
        return new Value(this);
      }
    }
  }

  /**
   * The records that one deal is associated with. Contacts may be absent.
   */
  public static final class Association {
    @Nullable
    private final Contacts contacts;

    public Association(@Nullable Contacts contacts) {
      this.contacts = contacts;
    }

    public boolean hasContacts() {
      // When this is false, getContacts returns null.
      return contacts != null;
    }

    public Contacts getContacts() {
      return contacts;
    }
  }

  /**
   * The ids of the contacts that a deal is associated with.
   */
  public static final class Contacts {
    private final List<Long> ids;

    public Contacts(List<Long> ids) {
      // Copied into an immutable list, so later changes to the caller's list are not seen; a null
      // list or a null id throws NullPointerException.
      this.ids = ImmutableList.copyOf(ids);
    }

    public List<Long> getIds() {
      return ids;
    }

    public int getCount() {
      return ids.size();
    }
  }
}
