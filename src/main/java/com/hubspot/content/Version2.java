/*
 * Wraps a single long version number, which is 0 when built without arguments.
 */
package com.hubspot.content;

public class Version2 {

  private long version;

  public Version2() {

  }

  public Version2(long version) {
    this.version = version;
  }

  public long getVersion() {
    return version;
  }
}
