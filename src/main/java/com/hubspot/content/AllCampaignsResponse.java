/*
 * Holds an immutable response made of four optional per-channel funnels and a list of campaigns.
 * Instances come from the builder, copyOf, the Jackson creator fromJson, or the with* copy
 * methods. Funnels are stored as nullable references and wrapped in Optional only when read. Every
 * stored campaigns list has passed through freezeList with nulls rejected, so it is unmodifiable
 * and the with* methods can share it between instances without copying. JSON input is first bound
 * to the mutable nested holder and then replayed into a builder, so both paths get the same null
 * checks and campaign defaulting.
 */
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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AllCampaignsResponse extends AllCampaignsResponseBase {
  /**
   * A null funnel means absent; the matching getter reports it as Optional.empty().
   */
  private final @Nullable Funnel2 aggregateFunnel;
  private final @Nullable Funnel2 linkedInFunnel;
  private final @Nullable Funnel2 adWordsFunnel;
  private final @Nullable Funnel2 facebookFunnel;
  /**
   * Never null and unmodifiable; instances derived through the with* funnel methods share this
   * same list object.
   */
  private final List<CampaignInfo2> campaigns;

  private AllCampaignsResponse(AllCampaignsResponse.AllCampaignsResponseBuilder builder) {
    this.aggregateFunnel = builder.aggregateFunnel;
    this.linkedInFunnel = builder.linkedInFunnel;
    this.adWordsFunnel = builder.adWordsFunnel;
    this.facebookFunnel = builder.facebookFunnel;
    // When the builder recorded any campaign call, its mutable list is copied, because the builder
    // may keep changing it after build. Otherwise the base class's getCampaigns default is copied,
    // with nulls rejected.
    this.campaigns = builder.isCampaignsSet() ? freezeList(true, builder.campaigns) : freezeList(false, copyElements(super.getCampaigns(), true, false));
  }

  /**
   * Stores the campaigns list as given, with no copy or null check; every caller passes either
   * this.campaigns or a list already run through freezeList.
   */
  private AllCampaignsResponse(@Nullable Funnel2 aggregateFunnel, @Nullable Funnel2 linkedInFunnel, @Nullable Funnel2 adWordsFunnel, @Nullable Funnel2 facebookFunnel, List<CampaignInfo2> campaigns) {
    this.aggregateFunnel = aggregateFunnel;
    this.linkedInFunnel = linkedInFunnel;
    this.adWordsFunnel = adWordsFunnel;
    this.facebookFunnel = facebookFunnel;
    this.campaigns = campaigns;
  }

  @Override
  @JsonProperty
  public Optional<Funnel2> getAggregateFunnel() {
    return Optional.ofNullable(this.aggregateFunnel);
  }

  @Override
  @JsonProperty
  public Optional<Funnel2> getLinkedInFunnel() {
    return Optional.ofNullable(this.linkedInFunnel);
  }

  @Override
  @JsonProperty
  public Optional<Funnel2> getAdWordsFunnel() {
    return Optional.ofNullable(this.adWordsFunnel);
  }

  @Override
  @JsonProperty
  public Optional<Funnel2> getFacebookFunnel() {
    return Optional.ofNullable(this.facebookFunnel);
  }

  @Override
  @JsonProperty
  public List<CampaignInfo2> getCampaigns() {
    return this.campaigns;
  }

  /**
   * The check is by reference, so passing the very Funnel2 already held returns this; an equal but
   * distinct object still produces a new instance.
   */
  public final AllCampaignsResponse withAggregateFunnel(@Nullable Funnel2 value) {
    Funnel2 newValue = value;
    return this.aggregateFunnel == newValue ? this : new AllCampaignsResponse(newValue, this.linkedInFunnel, this.adWordsFunnel, this.facebookFunnel, this.campaigns);
  }

  /**
   * An empty Optional clears the funnel; if the funnel is already null, the same instance is
   * returned.
   */
  public final AllCampaignsResponse withAggregateFunnel(Optional<Funnel2> optional) {
    Funnel2 value = optional.orElse(null);
    return this.aggregateFunnel == value ? this : new AllCampaignsResponse(value, this.linkedInFunnel, this.adWordsFunnel, this.facebookFunnel, this.campaigns);
  }

  public final AllCampaignsResponse withLinkedInFunnel(@Nullable Funnel2 value) {
    Funnel2 newValue = value;
    return this.linkedInFunnel == newValue ? this : new AllCampaignsResponse(this.aggregateFunnel, newValue, this.adWordsFunnel, this.facebookFunnel, this.campaigns);
  }

  public final AllCampaignsResponse withLinkedInFunnel(Optional<Funnel2> optional) {
    Funnel2 value = optional.orElse(null);
    return this.linkedInFunnel == value ? this : new AllCampaignsResponse(this.aggregateFunnel, value, this.adWordsFunnel, this.facebookFunnel, this.campaigns);
  }

  public final AllCampaignsResponse withAdWordsFunnel(@Nullable Funnel2 value) {
    Funnel2 newValue = value;
    return this.adWordsFunnel == newValue ? this : new AllCampaignsResponse(this.aggregateFunnel, this.linkedInFunnel, newValue, this.facebookFunnel, this.campaigns);
  }

  public final AllCampaignsResponse withAdWordsFunnel(Optional<Funnel2> optional) {
    Funnel2 value = optional.orElse(null);
    return this.adWordsFunnel == value ? this : new AllCampaignsResponse(this.aggregateFunnel, this.linkedInFunnel, value, this.facebookFunnel, this.campaigns);
  }

  public final AllCampaignsResponse withFacebookFunnel(@Nullable Funnel2 value) {
    Funnel2 newValue = value;
    return this.facebookFunnel == newValue ? this : new AllCampaignsResponse(this.aggregateFunnel, this.linkedInFunnel, this.adWordsFunnel, newValue, this.campaigns);
  }

  public final AllCampaignsResponse withFacebookFunnel(Optional<Funnel2> optional) {
    Funnel2 value = optional.orElse(null);
    return this.facebookFunnel == value ? this : new AllCampaignsResponse(this.aggregateFunnel, this.linkedInFunnel, this.adWordsFunnel, value, this.campaigns);
  }

  /**
   * Always builds a new instance, even when the elements match the current ones; a null element
   * throws NullPointerException before anything is built.
   */
  public final AllCampaignsResponse withCampaigns(CampaignInfo2... elements) {
    List<CampaignInfo2> newValue = freezeList(false, copyElements(Arrays.asList(elements), true, false));
    return new AllCampaignsResponse(this.aggregateFunnel, this.linkedInFunnel, this.adWordsFunnel, this.facebookFunnel, newValue);
  }

  public final AllCampaignsResponse withCampaigns(Iterable<? extends CampaignInfo2> elements) {
    // Shortcuts only when given the exact list object this instance holds; any other iterable,
    // even an equal one, is copied, null-checked and frozen.
    if (this.campaigns == elements) return this;
    List<CampaignInfo2> newValue = freezeList(false, copyElements(elements, true, false));
    return new AllCampaignsResponse(this.aggregateFunnel, this.linkedInFunnel, this.adWordsFunnel, this.facebookFunnel, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AllCampaignsResponse && equalTo((AllCampaignsResponse) another);
  }

  private boolean equalTo(AllCampaignsResponse another) {
    // Campaign lists use List.equals, so the same campaigns in a different order make the two
    // responses unequal.
    return Objects.equals(this.aggregateFunnel, another.aggregateFunnel) && Objects.equals(this.linkedInFunnel, another.linkedInFunnel) && Objects.equals(this.adWordsFunnel, another.adWordsFunnel) && Objects.equals(this.facebookFunnel, another.facebookFunnel) && this.campaigns.equals(another.campaigns);
  }

  @Override
  public int hashCode() {
    // Folds each field into the hash as h * 17 + hash, starting at 31. With all funnels null (hash
    // 0) and an empty campaign list (hash 1), the steps give 527, 8959, 152303, 2589151, then
    // 44015567 + 1 = 44015568.
    int h = 31;
    h = h * 17 + Objects.hashCode(this.aggregateFunnel);
    h = h * 17 + Objects.hashCode(this.linkedInFunnel);
    h = h * 17 + Objects.hashCode(this.adWordsFunnel);
    h = h * 17 + Objects.hashCode(this.facebookFunnel);
    h = h * 17 + this.campaigns.hashCode();
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AllCampaignsResponse{");
    // Null funnels are left out of the output entirely.
    if (this.aggregateFunnel != null) {
      builder.append("aggregateFunnel=").append(this.aggregateFunnel);
    }
    if (this.linkedInFunnel != null) {
      // 21 is the length of the opening "AllCampaignsResponse{", so a longer builder means an
      // earlier field was written and a ", " separator is needed.
      builder.append(builder.length() > 21 ? ", " : "").append("linkedInFunnel=").append(this.linkedInFunnel);
    }
    if (this.adWordsFunnel != null) {
      builder.append(builder.length() > 21 ? ", " : "").append("adWordsFunnel=").append(this.adWordsFunnel);
    }
    if (this.facebookFunnel != null) {
      builder.append(builder.length() > 21 ? ", " : "").append("facebookFunnel=").append(this.facebookFunnel);
    }
    // Campaigns are always printed, even when the list is empty.
    builder.append(builder.length() > 21 ? ", " : "").append("campaigns=").append(this.campaigns);
    return builder.append("}").toString();
  }

  /**
   * Mutable target that Jackson binds JSON into before fromJson copies it into a builder. With
   * field detection turned off, only the annotated setters take part in binding.
   */
  @Deprecated
  @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE
  )
  static final class AllCampaignsResponseJson extends AllCampaignsResponseBase {
    Optional<Funnel2> aggregateFunnel = Optional.empty();
    Optional<Funnel2> linkedInFunnel = Optional.empty();
    Optional<Funnel2> adWordsFunnel = Optional.empty();
    Optional<Funnel2> facebookFunnel = Optional.empty();
    List<CampaignInfo2> campaigns = Collections.emptyList();
    /**
     * Records whether the JSON supplied campaigns at all. It lets fromJson tell an explicit empty
     * list apart from a missing key, which falls back to the base default.
     */
    boolean campaignsSet;

    @JsonProperty
    public void setAggregateFunnel(Optional<Funnel2> aggregateFunnel) {
      this.aggregateFunnel = aggregateFunnel;
    }

    @JsonProperty
    public void setLinkedInFunnel(Optional<Funnel2> linkedInFunnel) {
      this.linkedInFunnel = linkedInFunnel;
    }

    @JsonProperty
    public void setAdWordsFunnel(Optional<Funnel2> adWordsFunnel) {
      this.adWordsFunnel = adWordsFunnel;
    }

    @JsonProperty
    public void setFacebookFunnel(Optional<Funnel2> facebookFunnel) {
      this.facebookFunnel = facebookFunnel;
    }

    @JsonProperty
    public void setCampaigns(List<CampaignInfo2> campaigns) {
      this.campaigns = campaigns;
      // Set even when the supplied list is empty, so an empty JSON array overrides the default.
      this.campaignsSet = true;
    }

    @Override
    public Optional<Funnel2> getAggregateFunnel() {
      // The holder only carries input into fromJson; reading values back from it is not supported.
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Funnel2> getLinkedInFunnel() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Funnel2> getAdWordsFunnel() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Funnel2> getFacebookFunnel() {
      throw new UnsupportedOperationException();
    }

    @Override
    public List<CampaignInfo2> getCampaigns() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static AllCampaignsResponse fromJson(AllCampaignsResponse.AllCampaignsResponseJson json) {
    AllCampaignsResponse.AllCampaignsResponseBuilder builder = builder();
    // Funnel fields start as Optional.empty(), so these checks only skip a field whose setter
    // stored null.
    if (json.aggregateFunnel != null) {
      builder.setAggregateFunnel(json.aggregateFunnel);
    }

    if (json.linkedInFunnel != null) {
      builder.setLinkedInFunnel(json.linkedInFunnel);
    }

    if (json.adWordsFunnel != null) {
      builder.setAdWordsFunnel(json.adWordsFunnel);
    }

    if (json.facebookFunnel != null) {
      builder.setFacebookFunnel(json.facebookFunnel);
    }

    // Leaving campaigns untouched keeps the builder's flag clear, so the constructor falls back to
    // the base default.
    if (json.campaignsSet) {
      builder.setCampaigns(json.campaigns);
    }

    return builder.build();
  }

  public static AllCampaignsResponse copyOf(AllCampaignsResponseBase instance) {
    // Returns an existing AllCampaignsResponse itself rather than a copy; any other implementation
    // is rebuilt from its getters.
    return instance instanceof AllCampaignsResponse ? (AllCampaignsResponse) instance : builder().mergeFrom(instance).build();
  }

  public static AllCampaignsResponse.AllCampaignsResponseBuilder builder() {
    return new AllCampaignsResponse.AllCampaignsResponseBuilder();
  }

  @NotThreadSafe
  public static final class AllCampaignsResponseBuilder {
    private static final long serialVersionUID = 1L;
    /**
     * Bit 1L records that some campaign method was called; no other bit is used.
     */
    private long initBits;
    @Nullable
    private Funnel2 aggregateFunnel;
    @Nullable
    private Funnel2 linkedInFunnel;
    @Nullable
    private Funnel2 adWordsFunnel;
    @Nullable
    private Funnel2 facebookFunnel;
    private List<CampaignInfo2> campaigns;

    private AllCampaignsResponseBuilder() {
      this.campaigns = new ArrayList<>();
    }

    /**
     * Overwrites only the funnels that are present on the source, so funnels already set on the
     * builder survive an empty source value.
     */
    public final AllCampaignsResponse.AllCampaignsResponseBuilder mergeFrom(AllCampaignsResponseBase instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<Funnel2> aggregateFunnelOptional = instance.getAggregateFunnel();
      if (aggregateFunnelOptional.isPresent()) {
        setAggregateFunnel(aggregateFunnelOptional);
      }
      Optional<Funnel2> linkedInFunnelOptional = instance.getLinkedInFunnel();
      if (linkedInFunnelOptional.isPresent()) {
        setLinkedInFunnel(linkedInFunnelOptional);
      }
      Optional<Funnel2> adWordsFunnelOptional = instance.getAdWordsFunnel();
      if (adWordsFunnelOptional.isPresent()) {
        setAdWordsFunnel(adWordsFunnelOptional);
      }
      Optional<Funnel2> facebookFunnel = instance.getFacebookFunnel();
      if (facebookFunnel.isPresent()) {
        setFacebookFunnel(facebookFunnel);
      }
      // Appends to any campaigns already added rather than replacing them, and marks campaigns as
      // set even when the source list is empty.
      this.addAllCampaigns(instance.getCampaigns());
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder setAggregateFunnel(@Nullable Funnel2 aggregateFunnel) {
      this.aggregateFunnel = aggregateFunnel;
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder setAggregateFunnel(Optional<Funnel2> aggregateFunnel) {
      this.aggregateFunnel = aggregateFunnel.orElse(null);
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder setLinkedInFunnel(Optional<Funnel2> linkedInFunnel) {
      this.linkedInFunnel = linkedInFunnel.orElse(null);
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder setLinkedInFunnel(@Nullable Funnel2 linkedInFunnel) {
      this.linkedInFunnel = linkedInFunnel;
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder setAdWordsFunnel(Optional<Funnel2> adWordsFunnel) {
      this.adWordsFunnel = adWordsFunnel.orElse(null);
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder setAdWordsFunnel(@Nullable Funnel2 adWordsFunnel) {
      this.adWordsFunnel = adWordsFunnel;
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder setFacebookFunnel(@Nullable Funnel2 facebookFunnel) {
      this.facebookFunnel = facebookFunnel;
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder setFacebookFunnel(Optional<Funnel2> facebookFunnel) {
      this.facebookFunnel = facebookFunnel.orElse(null);
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder addCampaign(CampaignInfo2 element) {
      // A null element throws NullPointerException. In the bulk methods, elements before the null
      // have already been added and stay in the builder.
      this.campaigns.add(Objects.requireNonNull(element, "campaigns element"));
      this.initBits |= 1L;
      return this;
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder addCampaigns(CampaignInfo2... elements) {
      for (CampaignInfo2 element : elements) {
        this.campaigns.add(Objects.requireNonNull(element, "campaigns element"));
      }

      this.initBits |= 1L;
      return this;
    }

    /**
     * Replaces the current campaigns: clears the list, then adds the given elements through
     * addAllCampaigns.
     */
    public final AllCampaignsResponse.AllCampaignsResponseBuilder setCampaigns(Iterable<? extends CampaignInfo2> elements) {
      this.campaigns.clear();
      return this.addAllCampaigns(elements);
    }

    public final AllCampaignsResponse.AllCampaignsResponseBuilder addAllCampaigns(Iterable<? extends CampaignInfo2> elements) {
      for (CampaignInfo2 element : elements) {
        this.campaigns.add(Objects.requireNonNull(element, "campaigns element"));
      }

      // Marks campaigns as set even when the iterable was empty, so an empty list is built instead
      // of the base default.
      this.initBits |= 1L;
      return this;
    }

    public AllCampaignsResponse build() throws BuildException {
      return new AllCampaignsResponse(this);
    }

    private boolean isCampaignsSet() {
      return (this.initBits & 1L) != 0L;
    }
  }

  /**
   * Copies elements into a new ArrayList, skipping nulls when skipNulls is true and otherwise
   * throwing NullPointerException on a null when checkNulls is true. Every call in this class
   * passes (true, false).
   */
  private static <T> List<T> copyElements(Iterable<? extends T> elements, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (elements instanceof Collection) {
      // An empty collection returns the shared immutable empty list without allocating.
      if (((Collection<?>) elements).size() == 0) {
        return Collections.emptyList();
      }

      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }

    for (T element : elements) {
      if (skipNulls && element == null) {
        continue;
      }
      if (checkNulls) {
        Objects.requireNonNull(element, "element");
      }

      list.add(element);
    }

    return list;
  }

  /**
   * Makes a list unmodifiable. Size 0 maps to the shared empty list and size 1 to a singleton
   * list, so neither keeps a reference to the input.
   */
  private static <T> List<T> freezeList(boolean avoidCopyForLargeLists, List<T> list) {
    switch (list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        // When true, a list of two or more is copied before wrapping, so later changes to the
        // caller's list, such as the builder's, cannot show through.
        if (avoidCopyForLargeLists) {
          return Collections.unmodifiableList(new ArrayList<>(list));
        }
        // When false, the caller hands over a fresh list it no longer touches, so it is trimmed
        // and wrapped in place without a second copy.
        if (list instanceof ArrayList) {
          ((ArrayList<T>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }
}
