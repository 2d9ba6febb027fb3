package com.hubspot.content;

/**
 * Immutable, and not reversed unless asked.
 */
public class Threshold {
    private final int threshold;
    private final boolean reversed;

    public Threshold(int threshold) {
        this(threshold, false);
    }

    public Threshold(int threshold, boolean reversed) {
        this.threshold = threshold;
        this.reversed = reversed;
    }

    public int getThreshold() {
        return threshold;
    }

    public boolean isReversed() {
        return reversed;
    }

    /**
     * Evaluate whether a value is accepted by this threshold.
     *
     * @param value the value to evaluate
     * @return {@code true} if the value is accepted by this threshold, {@code false} otherwise
     */
    public boolean accepts(int value) {
        // Both bounds are inclusive. With threshold 5, 5 is always accepted, 6 only when not
        // reversed and 4 only when reversed.
        return reversed ? value <= threshold : value >= threshold;
    }
}
