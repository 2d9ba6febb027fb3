/*
 * Keeps a PASS or FAIL outcome for each validation check in an EnumMap and reports whether every
 * check passed.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.EnumMap;

/**
 * Unknown JSON properties are skipped when this is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidationResult {

    public enum CheckOutcome {
        PASS,
        FAIL
    }
    public enum CheckType {
        ENOUGH_CURRENT_CUSTOMERS,
        ENOUGH_HISTORIC_NON_CUSTOMERS
    }

    public ValidationResult(EnumMap<CheckType, CheckOutcome> checks) {
        this.checks = checks;
    }

    public ValidationResult() {}

    private EnumMap<CheckType, CheckOutcome> checks;

    /**
     * allMatch returns true on an empty map, so having no checks counts as passing. A null map
     * left by the no-arg constructor throws NullPointerException here.
     */
    public boolean allPassed() {
        return checks.values().stream().allMatch(c -> c == CheckOutcome.PASS);
    }

    public EnumMap<CheckType, CheckOutcome> getChecks() {
        return checks;
    }

    public ValidationResult setChecks(EnumMap<CheckType, CheckOutcome> checks) {
        this.checks = checks;
        return this;
    }
}
