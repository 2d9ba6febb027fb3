/*
 * Metric filter that accepts a metric when the type part of its name equals the given string
 * exactly, case included. A null string is rejected at construction. Predicates with equal strings
 * are equal and share a hash code, so duplicates collapse in sets.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.yammer.metrics.core.Metric;
import com.yammer.metrics.core.MetricName;
import com.yammer.metrics.core.MetricPredicate;

public class MetricTypePredicate implements MetricPredicate {

    private final String name;

    public MetricTypePredicate(String name) {
        Preconditions.checkNotNull(name, "name");
        this.name = name;
    }

    @Override
    public boolean matches(MetricName name, Metric metric) {
        return name.getType().equals(this.name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        MetricTypePredicate that = (MetricTypePredicate) o;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
