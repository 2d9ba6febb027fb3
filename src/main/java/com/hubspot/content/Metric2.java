/*
 * Metrics a report or table column can show, with declaration order setting their ordinals.
 */
package com.hubspot.content;

public enum Metric2
{
    AVERAGE_POSITION,
    CLICK_THROUGH_RATE,
    CONVERSION_RATE,
    MAX_CPC,
    TOP_CPC,
    FIRST_PAGE_CPC,
    CPC,
    IMPRESSIONS,
    CLICKS,
    CONVERSIONS,
    CUSTOMERS,
    ROI,
    QUALITY,
    DEALS,
    DEALS_REVENUE,
}
