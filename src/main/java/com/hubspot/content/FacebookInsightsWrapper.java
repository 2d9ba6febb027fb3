/*
 * Declares an immutable insights value with clicks, impressions, cpc, ctr and start and stop
 * dates. It also holds a descriptor that reads those six values from a Facebook JSON object.
 */
package com.hubspot.content;

import com.restfb.json.JsonObject;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class FacebookInsightsWrapper {

  /**
   * The field list names the same six keys that the reader looks up, so a change to one needs the
   * same change to the other. Converting an insights value back to Facebook always throws a token
   * error, so these objects can only be read.
   */
  public static final WrapperDescriptor<JsonObject, InsightsWrapper> mapping = WrapperDescriptor.<JsonObject, InsightsWrapper>builder()
    .addFields(InsightsField.CLICKS, InsightsField.IMPRESSIONS, InsightsField.CPC, InsightsField.CTR, InsightsField.DATE_START, InsightsField.DATE_STOP)
    .setWrappedClass(JsonObject.class)
    .setWrapperClass(InsightsWrapper.class)
    .setFromFacebook((fb) -> InsightsWrapper.builder()
      .setClicks(fb.getLong(InsightsField.CLICKS.getValue()))
      .setImpressions(fb.getLong(InsightsField.IMPRESSIONS.getValue()))
      .setCpc(fb.getDouble(InsightsField.CPC.getValue()))
      .setCtr(fb.getDouble(InsightsField.CTR.getValue()))
      .setDateStart(fb.getString(InsightsField.DATE_START.getValue()))
      .setDateStop(fb.getString(InsightsField.DATE_STOP.getValue()))
      .build())
    .setToFacebook((insights) -> { throw   ErrorResponses.tokenErrorBuilder()
      .withMessage("Insights objects cannot be converted back to their Facebook equivalent")
      .build(); })
    .build();
  public abstract double getCpc();
  public abstract double getCtr();
  public abstract long getClicks();
  public abstract long getImpressions();
  public abstract String getDateStart ();
  public abstract String getDateStop();

}
