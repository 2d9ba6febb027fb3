/*
 * Declares a queue name constant; its configure step binds nothing.
 */
package com.hubspot.content;

public class DealsPubSubModule extends ClassEqualityModule {  

  @Override
  protected void configure() {
  }

  public final static String QUEUE_NAME = "deals-pub-sub";

}
