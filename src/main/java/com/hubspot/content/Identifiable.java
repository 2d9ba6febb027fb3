/*
 * Contract for records exposing an int id, read by getId.
 */
package com.hubspot.content;

public interface Identifiable {
    int getId();
}
