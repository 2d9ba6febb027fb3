/*
 * Holds an immutable limit with name, owner, description, an optional usage fetch URI and an int
 * id, together with its builder and a Jackson entry point. Instances come from the private
 * constructor by way of validate, which runs the URI check from LimitAttributes. JSON input lands
 * in JsonDelegate, fromJson copies what was present into a Builder, and build rejects any missing
 * required attribute. The with methods return this when the value is unchanged, otherwise a fresh
 * validated copy.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Limit implements IdentifiedLimit {
  private final String name;
  private final String owner;
  private final String description;
  /**
   * Null means no URI; getUsageFetchUri wraps it in an Optional and toString leaves it out.
   */
  @Nullable private final String usageFetchUri;
  private final int id;

  private Limit(String name, String owner, String description, @Nullable String usageFetchUri, int id) {
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.usageFetchUri = usageFetchUri;
    this.id = id;
  }

  @Override
  @JsonProperty
  public String getName() {
    return name;
  }

  @Override
  @JsonProperty
  public String getOwner() {
    return owner;
  }

  @Override
  @JsonProperty
  public String getDescription() {
    return description;
  }

  @Override
  @JsonProperty
  public Optional<String> getUsageFetchUri() {
    return Optional.ofNullable(usageFetchUri);
  }

  @Override
  @JsonProperty
  public int getId() {
    return id;
  }

  public final Limit withName(String name) {
    // An equal value returns this with no new object and no re-validation; a null argument fails
    // the equals test and then throws NullPointerException from requireNonNull.
    if (this.name.equals(name)) {
      return this;
    }
    String newValue = Objects.requireNonNull(name, "name");
    return validate(new Limit(newValue, owner, description, usageFetchUri, id));
  }

  public final Limit withOwner(String owner) {
    if (this.owner.equals(owner)) {
      return this;
    }
    String newValue = Objects.requireNonNull(owner, "owner");
    return validate(new Limit(name, newValue, description, usageFetchUri, id));
  }

  public final Limit withDescription(String description) {
    if (this.description.equals(description)) {
      return this;
    }
    String newValue = Objects.requireNonNull(description, "description");
    return validate(new Limit(name, owner, newValue, usageFetchUri, id));
  }

  public final Limit withUsageFetchUri(@Nullable String usageFetchUri) {
    String newValue = usageFetchUri;
    // A null argument clears the URI; Objects.equals lets null match a stored null, so clearing an
    // absent URI returns this.
    if (Objects.equals(this.usageFetchUri, newValue)) {
      return this;
    }
    // A new URI goes through validate, so an empty string or one lacking a host or path throws
    // here.
    return validate(new Limit(name, owner, description, newValue, id));
  }

  public final Limit withUsageFetchUri(Optional<String> optional) {
    // An empty Optional maps to null, so this behaves like the String overload given null.
    String newValue = optional.orElse(null);
    if (Objects.equals(this.usageFetchUri, newValue)) {
      return this;
    }
    return validate(new Limit(name, owner, description, newValue, id));
  }

  public final Limit withId(int id) {
    if (this.id == id) {
      return this;
    }
    return validate(new Limit(name, owner, description, usageFetchUri, id));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // instanceof is enough because the class is final, and it yields false for null.
    return another instanceof Limit && equalTo((Limit) another);
  }

  private boolean equalTo(Limit another) {
    return name.equals(another.name)
        && owner.equals(another.owner)
        && description.equals(another.description)
        && Objects.equals(usageFetchUri, another.usageFetchUri)
        && id == another.id;
  }

  @Override
  public int hashCode() {
    // Starts from 31 * 17 = 527 and folds in each field by multiplying by 17 and adding its hash,
    // with int overflow wrapping silently; id is added last, so two limits differing only by id 4
    // and 5 get hashes one apart.
    return ((((31 * 17 + name.hashCode()) * 17 + owner.hashCode()) * 17 + description.hashCode()) * 17
        + Objects.hashCode(usageFetchUri)) * 17 + id;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Limit{");
    builder.append("name=").append(name);
    builder.append(", ");
    builder.append("owner=").append(owner);
    builder.append(", ");
    builder.append("description=").append(description);
    if (usageFetchUri != null) {
      builder.append(", ");
      builder.append("usageFetchUri=").append(usageFetchUri);
    }
    builder.append(", ");
    builder.append("id=").append(id);
    return builder.append("}").toString();
  }

  // Mutable target that Jackson fills before fromJson builds the instance.
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements IdentifiedLimit {
    /**
     * These stay null until Jackson calls the matching setter, letting fromJson skip properties
     * that were absent.
     */
    @Nullable String name;
    @Nullable String owner;
    @Nullable String description;
    Optional<String> usageFetchUri = Optional.empty();
    int id;

    /**
     * id is a primitive that defaults to 0, so this flag is what tells a missing id apart from an
     * explicit 0.
     */
    boolean idSet;

    JsonDelegate() { }

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty
    public void setOwner(String owner) {
      this.owner = owner;
    }

    @JsonProperty
    public void setDescription(String description) {
      this.description = description;
    }

    @JsonProperty
    public void setUsageFetchUri(Optional<String> usageFetchUri) {
      this.usageFetchUri = usageFetchUri;
    }

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    @Override
    public String getName() {
      // fromJson reads the raw fields, not these getters, which throw if anything calls them
      // through the interface.
      throw new UnsupportedOperationException();
    }

    @Override
    public String getOwner() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getDescription() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getUsageFetchUri() {
      throw new UnsupportedOperationException();
    }

    @Override
    public int getId() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static Limit fromJson(JsonDelegate delegate) {
    Builder builder = Limit.builder();

    // Only properties that arrived are copied; any required one left unset makes build throw a
    // BuildException naming it.
    if (delegate.name != null) {
      builder.setName(delegate.name);
    }

    if (delegate.owner != null) {
      builder.setOwner(delegate.owner);
    }

    if (delegate.description != null) {
      builder.setDescription(delegate.description);
    }

    // Skips a null Optional, which the builder's orElse call would reject with
    // NullPointerException.
    if (delegate.usageFetchUri != null) {
      builder.setUsageFetchUri(delegate.usageFetchUri);
    }

    if (delegate.idSet) {
      builder.setId(delegate.id);
    }

    return builder.build();
  }

  private static Limit validate(Limit instance) {
    instance.check();
    return instance;
  }

  /**
   * An existing Limit is returned as is; any other implementation is copied through the builder,
   * which needs all four required values and runs the URI check again.
   */
  public static Limit copyOf(IdentifiedLimit instance) {
    if (instance instanceof Limit) {
      return (Limit) instance;
    }
    return builder().fromIdentifiedLimit(instance).build();
  }

  public static Builder builder() {
    return new Builder();
  }

  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_OWNER = 0x2L;
    private static final long INIT_BIT_DESCRIPTION = 0x4L;
    private static final long INIT_BIT_ID = 0x8L;
    // One bit per required attribute that has not been set yet.
    private long initBits = 0xfL;

    @Nullable private String name;
    @Nullable private String owner;
    @Nullable private String description;
    private @Nullable String usageFetchUri;
    private int id;

    private Builder() {
    }

    public final Builder fromAttributes(LimitAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    public final Builder fromIdentified(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    public final Builder fromIdentifiedLimit(IdentifiedLimit instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copies the attributes first, then the id if the object is Identifiable; an IdentifiedLimit
     * is both, so fromIdentifiedLimit clears all four bits, while fromAttributes on a plain
     * LimitAttributes leaves id unset. An absent source URI is skipped rather than cleared, so a
     * URI already set on the builder survives.
     */
    private void from(Object object) {
      if (object instanceof LimitAttributes) {
        LimitAttributes instance = (LimitAttributes) object;
        setOwner(instance.getOwner());
        setName(instance.getName());
        setDescription(instance.getDescription());
        Optional<String> usageFetchUriOptional = instance.getUsageFetchUri();
        if (usageFetchUriOptional.isPresent()) {
          setUsageFetchUri(usageFetchUriOptional);
        }
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    public final Builder setName(String name) {
      // A null value throws NullPointerException before the bit is cleared; setting twice keeps
      // the last value.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public final Builder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~INIT_BIT_OWNER;
      return this;
    }

    public final Builder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    public final Builder setUsageFetchUri(@Nullable String usageFetchUri) {
      // The URI is optional and has no bit, so leaving it null does not block build.
      this.usageFetchUri = usageFetchUri;
      return this;
    }

    public final Builder setUsageFetchUri(Optional<String> usageFetchUri) {
      this.usageFetchUri = usageFetchUri.orElse(null);
      return this;
    }

    public final Builder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Checks required attributes before constructing, then validates the URI; the builder keeps
     * its state, so calling build again yields an equal instance.
     */
    public Limit build() throws BuildException {
      checkRequiredAttributes();
      return Limit.validate(new Limit(name, owner, description, usageFetchUri, id));
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean isOwnerSet() {
      return (initBits & INIT_BIT_OWNER) == 0;
    }

    private boolean isDescriptionSet() {
      return (initBits & INIT_BIT_DESCRIPTION) == 0;
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Example: after only setName and setId, 0xf & ~0x1 & ~0x8 leaves 0x6, the owner and
      // description bits, so the message lists [owner, description].
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isNameSet()) attributes.add("name");
      if (!isOwnerSet()) attributes.add("owner");
      if (!isDescriptionSet()) attributes.add("description");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build Limit, some of required attributes are not set " + attributes;
    }
  }
}
