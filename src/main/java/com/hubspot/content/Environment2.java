/*
 * Identifies a runtime environment as a type plus a data center name, both required to be
 * non-null. Factories cover the local data center and two named ones.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.seventeen.common.base.Objects;

public class Environment2 {

  public enum EnvironmentType {
    LOCAL,
    QA,
    PROD;
  }

  private static final String LOCAL_DATA_CENTER = "local";

  private final EnvironmentType type;
  private final String dataCenter;

  public Environment2(EnvironmentType type, String dataCenter) {
    this.type = Preconditions.checkNotNull(type);
    this.dataCenter = Preconditions.checkNotNull(dataCenter);
  }

  public static Environment2 local() {
    return new Environment2(EnvironmentType.LOCAL, LOCAL_DATA_CENTER);
  }

  public static Environment2 qa() {
    return new Environment2(EnvironmentType.QA, LOCAL_DATA_CENTER);
  }

  public static Environment2 prod() {
    return new Environment2(EnvironmentType.PROD, LOCAL_DATA_CENTER);
  }

  public static Environment2 qaIad01() {
    return new Environment2(EnvironmentType.QA, "iad01");
  }

  public static Environment2 prodIad01() {
    return new Environment2(EnvironmentType.PROD, "iad01");
  }

  public static Environment2 qaIad02() {
    return new Environment2(EnvironmentType.QA, "iad02");
  }

  public static Environment2 prodIad02() {
    return new Environment2(EnvironmentType.PROD, "iad02");
  }



  public EnvironmentType getType() {
    return type;
  }

  public String getDataCenter() {
    return dataCenter;
  }

  /**
   * True only when the type is not LOCAL and the data center is not "local", ignoring case. So
   * qa() and prod() count as not deployed, while qaIad01() counts as deployed.
   */
  public boolean isDeployed() {
    return type != EnvironmentType.LOCAL && !LOCAL_DATA_CENTER.equalsIgnoreCase(dataCenter);
  }

  public boolean isProd() {
    return type == EnvironmentType.PROD;
  }

  /**
   * Joins the type and the upper-cased data center, so qaIad01() gives "QA_IAD01" and local()
   * gives "LOCAL_LOCAL".
   */
  public String name() {
    return type.name() + "_" + dataCenter.toUpperCase();
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("type", type)
        .add("dataCenter", dataCenter)
        .toString();
  }
}
