package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable pair of ad-view sets exposed through the CriteriaSet accessors: text ads as keyword
 * criteria, expanded text ads as placement criteria. Every path that creates an instance stores
 * unmodifiable, null-free sets.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdViewCollectionByType extends CriteriaSet
{
  private final Set<TextAdView2> textAdViews;
  private final Set<ExpandedTextAdView2> expandedTextAdViews;

  /**
   * Stores the sets as given, so callers must pass sets that are already unmodifiable and free of
   * nulls.
   */
  private AdViewCollectionByType(Set<TextAdView2> textAdViews, Set<ExpandedTextAdView2> expandedTextAdViews) {
    this.textAdViews = textAdViews;
    this.expandedTextAdViews = expandedTextAdViews;
  }

  @Override
  @JsonProperty
  public Set<TextAdView2> getKeywordCriteria() {
    return textAdViews;
  }

  @Override
  @JsonProperty
  public Set<ExpandedTextAdView2> getPlacementCriteria() {
    return expandedTextAdViews;
  }

  /**
   * A null element throws NullPointerException. Duplicates collapse, keeping first-seen order. The
   * other set is shared with the new instance, not copied.
   */
  public final AdViewCollectionByType withTextAdViews(TextAdView2... textAdViews) {
    Set<TextAdView2> newValue = toUnmodifiableSet(toList(Arrays.asList(textAdViews), true, false));
    return new AdViewCollectionByType(newValue, this.expandedTextAdViews);
  }

  public final AdViewCollectionByType withTextAdViews(Iterable<? extends TextAdView2> elements) {
    // This is an identity check only. Passing back the set this instance holds returns this, while
    // an equal but distinct collection still yields a new instance.
    if (this.textAdViews == elements) {
      return this;
    }
    Set<TextAdView2> newValue = toUnmodifiableSet(toList(elements, true, false));
    return new AdViewCollectionByType(newValue, this.expandedTextAdViews);
  }

  public final AdViewCollectionByType withExpandedTextAdViews(ExpandedTextAdView2... expandedTextAdViews) {
    Set<ExpandedTextAdView2> newValue = toUnmodifiableSet(toList(Arrays.asList(expandedTextAdViews), true, false));
    return new AdViewCollectionByType(this.textAdViews, newValue);
  }

  public final AdViewCollectionByType withExpandedTextAdViews(Iterable<? extends ExpandedTextAdView2>
      expandedTextAdViews) {
    // Same identity shortcut as withTextAdViews: only the very set held here returns this.
    if (this.expandedTextAdViews == expandedTextAdViews) {
      return this;
    }
    Set<ExpandedTextAdView2> newValue = toUnmodifiableSet(toList(expandedTextAdViews, true, false));
    return new AdViewCollectionByType(this.textAdViews, newValue);
  }


  // Mutable holder used only for JSON deserialization; its accessors are unsupported.
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class AdViewCollectionJson extends CriteriaSet
  {
    /**
     * Defaults to empty so a JSON object that omits a field still builds with an empty set.
     */
    Set<TextAdView2> textAdViews = Collections.emptySet();
    Set<ExpandedTextAdView2> expandedTextAdViews = Collections.emptySet();

    @JsonProperty
    public void setTextAdViews(Set<TextAdView2> textAdViews) {
      this.textAdViews = textAdViews;
    }

    @JsonProperty
    public void setExpandedTextAdViews(Set<ExpandedTextAdView2> expandedTextAdViews) {
      this.expandedTextAdViews = expandedTextAdViews;
    }

    @JsonProperty("keywordCriteria")
    private void setKeywordCriteria(Set<TextAdView2> keywordCriteria) {
      this.textAdViews = keywordCriteria;
    }

    @JsonProperty("placementCriteria")
    private void setPlacementCriteria(Set<ExpandedTextAdView2> placementCriteria) {
      this.expandedTextAdViews = placementCriteria;
    }

    /**
     * Throws so the holder cannot stand in for a real CriteriaSet; only fromJson reads its fields.
     */
    @Override
    public Set<TextAdView2> getKeywordCriteria() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Set<ExpandedTextAdView2> getPlacementCriteria() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static AdViewCollectionByType fromJson(AdViewCollectionJson json) {
    final AdViewCollectionBuilder builder = builder();
    // An explicit JSON null leaves the set empty rather than failing.
    if (json.textAdViews != null) {
      builder.addAllTextAdViews(json.textAdViews);
    }
    if (json.expandedTextAdViews != null) {
      builder.addAllExpandedTextAdViews(json.expandedTextAdViews);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link
   * AdViewCollectionByType} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable AdViewCollectionByType instance
   */
  static public AdViewCollectionByType copyOf(CriteriaSet instance) {
    // An instance of this class is returned as is, so the result may be the argument itself.
    if (instance instanceof AdViewCollectionByType) {
      return (AdViewCollectionByType) instance;
    }
    return builder().from(instance).build();
  }

  /**
   * Creates a builder for {@link
   * AdViewCollectionByType AdViewCollectionByType}.
   * <pre>
   * AdViewCollectionByType.builder()
   *    .addTextAdViews|addAllTextAdViews(Iterable&lt;com.hubspot.content.TextAdView2&gt;) // {@link
   * CriteriaSet#getKeywordCriteria() keywordCriteria} elements
   *    .addExpandedTextAdView|addAllExpandedTextAdViews(Iterable&lt;com.hubspot.content.ExpandedTextAdView2&gt;) //
   * {@link
   * CriteriaSet#getPlacementCriteria()
   * placementCriteria} elements
   *    .build();
   * </pre>
   *
   * @return A new AdViewCollectionByType builder
   */
  static public AdViewCollectionBuilder builder() {
    return new AdViewCollectionBuilder();
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof AdViewCollectionByType && isEqualTo((AdViewCollectionByType) another);
  }

  private boolean isEqualTo(AdViewCollectionByType another) {
    // Set equality ignores order, so instances built from the same elements in different orders
    // are equal.
    return getKeywordCriteria().equals(another.getKeywordCriteria()) && getPlacementCriteria().equals(another.getPlacementCriteria());
  }

  @Override
  public int hashCode() {
    // Example: with both set hash codes 0, h = (31*17)*17 = 8959.
    int h = 31;

    h = h * 17 + getKeywordCriteria().hashCode();
    h = h * 17 + getPlacementCriteria().hashCode();

    return h;
  }

  @Override
  public String toString() {
    return "AdViewCollectionByType{" +
      "textAdViews=" + getKeywordCriteria() +
      ", expandedTextAdViews=" + getPlacementCriteria() +
      "}";
  }

  @NotThreadSafe
  static public final class AdViewCollectionBuilder {
    /**
     * Lists keep insertion order and duplicates until build() collapses them into sets.
     */
    private List<TextAdView2> textAdViews = new ArrayList<TextAdView2>();
    private List<ExpandedTextAdView2> expandedTextAdViews = new ArrayList<ExpandedTextAdView2>();

    private AdViewCollectionBuilder() {}

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.CriteriaSet} instance.
     * Collection elements will be added, not replaced.
     *
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final AdViewCollectionBuilder from(CriteriaSet instance) {
      Objects.requireNonNull(instance, "instance");
      addAllTextAdViews(instance.getKeywordCriteria());
      addAllExpandedTextAdViews(instance.getPlacementCriteria());
      return this;
    }

    /**
     * Adds one element to {@link
     * CriteriaSet#getKeywordCriteria() keywordCriteria} set.
     *
     * @return A reference to this Builder
     */
    public final AdViewCollectionBuilder addTextAdView(TextAdView2 element) {
      textAdViews.add(Objects.requireNonNull(element, "textAdViews element"));
      return this;
    }

    /**
     * Adds elements to {@link
     * CriteriaSet#getKeywordCriteria() keywordCriteria} set.
     *
     * @param elements An array of keywordCriteria elements
     * @return A reference to this Builder
     */
    public final AdViewCollectionBuilder addTextAdViews(TextAdView2... elements) {
      for (TextAdView2 element : elements) {
        textAdViews.add(Objects.requireNonNull(element, "textAdViews element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link
     * CriteriaSet#getKeywordCriteria() keywordCriteria} set.
     *
     * @param elements An iterable of keywordCriteria elements
     * @return A reference to this Builder
     */
    public final AdViewCollectionBuilder setTextAdViews(Iterable<? extends TextAdView2> elements) {
      // Clearing comes first, so if a null element throws, the old elements are gone and only
      // those before the null remain.
      this.textAdViews.clear();
      return addAllTextAdViews(elements);
    }

    /**
     * Adds elements to {@link
     * CriteriaSet#getKeywordCriteria() keywordCriteria} set.
     *
     * @param elements An iterable of keywordCriteria elements
     * @return A reference to this Builder
     */
    public final AdViewCollectionBuilder addAllTextAdViews(Iterable<? extends TextAdView2> elements) {
      // A null element throws NullPointerException naming the field, and the elements before it
      // stay added.
      for (TextAdView2 element : elements) {
        this.textAdViews.add(Objects.requireNonNull(element, "textAdViews element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link
     * CriteriaSet#getPlacementCriteria() placementCriteria} set.
     *
     * @return A reference to this Builder
     */
    public final AdViewCollectionBuilder addExpandedTextAdView(ExpandedTextAdView2 element) {
      expandedTextAdViews.add(Objects.requireNonNull(element, "expandedTextAdViews element"));
      return this;
    }

    /**
     * Adds elements to {@link
     * CriteriaSet#getPlacementCriteria() placementCriteria} set.
     *
     * @param elements An array of placementCriteria elements
     * @return A reference to this Builder
     */
    public final AdViewCollectionBuilder addExpandedTextAdViews(ExpandedTextAdView2... elements) {
      for (ExpandedTextAdView2 element : elements) {
        expandedTextAdViews.add(Objects.requireNonNull(element, "expandedTextAdViews element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link
     * CriteriaSet#getPlacementCriteria() placementCriteria} set.
     *
     * @param elements An iterable of placementCriteria elements
     * @return A reference to this Builder
     */
    public final AdViewCollectionBuilder setExpandedTextAdViews(Iterable<? extends ExpandedTextAdView2> elements)
    {
      this.expandedTextAdViews.clear();
      return addAllExpandedTextAdViews(elements);
    }

    /**
     * Adds elements to {@link
     * CriteriaSet#getPlacementCriteria() placementCriteria} set.
     *
     * @param elements An iterable of placementCriteria elements
     * @return A reference to this Builder
     */
    public final AdViewCollectionBuilder addAllExpandedTextAdViews(Iterable<? extends ExpandedTextAdView2> elements) {
      for (ExpandedTextAdView2 element : elements) {
        this.expandedTextAdViews.add(Objects.requireNonNull(element, "expandedTextAdViews element"));
      }
      return this;
    }

    /**
     * Builds a new {@link AdViewCollectionByType AdViewCollectionByType}.
     *
     * @return An immutable instance of AdViewCollectionByType
     */
    public AdViewCollectionByType build() throws BuildException {
      // Every branch of toUnmodifiableSet copies out of the list, so later use of this builder
      // does not change the built instance.
      return new AdViewCollectionByType(AdViewCollectionByType.toUnmodifiableSet(textAdViews), AdViewCollectionByType
          .toUnmodifiableSet(expandedTextAdViews));
    }
  }

  /**
   * Copies an iterable into a new list. skipNulls drops nulls and takes precedence over
   * checkNulls, which throws on null. An empty collection returns a shared immutable empty list.
   */
  static private <T> List<T> toList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // A known size lets the list be presized; any other iterable grows as it goes.
    if (iterable instanceof Collection<?>) {
      Collection<?> collection = (Collection<?>) iterable;
      if (collection.size() == 0) {
        return Collections.emptyList();
      }
      List<T> list = new ArrayList<T>(collection.size());
      for (T element : iterable) {
        if (skipNulls && element == null) {
          continue;
        } else if (checkNulls) {
          list.add(Objects.requireNonNull(element, "element"));
        } else {
          list.add(element);
        }
      }
      return list;
    }

    List<T> list = new ArrayList<T>();
    for (T element : iterable) {
      if (skipNulls && element == null) {
        continue;
      } else if (checkNulls) {
        list.add(Objects.requireNonNull(element, "element"));
      } else {
        list.add(element);
      }
    }

    return list;
  }

  /**
   * Removes duplicates while keeping first-occurrence order, e.g. [a, b, a] gives {a, b}. Sizes 0
   * and 1 skip building a LinkedHashSet.
   */
  static private <T> Set<T> toUnmodifiableSet(List<T> list) {
    switch (list.size()) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(list.get(0));
      default:
        Set<T> set = new LinkedHashSet<T>(list.size());
        set.addAll(list);
        return Collections.unmodifiableSet(set);
    }
  }
}
