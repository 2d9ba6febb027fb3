/*
 * Checks that the data files shipped in the main resources load through the normal code and give
 * the expected answers for a few known inputs. Contact features are computed by the V3 feature set
 * over a small property index. Postal code patterns come from an injector built on
 * ContentModule12. Active gates come from ActiveGatesService, bound to a GateManager proxy that
 * decides which portals each gate is open to.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Guice;
import com.hubspot.content.GateModels.Gate;
import com.hubspot.content.data.sitesettings.ActiveGatesService;
import com.neovisionaries.i18n.CountryCode;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/**
 * Jobs that read data files shipped in the main resources: the scoring word and name lists, the
 * postal code patterns and the list of active gates.
 */
public class ShippedDataFilesTest {

  /**
   * Every property is wrapped in Optional.of, so none is absent, and the second index map is
   * empty. The result maps each feature to an Optional that the tests unwrap with get(), which
   * throws if a feature had no value.
   */
  private static Map<ContactFeature, Optional<Double>> evaluate(String firstName, String lastName, String email) {
    return FeatureSetVersion.V3.getFeatureSet().evaluateFeatures(new PropertyValueIndex(ImmutableMap.of(
        "firstname", Optional.of(firstName), "lastname", Optional.of(lastName), "email", Optional.of(email)), ImmutableMap.of()));
  }

  @Test
  public void featuresOfACommonNameAtAFreeMailDomainAndOfAnUnknownContact() {
    // FeatureSpec's own injector installs HubSpotContentModule, which reads the cluster bootstrap.
    LocalDevModule.supplyBootstrap();
    // A common first and last name at a free mail domain is expected to score 1.0 on all three
    // features, while the made-up name at example.org is expected to score 0.0 on each.
    Map<ContactFeature, Optional<Double>> known = evaluate("Mary", "Smith", "mary.smith@gmail.com");
    Map<ContactFeature, Optional<Double>> unknown = evaluate("Xqzv", "Wkjpt", "xqzv@example.org");
    for (ContactFeature feature : new ContactFeature[] {ContactFeature.firstNameIsCommonAmericanName,
        ContactFeature.lastNameIsCommonAmericanName, ContactFeature.emailIsFreeAccount}) {
      // A delta of 0 makes the comparison exact, and the feature name is the message so a failure
      // shows which list gave the wrong answer.
      assertEquals(feature.name(), 1.0, known.get(feature).get(), 0);
      assertEquals(feature.name(), 0.0, unknown.get(feature).get(), 0);
    }
    // Only the dictionary word feature is read here: the last name "Field" is expected to be found
    // in the word list.
    assertEquals(1.0, evaluate("Ann", "Field", "ann@example.org").get(ContactFeature.lastNameIsDictionaryWord).get(), 0);
  }

  @Test
  public void postalCodesMatchTheWholeCodeOfTheirCountry() {
    PostalCodePatterns patterns = Guice.createInjector(new ContentModule12()).getInstance(PostalCodePatterns.class);
    // The ZIP+4 form with a hyphen is accepted for the US.
    assertTrue(patterns.matches3(CountryCode.US, "02139-4307"));
    assertTrue(patterns.matches3(CountryCode.CA, "K1A 0B1"));
    // A four-digit prefix of a US code is refused, so a pattern has to match the whole code and
    // not just its start.
    assertFalse(patterns.matches3(CountryCode.US, "0213"));
    // A code in US form is refused for Canada, so each country is matched only against its own
    // pattern.
    assertFalse(patterns.matches3(CountryCode.CA, "02139"));
  }

  @Test
  public void activeGatesAnswerPerPortal() {
    // The gate service answers findGate: cos_flex_areas is open for portal 7 alone, other gates for none.
    GateManager gates = (GateManager) Proxy.newProxyInstance(GateManager.class.getClassLoader(), new Class<?>[] {GateManager.class},
        (proxy, method, args) -> java.util.Optional.of(Gate.newBuilder().setName((String) args[0])
            .addAllHubIds("cos_flex_areas".equals(args[0]) ? Collections.singleton(7) : Collections.emptySet()).build()));
    // Every call to the proxy builds a gate named by its first argument, taken as a String; only
    // cos_flex_areas lists a hub id, and that id is 7.
    ActiveGatesService service = Guice.createInjector(binder -> binder.bind(GateManager.class).toInstance(gates))
        .getInstance(ActiveGatesService.class);
    // The map holds one entry per gate name the service reads, and a gate is true only when the
    // portal is among its hub ids.
    assertEquals(ImmutableMap.of("cos_email_flex_areas", false, "cos_flex_areas", true), service.getActiveGatesForPortal(7));
    // Portal 8 is in no gate's hub ids, so every entry is false.
    assertEquals(ImmutableMap.of("cos_email_flex_areas", false, "cos_flex_areas", false), service.getActiveGatesForPortal(8));
  }
}
