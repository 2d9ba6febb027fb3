/*
 * Names the coprocessors a table can load, each with its implementation class and coordinates in
 * the group:artifact:type:version form that CoprocessorJarLocator resolves.
 */
package com.hubspot.content;

import com.hubspot.content.RegisteredTables.ColumnFamilyBuilder;

public enum CoprocessorType {
  /**
   * Both values are null here, so getClassName and getMavenCoordinates return null for this
   * constant.
   */
  AGGREGATION_IMPLEMENTATION(null, null),
  HYPERLOGLOG("com.hubspot.hbase.coprocessor.v1_0_8.hll.HllServiceImpl",
              "com.hubspot:hll-endpoint:jar:1.0.8-cdh5-SNAPSHOT"),
  COUNTMINSKETCH("com.hubspot.hbase.coprocessor.v1_0_3.cms.CmsServiceImpl",
                 "com.hubspot:cms-endpoint:jar:1.0.3-cdh5-SNAPSHOT"),
  HS_AGGREGATION("com.hubspot.hbase.coprocessor.v1_0_8.aggregation.HsAggServiceImpl",
                 "com.hubspot:aggregation-endpoint:jar:1.0.8-cdh5-SNAPSHOT"),
  CDAP_INCREMENTS("co.cask.cdap.data2.increment.hbase.IncrementHandler",
                  "co.cask.cdap:cdap-hbase-compat-cdh-5.3.8:jar:3.2.1-hubspot-SNAPSHOT"),
  ;

  private final String className;
  private final String mavenCoordinates;

  CoprocessorType(String className, String mavenCoordinates) {
    this.className = className;
    this.mavenCoordinates = mavenCoordinates;
  }

  public String getClassName() {
    return className;
  }

  public String getMavenCoordinates() { return this.mavenCoordinates; }

  /**
   * Sets the transactional readless-increment setting to false and raises max versions to
   * Integer.MAX_VALUE on the given builder, returning it for chaining.
   */
  public static ColumnFamilyBuilder applyReadlessIncrementDefaults(ColumnFamilyBuilder builder) {
    return builder
        .setSetting("dataset.table.readless.increment.transactional", "false")
        .setMaxVersions(Integer.MAX_VALUE);
  }

}
