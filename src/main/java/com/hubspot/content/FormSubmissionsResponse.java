/*
 * Holds an immutable page of form submissions with a has-more flag, a nullable conversion offset
 * and a time offset, serialized under hyphenated JSON names. Instances come from the Builder,
 * which treats hasMore and timeOffset as required by clearing bit flags and copies the collected
 * list into an unmodifiable one at build. The with-methods return a copy with one attribute
 * changed, or this when the value is unchanged. Jackson fills a mutable holder whose getters
 * throw, and fromJson passes only the values that were present to the Builder, so missing required
 * keys fail at build.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.ContactsProto.ContactEntry;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FormSubmissionsResponse implements FormSubmissionsPageValue {
  private final boolean hasMore;
  /**
   * The only attribute that may be absent; null means not given.
   */
  @Nullable
  private final String conversionOffset;
  private final long timeOffset;
  /**
   * Always an unmodifiable list: every constructor call passes either the current list or one made
   * by createUnmodifiableList.
   */
  private final List<ContactEntry> formSubmissions;

  private FormSubmissionsResponse(
      boolean hasMore,
      @Nullable String conversionOffset,
      long timeOffset,
      List<ContactEntry> formSubmissions) {
    this.hasMore = hasMore;
    this.conversionOffset = conversionOffset;
    this.timeOffset = timeOffset;
    this.formSubmissions = formSubmissions;
  }

  @JsonProperty("has-more")
  @Override
  public boolean hasMore() {
    return hasMore;
  }

  @JsonProperty("conversion-offset")
  @Override
  @Nullable
  public String getConversionOffset() {
    return conversionOffset;
  }

  @JsonProperty("time-offset")
  @Override
  public long getTimeOffset() {
    return timeOffset;
  }

  @JsonProperty("form-submissions")
  @Override
  public List<ContactEntry> getFormSubmissions() {
    return formSubmissions;
  }

  public final FormSubmissionsResponse withHasMore(boolean value) {
    // Primitives compare by value, so an unchanged flag costs no allocation.
    if (this.hasMore == value) return this;
    return new FormSubmissionsResponse(value, this.conversionOffset, this.timeOffset, this.formSubmissions);
  }

  public final FormSubmissionsResponse withConversionOffset(@Nullable String value) {
    // Objects.equals treats two nulls as equal, so clearing an already absent offset returns this.
    if (Objects.equals(this.conversionOffset, value)) return this;
    return new FormSubmissionsResponse(this.hasMore, value, this.timeOffset, this.formSubmissions);
  }

  public final FormSubmissionsResponse withTimeOffset(long value) {
    if (this.timeOffset == value) return this;
    return new FormSubmissionsResponse(this.hasMore, this.conversionOffset, value, this.formSubmissions);
  }

  /**
   * Always builds a new instance, even for identical elements; a null element throws
   * NullPointerException.
   */
  public final FormSubmissionsResponse withFormSubmissions(ContactEntry... elements) {
    // No clone is needed because createSafeList already made a fresh list.
    List<ContactEntry> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new FormSubmissionsResponse(this.hasMore, this.conversionOffset, this.timeOffset, newValue);
  }

  public final FormSubmissionsResponse withFormSubmissions(Iterable<? extends ContactEntry> elements) {
    // Only a reference check: an equal but distinct iterable still produces a copy.
    if (this.formSubmissions == elements) return this;
    List<ContactEntry> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new FormSubmissionsResponse(this.hasMore, this.conversionOffset, this.timeOffset, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FormSubmissionsResponse
        && equalTo((FormSubmissionsResponse) another);
  }

  private boolean equalTo(FormSubmissionsResponse another) {
    // List equality is element-wise and order-sensitive.
    return hasMore == another.hasMore
        && Objects.equals(conversionOffset, another.conversionOffset)
        && timeOffset == another.timeOffset
        && formSubmissions.equals(another.formSubmissions);
  }

  @Override
  public int hashCode() {
    // Example with hasMore true: 31 * 17 = 527, plus Boolean.hashCode(true) 1231 gives 1758 before
    // the next terms.
    int h = 31;
    h = h * 17 + Boolean.hashCode(hasMore);
    h = h * 17 + Objects.hashCode(conversionOffset);
    h = h * 17 + Long.hashCode(timeOffset);
    h = h * 17 + formSubmissions.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // An absent offset prints as "null".
    return "FormSubmissionsResponse{"
        + "hasMore=" + hasMore
        + ", conversionOffset=" + conversionOffset
        + ", timeOffset=" + timeOffset
        + ", formSubmissions=" + formSubmissions
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class FormSubmissionsResponseJson implements FormSubmissionsPageValue {
    boolean hasMore;
    /**
     * Primitives cannot be null, so these flags tell a missing JSON key apart from false or 0.
     */
    boolean hasMoreIsSet;
    @Nullable String conversionOffset;
    long timeOffset;
    boolean timeOffsetIsSet;
    /**
     * Defaults to empty so a missing key yields an empty list.
     */
    List<ContactEntry> formSubmissions = Collections.emptyList();

    @JsonProperty("has-more")
    public void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
      this.hasMoreIsSet = true;
    }

    @JsonProperty("conversion-offset")
    public void setConversionOffset(@Nullable String conversionOffset) {
      // No flag is needed; null itself marks absence.
      this.conversionOffset = conversionOffset;
    }

    @JsonProperty("time-offset")
    public void setTimeOffset(long timeOffset) {
      this.timeOffset = timeOffset;
      this.timeOffsetIsSet = true;
    }

    @JsonProperty("form-submissions")
    public void setFormSubmissions(List<ContactEntry> formSubmissions) {
      this.formSubmissions = formSubmissions;
    }

    /**
     * The holder only carries parsed values into fromJson, so reading it through the interface is
     * unsupported.
     */
    @Override
    public boolean hasMore() { throw new UnsupportedOperationException(); }

    @Override
    public String getConversionOffset() { throw new UnsupportedOperationException(); }

    @Override
    public long getTimeOffset() { throw new UnsupportedOperationException(); }

    @Override
    public List<ContactEntry> getFormSubmissions() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static FormSubmissionsResponse fromJson(FormSubmissionsResponseJson json) {
    FormSubmissionsResponse.Builder builder = FormSubmissionsResponse.builder();
    // If has-more or time-offset was missing, its bit stays set and build throws BuildException.
    if (json.hasMoreIsSet) {
      builder.setHasMore(json.hasMore);
    }
    if (json.conversionOffset != null) {
      builder.setConversionOffset(json.conversionOffset);
    }
    if (json.timeOffsetIsSet) {
      builder.setTimeOffset(json.timeOffset);
    }
    // A JSON null for the list is skipped, leaving the builder's list empty.
    if (json.formSubmissions != null) {
      builder.addAllFormSubmissions(json.formSubmissions);
    }
    return builder.build();
  }

  public static FormSubmissionsResponse copyOf(FormSubmissionsPageValue instance) {
    // Already immutable, so it is returned without copying.
    if (instance instanceof FormSubmissionsResponse) {
      return (FormSubmissionsResponse) instance;
    }
    return FormSubmissionsResponse.builder()
        .from(instance)
        .build();
  }

  public static FormSubmissionsResponse.Builder builder() {
    return new FormSubmissionsResponse.Builder();
  }

  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_HAS_MORE = 0x1L;
    private static final long INIT_BIT_TIME_OFFSET = 0x2L;
    /**
     * Bit 0x1 is hasMore, 0x2 is timeOffset; starting at 0x3 marks both missing, each setter
     * clears its bit, and build requires 0.
     */
    private long initBits = 0x3L;

    private boolean hasMore;
    private @Nullable String conversionOffset;
    private long timeOffset;
    /**
     * Mutable accumulator; build copies it, so later builder changes never reach built instances.
     */
    private List<ContactEntry> formSubmissions = new ArrayList<>();

    private Builder() {
    }

    public final Builder from(FormSubmissionsPageValue instance) {
      Objects.requireNonNull(instance, "instance");
      // The offset is copied only when non-null, so an absent one does not erase a value already
      // set; submissions are appended, e.g. 2 in the builder plus 3 from the instance gives 5.
      setHasMore(instance.hasMore());
      @Nullable String conversionOffsetValue = instance.getConversionOffset();
      if (conversionOffsetValue != null) {
        setConversionOffset(conversionOffsetValue);
      }
      setTimeOffset(instance.getTimeOffset());
      addAllFormSubmissions(instance.getFormSubmissions());
      return this;
    }

    public final Builder setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
      initBits &= ~INIT_BIT_HAS_MORE;
      return this;
    }

    /**
     * Accepts null, which leaves the offset absent.
     */
    public final Builder setConversionOffset(@Nullable String conversionOffset) {
      this.conversionOffset = conversionOffset;
      return this;
    }

    public final Builder setTimeOffset(long timeOffset) {
      this.timeOffset = timeOffset;
      initBits &= ~INIT_BIT_TIME_OFFSET;
      return this;
    }

    public final Builder addFormSubmission(ContactEntry element) {
      // Null elements are rejected with a message naming the attribute.
      this.formSubmissions.add(Objects.requireNonNull(element, "formSubmissions element"));
      return this;
    }

    public final Builder addFormSubmissions(ContactEntry... elements) {
      for (ContactEntry element : elements) {
        this.formSubmissions.add(Objects.requireNonNull(element, "formSubmissions element"));
      }
      return this;
    }

    // Replaces all elements collected so far.
    public final Builder setFormSubmissions(Iterable<? extends ContactEntry> elements) {
      this.formSubmissions.clear();
      // Each element is checked for null as it is added.
      return addAllFormSubmissions(elements);
    }

    public final Builder addAllFormSubmissions(Iterable<? extends ContactEntry> elements) {
      for (ContactEntry element : elements) {
        this.formSubmissions.add(Objects.requireNonNull(element, "formSubmissions element"));
      }
      return this;
    }

    public FormSubmissionsResponse build() throws BuildException {
      checkRequiredAttributes();
      // clone is true so the built list is independent of this builder's list.
      return new FormSubmissionsResponse(hasMore, conversionOffset, timeOffset, createUnmodifiableList(true, formSubmissions));
    }

    private boolean isHasMoreSet() {
      return (initBits & INIT_BIT_HAS_MORE) == 0;
    }

    private boolean isTimeOffsetSet() {
      return (initBits & INIT_BIT_TIME_OFFSET) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists each missing name, e.g. only timeOffset unset gives "... not set [timeOffset]".
      if (!isHasMoreSet()) attributes.add("hasMore");
      if (!isTimeOffsetSet()) attributes.add("timeOffset");
      return "Cannot build FormSubmissionsResponse, some of required attributes are not set " + attributes;
    }
  }

  // Copies the elements into a new list, optionally skipping or rejecting nulls.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      // An empty collection returns a shared empty list at once; an empty non-collection iterable
      // still gets a new empty ArrayList.
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // skipNulls is tested first, so it wins when both flags are set.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // Wraps the list as unmodifiable; copies it first when clone is set.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Zero elements give an empty list, one gives a singleton, more give an unmodifiable wrapper.
    switch (list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (clone) {
          // Copying lets the caller keep changing its own list without affecting the result.
          return Collections.unmodifiableList(new ArrayList<>(list));
        }
        // Without cloning the given list itself is wrapped and trimmed, so the caller must not
        // change it afterwards.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }
}
