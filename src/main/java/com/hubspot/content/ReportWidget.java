/*
 * Pairs a funnel data source with an index, a ReportDescriptor for display and a label map,
 * through plain getters and setters; every field starts null or 0.
 */
package com.hubspot.content;

import java.util.Map;

public class ReportWidget {
  private Funnel source;
  private int index;
  private ReportDescriptor descriptor;
  private Map<Integer, String> labels;

  public Funnel getSource() {
    return source;
  }

  public void setSource(Funnel source) {
    this.source = source;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public ReportDescriptor getDescriptor() {
    return descriptor;
  }

  public void setDescriptor(ReportDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  public Map<Integer, String> getLabels() {
    return labels;
  }

  public void setLabels(Map<Integer, String> labels) {
    this.labels = labels;
  }

}
