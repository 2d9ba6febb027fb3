/*
 * Holds the header cells and sample rows of an import for preview. Jackson builds it through the
 * annotated constructor, and both lists are stored and returned as given, with each row a list of
 * cell strings.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Container for import preview data.
 */
public class ImportPreview {

  private final List<String> header;
  private final List<List<String>> exampleEntries;

  public ImportPreview(@JsonProperty("header") List<String> header,
                       @JsonProperty("exampleEntries") List<List<String>> exampleEntries) {
    this.header = header;
    this.exampleEntries = exampleEntries;
  }

  public List<String> getHeader() {
    return header;
  }

  public List<List<String>> getExampleEntries() {
    return exampleEntries;
  }
}
