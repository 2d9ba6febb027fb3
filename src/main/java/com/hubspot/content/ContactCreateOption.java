/*
 * Lists the options for creating a contact and converts them to and from the protobuf
 * ContactOption enum by constant name. A disabled option, or a proto value with no matching
 * option, becomes INVALID. Static helpers join option arrays and build EnumSets and proto lists,
 * and validPredicate lets Guava filters drop INVALID entries.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

public enum ContactCreateOption {
  FAIL_IF_OLD,
  FAIL_IF_NEW,
  ALLOW_MULTIPLE_EMAIL,
  USE_DELETED,
  FAIL_IF_DELETED,
  FORCE_LIFECYCLE_STAGE,
  /**
   * Stands in for disabled options and for proto values without a matching option.
   */
  INVALID,
  SET_LIFECYCLE_TO_SUBSCRIBER_IF_NEW_CONTACT,
  IGNORE_PROPERTIES_IF_NOT_CONTACT,
  CREATE_NEW_CONTACT_WITHOUT_EMAIL;

  public static Function<ContactCreateOption, ContactProtos.ContactOptions.ContactOption> toProtoFunction =
    given -> given.toProto();
  public static Predicate<ContactCreateOption> validPredicate = new Predicate<ContactCreateOption>() {
    public boolean isValid(ContactCreateOption input) {
      return input != ContactCreateOption.INVALID;
    }

    @Override
    public boolean apply(ContactCreateOption input) {
      return this.isValid(input);
    }
  };
  private static ContactCreateOption[] emptyArray = new ContactCreateOption[0];

  /**
   * Lets callers build option arrays from flags: for example, USE_DELETED.ifEnabled(false) gives
   * INVALID, which validPredicate can then filter out.
   */
  public ContactCreateOption ifEnabled(boolean enabled) {
    return enabled ? this : INVALID;
  }

  public ContactProtos.ContactOptions.ContactOption toProto() {
    // Matches on constant name, so the two enums must keep the same spelling; a constant with no
    // proto value of that name makes valueOf throw IllegalArgumentException.
    return ContactProtos.ContactOptions.ContactOption.valueOf(this.name());
  }

  public static ContactCreateOption fromProto(ContactProtos.ContactOptions.ContactOption meh) {
    try {
      // Unlike toProto, this catches an unknown name and returns INVALID instead of throwing.
      return valueOf(meh.name());
    } catch (final IllegalArgumentException e) {
      return INVALID;
    }
  }

  /**
   * Keeps order and duplicates, with the main options first: [A, B] plus C gives [A, B, C].
   */
  public static ContactCreateOption[] concatArrays(ContactCreateOption[] mainOptions, ContactCreateOption... allTheOptions) {
    final List<ContactCreateOption> optionList = Lists.newArrayListWithCapacity(mainOptions.length + allTheOptions.length);
    optionList.addAll(Arrays.asList(mainOptions));
    optionList.addAll(Arrays.asList(allTheOptions));
    return optionList.toArray(emptyArray);
  }

  public static EnumSet<ContactCreateOption> toEnumSet(ContactCreateOption... selectedOptions) {
    // Duplicates collapse and iteration follows declaration order; INVALID stays in the set if it
    // is passed.
    return Sets.newEnumSet(Arrays.asList(selectedOptions), ContactCreateOption.class);
  }

  public static ContactCreateOption[] fromProtoList(List<ContactProtos.ContactOptions.ContactOption> contactOptions) {
    // Keeps the list's order and length; unmatched proto values appear as INVALID rather than
    // being dropped.
    return contactOptions.stream()
      .map(ContactCreateOption::fromProto)
      .collect(Collectors.toList())
      .toArray(new ContactCreateOption[0]);
  }

  public static List<ContactProtos.ContactOptions.ContactOption> toProtoList(ContactCreateOption... allTheOptions) {
    return Arrays.stream(allTheOptions).map(ContactCreateOption::toProto).collect(Collectors.toList());
  }
}
