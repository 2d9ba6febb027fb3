/*
 * Offers enable, which takes a metric type name and holds no state.
 */
package com.hubspot.content;

public class MetricTypeToggle
{
    public void enable(String type)
    {
    }
}
