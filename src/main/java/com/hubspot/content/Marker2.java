/*
 * Empty class with no members or behavior.
 */
package com.hubspot.content;

public class Marker2 {
}
