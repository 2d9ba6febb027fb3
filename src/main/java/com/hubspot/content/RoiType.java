/*
 * Enumerates ROI types, each with an integer code, indexed once into byCode for lookup by code.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

public enum RoiType {

  LEAD_COST_ROI(0),
  DEALS_ROI(1);

  private final int code;

  private static final Map<Integer, RoiType> byCode =
      Maps.uniqueIndex(Arrays.asList(RoiType.values()), (v) -> v.getCode());

  private RoiType(int code) {
    this.code = code;
  }

  @ApiEnumName
  public int getCode() {
    return this.code;
  }


  @Bridged
  public RoiType fromCode(int code) {
    // For example, code 1 gives DEALS_ROI, while any unmapped code throws
    // IllegalArgumentException.
    return Optional.ofNullable(byCode.get(code)).orElseThrow(IllegalArgumentException::new);
  }

}
