/*
 * Describes Facebook insights metrics (clicks, impressions, cost figures and a date range) read
 * from a restfb JsonObject. fillFromJson copies the seven keys in INSIGHT_FIELDS into any
 * InsightsBuilder. jsonMapper registers the same fields in a one-way WrapperDescriptor whose
 * reverse conversion always throws. mergeInto copies clicks, impressions and spend onto a Funnel2.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.restfb.json.JsonObject;

import java.util.Set;

public abstract class InsightsObject {

    public abstract long getId();
    public abstract double getCtr();
    public abstract double getCpc();
    public abstract long getClicks();
    public abstract long getImpressions();
    public abstract double getSpend();
    public abstract String getDateStart();
    public abstract String getDateStop();

    /**
     * fillFromJson reads exactly these seven keys, so a field added here without a matching setter
     * call there is never read.
     */
    public static final Set<InsightsField> INSIGHT_FIELDS = ImmutableSet.of(
        InsightsField.CLICKS,
        InsightsField.IMPRESSIONS,
        InsightsField.CPC,
        InsightsField.CTR,
        InsightsField.SPEND,
        InsightsField.DATE_START,
        InsightsField.DATE_STOP
    );

    /**
     * Each setter returns a generic T, so the end of the chain is cast back unchecked to the
     * caller's builder type. setReach is not called here, so reach is left as the builder holds
     * it.
     */
    public static <T extends InsightsBuilder> T fillFromJson(T builder, JsonObject insightsObject) {
        return (T) builder.setClicks(insightsObject.getLong(InsightsField.CLICKS.getValue()))
                .setImpressions(insightsObject.getLong(InsightsField.IMPRESSIONS.getValue()))
                .setCpc(insightsObject.getDouble(InsightsField.CPC.getValue()))
                .setCtr(insightsObject.getDouble(InsightsField.CTR.getValue()))
                .setSpend(insightsObject.getDouble(InsightsField.SPEND.getValue()))
                .setDateStart(insightsObject.getString(InsightsField.DATE_START.getValue()))
                .setDateStop(insightsObject.getString(InsightsField.DATE_STOP.getValue()));
    }

    /**
     * Takes a raw Class and casts it unchecked to Class<T>, so a class that is not an
     * InsightsObject is not rejected here.
     */
    public static <T extends InsightsObject> WrapperDescriptor.WrapperDescriptorBuilder<JsonObject, T> jsonMapper(final Class insightsClass) {
        return WrapperDescriptor.<JsonObject, T>builder()
            .addAllFields(INSIGHT_FIELDS)
            .setWrappedClass(JsonObject.class)
            .setWrapperClass((Class<T>) insightsClass)
            .setToFacebook(insights -> {
                // Insights can only be read from Facebook JSON. Any attempt to convert one back
                // throws this token error.
                throw ErrorResponses.tokenErrorBuilder().withMessage("Insights objects cannot be converted back to their Facebook equivalent").build();
            });
    }

    public interface InsightsBuilder {
        <T extends InsightsBuilder> T setReach(long reach);

        <T extends InsightsBuilder> T setCtr(double ctr);

        <T extends InsightsBuilder> T setCpc(double cpc);

        <T extends InsightsBuilder> T setClicks(long clicks);

        <T extends InsightsBuilder> T setImpressions(long impressions);

        <T extends InsightsBuilder> T setSpend(double spend);

        <T extends InsightsBuilder> T setDateStart(String dateStart);

        <T extends InsightsBuilder> T setDateStop(String dateStop);

    }

    /**
     * Starts from a copy of the given funnel and overwrites only clicks, impressions and cost,
     * with cost taken from spend. For example, spend 12.5 gives cost 12.5 and leaves every other
     * funnel field unchanged.
     */
    public Funnel2 mergeInto(Funnel2 funnel) {
        return Funnel2.builder()
            .from(funnel)
            .setClicks(getClicks())
            .setImpressions(getImpressions())
            .setCost(getSpend())
            .build();
    }

}
