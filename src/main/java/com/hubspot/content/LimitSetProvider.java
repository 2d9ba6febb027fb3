package com.hubspot.content;

/**
 * Holds the current limit list and the {@link LimitSet} derived from it, rebuilt only when the
 * source hands out a new limit list.
 */
public class LimitSetProvider extends MemoizedDerivation<FeatureSchema.LimitList, LimitSet> {

    public LimitSetProvider(ValueSource<FeatureSchema.LimitList> source) {
        super(source);
    }

    /**
     * The current limit list, as the source gives it.
     */
    public FeatureSchema.LimitList get() {
        return getValue();
    }

    @Override
    protected LimitSet derive(FeatureSchema.LimitList limits) {
        return new LimitSet(limits);
    }
}
