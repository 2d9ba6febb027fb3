/*
 * Resolves hub and user locales through LocaleModule inside a DataLayerHost, whose loopback server
 * answers service calls from the ANSWERS map, keyed by raw request path. Hub 42 has locale and
 * timezone settings, hub 43 exists with none, and hub 44 has no entry, so its lookup meets a 404.
 * The user test adds users and attributes answers while it runs; the map is static and read by the
 * handler on every request, so those entries remain for any test that follows.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.google.protobuf.Message;
import com.hubspot.content.LocaleSettings.HubStatus;
import com.hubspot.content.LocaleSettings.LocaleResult;
import com.hubspot.content.LocaleSettings.LocaleSettingsRecord;
import com.hubspot.content.LocaleSettings.LocaleSource;
import com.hubspot.content.SettingsProtos.Setting;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Hub and user locales through LocaleModule as ContentDataModule installs it, the
 * hubs, settings, products, gates, users and attribute services answered by the host's loopback server.
 */
public class HubLocaleLookupTest {
  @ClassRule
  public static final DataLayerHost HOST = new DataLayerHost() {
    @Override
    protected Module configure(Properties properties) {
      // Gates and products are routed to subpaths of the same loopback server, which is why the
      // product answers are keyed under /products.
      properties.setProperty("gates.api.url", services.url() + "/gates");
      properties.setProperty("products.api.url", services.url() + "/products");
      properties.setProperty("hubspot.timezone.default", "America/New_York");
      // The product catalog that a known hub is read with.
      for (String cache : new String[] {"productsx", "families", "limits", "scopesx"}) {
        // Each of these catalog caches gets a prefix equal to its own name.
        properties.setProperty(cache + ".cache.prefix", cache);
      }
      properties.setProperty("productsx.memory.expiry.millis", "60000");
      return Modules.EMPTY_MODULE;
    }
  };

  /** Answers by raw path; other hubs service paths answer 404 (no such hub), the rest 200 with no body. */
  private static final Map<String, Message> ANSWERS = new HashMap<>();

  /**
   * Builds an active hub on product 1, the product the catalog answer lists.
   */
  private static HubProtos.Hub hub(int id) {
    return HubProtos.Hub.newBuilder().setId(id).setActiveSet(true).setActive(true).setCreatedAt(1).setProductId(1).build();
  }

  private static Setting setting(String key, String value) {
    return Setting.newBuilder().setKey(key).setValue(value).build();
  }

  @BeforeClass
  public static void services() {
    ANSWERS.put("/products/product/v1/products", ProductProtos.ProductList.newBuilder().addProducts(ProductProtos.Product.newBuilder().setId(1)).build());
    ANSWERS.put("/products/product/v1/families", FamilyMessages.FamilyList.newBuilder().addFamilies(FamilyMessages.Family.newBuilder().setId(0)).build());
    ANSWERS.put("/hubs/hubs/v1/hubs/42", hub(42));
    // Hub 42's settings hold both a locale and a timezone; hub 43's are empty, which exercises the
    // defaults.
    ANSWERS.put("/hubs/hubs/v1/hubs/42/settings", SettingsProtos.HubSettings.newBuilder()
        .addSettings(setting("hubspot:locale", "de")).addSettings(setting("hubspot:timezone", "Europe/Berlin")).build());
    ANSWERS.put("/hubs/hubs/v1/hubs/43", hub(43));
    ANSWERS.put("/hubs/hubs/v1/hubs/43/settings", SettingsProtos.HubSettings.getDefaultInstance());
    // A known path answers 200 with its message's protobuf bytes.
    HOST.services.otherwise(request -> ANSWERS.containsKey(request.path) ? RecordingServer.answer(200, ANSWERS.get(request.path).toByteArray())
        : RecordingServer.answer(request.path.startsWith("/hubs/") ? 404 : 200, ""));
  }

  @Test
  public void hubsAnswerTheirSettingEnOrNoHubAndNonPositiveIdsAreRefused() {
    HubLocaleClient hubs = HOST.get(HubLocaleClient.class);
    // Hub 42 has a locale setting, so its status is HUB_EXISTS_HAS_SETTING and both locale and
    // timezone come from its settings.
    LocaleSettingsRecord withSetting = hubs.fetchHubLocale(42);
    assertEquals("de Europe/Berlin HUB_EXISTS_HAS_SETTING",
        withSetting.getLocale() + " " + withSetting.getTimezone() + " " + withSetting.getHubStatus());
    // Hub 43 exists without a locale setting, so getHubLocale gives "en".
    assertEquals("en", hubs.getHubLocale(43));
    // Hub 44 gets a 404 and is reported as HUB_NOT_EXISTS rather than raising an error.
    assertEquals(HubStatus.HUB_NOT_EXISTS, hubs.fetchHubLocaleFresh(44).getHubStatus());
    try {
      // A hub id of 0 is refused with an ImportException asking for a positive id.
      hubs.fetchHubLocale(0);
      fail("hub id 0 was looked up");
    } catch (ImportException expected) {
      assertEquals("You must provide a positive integer hubId to fetch a hub locale!", expected.getMessage());
    }
  }

  @Test
  public void aUserGetsTheirPortalSettingElseTheirGlobalSetting() {
    ANSWERS.put("/users/v1/users", UsersProtos.UsersResponse.newBuilder().setCount(1).addUsers(UsersProtos.User2.newBuilder().setId(7)).build());
    // A portal-specific attribute key carries the portal between colons ("hubspot:locale:42:");
    // the global key carries none.
    ANSWERS.put("/users/v1/attributes/batch-get", AttributeProtos.AttributeResponse.newBuilder()
        .addAttributes(AttributeProtos.Attribute2.newBuilder().setUserId(7).setKey("hubspot:locale:42:").setValue("fr"))
        .addAttributes(AttributeProtos.Attribute2.newBuilder().setUserId(7).setKey("hubspot:locale:").setValue("ja")).build());
    LocaleLookup lookup = HOST.get(LocaleLookup.class);
    // In portal 42 the portal-specific "fr" wins over the global "ja", and the timezone comes from
    // hub 42's settings.
    LocaleResult portal = lookup.getUserLocale(42, 7);
    assertEquals("7 fr Europe/Berlin " + LocaleSource.USER_EXISTS_HAS_PORTAL_SETTING,
        portal.getUserId() + " " + portal.getLocale() + " " + portal.getTimezone() + " " + portal.getSource());
    // Portal 43 has no portal-specific attribute for user 7, so the global "ja" applies.
    LocaleResult global = lookup.getUserLocale(43, 7);
    assertEquals("ja " + LocaleSource.USER_EXISTS_HAS_GLOBAL_SETTING, global.getLocale() + " " + global.getSource());
  }
}
