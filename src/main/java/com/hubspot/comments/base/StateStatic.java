/*
 * Plain int constants with the same codes as the State enum, usable as compile-time constants, for
 * example in switch case labels.
 */
package com.hubspot.comments.base;

public class StateStatic {
  public final static int ANY = -1;
  public final static int PENDING_AKISMET = 0;
  public final static int SPAM = 1;
  public final static int PENDING_MODERATION = 2;
  public final static int REJECTED = 3;
  public final static int APPROVED = 4;
}
