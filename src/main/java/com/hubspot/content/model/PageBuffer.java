/*
 * Buffer type for Page, returned by getBufferClass; it declares no members.
 */
package com.hubspot.content.model;

public class PageBuffer extends ContentBuffer<Page> {
}
