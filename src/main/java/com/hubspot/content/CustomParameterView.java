/*
 * Holds one immutable slot of an AdWords custom parameter list: key, value, remove and
 * userEditable. Instances change by copy-on-change withers or through a builder, and the
 * conversion to the AdWords CustomParameter type is computed once and cached. JSON is read into
 * the nested mutable carrier, passed to fromMutable and then built, and every path that creates an
 * instance runs the template's check through validated. Fields that are never supplied stay null,
 * and userEditable falls back to the template's isEnabled default when neither JSON nor the
 * builder set it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.CustomParameter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * This represents a single "slot" of an AdWords {@link CustomParameters} object.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CustomParameterView extends CustomParameterTemplate {

  /**
   * Reports the stored userEditable flag as the enabled state, so JSON and the template read the
   * same value.
   */
  @Override
  @JsonProperty
  public boolean isEnabled() {
    return userEditable;
  }

  /**
   * Returns this when the key is equal (null equals null); otherwise returns a new validated copy
   * with only the key replaced. The other withers below follow the same pattern.
   */
  public final CustomParameterView withKey(@Nullable String key) {
    if (Objects.equals(this.key, key)) {
      return this;
    }
    return validated(new CustomParameterView(key, value, remove, userEditable));
  }

  public final CustomParameterView withValue(@Nullable String value) {
    if (Objects.equals(this.value, value)) {
      return this;
    }
    return validated(new CustomParameterView(key, value, remove, userEditable));
  }

  public final CustomParameterView withRemove(@Nullable Boolean remove) {
    if (Objects.equals(this.remove, remove)) {
      return this;
    }
    return validated(new CustomParameterView(key, value, remove, userEditable));
  }

  /**
   * An empty Optional is stored as null, so passing Optional.empty() to an instance whose remove
   * is already null returns this.
   */
  public final CustomParameterView withRemoveOptional(Optional<Boolean> remove) {
    Boolean removeNullable = remove.orElse(null);
    if (Objects.equals(this.remove, removeNullable)) {
      return this;
    }
    return validated(new CustomParameterView(key, value, removeNullable, userEditable));
  }

  public final CustomParameterView withUserEditable(boolean userEditable) {
    if (this.userEditable == userEditable) {
      return this;
    }
    return validated(new CustomParameterView(key, value, remove, userEditable));
  }

  /**
   * Carrier for JSON input only. Field auto-detection is off, so values arrive solely through the
   * annotated setters, and every getter and the conversion throw UnsupportedOperationException.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableCustomParameterView extends CustomParameterTemplate {
    @Nullable
    String key;
    @Nullable
    String value;
    Optional<Boolean> removeOptional = Optional.empty();
    boolean userEditable;
    /**
     * Records whether JSON supplied userEditable at all, because a bare boolean cannot tell an
     * absent property from false.
     */
    boolean userEditableSet;

    @JsonProperty
    public void setKey(@Nullable String key) { this.key = key; }
    @JsonProperty
    public void setValue(@Nullable String value) { this.value = value; }
    @JsonProperty
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public void setRemove(Optional<Boolean> removeOptional) { this.removeOptional = removeOptional; }
    @JsonProperty
    public void setUserEditable(boolean userEditable) { this.userEditable = userEditable; userEditableSet = true; }

    @Override public String getKey() { throw new UnsupportedOperationException(); }
    @Override public String getValue() { throw new UnsupportedOperationException(); }
    @Override public Optional<Boolean> getIsRemove() { throw new UnsupportedOperationException(); }
    @Override public boolean isEnabled() { throw new UnsupportedOperationException(); }

    @Override public CustomParameter toCustomParameter() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static CustomParameterView fromMutable(MutableCustomParameterView mutable) {
    CustomParameterViewBuilder builder = CustomParameterView.builder();
    if (mutable.key != null) {
      builder.setKey(mutable.key);
    }
    if (mutable.value != null) {
      builder.setValue(mutable.value);
    }
    if (mutable.removeOptional != null) {
      builder.setRemoveOptional(mutable.removeOptional);
    }
    if (mutable.userEditableSet) {
      builder.userEditable(mutable.userEditable);
    }
    return builder.build();
  }

  /**
   * Runs the template's check on a new instance before it is returned; any exception from check
   * propagates, and the instance is never handed out.
   */
  private static CustomParameterView validated(CustomParameterView instance) {
    instance.check();
    return instance;
  }

  /**
   * Returns the argument itself when it is already a view; otherwise it copies the argument's
   * values through the builder, which validates the copy.
   */
  public static CustomParameterView from(CustomParameterTemplate instance) {
    if (instance instanceof CustomParameterView) {
      return (CustomParameterView) instance;
    }
    return CustomParameterView.builder()
        .copyFrom(instance)
        .build();
  }

  public static CustomParameterViewBuilder builder() {
    return new CustomParameterViewBuilder();
  }

  @NotThreadSafe
  public static final class CustomParameterViewBuilder {
    /**
     * Bit 0 is set once userEditable has been called. Key, value and remove need no flag because
     * null already means unset.
     */
    private long initFlags;
    @Nullable
    private String key;
    @Nullable
    private String value;
    @Nullable
    private Boolean remove;
    private boolean userEditable;

    private static final long initBit = 0x1L;

    private CustomParameterViewBuilder() { }

    /**
     * Copies key and value only when non-null and remove only when present, so earlier builder
     * values survive null fields of the source. userEditable is always copied, which marks it as
     * set.
     */
    public final CustomParameterViewBuilder copyFrom(CustomParameterTemplate instance) {
      Objects.requireNonNull(instance, "instance");
      String key = instance.getKey();
      if (key != null) {
        setKey(key);
      }
      String value = instance.getValue();
      if (value != null) {
        setValue(value);
      }
      Optional<Boolean> removeOptional = instance.getIsRemove();
      if (removeOptional.isPresent()) {
        setRemoveOptional(removeOptional);
      }
      userEditable(instance.isEnabled());
      return this;
    }

    public final CustomParameterViewBuilder setKey(@Nullable String key) {
      this.key = key;
      return this;
    }

    public final CustomParameterViewBuilder setValue(@Nullable String value) {
      this.value = value;
      return this;
    }

    public final CustomParameterViewBuilder setRemove(@Nullable Boolean remove) {
      this.remove = remove;
      return this;
    }

    public final CustomParameterViewBuilder setRemoveOptional(Optional<Boolean> remove) {
      this.remove = remove.orElse(null);
      return this;
    }

    public final CustomParameterViewBuilder userEditable(boolean userEditable) {
      this.userEditable = userEditable;
      initFlags |= initBit;
      return this;
    }

    public CustomParameterView build() throws BuilderException {
      return validated(new CustomParameterView(this));
    }

    private boolean isUserEditableSet() {
      return (initFlags & initBit) != 0;
    }
  }

  /**
   * When userEditable was never set on the builder, the value comes from the template's isEnabled
   * default rather than the builder's false.
   */
  private CustomParameterView(CustomParameterViewBuilder builder) {
    this.key = builder.key;
    this.value = builder.value;
    this.remove = builder.remove;
    this.userEditable = builder.isUserEditableSet()
                        ? builder.userEditable
                        : super.isEnabled();
  }

  private CustomParameterView(
      @Nullable String key,
      @Nullable String value,
      @Nullable Boolean remove,
      boolean userEditable) {
    this.key = key;
    this.value = value;
    this.remove = remove;
    this.userEditable = userEditable;
  }

  @JsonProperty
  @Nullable
  @Override
  public String getKey() {
    return key;
  }

  @JsonProperty
  @Nullable
  @Override
  public String getValue() {
    return value;
  }

  @JsonProperty
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  @Override
  public Optional<Boolean> getIsRemove() {
    // With NON_EMPTY, the isRemove property is left out of JSON when remove is null.
    return Optional.ofNullable(remove);
  }

  @Nullable
  private final String key;
  @Nullable
  private final String value;
  @Nullable
  private final Boolean remove;
  private final boolean userEditable;

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof CustomParameterView && equalTo((CustomParameterView) another);
  }

  private boolean equalTo(CustomParameterView another) {
    return Objects.equals(key, another.key)
        && Objects.equals(value, another.value)
        && Objects.equals(remove, another.remove)
        && userEditable == another.userEditable;
  }

  @Override
  public int hashCode() {
    // Seeds with 31 and folds in each field with multiplier 17. With key, value and remove all
    // null and userEditable false: 527, 8959, 152303, then 152303*17+1237 = 2590388.
    int h = 31;
    h = h * 17 + Objects.hashCode(key);
    h = h * 17 + Objects.hashCode(value);
    h = h * 17 + Objects.hashCode(remove);
    h = h * 17 + Boolean.hashCode(userEditable);
    return h;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("CustomParameterView{");
    if (key != null) {
      sb.append("key=").append(key);
    }
    if (value != null) {
      // The prefix CustomParameterView{ is 20 characters, so a longer buffer means a field was
      // already written and needs a separator. With only userEditable set, the result is
      // CustomParameterView{userEditable=true}.
      if (sb.length() > 20) sb.append(", ");
      sb.append("value=").append(value);
    }
    if (remove != null) {
      if (sb.length() > 20) sb.append(", ");
      sb.append("isRemove=").append(remove);
    }
    if (sb.length() > 20) sb.append(", ");
    sb.append("userEditable=").append(userEditable);
    return sb.append("}").toString();
  }

  /**
   * Bit 0 marks cachedAdWordsParameter as filled. Because the field is volatile, the write after
   * the assignment makes the cached object visible to threads that read the bit first.
   */
  private volatile long cachedBits;

  private static final long initBit = 1L;

  private CustomParameter cachedAdWordsParameter;

  @Override
  public CustomParameter toCustomParameter() {
    // Double-checked lazy caching: the unlocked test skips the lock once the value is cached, and
    // the second test under the lock stops two threads from both converting. A null conversion
    // throws NullPointerException without setting the bit.
    if ((this.cachedBits & initBit) == 0) {
      synchronized (this) {
        if ((this.cachedBits & initBit) == 0) {
          this.cachedAdWordsParameter = Objects.requireNonNull(super.toCustomParameter(), "toAdWordsCustomParameter");
          this.cachedBits |= initBit;
        }
      }
    }
    return this.cachedAdWordsParameter;
  }
}
