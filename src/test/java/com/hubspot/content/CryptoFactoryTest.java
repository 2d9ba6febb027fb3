package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.keyczar.Crypter;
import org.keyczar.KeyczarTool;
import org.keyczar.Signer;
import org.keyczar.exceptions.KeyczarException;

/**
 * Crypto from keysets held in config. Keys are made with the keyczar tool in a temporary
 * folder and put into the config as keysets; CryptoFactory reads the primary and secondary keyset
 * named in each call.
 */
public class CryptoFactoryTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Map<String, String> settings = new HashMap<>();
  private CryptoFactory factory;

  @Before
  public void setUp() {
    factory = new CryptoFactory(() -> new ConfigSource(settings));
  }

  private File createKeys(String purpose) throws IOException {
    File dir = folder.newFolder();
    KeyczarTool.main(new String[] {"create", "--location=" + dir, "--purpose=" + purpose});
    addPrimaryKey(dir);
    return dir;
  }

  private static void addPrimaryKey(File dir) {
    KeyczarTool.main(new String[] {"addkey", "--location=" + dir, "--status=primary"});
  }

  /** The keyset as the config holds it: its metadata under "meta" and the given key versions. */
  private static String keyset(File dir, int... versions) throws IOException {
    ObjectNode keyset = Json.mapper.createObjectNode();
    keyset.put("meta", read(new File(dir, "meta")));
    for (int version : versions) {
      keyset.put(String.valueOf(version), read(new File(dir, String.valueOf(version))));
    }
    return keyset.toString();
  }

  private static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void aCrypterFromTheConfiguredKeysetRoundTrips() throws Exception {
    File keys = createKeys("crypt");
    settings.put("crypt.primary", keyset(keys, 1));
    Crypter crypter = factory.createCrypter("crypt.primary", "crypt.secondary");
    String token = crypter.encrypt("portal 53");
    assertFalse(token.contains("portal"));
    assertEquals("portal 53", crypter.decrypt(token));
  }

  @Test
  public void afterRotationOldTokensDecryptThroughTheSecondaryKeyset() throws Exception {
    File keys = createKeys("crypt");
    settings.put("crypt.primary", keyset(keys, 1));
    String oldToken = factory.createCrypter("crypt.primary", "crypt.secondary").encrypt("old");

    // Version 2 becomes primary; the primary keyset keeps only it, the secondary keeps version 1.
    addPrimaryKey(keys);
    settings.put("crypt.primary", keyset(keys, 2));
    settings.put("crypt.secondary", keyset(keys, 1));
    Crypter rotated = factory.createCrypter("crypt.primary", "crypt.secondary");
    assertEquals("old", rotated.decrypt(oldToken));

    // New tokens are made with the new primary version, which the old keyset lacks.
    String newToken = rotated.encrypt("new");
    assertEquals("new", rotated.decrypt(newToken));
    settings.put("old.primary", keysetBeforeRotation(keys));
    try {
      factory.createCrypter("old.primary", "old.secondary").decrypt(newToken);
      fail("a token of version 2 cannot be read with version 1 alone");
    } catch (KeyczarException expected) {
      // expected
    }
  }

  /** Metadata naming only version 1 as primary, as it stood before the rotation. */
  private static String keysetBeforeRotation(File keys) throws IOException {
    ObjectNode meta = (ObjectNode) Json.mapper.readTree(read(new File(keys, "meta")));
    meta.withArray("versions").remove(1);
    ((ObjectNode) meta.withArray("versions").get(0)).put("status", "PRIMARY");
    ObjectNode keyset = Json.mapper.createObjectNode();
    keyset.put("meta", meta.toString());
    keyset.put("1", read(new File(keys, "1")));
    return keyset.toString();
  }

  @Test
  public void theMetadataComesFromThePrimaryKeysetOnly() throws Exception {
    File keys = createKeys("crypt");
    // The primary keyset holds the key but no metadata; the secondary holds both.
    ObjectNode noMeta = (ObjectNode) Json.mapper.readTree(keyset(keys, 1));
    noMeta.remove("meta");
    settings.put("crypt.primary", noMeta.toString());
    settings.put("crypt.secondary", keyset(keys, 1));
    try {
      factory.createCrypter("crypt.primary", "crypt.secondary");
      fail("without the primary keyset's metadata there is no crypter");
    } catch (RuntimeException expected) {
      assertTrue(String.valueOf(expected), expected.getCause() instanceof KeyczarException);
    }
    // A name with no value in the config fails as a missing value.
    try {
      factory.createCrypter("crypt.unset", "crypt.secondary");
      fail("an unset primary keyset gives no crypter");
    } catch (ValueMissingException expected) {
      // expected
    }
  }

  @Test
  public void aSignerVerifiesOnlyTheDataItSigned() throws Exception {
    File keys = createKeys("sign");
    settings.put("sign.primary", keyset(keys, 1));
    Signer signer = factory.createSigner("sign.primary", "sign.secondary");
    String signature = signer.sign("user=7");
    assertTrue(signer.verify("user=7", signature));
    assertFalse(signer.verify("user=8", signature));
  }
}
