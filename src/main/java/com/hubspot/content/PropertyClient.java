/*
 * Declares the operations callers use on properties: versions, hostnames, activations, cloning,
 * summaries and rule trees. Two implementations appear here. One calls the HTTP API, and the other
 * returns fixed sample values. Most lookups return Optional; listProperties and listRuleFormats
 * return lists, and updateHostnames reports success as a boolean.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;

public interface PropertyClient {
  Optional<PropertyVersion> findLatestVersion(String propertyId);

  Optional<PropertyVersions> listVersions(String propertyId);

  Optional<VersionLink> createVersion(String propertyId, RequestRef newVersionRef);

  /**
   * Mappings in both the add and the remove lists end up removed in the HTTP implementation,
   * because adding runs first.
   */
  boolean updateHostnames(List<CnameMapping> cnamesToAdd, List<CnameMapping> cnamesToRemove, String propertyId, int version);

  /**
   * In the HTTP implementation the Warnable is either an ActivationLink on success or
   * ProblemDetails on a 400 response.
   */
  Optional<Warnable> activate(ActivationRequest request, String propertyId);

  Optional<PropertyLink> cloneProperty(CloneRequest request);

  Optional<PropertySummary> getProperty(String id);

  List<PropertySummary> listProperties();

  Optional<PropertyRules> getRuleTree(String propertyId, int version);

  Optional<PropertyRules> setRuleTree(String propertyId, int version, PropertyRules rules);

  Optional<ActivationList> listActivations(String propertyId);

  Optional<PropertyActivation> getLatestActivation(String propertyId);

  Optional<PropertyVersion> getVersion(String propertyId, int versionNum);

  Optional<List<CnameMapping>> listHostnames(String propertyId, int versionNum);

  List<String> listRuleFormats();

  Optional<PropertyRules> freezeRuleTree(String propertyId, int version, String ruleFormat);
}
