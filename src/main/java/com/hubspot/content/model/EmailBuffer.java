/*
 * Buffer type tied to Email, returned from Email.getBufferClass.
 */
package com.hubspot.content.model;

public class EmailBuffer extends ContentBuffer<Email> {

}
