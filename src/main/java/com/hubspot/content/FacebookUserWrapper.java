/*
 * Declares an immutable user value with a numeric id and optional first and last names. It also
 * holds a descriptor that asks Facebook for those three fields and copies them into a UserWrapper.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.restfb.types.User;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class FacebookUserWrapper {
  public abstract long getId();
  public abstract Optional<String> getLastName();
  public abstract Optional<String> getFirstName();


  /**
   * Facebook's string id is parsed with Long.parseLong, so an id that is null or not a plain
   * decimal number throws NumberFormatException during conversion.
   */
  public static final WrapperDescriptor<User, UserWrapper> mapping = WrapperDescriptor.<User,UserWrapper>builder()
    .addAllFields(ImmutableSet.of(UserField.FIRST_NAME, UserField.LAST_NAME, UserField.ID))
      .setWrappedClass(User.class)
      .setWrapperClass(UserWrapper.class)
    .setFromFacebook(fb -> UserWrapper.builder()
      .setLastName(fb.getLastName())
      .setFirstName(fb.getFirstName())
      .setId(Long.parseLong(fb.getId()))
      .build())
    .build();
}
