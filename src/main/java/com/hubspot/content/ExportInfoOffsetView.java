package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

/**
 * <p><em>Abstract value type. To create instances, see {@link ExportInfoOffset.Builder}
 * </em>
 */
@Value.Immutable
@ImmutableStyle
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonDeserialize(as = ExportInfoOffset.class)
public interface ExportInfoOffsetView {
    /**
     * Both attributes are required. Jackson reads this type as ExportInfoOffset and leaves null
     * fields out when writing.
     */
    long getStartTime();

    String getKey();
}
