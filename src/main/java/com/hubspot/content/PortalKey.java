/*
 * Identifies either a whole portal or one app within a portal, created only through the two static
 * factories because both subclass constructors are private. Each kind renders itself as a JSON
 * string and compares by value.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Joiner;
import com.google.seventeen.common.base.Objects;

public abstract class PortalKey {
  public abstract int getPortalId();

  public abstract String toJsonString();

  public static PortalKey ofPortal(int portalId) {
    return new PortalSuspensionKey(portalId);
  }

  public static PortalKey ofApp(int portalId, int appId) {
    return new PortalAppSuspensionKey(portalId, appId);
  }

  public static class PortalSuspensionKey extends PortalKey {
    private final int portalId;

    private PortalSuspensionKey(int portalId) {
      this.portalId = portalId;
    }

    @Override
    public int getPortalId() {
      return portalId;
    }

    @Override
    public String toJsonString() {
      return String.valueOf(portalId);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      // The exact class match means a portal-only key never equals an app key, even when both
      // carry the same portal id.
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      PortalSuspensionKey that = (PortalSuspensionKey) o;

      if (portalId != that.portalId) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // The raw portal id serves directly as the hash code.
      return portalId;
    }

    @Override
    public String toString() {
      return "PortalSuspensionKey{" +
          "portalId=" + portalId +
          '}';
    }
  }

  public static class PortalAppSuspensionKey extends PortalKey {
    private final int portalId;
    private final int appId;

    private PortalAppSuspensionKey(int portalId, int appId) {
      this.portalId = portalId;
      this.appId = appId;
    }

    @Override
    public int getPortalId() {
      return portalId;
    }

    public int getAppId() {
      return appId;
    }

    @Override
    public String toJsonString() {
      // Joins the ids with a colon, so portal 5 with app 12 gives "5:12", while a portal-only key
      // for 5 gives just "5"; the colon tells the two forms apart.
      return Joiner.on(':').join(
          String.valueOf(portalId),
          String.valueOf(appId)
      );
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      PortalAppSuspensionKey that = (PortalAppSuspensionKey) o;

      if (appId != that.appId) {
        return false;
      }
      if (portalId != that.portalId) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Hashes both ids together, unlike the portal-only key, whose hash is the portal id itself.
      return Objects.hashCode(portalId, appId);
    }

    @Override
    public String toString() {
      return "PortalAppSuspensionKey{" +
          "portalId=" + portalId +
          ", appId=" + appId +
          '}';
    }
  }
}
