package com.hubspot.content;

import com.hubspot.content.RodanReporter.RodanMetric;

import java.util.Collections;
import java.util.List;

/**
 * Default metrics for the rodan reporter; subclasses may override.
 */
public class RodanDefaults {
    /**
     * Default metrics; empty unless overridden.
     */
    public List<RodanMetric> getMetrics() {
        // The shared empty list is immutable, so callers must copy it before adding metrics.
        return Collections.emptyList();
    }

    /**
     * Family for the metrics; null unless overridden.
     */
    public String getFamily() {
        return null;
    }
}
