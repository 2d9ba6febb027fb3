/*
 * Holds a Guava function that maps an EntityDTO to its id, for use wherever a Function is
 * accepted.
 */
package com.hubspot.content.model.utils;

import com.google.common.base.Function;
import com.hubspot.content.model.EntityDTO;

import javax.annotation.Nullable;

public class Entities {


  private Entities() {

  }

  public static final Function<EntityDTO, Long> ID_FUNCTION = new Function<EntityDTO, Long>() {
    @Override
    public Long apply(@Nullable EntityDTO input) {
      // A null entity maps to a null id instead of throwing.
      return input == null ? null : input.getId();
    }
  };
}
