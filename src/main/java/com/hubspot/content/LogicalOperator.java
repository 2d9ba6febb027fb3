/*
 * The two operators, OR and AND, for joining boolean results.
 */
package com.hubspot.content;

public enum LogicalOperator {OR, AND}
