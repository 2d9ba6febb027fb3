package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable page holding an optional nextMaxId and a list of LoginAudit. Through the builder or
 * the with* methods, the list is never null, holds no null elements and is unmodifiable.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LoginAuditsPage
    implements LoginAuditsPageValue
{
  private final @Nullable Integer nextMaxId;
  private final List<LoginAudit> loginAudits;

  /**
   * Stores the list as given without copying or wrapping, so every caller passes a list nothing
   * else will modify.
   */
  private LoginAuditsPage(@Nullable Integer nextMaxId, List<LoginAudit> loginAudits)
  {
    this.nextMaxId = nextMaxId;
    this.loginAudits = loginAudits;
  }

  /**
   * @return The value of the {@code nextMaxId} attribute
   */

  @Override
  @JsonProperty
  public Optional<Integer> getNextMaxId(){ return Optional.ofNullable(this.nextMaxId); }

  /**
   * @return The value of the {@code loginAudits} attribute
   */

  @Override
  @JsonProperty
  public List<LoginAudit> getLoginAudits(){ return this.loginAudits; }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link LoginAuditsPageValue#getNextMaxId() nextMaxId} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for nextMaxId (can be {@code null})
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditsPage withNextMaxId(@Nullable Integer value){ return Objects.equals(this.nextMaxId, value) ? this : new LoginAuditsPage(value, this.loginAudits); }

    /**
     * Copy the current immutable object with an optional value for the {@link LoginAuditsPageValue#getNextMaxId() nextMaxId} attribute.
     * An equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional An optional value for nextMaxId
     *
     * @return A modified copy of {@code this} object
     */

    public final LoginAuditsPage withNextMaxId(Optional<Integer> optional){ Integer value = optional.orElse(null); return Objects.equals(this.nextMaxId, value) ? this : new LoginAuditsPage(value, this.loginAudits); }

    /**
     * Copy the current immutable object with elements that replace the content of {@link LoginAuditsPageValue#getLoginAudits() loginAudits}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */

    public final LoginAuditsPage withLoginAudits(LoginAudit... elements)
    {
      // Always returns a new instance, with no equality check. A null element throws
      // NullPointerException with the message "element".
      List<LoginAudit> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
      return new LoginAuditsPage(this.nextMaxId, newValue);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link LoginAuditsPageValue#getLoginAudits() loginAudits}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of loginAudits elements to set
     * @return A modified copy of {@code this} object
     */

    public final LoginAuditsPage withLoginAudits(Iterable<? extends LoginAudit> elements)
    {
      // Reference check only, so an equal but distinct list still produces a copy.
      if (this.loginAudits == elements) return this;
      // clone is false because createSafeList has just made a fresh list, or returned the shared
      // empty list, that nothing else holds.
      List<LoginAudit> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
      return new LoginAuditsPage(this.nextMaxId, newValue);
    }

  /**
   * This instance is equal to all instances of {@code LoginAuditsPage} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */

  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) return true;
    return another instanceof LoginAuditsPage
        && equalTo((LoginAuditsPage) another);
  }

  /**
   * List equality compares elements in order.
   */
  private boolean equalTo(LoginAuditsPage another) {
        return
          Objects.equals(this.nextMaxId, another.nextMaxId) &&
          this.loginAudits.equals(another.loginAudits);
        }

  /**
   * Computes a hash code from attributes: {@code nextMaxId}, {@code loginAudits}.
   * @return hashCode value
   */

  @Override
  public int hashCode()
  {
        // Example: with nextMaxId absent and an empty list, 31 * 17 + 0 = 527, then 527 * 17 + 1 =
        // 8960, since an empty list hashes to 1.
        int hashCode = 31;
        hashCode = hashCode * 17 + Objects.hashCode(this.nextMaxId);
        hashCode = hashCode * 17 + this.loginAudits.hashCode();
        return hashCode;
  }

  /**
   * Prints the immutable value {@code LoginAuditsPage} with attribute values.
   * @return A string representation of the value
   */

  @Override
  public String toString()
  {
        StringBuilder builder = new StringBuilder("LoginAuditsPage{");
        // nextMaxId is printed only when present, so an empty page prints as
        // LoginAuditsPage{loginAudits=[]}.
        if (this.nextMaxId != null)
        {
          builder.append("nextMaxId=").append(this.nextMaxId);
        }
        // 16 is the length of the "LoginAuditsPage{" prefix
        if (builder.length() > 16)
        {
          builder.append(", ");
        }
        builder.append("loginAudits=").append(this.loginAudits);
        return builder.append("}").toString();
  }

  /**
   * Jackson holder, as in LoginAuditEgg. An omitted loginAudits property leaves an empty list, so
   * the page still builds.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Draft implements LoginAuditsPageValue
  {
    Optional<Integer> nextMaxId = Optional.empty();
    List<LoginAudit> loginAudits = Collections.emptyList();

    @JsonProperty
    public void setNextMaxId(Optional<Integer> nextMaxId){ this.nextMaxId = nextMaxId; }

    @JsonProperty
    public void setLoginAudits(List<LoginAudit> loginAudits){ this.loginAudits = loginAudits; }

    @Override
    public Optional<Integer> getNextMaxId(){ throw new UnsupportedOperationException(); }

    @Override
    public List<LoginAudit> getLoginAudits(){ throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static LoginAuditsPage fromJson(Draft draft)
  {
    LoginAuditsPage.Builder builder = LoginAuditsPage.builder();
    // A null from a setter is skipped here. Any null element inside the list still makes
    // addAllLoginAudits throw NullPointerException.
    if (draft.nextMaxId != null)
    {
      builder.setNextMaxId(draft.nextMaxId);
    }
    if (draft.loginAudits != null)
    {
      builder.addAllLoginAudits(draft.loginAudits);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LoginAuditsPageValue} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LoginAuditsPage instance
   */

  public static LoginAuditsPage copyOf(LoginAuditsPageValue instance)
  {
    // An existing LoginAuditsPage is returned as is; any other implementation is copied through
    // the builder.
    if (instance instanceof LoginAuditsPage)
    {
      return (LoginAuditsPage) instance;
    }
    return builder().from(instance).build();
  }

  /**
   * Creates a builder for {@code LoginAuditsPage} instances.
   * @return A new LoginAuditsPage builder
   */

  public static LoginAuditsPage.Builder builder(){ return new LoginAuditsPage.Builder(); }

  /**
   * Builds instances of type {@code LoginAuditsPage}.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */

  @NotThreadSafe
  public static final class Builder
  {
    /**
     * A null nextMaxId means absent. The list only grows until setLoginAudits clears it.
     */
    private @Nullable Integer nextMaxId;
    private List<LoginAudit> loginAudits = new ArrayList<>();

    private Builder() { }

    /**
     * Fill builder fields from the {@link LoginAuditsPageValue} instance.
     * Collection elements are added to those already in the builder.
     * @param instance being copied from, should not be null
     * @return {@code this} builder
     */
    public final Builder from(LoginAuditsPageValue instance)
    {
      // Audits are appended to those already in the builder, so calling from twice with the same
      // source doubles the list. An empty nextMaxId leaves any earlier value in place.
      Objects.requireNonNull(instance, "instance");
      Optional<Integer> nextMaxIdOption = instance.getNextMaxId();
      if (nextMaxIdOption.isPresent())
      {
        setNextMaxId(nextMaxIdOption);
      }
      addAllLoginAudits(instance.getLoginAudits());
      return this;
    }

    public final Builder setNextMaxId(@Nullable Integer nextMaxId){ this.nextMaxId = nextMaxId; return this; }

    public final Builder setNextMaxId(Optional<Integer> nextMaxId){ this.nextMaxId = nextMaxId.orElse(null); return this; }

    /**
     * A null element throws, and the list is left unchanged.
     */
    public final Builder addLoginAudits(LoginAudit element)
    {
      this.loginAudits.add(Objects.requireNonNull(element, "loginAudits element"));
      return this;
    }

    public final Builder addLoginAudits(LoginAudit... elements)
    {
      for (LoginAudit element : elements)
      {
        this.loginAudits.add(Objects.requireNonNull(element, "loginAudits element"));
      }
      return this;
    }

    /**
     * Replaces all elements of {@link LoginAuditsPageValue#getLoginAudits() loginAudits}.
     * @param elements An iterable of loginAudits elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLoginAudits(Iterable<? extends LoginAudit> elements)
    {
      // The list is cleared before adding, so a null element part way through leaves only the
      // elements before it.
      this.loginAudits.clear();
      return addAllLoginAudits(elements);
    }

    /**
     * A null element throws after the earlier elements were already added, leaving the builder
     * partly filled.
     */
    public final Builder addAllLoginAudits(Iterable<? extends LoginAudit> elements)
    {
      for (LoginAudit element : elements)
      {
        this.loginAudits.add(Objects.requireNonNull(element, "loginAudits element"));
      }
      return this;
    }

    /**
     * Builds a new {@link LoginAuditsPage LoginAuditsPage}.
     * @return An immutable instance of LoginAuditsPage
     */
    public LoginAuditsPage build() throws BuildException
    {
      // clone is true because the builder keeps its own list. Copying stops later additions from
      // reaching a page that was already built.
      return new LoginAuditsPage(this.nextMaxId, createUnmodifiableList(true, this.loginAudits));
    }
  }

  /**
   * An empty Collection returns the shared immutable empty list. Any other iterable is always
   * copied, even when empty. skipNulls is tested first, so it wins when both flags are true.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls)
  {
    ArrayList<T> list;
    if (iterable instanceof Collection)
    {
      if (((Collection<?>) iterable).size() == 0)
      {
        return Collections.emptyList();
      }
      list = new ArrayList<>();
    }
    else
    {
      list = new ArrayList<>();
    }
    for (T element : iterable)
    {
      if (skipNulls && element == null)
      {
        continue;
      }
      if (checkNulls)
      {
        Objects.requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  /**
   * 0 elements return the shared empty list, 1 a singleton, more an unmodifiable view. With clone
   * false the given list is wrapped, not copied, so the caller must not keep or change it.
   * trimToSize only drops spare capacity.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list)
  {
    switch (list.size())
    {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (clone)
        {
          return Collections.unmodifiableList(new ArrayList<>(list));
        }
        if (list instanceof ArrayList)
        {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }
}
