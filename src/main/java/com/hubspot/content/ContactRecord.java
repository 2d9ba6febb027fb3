/*
 * Declares an empty interface; files importing ContactProtos.ContactRecord use that type instead.
 */
package com.hubspot.content;

public interface ContactRecord {
}
