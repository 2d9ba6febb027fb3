/*
 * Lists the certificate issuers and gives each a lower-case string value. fromValue turns such a
 * string back into a constant through an index built from getValue.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Preconditions;

public enum CertIssuer {
    SYMANTEC("symantec"),
    LETS_ENCRYPT("lets_encrypt");

    private String value;
    private static final EnumIndex<String, CertIssuer> VALUE_INDEX = new EnumIndex<>(CertIssuer.class, CertIssuer::getValue);

    CertIssuer(String value) { this.value = value; }

    public String getValue() { return value; }

    /**
     * Unknown values fail the argument check with a message naming the value. Known ones are
     * looked up a second time to return the constant.
     */
    public static CertIssuer fromValue(String value) {
        Preconditions.checkArgument(VALUE_INDEX.find(value).isPresent(), "Cert Index for value %s not found", value);

        return VALUE_INDEX.find(value).get();
    }
}
