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

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link WeekAvailabilityTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code WeekAvailability.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class WeekAvailability implements WeekAvailabilityTemplate {
  private final List<Availability> sunday;
  private final List<Availability> monday;
  private final List<Availability> tuesday;
  private final List<Availability> wednesday;
  private final List<Availability> thursday;
  private final List<Availability> friday;
  private final List<Availability> saturday;

  /**
   * Builds from the builder in two phases. Days the builder marked as set go into the shim first.
   * Then every field is read back through the shim, so only unset days fall back to their template
   * default. Swapping the phases would compute defaults for days that were set.
   */
  private WeekAvailability(WeekAvailability.Builder builder) {
    // A day counts as set once any add or set method touched it, even with no elements. Its
    // builder list is copied, so the builder can be reused.
    if (builder.isSundaySet()) {
      initShim.setSunday(WeekAvailability.unmodifiableCopy(true, builder.sunday));
    }
    if (builder.isMondaySet()) {
      initShim.setMonday(WeekAvailability.unmodifiableCopy(true, builder.monday));
    }
    if (builder.isTuesdaySet()) {
      initShim.setTuesday(WeekAvailability.unmodifiableCopy(true, builder.tuesday));
    }
    if (builder.isWednesdaySet()) {
      initShim.setWednesday(WeekAvailability.unmodifiableCopy(true, builder.wednesday));
    }
    if (builder.isThursdaySet()) {
      initShim.setThursday(WeekAvailability.unmodifiableCopy(true, builder.thursday));
    }
    if (builder.isFridaySet()) {
      initShim.setFriday(WeekAvailability.unmodifiableCopy(true, builder.friday));
    }
    if (builder.isSaturdaySet()) {
      initShim.setSaturday(WeekAvailability.unmodifiableCopy(true, builder.saturday));
    }
    // By this point all set days are in state 1. Only unset days trigger a default computation,
    // and a default that reads another unset day is resolved on demand.
    this.sunday = initShim.getSunday();
    this.monday = initShim.getMonday();
    this.tuesday = initShim.getTuesday();
    this.wednesday = initShim.getWednesday();
    this.thursday = initShim.getThursday();
    this.friday = initShim.getFriday();
    this.saturday = initShim.getSaturday();
    // Once the shim is dropped, every getter reads the final fields. It is only non-null while
    // this constructor is running.
    this.initShim = null;
  }

  /**
   * Used by the with methods. The lists must already be unmodifiable copies, because they are
   * stored as given.
   */
  private WeekAvailability(
      List<Availability> sunday,
      List<Availability> monday,
      List<Availability> tuesday,
      List<Availability> wednesday,
      List<Availability> thursday,
      List<Availability> friday,
      List<Availability> saturday) {
    this.sunday = sunday;
    this.monday = monday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
    this.thursday = thursday;
    this.friday = friday;
    this.saturday = saturday;
    this.initShim = null;
  }

  /**
   * Resolves attribute values during construction. Each day has a state: 0 means not yet computed,
   * -1 means its default is being computed now, and 1 means the value is ready.
   */
  final class Initializer {
    private List<Availability> sunday;
    private int sundayState;
    private List<Availability> monday;
    private int mondayState;
    private List<Availability> tuesday;
    private int tuesdayState;
    private List<Availability> wednesday;
    private int wednesdayState;
    private List<Availability> thursday;
    private int thursdayState;
    private List<Availability> friday;
    private int fridayState;
    private List<Availability> saturday;
    private int saturdayState;

    private Initializer() {
    }

    List<Availability> getSunday() {
      if (sundayState == 0) {
        // The state is marked -1 before the default runs. If that default reads this same day
        // again, the call lands in the -1 branch and fails instead of recursing forever.
        this.sundayState = -1;
        // The default list is copied and checked for nulls. A default holding a null element makes
        // the build throw NullPointerException.
        this.sunday = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(defaultSunday(), true, false));
        this.sundayState = 1;
      }
      else if (sundayState == -1) {
        // Reached only when a default depends, directly or through other days, on itself.
        throw new BuildException(cycleMessage());
      }
      return sunday;
    }

    /**
     * An explicit value wins over the default: state 1 means getSunday never computes a default
     * for this day.
     */
    void setSunday(List<Availability> sunday) {
      this.sunday = sunday;
      this.sundayState = 1;
    }

    /**
     * Same three-state rule as getSunday.
     */
    List<Availability> getMonday() {
      if (mondayState == 0) {
        this.mondayState = -1;
        this.monday = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(defaultMonday(), true, false));
        this.mondayState = 1;
      }
      else if (mondayState == -1) {
        throw new BuildException(cycleMessage());
      }
      return monday;
    }

    void setMonday(List<Availability> monday) {
      this.monday = monday;
      this.mondayState = 1;
    }

    /**
     * Same three-state rule as getSunday.
     */
    List<Availability> getTuesday() {
      if (tuesdayState == 0) {
        this.tuesdayState = -1;
        this.tuesday = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(defaultTuesday(), true, false));
        this.tuesdayState = 1;
      }
      else if (tuesdayState == -1) {
        throw new BuildException(cycleMessage());
      }
      return tuesday;
    }

    void setTuesday(List<Availability> tuesday) {
      this.tuesday = tuesday;
      this.tuesdayState = 1;
    }

    /**
     * Same three-state rule as getSunday.
     */
    List<Availability> getWednesday() {
      if (wednesdayState == 0) {
        this.wednesdayState = -1;
        this.wednesday = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(defaultWednesday(), true, false));
        this.wednesdayState = 1;
      }
      else if (wednesdayState == -1) {
        throw new BuildException(cycleMessage());
      }
      return wednesday;
    }

    void setWednesday(List<Availability> wednesday) {
      this.wednesday = wednesday;
      this.wednesdayState = 1;
    }

    /**
     * Same three-state rule as getSunday.
     */
    List<Availability> getThursday() {
      if (thursdayState == 0) {
        this.thursdayState = -1;
        this.thursday = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(defaultThursday(), true, false));
        this.thursdayState = 1;
      }
      else if (thursdayState == -1) {
        throw new BuildException(cycleMessage());
      }
      return thursday;
    }

    void setThursday(List<Availability> thursday) {
      this.thursday = thursday;
      this.thursdayState = 1;
    }

    /**
     * Same three-state rule as getSunday.
     */
    List<Availability> getFriday() {
      if (fridayState == 0) {
        this.fridayState = -1;
        this.friday = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(defaultFriday(), true, false));
        this.fridayState = 1;
      }
      else if (fridayState == -1) {
        throw new BuildException(cycleMessage());
      }
      return friday;
    }

    void setFriday(List<Availability> friday) {
      this.friday = friday;
      this.fridayState = 1;
    }

    /**
     * Same three-state rule as getSunday.
     */
    List<Availability> getSaturday() {
      if (saturdayState == 0) {
        this.saturdayState = -1;
        this.saturday = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(defaultSaturday(), true, false));
        this.saturdayState = 1;
      }
      else if (saturdayState == -1) {
        throw new BuildException(cycleMessage());
      }
      return saturday;
    }

    void setSaturday(List<Availability> saturday) {
      this.saturday = saturday;
      this.saturdayState = 1;
    }

    /**
     * Lists every day still in state -1, which are the days taking part in the cycle. For example,
     * with sunday and monday waiting on each other, the message ends with "[sunday, monday]".
     */
    private String cycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (sundayState == -1) attributes.add("sunday");
      if (mondayState == -1) attributes.add("monday");
      if (tuesdayState == -1) attributes.add("tuesday");
      if (wednesdayState == -1) attributes.add("wednesday");
      if (thursdayState == -1) attributes.add("thursday");
      if (fridayState == -1) attributes.add("friday");
      if (saturdayState == -1) attributes.add("saturday");
      return "Cannot build WeekAvailability, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Calls the interface default directly. Calling this class's own getSunday here would route back
   * into the shim and loop.
   */
  private List<Availability> defaultSunday() {
    return WeekAvailabilityTemplate.super.getSunday();
  }

  private List<Availability> defaultMonday() {
    return WeekAvailabilityTemplate.super.getMonday();
  }

  private List<Availability> defaultTuesday() {
    return WeekAvailabilityTemplate.super.getTuesday();
  }

  private List<Availability> defaultWednesday() {
    return WeekAvailabilityTemplate.super.getWednesday();
  }

  private List<Availability> defaultThursday() {
    return WeekAvailabilityTemplate.super.getThursday();
  }

  private List<Availability> defaultFriday() {
    return WeekAvailabilityTemplate.super.getFriday();
  }

  private List<Availability> defaultSaturday() {
    return WeekAvailabilityTemplate.super.getSaturday();
  }

  /**
   * Field initializers run before the constructor body, so the shim exists when the builder
   * constructor starts using it. It is volatile so a reader that sees null also sees the final
   * fields.
   */
  private transient volatile WeekAvailability.Initializer initShim = new WeekAvailability.Initializer();

  @Override
  @JsonProperty
  public List<Availability> getSunday() {
    // The volatile field is read once into a local, so the null test and the call use the same
    // shim.
    WeekAvailability.Initializer initShim = this.initShim;
    return initShim != null
        ? initShim.getSunday()
        : this.sunday;
  }

  @Override
  @JsonProperty
  public List<Availability> getMonday() {
    WeekAvailability.Initializer initShim = this.initShim;
    return initShim != null
        ? initShim.getMonday()
        : this.monday;
  }

  @Override
  @JsonProperty
  public List<Availability> getTuesday() {
    WeekAvailability.Initializer initShim = this.initShim;
    return initShim != null
        ? initShim.getTuesday()
        : this.tuesday;
  }

  @Override
  @JsonProperty
  public List<Availability> getWednesday() {
    WeekAvailability.Initializer initShim = this.initShim;
    return initShim != null
        ? initShim.getWednesday()
        : this.wednesday;
  }

  @Override
  @JsonProperty
  public List<Availability> getThursday() {
    WeekAvailability.Initializer initShim = this.initShim;
    return initShim != null
        ? initShim.getThursday()
        : this.thursday;
  }

  @Override
  @JsonProperty
  public List<Availability> getFriday() {
    WeekAvailability.Initializer initShim = this.initShim;
    return initShim != null
        ? initShim.getFriday()
        : this.friday;
  }

  @Override
  @JsonProperty
  public List<Availability> getSaturday() {
    WeekAvailability.Initializer initShim = this.initShim;
    return initShim != null
        ? initShim.getSaturday()
        : this.saturday;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WeekAvailabilityTemplate#getSunday() sunday} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final WeekAvailability withSunday(Availability... elements) {
    // Always returns a new instance, even when the elements match the current value. A null
    // element throws NullPointerException.
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(Arrays.asList(elements), true, false));
    return new WeekAvailability(
        newValue,
        this.monday,
        this.tuesday,
        this.wednesday,
        this.thursday,
        this.friday,
        this.saturday);
  }

  public final WeekAvailability withSunday(Iterable<? extends Availability> elements) {
    // Returns this only when the very same list instance is passed in. An equal but distinct list
    // still produces a copy.
    if (this.sunday == elements) return this;
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(elements, true, false));
    return new WeekAvailability(
        newValue,
        this.monday,
        this.tuesday,
        this.wednesday,
        this.thursday,
        this.friday,
        this.saturday);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WeekAvailabilityTemplate#getMonday() monday} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final WeekAvailability withMonday(Availability... elements) {
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(Arrays.asList(elements), true, false));
    return new WeekAvailability(
        this.sunday,
        newValue,
        this.tuesday,
        this.wednesday,
        this.thursday,
        this.friday,
        this.saturday);
  }

  public final WeekAvailability withMonday(Iterable<? extends Availability> elements) {
    // Same identity shortcut as withSunday.
    if (this.monday == elements) return this;
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(elements, true, false));
    return new WeekAvailability(
        this.sunday,
        newValue,
        this.tuesday,
        this.wednesday,
        this.thursday,
        this.friday,
        this.saturday);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WeekAvailabilityTemplate#getTuesday() tuesday} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final WeekAvailability withTuesday(Availability... elements) {
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(Arrays.asList(elements), true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        newValue,
        this.wednesday,
        this.thursday,
        this.friday,
        this.saturday);
  }

  public final WeekAvailability withTuesday(Iterable<? extends Availability> elements) {
    // Same identity shortcut as withSunday.
    if (this.tuesday == elements) return this;
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(elements, true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        newValue,
        this.wednesday,
        this.thursday,
        this.friday,
        this.saturday);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WeekAvailabilityTemplate#getWednesday() wednesday} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final WeekAvailability withWednesday(Availability... elements) {
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(Arrays.asList(elements), true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        this.tuesday,
        newValue,
        this.thursday,
        this.friday,
        this.saturday);
  }

  public final WeekAvailability withWednesday(Iterable<? extends Availability> elements) {
    // Same identity shortcut as withSunday.
    if (this.wednesday == elements) return this;
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(elements, true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        this.tuesday,
        newValue,
        this.thursday,
        this.friday,
        this.saturday);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WeekAvailabilityTemplate#getThursday() thursday} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final WeekAvailability withThursday(Availability... elements) {
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(Arrays.asList(elements), true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        this.tuesday,
        this.wednesday,
        newValue,
        this.friday,
        this.saturday);
  }

  public final WeekAvailability withThursday(Iterable<? extends Availability> elements) {
    // Same identity shortcut as withSunday.
    if (this.thursday == elements) return this;
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(elements, true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        this.tuesday,
        this.wednesday,
        newValue,
        this.friday,
        this.saturday);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WeekAvailabilityTemplate#getFriday() friday} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final WeekAvailability withFriday(Availability... elements) {
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(Arrays.asList(elements), true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        this.tuesday,
        this.wednesday,
        this.thursday,
        newValue,
        this.saturday);
  }

  public final WeekAvailability withFriday(Iterable<? extends Availability> elements) {
    // Same identity shortcut as withSunday.
    if (this.friday == elements) return this;
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(elements, true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        this.tuesday,
        this.wednesday,
        this.thursday,
        newValue,
        this.saturday);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WeekAvailabilityTemplate#getSaturday() saturday} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final WeekAvailability withSaturday(Availability... elements) {
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(Arrays.asList(elements), true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        this.tuesday,
        this.wednesday,
        this.thursday,
        this.friday,
        newValue);
  }

  public final WeekAvailability withSaturday(Iterable<? extends Availability> elements) {
    // Same identity shortcut as withSunday.
    if (this.saturday == elements) return this;
    List<Availability> newValue = WeekAvailability.unmodifiableCopy(false, WeekAvailability.copyList(elements, true, false));
    return new WeekAvailability(
        this.sunday,
        this.monday,
        this.tuesday,
        this.wednesday,
        this.thursday,
        this.friday,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code WeekAvailability} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof WeekAvailability
        && sameContentAs((WeekAvailability) another);
  }

  /**
   * Compares all seven lists with List.equals, so element order matters. The fields are never null
   * after construction.
   */
  private boolean sameContentAs(WeekAvailability other) {
    return this.sunday.equals(other.sunday)
        && this.monday.equals(other.monday)
        && this.tuesday.equals(other.tuesday)
        && this.wednesday.equals(other.wednesday)
        && this.thursday.equals(other.thursday)
        && this.friday.equals(other.friday)
        && this.saturday.equals(other.saturday);
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 17 and adds the next day's hash. With all days empty, each list
    // hashes to 1, so 31 becomes 31*17+1 = 528, then 528*17+1 = 8977, and so on. The later steps
    // overflow int and wrap around.
    int h = 31;
    h = h * 17 + sunday.hashCode();
    h = h * 17 + monday.hashCode();
    h = h * 17 + tuesday.hashCode();
    h = h * 17 + wednesday.hashCode();
    h = h * 17 + thursday.hashCode();
    h = h * 17 + friday.hashCode();
    h = h * 17 + saturday.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code WeekAvailability} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Days are printed in field order from sunday to saturday, each using its list's own toString.
    StringBuilder builder = new StringBuilder("WeekAvailability{");
    builder.append("sunday=").append(sunday);
    builder.append(", ");
    builder.append("monday=").append(monday);
    builder.append(", ");
    builder.append("tuesday=").append(tuesday);
    builder.append(", ");
    builder.append("wednesday=").append(wednesday);
    builder.append(", ");
    builder.append("thursday=").append(thursday);
    builder.append(", ");
    builder.append("friday=").append(friday);
    builder.append(", ");
    builder.append("saturday=").append(saturday);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements WeekAvailabilityTemplate {
    /**
     * Jackson fills this object only through the annotated setters; field detection is switched
     * off. Days absent from the JSON keep the empty list, and their flag stays false.
     */
    List<Availability> sunday = Collections.emptyList();
    /**
     * Records whether the JSON named the day at all, so fromJson can tell an absent day from one
     * given as an empty array.
     */
    boolean sundaySet;
    List<Availability> monday = Collections.emptyList();
    boolean mondaySet;
    List<Availability> tuesday = Collections.emptyList();
    boolean tuesdaySet;
    List<Availability> wednesday = Collections.emptyList();
    boolean wednesdaySet;
    List<Availability> thursday = Collections.emptyList();
    boolean thursdaySet;
    List<Availability> friday = Collections.emptyList();
    boolean fridaySet;
    List<Availability> saturday = Collections.emptyList();
    boolean saturdaySet;

    /**
     * A JSON null for the list is stored as null here and fails later when the builder iterates
     * it.
     */
    @JsonProperty
    public void setSunday(List<Availability> sunday) {
      this.sunday = sunday;
      this.sundaySet = true;
    }

    @JsonProperty
    public void setMonday(List<Availability> monday) {
      this.monday = monday;
      this.mondaySet = true;
    }

    @JsonProperty
    public void setTuesday(List<Availability> tuesday) {
      this.tuesday = tuesday;
      this.tuesdaySet = true;
    }

    @JsonProperty
    public void setWednesday(List<Availability> wednesday) {
      this.wednesday = wednesday;
      this.wednesdaySet = true;
    }

    @JsonProperty
    public void setThursday(List<Availability> thursday) {
      this.thursday = thursday;
      this.thursdaySet = true;
    }

    @JsonProperty
    public void setFriday(List<Availability> friday) {
      this.friday = friday;
      this.fridaySet = true;
    }

    @JsonProperty
    public void setSaturday(List<Availability> saturday) {
      this.saturday = saturday;
      this.saturdaySet = true;
    }

    /**
     * This type only collects input for fromJson, so its getters are never meant to be called.
     */
    @Override
    public List<Availability> getSunday() { throw new UnsupportedOperationException(); }
    @Override
    public List<Availability> getMonday() { throw new UnsupportedOperationException(); }
    @Override
    public List<Availability> getTuesday() { throw new UnsupportedOperationException(); }
    @Override
    public List<Availability> getWednesday() { throw new UnsupportedOperationException(); }
    @Override
    public List<Availability> getThursday() { throw new UnsupportedOperationException(); }
    @Override
    public List<Availability> getFriday() { throw new UnsupportedOperationException(); }
    @Override
    public List<Availability> getSaturday() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param jsonDelegate Delegate constructed with special constructor for Jackson
   * @return A new immutable object of type {@code WeekAvailability}
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static WeekAvailability fromJson(JsonDelegate jsonDelegate) {
    // Only days present in the JSON reach the builder. The others stay unset and take the template
    // default during build().
    WeekAvailability.Builder builder = WeekAvailability.builder();
    if (jsonDelegate.sundaySet) {
      builder.setSunday(jsonDelegate.sunday);
    }
    if (jsonDelegate.mondaySet) {
      builder.setMonday(jsonDelegate.monday);
    }
    if (jsonDelegate.tuesdaySet) {
      builder.setTuesday(jsonDelegate.tuesday);
    }
    if (jsonDelegate.wednesdaySet) {
      builder.setWednesday(jsonDelegate.wednesday);
    }
    if (jsonDelegate.thursdaySet) {
      builder.setThursday(jsonDelegate.thursday);
    }
    if (jsonDelegate.fridaySet) {
      builder.setFriday(jsonDelegate.friday);
    }
    if (jsonDelegate.saturdaySet) {
      builder.setSaturday(jsonDelegate.saturday);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link WeekAvailabilityTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable WeekAvailability instance
   */
  public static WeekAvailability copyOf(WeekAvailabilityTemplate instance) {
    // An existing WeekAvailability is returned as is, with no copy.
    if (instance instanceof WeekAvailability) {
      return (WeekAvailability) instance;
    }
    // from reads all seven getters, so every day is marked set in the builder. The source's own
    // values are used rather than this class's defaults.
    return WeekAvailability.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link WeekAvailability WeekAvailability}.
   * @return A new WeekAvailability builder
   */
  public static WeekAvailability.Builder builder() {
    return new WeekAvailability.Builder();
  }

  /**
   * Builds instances of type {@link WeekAvailability WeekAvailability}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per day, using the low seven bits of buildiIt.
     */
    private static final long SUNDAY_BIT = 0x1L;
    private static final long MONDAY_BIT = 0x2L;
    private static final long TUESDAY_BIT = 0x4L;
    private static final long WEDNESDAY_BIT = 0x8L;
    private static final long THURSDAY_BIT = 0x10L;
    private static final long FRIDAY_BIT = 0x20L;
    private static final long SATURDAY_BIT = 0x40L;
    /**
     * Bit mask of the days touched by any add or set call. build() uses it to decide which days
     * fall back to defaults.
     */
    private long buildiIt;
    /**
     * These lists stay mutable until build(), which copies them.
     */
    private List<Availability> sunday = new ArrayList<Availability>();
    private List<Availability> monday = new ArrayList<Availability>();
    private List<Availability> tuesday = new ArrayList<Availability>();
    private List<Availability> wednesday = new ArrayList<Availability>();
    private List<Availability> thursday = new ArrayList<Availability>();
    private List<Availability> friday = new ArrayList<Availability>();
    private List<Availability> saturday = new ArrayList<Availability>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WeekAvailabilityTemplate} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder from(WeekAvailabilityTemplate instance) {
      // Adds to whatever the builder already holds, so calling from twice duplicates every
      // element.
      Objects.requireNonNull(instance, "instance");
      addAllSunday(instance.getSunday());
      addAllMonday(instance.getMonday());
      addAllTuesday(instance.getTuesday());
      addAllWednesday(instance.getWednesday());
      addAllThursday(instance.getThursday());
      addAllFriday(instance.getFriday());
      addAllSaturday(instance.getSaturday());
      return this;
    }

    /**
     * Adds one element to {@link WeekAvailabilityTemplate#getSunday() sunday} list.
     * @param element A sunday element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addSunday(Availability element) {
      // A null element throws before the bit is set, so a rejected call leaves the day unmarked.
      this.sunday.add(Objects.requireNonNull(element, "sunday element"));
      buildiIt |= SUNDAY_BIT;
      return this;
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getSunday() sunday} list.
     * @param elements An array of sunday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addSunday(Availability... elements) {
      // A null element throws partway through, leaving the elements before it added, while the day
      // remains unmarked.
      for (Availability element : elements) {
        this.sunday.add(Objects.requireNonNull(element, "sunday element"));
      }
      buildiIt |= SUNDAY_BIT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WeekAvailabilityTemplate#getSunday() sunday} list.
     * @param elements An iterable of sunday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder setSunday(Iterable<? extends Availability> elements) {
      // Clears first, so the day ends up holding only the new elements. An empty iterable still
      // marks the day as set.
      this.sunday.clear();
      return addAllSunday(elements);
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getSunday() sunday} list.
     * @param elements An iterable of sunday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addAllSunday(Iterable<? extends Availability> elements) {
      // Nulls are rejected one by one while iterating, so the elements before a null stay added.
      for (Availability element : elements) {
        this.sunday.add(Objects.requireNonNull(element, "sunday element"));
      }
      // Set even when the iterable was empty. The built instance then gets an empty list rather
      // than the default.
      buildiIt |= SUNDAY_BIT;
      return this;
    }

    /**
     * Adds one element to {@link WeekAvailabilityTemplate#getMonday() monday} list.
     * @param element A monday element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addMonday(Availability element) {
      this.monday.add(Objects.requireNonNull(element, "monday element"));
      buildiIt |= MONDAY_BIT;
      return this;
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getMonday() monday} list.
     * @param elements An array of monday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addMonday(Availability... elements) {
      for (Availability element : elements) {
        this.monday.add(Objects.requireNonNull(element, "monday element"));
      }
      buildiIt |= MONDAY_BIT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WeekAvailabilityTemplate#getMonday() monday} list.
     * @param elements An iterable of monday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder setMonday(Iterable<? extends Availability> elements) {
      this.monday.clear();
      return addAllMonday(elements);
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getMonday() monday} list.
     * @param elements An iterable of monday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addAllMonday(Iterable<? extends Availability> elements) {
      for (Availability element : elements) {
        this.monday.add(Objects.requireNonNull(element, "monday element"));
      }
      buildiIt |= MONDAY_BIT;
      return this;
    }

    /**
     * Adds one element to {@link WeekAvailabilityTemplate#getTuesday() tuesday} list.
     * @param element A tuesday element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addTuesday(Availability element) {
      this.tuesday.add(Objects.requireNonNull(element, "tuesday element"));
      buildiIt |= TUESDAY_BIT;
      return this;
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getTuesday() tuesday} list.
     * @param elements An array of tuesday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addTuesday(Availability... elements) {
      for (Availability element : elements) {
        this.tuesday.add(Objects.requireNonNull(element, "tuesday element"));
      }
      buildiIt |= TUESDAY_BIT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WeekAvailabilityTemplate#getTuesday() tuesday} list.
     * @param elements An iterable of tuesday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder setTuesday(Iterable<? extends Availability> elements) {
      this.tuesday.clear();
      return addAllTuesday(elements);
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getTuesday() tuesday} list.
     * @param elements An iterable of tuesday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addAllTuesday(Iterable<? extends Availability> elements) {
      for (Availability element : elements) {
        this.tuesday.add(Objects.requireNonNull(element, "tuesday element"));
      }
      buildiIt |= TUESDAY_BIT;
      return this;
    }

    /**
     * Adds one element to {@link WeekAvailabilityTemplate#getWednesday() wednesday} list.
     * @param element A wednesday element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addWednesday(Availability element) {
      this.wednesday.add(Objects.requireNonNull(element, "wednesday element"));
      buildiIt |= WEDNESDAY_BIT;
      return this;
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getWednesday() wednesday} list.
     * @param elements An array of wednesday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addWednesday(Availability... elements) {
      for (Availability element : elements) {
        this.wednesday.add(Objects.requireNonNull(element, "wednesday element"));
      }
      buildiIt |= WEDNESDAY_BIT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WeekAvailabilityTemplate#getWednesday() wednesday} list.
     * @param elements An iterable of wednesday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder setWednesday(Iterable<? extends Availability> elements) {
      this.wednesday.clear();
      return addAllWednesday(elements);
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getWednesday() wednesday} list.
     * @param elements An iterable of wednesday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addAllWednesday(Iterable<? extends Availability> elements) {
      for (Availability element : elements) {
        this.wednesday.add(Objects.requireNonNull(element, "wednesday element"));
      }
      buildiIt |= WEDNESDAY_BIT;
      return this;
    }

    /**
     * Adds one element to {@link WeekAvailabilityTemplate#getThursday() thursday} list.
     * @param element A thursday element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addThursday(Availability element) {
      this.thursday.add(Objects.requireNonNull(element, "thursday element"));
      buildiIt |= THURSDAY_BIT;
      return this;
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getThursday() thursday} list.
     * @param elements An array of thursday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addThursday(Availability... elements) {
      for (Availability element : elements) {
        this.thursday.add(Objects.requireNonNull(element, "thursday element"));
      }
      buildiIt |= THURSDAY_BIT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WeekAvailabilityTemplate#getThursday() thursday} list.
     * @param elements An iterable of thursday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder setThursday(Iterable<? extends Availability> elements) {
      this.thursday.clear();
      return addAllThursday(elements);
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getThursday() thursday} list.
     * @param elements An iterable of thursday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addAllThursday(Iterable<? extends Availability> elements) {
      for (Availability element : elements) {
        this.thursday.add(Objects.requireNonNull(element, "thursday element"));
      }
      buildiIt |= THURSDAY_BIT;
      return this;
    }

    /**
     * Adds one element to {@link WeekAvailabilityTemplate#getFriday() friday} list.
     * @param element A friday element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addFriday(Availability element) {
      this.friday.add(Objects.requireNonNull(element, "friday element"));
      buildiIt |= FRIDAY_BIT;
      return this;
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getFriday() friday} list.
     * @param elements An array of friday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addFriday(Availability... elements) {
      for (Availability element : elements) {
        this.friday.add(Objects.requireNonNull(element, "friday element"));
      }
      buildiIt |= FRIDAY_BIT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WeekAvailabilityTemplate#getFriday() friday} list.
     * @param elements An iterable of friday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder setFriday(Iterable<? extends Availability> elements) {
      this.friday.clear();
      return addAllFriday(elements);
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getFriday() friday} list.
     * @param elements An iterable of friday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addAllFriday(Iterable<? extends Availability> elements) {
      for (Availability element : elements) {
        this.friday.add(Objects.requireNonNull(element, "friday element"));
      }
      buildiIt |= FRIDAY_BIT;
      return this;
    }

    /**
     * Adds one element to {@link WeekAvailabilityTemplate#getSaturday() saturday} list.
     * @param element A saturday element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addSaturday(Availability element) {
      this.saturday.add(Objects.requireNonNull(element, "saturday element"));
      buildiIt |= SATURDAY_BIT;
      return this;
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getSaturday() saturday} list.
     * @param elements An array of saturday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addSaturday(Availability... elements) {
      for (Availability element : elements) {
        this.saturday.add(Objects.requireNonNull(element, "saturday element"));
      }
      buildiIt |= SATURDAY_BIT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WeekAvailabilityTemplate#getSaturday() saturday} list.
     * @param elements An iterable of saturday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder setSaturday(Iterable<? extends Availability> elements) {
      this.saturday.clear();
      return addAllSaturday(elements);
    }

    /**
     * Adds elements to {@link WeekAvailabilityTemplate#getSaturday() saturday} list.
     * @param elements An iterable of saturday elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WeekAvailability.Builder addAllSaturday(Iterable<? extends Availability> elements) {
      for (Availability element : elements) {
        this.saturday.add(Objects.requireNonNull(element, "saturday element"));
      }
      buildiIt |= SATURDAY_BIT;
      return this;
    }

    /**
     * Builds a new {@link WeekAvailability WeekAvailability}.
     * @return An immutable instance of WeekAvailability
     * @throws BuildException if attribute initializers form a cycle
     */
    public WeekAvailability build() throws BuildException {
      // Can be called more than once. Each instance copies the builder lists at the time of the
      // call.
      return new WeekAvailability(this);
    }

    /**
     * True once any add or set call for this day has completed.
     */
    private boolean isSundaySet() {
      return (buildiIt & SUNDAY_BIT) != 0;
    }

    private boolean isMondaySet() {
      return (buildiIt & MONDAY_BIT) != 0;
    }

    private boolean isTuesdaySet() {
      return (buildiIt & TUESDAY_BIT) != 0;
    }

    private boolean isWednesdaySet() {
      return (buildiIt & WEDNESDAY_BIT) != 0;
    }

    private boolean isThursdaySet() {
      return (buildiIt & THURSDAY_BIT) != 0;
    }

    private boolean isFridaySet() {
      return (buildiIt & FRIDAY_BIT) != 0;
    }

    private boolean isSaturdaySet() {
      return (buildiIt & SATURDAY_BIT) != 0;
    }
  }

  /**
   * Copies any iterable into a fresh list. With checkNulls a null element throws
   * NullPointerException with the message "element". With skipNulls, nulls are dropped before that
   * check runs.
   */
  private static <T> List<T> copyList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared empty list and is never iterated. Other iterables
      // are always walked, even when they turn out to be empty.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // The skip test comes before the null check, so with both flags set a null is dropped rather
      // than rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Returns an unmodifiable view of the list, choosing the cheapest form by size. Zero and one
   * element give the shared empty list or a singleton, so no copy is kept. For larger lists,
   * forceCopy decides whether the input is copied first or wrapped directly.
   */
  private static <T> List<T> unmodifiableCopy(boolean forceCopy, List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      // Builder lists stay mutable after build(), so they are copied here. Without the copy, later
      // add or set calls on the builder would change an already built instance.
      if (forceCopy) return Collections.unmodifiableList(new ArrayList<>(list));
      // Wrapping without a copy is only sound because every caller with forceCopy false passes a
      // list copyList just created, and no one else holds it. Trimming drops spare capacity from
      // that list, which is kept for the life of the instance.
      if (list instanceof ArrayList<?>) ((ArrayList<?>) list).trimToSize();
      return Collections.unmodifiableList(list);
    }
  }
}
