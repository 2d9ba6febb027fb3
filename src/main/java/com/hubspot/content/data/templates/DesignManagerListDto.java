/*
 * Holds one page of hydrated templates together with the paging numbers total, offset and limit
 * for a list response. All values are set by the constructor and only read afterwards.
 */
package com.hubspot.content.data.templates;

import java.util.List;

public class DesignManagerListDto {
  private List<HydratedTemplateDto> objects;
  private int total;
  private int offset;
  private int limit;

  public DesignManagerListDto(List<HydratedTemplateDto> hydratedTemplates, int total, int offset, int limit) {
    this.objects = hydratedTemplates;
    this.total = total;
    this.offset = offset;
    this.limit = limit;
  }

  /**
   * Each getter boxes its int field into an Integer, so callers never see null here.
   */
  public Integer getLimit() {
    return limit;
  }

  public Integer getOffset() {
    return offset;
  }

  public Integer getTotal() {
    return total;
  }

  public List<HydratedTemplateDto> getObjects() {
    return objects;
  }
}
