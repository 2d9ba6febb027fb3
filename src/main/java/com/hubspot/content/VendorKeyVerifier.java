/*
 * Checks a key supplied by a vendor against keys held in a ConfigSource, found by the vendor's
 * lowercase name. The primary key under vendorkey.<name> is tried first, then an optional
 * secondary key under vendorkey.<name>.secondary. A secondary match is still accepted but logs a
 * warning. Both comparisons use Util.safeArrayEquals on the UTF-8 bytes of each string.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.keyczar.util.Util;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class VendorKeyVerifier
{
    private static final Logger LOG = LoggerFactory.getLogger(VendorKeyVerifier.class);

    public static final String VENDOR_KEY_FORMAT = "vendorkey.%s";
    public static final String SECONDARY_VENDOR_KEY_FORMAT = "vendorkey.%s.secondary";

    private final ConfigSource keyStore;

    @Inject
    public VendorKeyVerifier(ConfigSource keyStore)
    {
        this.keyStore = keyStore;
    }

    /**
     * Check if vendor key is valid.  Accepts a primary or a secondary key
     */
    public boolean isValidVendorKey(String providedKey, VendorName vendor)
    {
        // Encoded once and reused for both the primary and secondary comparison.
        byte[] providedKeyBytes = providedKey.getBytes(StandardCharsets.UTF_8);
        if (matchesPrimaryKey(providedKeyBytes, vendor)) {
            return true;
        }
        if (matchesSecondaryKey(providedKeyBytes, vendor)) {
            // The key is accepted here, so callers cannot tell a primary from a secondary match.
            LOG.warn("Not using primary vendorkey. Update to most recent vendorkey");
            return true;
        }
        return false;
    }

    private boolean matchesPrimaryKey(byte[] providedKeyBytes, VendorName vendor)
    {
        // For SALESFORCE this reads vendorkey.salesforce; the key must be configured, since the
        // getString result is used without a null check.
        String key = String.format(VENDOR_KEY_FORMAT, vendor.getName());
        return Util.safeArrayEquals(keyStore.getString(key).getBytes(StandardCharsets.UTF_8), providedKeyBytes);
    }

    private boolean matchesSecondaryKey(byte[] providedKeyBytes, VendorName vendor)
    {
        String key = String.format(SECONDARY_VENDOR_KEY_FORMAT, vendor.getName());
        // When no secondary key is configured the Optional is empty and the method returns false
        // instead of comparing.
        Optional<String> secondaryKey = OptionalConverter.toJavaOptional(keyStore.getOptionalString(key));
        return secondaryKey.isPresent()
            && Util.safeArrayEquals(secondaryKey.get().getBytes(StandardCharsets.UTF_8), providedKeyBytes);
    }
}
