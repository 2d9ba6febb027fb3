/*
 * Master or slave role of a database; toString gives the lowercase name, such as "slave", which
 * the settings use in the data source name suffix.
 */
package com.hubspot.content;

public enum DatabaseRole {
  MASTER, SLAVE;

  public String toString() {
    return name().toLowerCase();
  }

  public DatabaseRole getOpposite() {
    return this == MASTER ? SLAVE : MASTER;
  }
}
