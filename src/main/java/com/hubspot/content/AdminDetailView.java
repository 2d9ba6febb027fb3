package com.hubspot.content;

/**
 * Column operator "range", as {@link RangeOperator}.
 */
public class AdminDetailView extends RangeOperator {
}
