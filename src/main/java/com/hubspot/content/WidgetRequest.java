/*
 * Requests a report widget by combining a ReportDefinition, a ReportDescriptor and a position. The
 * interface exposes them read-only, and WidgetRequestBuilder sets them. toJson serializes the
 * builder with the shared mapper and rethrows any JsonProcessingException unchecked.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Throwables;

@JsonPropertyOrder(alphabetic=true)
public interface WidgetRequest extends BuilderSource<WidgetRequest.WidgetRequestBuilder> {

  public ReportDefinition getReportDefinition();
  public int getPosition();
  public ReportDescriptor getDescriptor();

  class WidgetRequestBuilder extends ImmutableBuilderBase<WidgetRequest, WidgetRequestBuilder> implements WidgetRequest {

    private int position;
    private ReportDefinition reportDefinition;
    /**
     * Starts as an empty ReportDescriptor, so getDescriptor is non-null unless setDescriptor is
     * given null.
     */
    private ReportDescriptor descriptor = new ReportDescriptor();

    @Override
    public int getPosition() {
      return position;
    }


    public WidgetRequestBuilder setPosition(
            int position) {
      this.position = position;
      return this;
    }

    public String toJson() {
      try {
        return JsonUtils.mapper.writeValueAsString(this);
      } catch (JsonProcessingException e) {
        throw Throwables.propagate(e);
      }
    }

    @Override
    public ReportDefinition getReportDefinition() {
      return reportDefinition;
    }

    public WidgetRequestBuilder setReportDefinition(
            ReportDefinition reportDefinition) {
      this.reportDefinition = reportDefinition;
      return this;
    }

    @Override
    public ReportDescriptor getDescriptor() {
      return descriptor;
    }

    /**
     * Returns the interface type, so it has to end a builder chain unless the result is cast back.
     */
    public WidgetRequest setDescriptor(
            ReportDescriptor descriptor) {
      this.descriptor = descriptor;
      return this;
    }
  }
}
