/*
 * Read accessors for the fourteen attributes HubspotterEgg holds; its builder's merge copies each
 * one from any object implementing this interface.
 */
package com.hubspot.content;

import java.util.Optional;

public interface HubspotterEggView {

  String getUsername();

  String getEmployeeId();

  String getFirstName();

  String getLastName();

  String getLegalFirstName();

  String getLegalLastName();

  int getLocationId();

  int getDepartmentId();

  int getCostCenterId();

  /**
   * Builder merge skips empty optionals here, so they never clear a value already set.
   */
  Optional<Integer> getEmployeeTypeId();

  Optional<Integer> getJobFamilyId();

  int getJobProfileId();

  Optional<Integer> getManagerId();

  boolean getManagement();
}
