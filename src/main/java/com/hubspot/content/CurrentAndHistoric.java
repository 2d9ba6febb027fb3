/*
 * Holds a pair of conversion stats, one current and one historic, in final fields that Jackson
 * fills through the annotated constructor from the JSON fields current and historic.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CurrentAndHistoric {
    private final ConversionStats current;
    private final ConversionStats historic;

    @JsonCreator
    public CurrentAndHistoric(
      @JsonProperty("current") ConversionStats current,
      @JsonProperty("historic") ConversionStats historic
    ) {
        this.current = current;
        this.historic = historic;
    }

    public ConversionStats getCurrent() {
        return current;
    }

    public ConversionStats getHistoric() {
        return historic;
    }
}
