package com.hubspot.content;

/**
 * Column operator "lte" of exported campaign columns, as {@link LessOrEqualOperator}.
 */
public class ExportView extends LessOrEqualOperator {
}
