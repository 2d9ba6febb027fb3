/*
 * Pairs an email address with a form in which the domain labels are reversed and moved in front of
 * the local part, so sorting by that form groups addresses by domain. fromOriginal and
 * fromReversed build the pair from either side, splitting at the first '@'. Equality and hashing
 * use only the original, while compareTo orders by the reversed form.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.seventeen.common.base.Splitter;

import java.util.List;

public final class ReversedEmailAddress implements Comparable {

    private final String original;
    private final String reversed;
    private static final Splitter DOT_SPLITTER = Splitter.on('.');

    private ReversedEmailAddress(String original, String reversed) {
        this.original = original;
        this.reversed = reversed;
    }

    public static ReversedEmailAddress fromOriginal(String email) {
        int atIx = email.indexOf('@');
        final String reversed;
        if (atIx == -1) {
            reversed = email;
        } else {
            List<String> domainComponents = DOT_SPLITTER.splitToList(email.substring(atIx + 1));
            StringBuilder builder = new StringBuilder(email.length());
            for (int i = domainComponents.size() - 1; i >= 0; i--) {
                // A dot goes before every label except the first one written, which is the last
                // component.
                if (i != domainComponents.size() - 1) {
                    builder.append('.');
                }
                builder.append(domainComponents.get(i));
            }
            reversed = builder
                    .append('@')
                    .append(email.substring(0, atIx))
                    .toString();
        }

        return new ReversedEmailAddress(email, reversed);
    }

    public static ReversedEmailAddress fromLenient(String email) {
        // Null becomes empty, and the address is normalized or trimmed before reversing;
        // fromOriginal itself needs a non-null argument.
        return fromOriginal(EmailAddressUtils.normalizeOrTrim(Strings.nullToEmpty(email)));
    }

    public static ReversedEmailAddress fromReversed(String email) {
        email = Strings.nullToEmpty(email);

        String original;

        int atIx = email.indexOf('@');
        if (atIx == -1) {
            original = email;
        } else {
            original = reverseDomain(email, atIx);
        }

        return new ReversedEmailAddress(original, email);
    }

    private static String reverseDomain(String email, int atIx) {
        // Here the labels sit before the '@' and the local part after it, the reverse of
        // fromOriginal.
        List<String> domainComponents = DOT_SPLITTER.splitToList(email.substring(0, atIx));
        StringBuilder builder = new StringBuilder(email.length())
                .append(email.substring(atIx + 1))
                .append('@');
        for (int i = domainComponents.size() - 1; i >= 0; i--) {
            if (i != domainComponents.size() - 1) {
                builder.append('.');
            }
            builder.append(domainComponents.get(i));
        }
        return builder.toString();
    }

    public String getOriginal() {
        return original;
    }

    public String getReversed() {
        return reversed;
    }

    public int compareByReversed(ReversedEmailAddress that) {
        return reversed.compareTo(that.reversed);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(original);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ReversedEmailAddress)) {
            return false;
        }

        return Objects.equal(original, ((ReversedEmailAddress) obj).original);
    }

    @Override
    public String toString() {
        return String.format("ReversedEmailAddress{original=%s, reversed=%s}", original, reversed);
    }

    @Override
    public int compareTo(Object o) {
        // Casts without checking, so comparing with any other type throws ClassCastException.
        return compareByReversed((ReversedEmailAddress) o);
    }
}
