/*
 * Abstract base for a hash header's encryption flag, scheme, optional parameters and salt, joined
 * into one dollar-delimited string through the subclass getters.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.StringJoiner;

public abstract class HeaderBase {
    protected static final String ENCRYPTED_MARKER = "enc";
    
    public abstract boolean isEncrypted();

    public abstract String getScheme();

    public abstract Optional<String> getParameters();

    public abstract String getSalt();

    // Produces "$[enc$]scheme[$parameters]$salt"
    public String getFormattedHashHeaderString() {
        // The "$" prefix plus "$" between parts means an unencrypted header with scheme "5", no
        // parameters and salt "abc" gives "$5$abc".
        StringJoiner builder = new StringJoiner("$", "$", "");
        if (isEncrypted()) {
            builder.add(ENCRYPTED_MARKER);
        }
        builder.add(getScheme());
        if (getParameters().isPresent()) {
            builder.add(getParameters().get());
        }
        builder.add(getSalt());
        return builder.toString();
    }
}
