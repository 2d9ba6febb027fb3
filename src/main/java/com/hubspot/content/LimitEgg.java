/*
 * Holds an immutable limit without an id, with a builder and a Jackson entry point; getEgg from
 * IdlessLimit turns it into a Limit once an id exists. Instances reach callers through validate,
 * which runs the URI check from LimitAttributes. JSON input fills JsonDelegate, fromJson copies
 * the present values into a Builder, and build rejects any of the three required strings left
 * unset.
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
public final class LimitEgg implements IdlessLimit {
  private final String name;
  private final String owner;
  private final String description;
  /**
   * Null means no URI; the getter wraps it in an Optional and toString omits it.
   */
  @Nullable private final String usageFetchUri;

  private LimitEgg(String name, String owner, String description, @Nullable String usageFetchUri) {
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.usageFetchUri = usageFetchUri;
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

  public final LimitEgg withName(String name) {
    // An equal value returns this untouched; null fails equals and then throws
    // NullPointerException from requireNonNull.
    if (this.name.equals(name)) {
      return this;
    }
    String newValue = Objects.requireNonNull(name, "name");
    return validate(new LimitEgg(newValue, owner, description, usageFetchUri));
  }

  public final LimitEgg withOwner(String owner) {
    if (this.owner.equals(owner)) {
      return this;
    }
    String newValue = Objects.requireNonNull(owner, "owner");
    return validate(new LimitEgg(name, newValue, description, usageFetchUri));
  }

  public final LimitEgg withDescription(String description) {
    if (this.description.equals(description)) {
      return this;
    }
    String newValue = Objects.requireNonNull(description, "description");
    return validate(new LimitEgg(name, owner, newValue, usageFetchUri));
  }

  public final LimitEgg withUsageFetchUri(@Nullable String usageFetchUri) {
    String newValue = usageFetchUri;
    // A null argument clears the URI; Objects.equals treats two nulls as equal, so clearing an
    // absent URI returns this.
    if (Objects.equals(this.usageFetchUri, newValue)) {
      return this;
    }
    // A new URI is validated, so an empty string or one lacking a host or path throws here.
    return validate(new LimitEgg(name, owner, description, newValue));
  }

  public final LimitEgg withUsageFetchUri(Optional<String> optional) {
    // Empty maps to null, the same as passing null to the other overload.
    String newValue = optional.orElse(null);
    if (Objects.equals(this.usageFetchUri, newValue)) {
      return this;
    }
    return validate(new LimitEgg(name, owner, description, newValue));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // The class is final, so instanceof rules out subclasses, and null gives false.
    return another instanceof LimitEgg && equalTo((LimitEgg) another);
  }

  private boolean equalTo(LimitEgg another) {
    return name.equals(another.name)
        && owner.equals(another.owner)
        && description.equals(another.description)
        && Objects.equals(usageFetchUri, another.usageFetchUri);
  }

  @Override
  public int hashCode() {
    // Seeds with 527 (31 * 17) and folds the four fields in with multiplier 17; int overflow
    // wraps, and a null URI contributes 0 through Objects.hashCode.
    return (((31 * 17 + name.hashCode()) * 17 + owner.hashCode()) * 17 + description.hashCode()) * 17
        + Objects.hashCode(usageFetchUri);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LimitEgg{");
    builder.append("name=").append(name);
    builder.append(", ");
    builder.append("owner=").append(owner);
    builder.append(", ");
    builder.append("description=").append(description);
    if (usageFetchUri != null) {
      builder.append(", ");
      builder.append("usageFetchUri=").append(usageFetchUri);
    }
    return builder.append("}").toString();
  }

  // Mutable target that Jackson fills before fromJson builds the instance.
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements IdlessLimit {
    /**
     * These stay null until Jackson calls the setter, which lets fromJson skip absent properties.
     */
    @Nullable String name;
    @Nullable String owner;
    @Nullable String description;
    /**
     * Starts empty, so a missing property means no URI.
     */
    Optional<String> usageFetchUri = Optional.empty();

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

    @Override
    public String getName() {
      // fromJson reads the raw fields; these interface getters throw if anything calls them.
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
  }

  @Deprecated
  @JsonCreator
  static LimitEgg fromJson(JsonDelegate delegate) {
    Builder builder = LimitEgg.builder();

    // A property missing from the JSON leaves its bit set, so build throws a BuildException naming
    // it.
    if (delegate.name != null) {
      builder.setName(delegate.name);
    }

    if (delegate.owner != null) {
      builder.setOwner(delegate.owner);
    }

    if (delegate.description != null) {
      builder.setDescription(delegate.description);
    }

    // Skips a null Optional, which the builder's orElse would reject with NullPointerException.
    if (delegate.usageFetchUri != null) {
      builder.setUsageFetchUri(delegate.usageFetchUri);
    }

    return builder.build();
  }

  private static LimitEgg validate(LimitEgg instance) {
    instance.check();
    return instance;
  }

  /**
   * An existing LimitEgg comes back as is; any other IdlessLimit is copied through the builder and
   * checked again.
   */
  public static LimitEgg copyOf(IdlessLimit instance) {
    if (instance instanceof LimitEgg) {
      return (LimitEgg) instance;
    }
    return builder().fromIdlessLimit(instance).build();
  }

  public static Builder builder() {
    return new Builder();
  }

  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_OWNER = 0x2L;
    private static final long INIT_BIT_DESCRIPTION = 0x4L;
    // One bit per required attribute that has not been set yet.
    private long initBits = 0x7L;

    @Nullable private String name;
    @Nullable private String owner;
    @Nullable private String description;
    private @Nullable String usageFetchUri;

    private Builder() {
    }

    public final Builder fromAttributes(LimitAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    public final Builder fromIdlessLimit(IdlessLimit instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Only LimitAttributes data is copied, as there is no id here; an absent source URI is
     * skipped, leaving any URI already on the builder.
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
    }

    public final Builder setName(String name) {
      // Null throws before the bit is cleared; a second call overwrites the first.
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
      // The URI has no bit, so leaving it null does not block build.
      this.usageFetchUri = usageFetchUri;
      return this;
    }

    public final Builder setUsageFetchUri(Optional<String> usageFetchUri) {
      this.usageFetchUri = usageFetchUri.orElse(null);
      return this;
    }

    /**
     * Fails on any unset required string before construction, then on an invalid URI; state is
     * kept, so build can be called again.
     */
    public LimitEgg build() throws BuildException {
      checkRequiredAttributes();
      return LimitEgg.validate(new LimitEgg(name, owner, description, usageFetchUri));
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

    private void checkRequiredAttributes() throws BuildException {
      // Example: after only setOwner, 0x7 & ~0x2 leaves 0x5, so the message lists [name,
      // description] in the fixed order name, owner, description.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isNameSet()) attributes.add("name");
      if (!isOwnerSet()) attributes.add("owner");
      if (!isDescriptionSet()) attributes.add("description");
      return "Cannot build LimitEgg, some of required attributes are not set " + attributes;
    }
  }
}
