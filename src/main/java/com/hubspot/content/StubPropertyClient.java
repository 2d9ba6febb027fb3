/*
 * Implements the property client without any network calls by returning fixed sample objects. Most
 * methods ignore their arguments. getLatestActivation echoes the property id, setRuleTree returns
 * the rules it was given, and getVersion and listVersions reuse findLatestVersion. Each read
 * succeeds, and each write except freezeRuleTree reports success; freezeRuleTree returns empty.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StubPropertyClient implements PropertyClient {
  private static final Logger LOG = LoggerFactory.getLogger(StubPropertyClient.class);
  /**
   * Used to turn Java objects into the JsonNode values that some model constructors take.
   */
  private static final ObjectMapper mapper = Json.mapper;

  public StubPropertyClient() {
  }

  @Override
  public Optional<PropertyVersion> findLatestVersion(String s) {
    // Each call builds a new object stamped with the current time, so repeated calls differ only
    // in that date.
    return Optional.of(new PropertyVersion(1,
                                           "user@company.example",
                                           new Date(),
                                           "INACTIVE",
                                           "ACTIVE",
                                           "5891b5b522d5df08",
                                           "waa",
                                           "Created initial version of property"
    ));
  }

  @Override
  public Optional<PropertyVersion> getVersion(String s, int versionNum) {
    // versionNum is ignored; any number gives the same object that findLatestVersion returns.
    return findLatestVersion(s);
  }

  @Override
  public Optional<PropertyVersions> listVersions(String s) {
    try {
      // The raw Optional makes versions.get() an Object, which valueToTree turns into the node
      // that the PropertyVersions constructor takes. The catch is needed because that constructor
      // can throw IOException.
      Optional versions = findLatestVersion(s);
      return Optional.of(
          new PropertyVersions(s, "COS_Secure002", "accountId", "contractId", "groupId",
              mapper.valueToTree(versions.get())));
    } catch (IOException e) {
      LOG.error("This should be impossible. Investigate.", e);
      return Optional.empty();
    }
  }

  @Override
  public Optional<VersionLink> createVersion(String s, RequestRef requestRef) {
    // The same fixed link is returned for every property and request.
    return Optional.of(new VersionLink("/papi/v0/properties/prp_173136/versions/2?contractId=ctr_1-1TJZH5&groupId=grp_15225"));
  }

  @Override
  public boolean updateHostnames(List<CnameMapping> cnamesToAdd, List<CnameMapping> cnamesToRemove, String propertyId, int version) {
    // Nothing is stored, so a later listHostnames call still returns its one fixed mapping.
    return true;
  }

  @Override
  public Optional<Warnable> activate(ActivationRequest request, String propertyId) {
    // The result is always an ActivationLink, never ProblemDetails, so the stub cannot exercise
    // the rejected-activation path.
    return Optional.of(new ActivationLink("/papi/v0/properties/prp_173136/activations/atv_67037?contractId=ctr_1-1TJZFB&groupId=grp_15225"));
  }

  @Override
  public Optional<PropertyLink> cloneProperty(CloneRequest request) {
    return Optional.of(new PropertyLink("prp_12545"));
  }

  @Override
  public Optional<PropertySummary> getProperty(String id) {
    // Every id gives the same summary, with all three version numbers set.
    return Optional.of(new PropertySummary("prp_12545",
                                           "actId",
                                           "contractId",
                                           "grpId",
                                           "COS_Secure005_Noop",
                                           5,
                                           4,
                                           3,
                                           "Dummy Property for no-op client"
    ));
  }

  @Override
  public List<PropertySummary> listProperties() {
    // Returns two fixed summaries in an immutable list, whatever the state of other calls.
    return ImmutableList.of(new PropertySummary("prp_12546",
                                                "actId",
                                                "contractId",
                                                "grpId",
                                                "COS_Secure007_Noop",
                                                5,
                                                4,
                                                3,
                                                "Dummy Property 7 for no-op client"
    ),
                            new PropertySummary("prp_12547",
                                                "actId",
                                                "contractId",
                                                "grpId",
                                                "COS_Secure009_Noop",
                                                1,
                                                1,
                                                1,
                                                "Dummy Property 9 for no-op client"
                            )
    );
  }

  @Override
  public Optional<PropertyRules> getRuleTree(String propertyId, int version) {
    // Every call builds a new tree containing an empty Rule and one validation warning, whatever
    // property and version are asked for.
    return Optional.of(new PropertyRules("actId",
                                         "contractId",
                                         "grpId",
                                         "COS_Secure007_Noop",
                                         1,
                                         "phonyetagwhateva",
                                         "latest",
                                         new Rule(),
                                         ImmutableList.of(new ValidationWarning("warningType",
                                                                                "warningLocation",
                                                                                "warningDesc"
                                         ))
    ));
  }

  @Override
  public Optional<PropertyRules> setRuleTree(String propertyId, int version, PropertyRules rules) {
    // The given rules are echoed back unchanged, in place of a tree from a server.
    return Optional.of(rules);
  }

  @Override
  public Optional<ActivationList> listActivations(String s) {
    try {
      // The activations node is built from an empty list; the catch is required because the
      // ActivationList constructor declares IOException.
      return Optional.of(new ActivationList("accountId",
                                            "contractId",
                                            "groupId",
                                            mapper.valueToTree(Collections.emptyList())
      ));
    } catch (IOException e) {
      LOG.error("This should be impossible. Investigate.", e);
      return Optional.empty();
    }
  }

  @Override
  public Optional<PropertyActivation> getLatestActivation(String s) {
    Date now = new Date();
    // Because the status is PENDING, isPending() on the result is true; the submit and update
    // dates are both the time of the call, and the property id is the argument.
    return Optional.of(new PropertyActivation(
        "activationId",
        "propName",
        s,
        1,
        "PRODUCTION",
        "ACTIVATE",
        "PENDING",
        now,
        now,
        "note",
        ImmutableList.of("user@mail.example")
    ));
  }

  @Override
  public Optional<List<CnameMapping>> listHostnames(String propertyId, int version) {
    // Returns one fixed mapping in an immutable list.
    return Optional.of(
        ImmutableList.of(new CnameMapping("EDGE_HOSTNAME",
                                          "www.example.com",
                                          "www.examplehostname.com.edgekey.net"
        ))
    );
  }

  @Override
  public List<String> listRuleFormats() {
    return ImmutableList.of("dummyFormat1", "dummyFormat2");
  }

  @Override
  public Optional<PropertyRules> freezeRuleTree(String propertyId, int version, String ruleFormat) {
    // freezeRuleTree is the only method here that reports failure, so callers of the stub never
    // receive a frozen tree.
    return Optional.empty();
  }

}
