/*
 * Declares an empty public class with no fields or methods.
 */
package com.hubspot.content;

public class ContentPlaceholder2 {
}
