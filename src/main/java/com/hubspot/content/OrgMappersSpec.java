/*
 * Declares the six mapper collections that OrgMappers holds; its builder throws BuildException
 * when any of them is left unset.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface OrgMappersSpec {
  Locations getLocations();
  Departments getDepartments();
  CostCenters getCostCenters();
  EmployeeTypes getEmployeeTypes();
  JobProfiles getJobProfiles();
  JobFamilies getJobFamilies();
}
