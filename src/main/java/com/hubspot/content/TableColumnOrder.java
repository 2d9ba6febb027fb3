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
 * Immutable value whose optional portalId is exposed through getLimit, keywordColumnOrder through
 * getMetrics and adColumnOrder through getTotals. The lists are unmodifiable, keep their order and
 * duplicates, and never hold null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TableColumnOrder extends ReportSpec {
  private final @Nullable Integer portalId;
  private final List<Metric2> keywordColumnOrder;
  private final List<Metric2> adColumnOrder;

  private TableColumnOrder(@Nullable Integer portalId, List<Metric2> keywordColumnOrder, List<Metric2> adColumnOrder) {
    this.portalId = portalId;
    this.keywordColumnOrder = keywordColumnOrder;
    this.adColumnOrder = adColumnOrder;
  }

  @Override
  @JsonProperty
  public Optional<Integer> getLimit() {
    // A null portalId is returned as an empty Optional, never as null.
    return Optional.ofNullable(portalId);
  }

  @Override
  @JsonProperty
  public List<Metric2> getMetrics() {
    return keywordColumnOrder;
  }

  @Override
  @JsonProperty
  public List<Metric2> getTotals() {
    return adColumnOrder;
  }

  /**
   * Returns a copy with the given portalId, or this instance if the value is unchanged.
   * @param value The new value for portalId, may be null
   * @return A modified copy or this object
   */
  public final TableColumnOrder withPortalId(@Nullable Integer value) {
    // Objects.equals makes null-to-null count as unchanged.
    if (Objects.equals(this.portalId, value)) {
      return this;
    }
    return new TableColumnOrder(value, this.keywordColumnOrder, this.adColumnOrder);
  }

  /**
   * Returns a copy with the given optional portalId, or this instance if the value is unchanged.
   * @param optional The new value for portalId
   * @return A modified copy or this object
   */
  public final TableColumnOrder withPortalIdFromOptional(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.portalId, value)) {
      return this;
    }
    return new TableColumnOrder(value, this.keywordColumnOrder, this.adColumnOrder);
  }

  /**
   * Returns a copy with the given keywordColumnOrder elements.
   * @param elements The elements to set
   * @return A modified copy
   */
  public final TableColumnOrder withKeywordColumnOrderArray(Metric2... elements) {
    // Always returns a new instance, even when the elements equal the current list. A null element
    // throws NullPointerException. The list from copyElements is already fresh, so it is wrapped
    // without a second copy.
    List<Metric2> newValue = toUnmodifiableList(false, copyElements(Arrays.asList(elements), true, false));
    return new TableColumnOrder(this.portalId, newValue, this.adColumnOrder);
  }

  /**
   * Returns a copy with the given keywordColumnOrder elements, or this instance if it is the same reference.
   * @param elements An iterable of keywordColumnOrder elements to set
   * @return A modified copy or this object
   */
  public final TableColumnOrder withKeywordColumnOrder(Iterable<? extends Metric2> elements) {
    // Only the same list reference counts as unchanged; an equal but distinct iterable is copied.
    if (this.keywordColumnOrder == elements) {
      return this;
    }
    List<Metric2> newValue = toUnmodifiableList(false, copyElements(elements, true, false));
    return new TableColumnOrder(this.portalId, newValue, this.adColumnOrder);
  }

  /**
   * Returns a copy with the given adColumnOrder elements.
   * @param elements The elements to set
   * @return A modified copy
   */
  public final TableColumnOrder withAdColumnOrderArray(Metric2... elements) {
    List<Metric2> newValue = toUnmodifiableList(false, copyElements(Arrays.asList(elements), true, false));
    return new TableColumnOrder(this.portalId, this.keywordColumnOrder, newValue);
  }

  /**
   * Returns a copy with the given adColumnOrder elements, or this instance if it is the same reference.
   * @param elements An iterable of adColumnOrder elements to set
   * @return A modified copy or this object
   */
  public final TableColumnOrder withAdColumnOrder(Iterable<? extends Metric2> elements) {
    if (this.adColumnOrder == elements) {
      return this;
    }
    List<Metric2> newValue = toUnmodifiableList(false, copyElements(elements, true, false));
    return new TableColumnOrder(this.portalId, this.keywordColumnOrder, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof TableColumnOrder && equalTo((TableColumnOrder) another);
  }

  private boolean equalTo(TableColumnOrder another) {
    // List equality depends on order, so the same metrics in a different order are not equal.
    return Objects.equals(portalId, another.portalId)
        && keywordColumnOrder.equals(another.keywordColumnOrder)
        && adColumnOrder.equals(another.adColumnOrder);
  }

  @Override
  public int hashCode() {
    // Empty lists hash to 1, so a null portalId with two empty lists gives ((527 + 0) * 17 + 1) *
    // 17 + 1 = 152321.
    return ((31 * 17 + Objects.hashCode(portalId)) * 17 + keywordColumnOrder.hashCode()) * 17 + adColumnOrder.hashCode();
  }

  @Override
  public String toString() {
    // The prefix is 21 characters, which is the threshold checked below, so editing the prefix
    // means editing that number. With a null portalId the output reads
    // TableColumnOrderView{keywordColumnOrder=[], adColumnOrder=[]}.
    StringBuilder builder = new StringBuilder("TableColumnOrderView{");
    if (portalId != null) {
      builder.append("portalId=").append(portalId);
    }
    // a separator is only needed when something follows the opening prefix
    if (builder.length() > 21) {
      builder.append(", ");
    }
    builder.append("keywordColumnOrder=").append(keywordColumnOrder);
    builder.append(", ");
    builder.append("adColumnOrder=").append(adColumnOrder);
    return builder.append("}").toString();
  }

  /**
   * The fields default to an empty Optional and empty lists, so absent properties give empty
   * values and build never fails on absence.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends ReportSpec {
    @JsonProperty
    public void setPortalId(Optional<Integer> portalId) {
      this.portalId = portalId;
    }
    @JsonProperty
    public void setKeywordColumnOrder(List<Metric2> keywordColumnOrder) {
      this.keywordColumnOrder = keywordColumnOrder;
    }
    @JsonProperty
    public void setAdColumnOrder(List<Metric2> adColumnOrder) {
      this.adColumnOrder = adColumnOrder;
    }
    Optional<Integer> portalId       = Optional.empty();
    List<Metric2>     keywordColumnOrder = Collections.emptyList();
    List<Metric2>     adColumnOrder = Collections.emptyList();
    @Override
    public Optional<Integer> getLimit() { throw new UnsupportedOperationException(); }
    @Override
    public List<Metric2> getMetrics() { throw new UnsupportedOperationException(); }
    @Override
    public List<Metric2> getTotals() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static TableColumnOrder fromJson(JsonDelegate json) {
    TableColumnOrder.Builder builder = TableColumnOrder.builder();
    // Each field is still null-checked, so a null handed to a setter is treated like an absent
    // property.
    if (json.portalId != null) builder.setPortalIdFromOptional(json.portalId);
    // Elements are appended in input order; a null element throws NullPointerException.
    if (json.keywordColumnOrder != null) builder.addKeywordColumnOrders(json.keywordColumnOrder);
    if (json.adColumnOrder != null) builder.addAdColumnOrders(json.adColumnOrder);
    return builder.build();
  }

  /**
   * Creates an immutable copy of {@code TableColumnOrder} shallow instance. If an instance is an
   * instance of {@code TableColumnOrder} then it is returned unchanged. Otherwise, a new instance is
   * created as if by a builder, and its contents is copied from a given instance.
   * @param instance The instance to copy
   * @return A shallow immutable copy of the instance
   */
  public static TableColumnOrder from(ReportSpec instance) {
    // Returns the same object, not a copy.
    if (instance instanceof TableColumnOrder) {
      return (TableColumnOrder) instance;
    }
    return TableColumnOrder.builder()
        .copyOf(instance)
        .build();
  }

  /**
   * Creates a builder for {@code TableColumnOrder}.
   * <pre>
   * TableColumnOrder.builder()
   *    .setPortalId(Integer) | .setPortalIdFromOptional(java.util.Optional) // optional {@link ReportSpec#getLimit() portalId}
   *    .addKeywordColumnOrder|addKeywordColumnOrderArray(com.hubspot.content.Metric2, ...) // {@link ReportSpec#getMetrics() keywordColumnOrder} elements
   *    .addAdColumnOrder|addAdColumnOrderArray(com.hubspot.content.Metric2, ...) // {@link ReportSpec#getTotals() adColumnOrder} elements
   *    .build();
   * </pre>
   * @return A new TableColumnOrder builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link TableColumnOrder TableColumnOrder}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There are no required attributes, so build never fails on missing input.
     */
    private @Nullable Integer portalId;
    private List<Metric2> keywordColumnOrder = new ArrayList<Metric2>();
    private List<Metric2> adColumnOrder = new ArrayList<Metric2>();

    private Builder() {
    }

    /**
     * Copies the attribute values from the given instance; list elements are added to the builder's lists
     * and the optional portalId is only copied when present.
     * @param instance The instance to copy property states from
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyOf(ReportSpec instance) {
      Objects.requireNonNull(instance, "instance");
      // An absent portalId on the source leaves this builder's current portalId in place; it is
      // not cleared.
      Optional<Integer> portalIdOptional = instance.getLimit();
      if (portalIdOptional.isPresent()) {
        setPortalIdFromOptional(portalIdOptional);
      }
      // Appends to any elements already in the builder, so calling copyOf twice duplicates every
      // element.
      addKeywordColumnOrders(instance.getMetrics());
      addAdColumnOrders(instance.getTotals());
      return this;
    }

    /**
     * Initializes the optional value {@link TableColumnOrder#getLimit() portalId} to portalId.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(@Nullable Integer portalId) {
      this.portalId = portalId;
      return this;
    }

    /**
     * Initializes the optional value {@link TableColumnOrder#getLimit() portalId} to portalId.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalIdFromOptional(Optional<Integer> portalId) {
      this.portalId = portalId.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link TableColumnOrder#getMetrics() keywordColumnOrder} list.
     * @param element A keywordColumnOrder element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addKeywordColumnOrder(Metric2 element) {
      this.keywordColumnOrder.add(Objects.requireNonNull(element, "keywordColumnOrder element"));
      return this;
    }

    /**
     * Adds elements to {@link TableColumnOrder#getMetrics() keywordColumnOrder} list.
     * @param elements An array of keywordColumnOrder elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addKeywordColumnOrderArray(Metric2... elements) {
      // A null element throws after the earlier elements have already been added.
      for (Metric2 element : elements) {
        this.keywordColumnOrder.add(Objects.requireNonNull(element, "keywordColumnOrder element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link TableColumnOrder#getMetrics() keywordColumnOrder} list.
     * @param elements An iterable of keywordColumnOrder elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setKeywordColumnOrders(Iterable<? extends Metric2> elements) {
      // If an element is null, the list is left cleared and holding only the elements before it.
      this.keywordColumnOrder.clear();
      return addKeywordColumnOrders(elements);
    }

    /**
     * Adds elements to {@link TableColumnOrder#getMetrics() keywordColumnOrder} list.
     * @param elements An iterable of keywordColumnOrder elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addKeywordColumnOrders(Iterable<? extends Metric2> elements) {
      for (Metric2 element : elements) {
        this.keywordColumnOrder.add(Objects.requireNonNull(element, "keywordColumnOrder element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link TableColumnOrder#getTotals() adColumnOrder} list.
     * @param element A adColumnOrder element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAdColumnOrder(Metric2 element) {
      this.adColumnOrder.add(Objects.requireNonNull(element, "adColumnOrder element"));
      return this;
    }

    /**
     * Adds elements to {@link TableColumnOrder#getTotals() adColumnOrder} list.
     * @param elements An array of adColumnOrder elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAdColumnOrderArray(Metric2... elements) {
      for (Metric2 element : elements) {
        this.adColumnOrder.add(Objects.requireNonNull(element, "adColumnOrder element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link TableColumnOrder#getTotals() adColumnOrder} list.
     * @param elements An iterable of adColumnOrder elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAdColumnOrders(Iterable<? extends Metric2> elements) {
      this.adColumnOrder.clear();
      return addAdColumnOrders(elements);
    }

    /**
     * Adds elements to {@link TableColumnOrder#getTotals() adColumnOrder} list.
     * @param elements An iterable of adColumnOrder elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAdColumnOrders(Iterable<? extends Metric2> elements) {
      for (Metric2 element : elements) {
        this.adColumnOrder.add(Objects.requireNonNull(element, "adColumnOrder element"));
      }
      return this;
    }

    /**
     * Builds a new {@link TableColumnOrder TableColumnOrder}.
     * @return An immutable instance of TableColumnOrder
     */
    public TableColumnOrder build() throws BuildException {
      // Both lists are copied, so later changes to the builder never reach an instance already
      // built, and the builder can be reused.
      return new TableColumnOrder(portalId, toUnmodifiableList(true, keywordColumnOrder), toUnmodifiableList(true, adColumnOrder));
    }
  }

  /**
   * An empty Collection returns the shared empty list; anything else is copied into a new
   * ArrayList. skipNulls is tested before failOnNull, so when both are true nulls are skipped.
   * Every caller here passes (true, false), so nulls throw.
   */
  private static <T> List<T> copyElements(
      Iterable<? extends T> elements,
      boolean failOnNull,
      boolean skipNulls) {
    ArrayList<T> list;
    if (elements instanceof Collection<?>) {
      int size = ((Collection<?>) elements).size();
      if (size == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {

      list = new ArrayList<T>();
    }
    for (T element : elements) {
      if (skipNulls && element == null) {
        continue;
      }
      if (failOnNull) {
        Objects.requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  /**
   * Size 0 or 1 gives a dedicated unmodifiable list. With needsCopy false, larger lists are
   * wrapped rather than copied, so the caller must not keep or modify the list it passed.
   */
  private static <T> List<T> toUnmodifiableList(boolean needsCopy, List<T> list) {
    switch (list.size()) {
      case 0: return Collections.emptyList();
      case 1: return Collections.singletonList(list.get(0));
      default:
        if (needsCopy) {
          return Collections.unmodifiableList(new ArrayList<T>(list));
        }

        // Only the list being wrapped is trimmed; a copied list is left as created.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

}
