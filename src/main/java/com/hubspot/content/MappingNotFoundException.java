/*
 * Reports a 404 status for a missing mapping. MappingKind's toString supplies the lowercase word,
 * so FIELD and "abc" give "The mapping with the field abc does not exist."
 */
package com.hubspot.content;

public class MappingNotFoundException extends HttpStatusException {

  public enum MappingKind {

    FIELD("field"),
    PROPERTY("property");

    private final String value;

    private MappingKind(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return value;
    }
  }

  public MappingNotFoundException(MappingKind kind, String identifier) {
    super(404, String.format("The mapping with the %s %s does not exist.", kind, identifier));
  }

}
