/*
 * Injectable singleton that returns a new random UUID string on each call.
 */
package com.hubspot.content;

import com.google.inject.Singleton;

import java.util.UUID;

@Singleton
public class UuidGenerator2 {

  public String randomId() {
    return UUID.randomUUID().toString();
  }

}
