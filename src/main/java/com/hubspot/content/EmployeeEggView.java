package com.hubspot.content;

import java.util.Optional;

/**
 * The fields of one employee record, shared by the employee values, their eggs and audits.
 */
public interface EmployeeEggView {
    String getUsername();

    String getEmployeeId();

    String getFirstName();

    String getLastName();

    String getLegalFirstName();

    String getLegalLastName();

    int getLocationId();

    int getDepartmentId();

    int getCostCenterId();

    Optional<Integer> getEmployeeTypeId();

    Optional<Integer> getJobFamilyId();

    int getJobProfileId();

    Optional<Integer> getManagerId();

    boolean getManagement();
}
