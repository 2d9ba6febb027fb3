/*
 * Exposes a contact property protobuf as a bean for JSON binding, reading and writing everything
 * through one private builder. Most string setters clear the field on null, Optional getters
 * return absent when the field is unset, and enum-valued properties are converted to and from
 * their constant names. OptionView does the same for a single option; the options list is copied
 * out as views and rebuilt from views. getFieldAt stamps an index onto the builder and builds a
 * snapshot.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.common.base.Enums;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.EnumOption;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A Jackson-friendly wrapper around a mutable ContactProperty2 protobuf builder, giving access to
 * all the data stored within it.
 *
 * Note that this object is mutable, since the wrapped builder is mutable.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder (alphabetic = false, value = {"name", "label", "description", "groupName", "type", "fieldType"})
public class FormFieldView {
  // Owned by this view: getters read it and setters mutate it in place. Since it comes from
  // toBuilder, changes never reach the message passed to the constructor.
  private final ContactProperty2.Builder field;

  /**
   * An option of the wrapped field, exposed as a Jackson-friendly wrapper.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class OptionView {
    /**
     * Views come from the option messages, so edits to a view reach the field only when it is
     * passed back through setOptions.
     */
    EnumOption.Builder delegate;

    public OptionView() {
      this.delegate = EnumOption.newBuilder();
    }

    public OptionView(EnumOption option) {
      this.delegate = option.toBuilder();
    }

    public String getLabel() {
      return delegate.getLabel();
    }

    public void setLabel(String label) {
      delegate.setLabel(label);
    }

    public String getValue() {
      return delegate.getValue();
    }

    public void setValue(String value) {
      delegate.setValue(value);
    }

    public int getSortOrder() {
      return delegate.getSortOrder();
    }

    public void setSortOrder(int sortOrder) {
      delegate.setSortOrder(sortOrder);
    }

    public boolean getHidden() {
      return delegate.getHidden();
    }

    public void setHidden(boolean hidden) {
      delegate.setHidden(hidden);
    }

    /**
     * Returns absent when the weight is unset, so callers can tell an unset weight from a weight
     * of 0.0.
     */
    public Optional<Double> getWeight() {
      if (delegate.hasWeight()) {
        return Optional.of(delegate.getWeight());
      }
      return Optional.absent();
    }

    public void setWeight(double weight) {
      delegate.setWeight(weight);
    }

    public Optional<String> getDescriptionOptional() {
      if (delegate.hasDescription()) {
        return Optional.of(delegate.getDescription());
      }
      return Optional.absent();
    }

    /**
     * Passing null clears the description, which makes getDescriptionOptional return absent again.
     */
    public void setDescription(String description) {
      if (description != null) {
        delegate.setDescription(description);
      } else {
        delegate.clearDescription();
      }
    }

    public Optional<Boolean> getReadOnlyOptional() {
      if (delegate.hasReadOnly()) {
        return Optional.of(delegate.getReadOnly());
      }
      return Optional.absent();
    }

    public void setReadOnly(boolean readOnly) {
      delegate.setReadOnly(readOnly);
    }

    @JsonIgnore
    public EnumOption build() {
      return delegate.build();
    }
  }

  public FormFieldView() {
    this.field = ContactProperty2.newBuilder();
  }

  // A null message gives the same empty builder as the no-argument constructor.
  public FormFieldView(ContactProperty2 field) {
    if (field == null) {
      this.field = ContactProperty2.newBuilder();
    } else {
      this.field = field.toBuilder();
    }
  }

  // Wraps each property through the single-argument constructor, so a null element produces an
  // empty view rather than an error.
  public static List<FormFieldView> wrapAll(Collection<ContactProperty2> all) {
    return all.stream()
        .map(FormFieldView::new)
        .collect(GuavaCollectors.toImmutableList());
  }

  @JsonIgnore
  public ContactProperty2 getFieldAt(int index) {
    // setIndex writes into the wrapped builder, so the index stays on this view and appears in
    // every later build, not only in the message returned here.
    return field.setIndex(index).build();
  }

  public String getName() {
    return field.getName();
  }

  public void setName(String name) {
    if (name != null) {
      field.setName(name);
    } else {
      field.clearName();
    }
  }

  public String getLabel() {
    return field.getLabel();
  }

  public void setLabel(String label) {
    if (label != null) {
      field.setLabel(label);
    } else {
      field.clearLabel();
    }
  }

  // Returns absent when the field is unset, so callers can tell an unset minimum from a minimum of
  // zero; getMaximumValue works the same way.
  public Optional<Long> getMinimumValue() {
    if (field.hasMinimumValue()) {
      return Optional.of(field.getMinimumValue());
    }
    return Optional.absent();
  }

  public void setMinimumValue(Long value) {
    field.setMinimumValue(value);
  }

  public Optional<Long> getMaximumValue() {
    if (field.hasMaximumValue()) {
      return Optional.of(field.getMaximumValue());
    }
    return Optional.absent();
  }

  public void setMaximumValue(Long value) {
    field.setMaximumValue(value);
  }

  public String getDescription() {
    return field.getDescription();
  }

  public void setDescription(String description) {
    if (description != null) {
      field.setDescription(description);
    } else {
      field.clearDescription();
    }
  }

  public String getGroupName() {
    return field.getGroupName();
  }

  public void setGroupName(String groupName) {
    if (groupName != null) {
      field.setGroupName(groupName);
    } else {
      field.clearGroupName();
    }
  }

  public String getType() {
    return field.getType().name();
  }

  // The string "integer" is mapped to FieldType.number; any other value must match a FieldType
  // constant name exactly and case-sensitively. For example, "integer" sets number, while an
  // unknown name throws BadRequestException4 and leaves the type unchanged.
  public void setType(String desiredType) {
    Optional<FieldType> type;
    if (StringUtils.equals("integer", desiredType)) {
      type = Optional.of(FieldType.number);
    } else {
      type = Enums.getIfPresent(FieldType.class, desiredType);
    }
    if (type.isPresent()) {
      field.setType(type.get());
      return;
    }

    // The error lists only the enum constants, so the "integer" alias accepted above does not
    // appear in it.
    String allowedTypes = Arrays.toString(FieldType.values());
    throw new BadRequestException4(String.format("Invalid type \"%s\".  Should be one of %s.", desiredType, allowedTypes));
  }

  public boolean isRequired() {
    return field.getRequired();
  }

  public void setRequired(boolean required) {
    field.setRequired(required);
  }

  public int getPosition() {
    return field.getPosition();
  }

  public void setPosition(int position) {
    field.setPosition(position);
  }

  public String getFieldType() {
    return field.getFieldType();
  }

  public void setFieldType(String fieldType) {
    field.setFieldType(fieldType);
  }

  public boolean isEnabled() {
    return field.getEnabled();
  }

  public void setEnabled(Boolean enabled) {
    field.setEnabled(enabled);
  }

  public Integer getWidth() {
    return field.getWidth();
  }

  public void setWidth(Integer width) {
    field.setWidth(width);
  }

  public Boolean getVisible() {
    return field.getVisible();
  }

  public void setVisible(Boolean visible) {
    field.setVisible(visible);
  }

  public Boolean getEditable() {
    return field.getEditable();
  }

  public void setEditable(boolean editable) {
    field.setEditable(editable);
  }

  /**
   * @return whether the field is hidden
   */
  public Boolean getHidden2() {
    return field.getHidden();
  }

  public void setHidden(boolean hidden) {
    field.setHidden(hidden);
  }

  public boolean isSearchable() {
    return field.getSearchable();
  }

  public void setSearchable(boolean searchable) {
    field.setSearchable(searchable);
  }

  public boolean isMultiple() {
    return field.getMultiple();
  }

  // Returns the wrapped builder itself, so further calls on the returned object change this view
  // directly; setOptional behaves the same way.
  public ContactProperty2.Builder setMultiple(boolean multiple) {
    return field.setMultiple(multiple);
  }

  public boolean isOptional() {
    return field.getOptional();
  }

  public ContactProperty2.Builder setOptional(boolean optional) {
    return field.setOptional(optional);
  }

  public String getDisplayMode() {
      return field.getDisplayMode().name();
  }

  // The mode must match a DisplayMode constant name exactly. An unknown name is rethrown with the
  // list of valid names and the original exception as its cause, and the mode is left unchanged.
  public void setDisplayMode(String mode) {
    try {
      field.setDisplayMode(ContactProtos.DisplayMode.valueOf(mode));
    } catch (IllegalArgumentException e) {
      List<String> validValues = Lists.newArrayList();
      for (ContactProtos.DisplayMode displayMode : ContactProtos.DisplayMode.values()) {
        validValues.add(displayMode.name());
      }
      throw new IllegalArgumentException(String.format("Invalid display mode \"%s\".  Should be one of %s.", mode, validValues), e);
    }
  }

  // Builds new views on every call, so editing the returned views or the list has no effect until
  // the list is passed to setOptions.
  public List<OptionView> getOptions() {
    List<OptionView> options = Lists.newArrayList();
    for (EnumOption option : field.getOptionsList()) {
      options.add(new OptionView(option));
    }
    return options;
  }

  // All entries are built before anything is added, so a null entry fails without a partial
  // update. The new options replace the existing ones.
  public void setOptions(List<OptionView> views) {
    List<EnumOption> options = Lists.newArrayList();
    for (OptionView view : views) {
      Preconditions2.checkNotNull(view, "option value can not by null");
      options.add(view.build());
    }
    // Clearing before adding makes the call a full replacement; an empty list removes all options.
    field.clearOptions();
    field.addAllOptions(options);
  }

  public Optional<String> getDefaultValueOptional() {
    if (field.hasDefaultValue()) {
      return Optional.of(field.getDefaultValue());
    }
    return Optional.absent();
  }

  public void setDefaultValue(String defaultValue) {
    if (defaultValue != null) {
      field.setDefaultValue(defaultValue);
    } else {
      field.clearDefaultValue();
    }
  }

  // Three states come out of this getter: absent when unset, otherwise the stored true or false.
  public Optional<Boolean> getIncludeEmpty() {
    if (field.hasIncludeEmpty()) {
      return Optional.of(field.getIncludeEmpty());
    }
    return Optional.absent();
  }

  public void setIncludeEmpty(boolean includeEmpty) {
    field.setIncludeEmpty(includeEmpty);
  }

  public Optional<Boolean> getShowInList() {
    if (field.hasShowInList()) {
      return Optional.of(field.getShowInList());
    }
    return Optional.absent();
  }

  public void setShowInList(boolean showInList) {
    field.setShowInList(showInList);
  }

  public Optional<String> getAlignment() {
    if (field.hasAlignment()) {
      return Optional.of(field.getAlignment().name());
    }
    return Optional.absent();
  }

  public void setAlignment(String alignment) {
    // The input is lowercased before the lookup, so "Left" and "LEFT" both resolve as "left". A
    // value with no matching constant is silently ignored, leaving the previous alignment in
    // place, and a null input throws NullPointerException from toLowerCase.
    Optional<ContactProperty2.Alignment> value = Enums.getIfPresent(ContactProperty2.Alignment.class, alignment.toLowerCase());
    if (value.isPresent()) {
      field.setAlignment(value.get());
    }
  }

  public Optional<String> getFormat() {
    if (field.hasFormat()) {
      return Optional.of(field.getFormat().name());
    }
    return Optional.absent();
  }

  public void setFormat(String format) {
    // This follows the same rules as setAlignment: the value is lowercased, an unknown name is
    // ignored, and null throws.
    Optional<ContactProperty2.Format> value = Enums.getIfPresent(ContactProperty2.Format.class, format.toLowerCase());
    if (value.isPresent()) {
      field.setFormat(value.get());
    }
  }

  public Optional<Boolean> getShowLabel() {
    if (field.hasShowLabel()) {
      return Optional.of(field.getShowLabel());
    }
    return Optional.absent();
  }

  public void setShowLabel(boolean showLabel) {
    field.setShowLabel(showLabel);
  }

  public Optional<Boolean> getDeletedOptional() {
    if (field.hasDeleted()) {
      return Optional.of(field.getDeleted());
    }
    return Optional.absent();
  }

  public void setDeleted(boolean deleted) {
    field.setDeleted(deleted);
  }

}
