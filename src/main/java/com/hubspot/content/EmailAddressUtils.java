package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.seventeen.common.base.CharMatcher;
import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.EmailAddressParser.ParseMode;

import java.util.List;
import java.util.Locale;

import javax.mail.internet.InternetAddress;

/**
 * Static helpers for parsing, normalizing and splitting email addresses. There are no instances.
 */
public class EmailAddressUtils {

    public static final int MAX_LOCAL_PART_LENGTH = 64;
    public static final int MAX_DOMAIN_LENGTH     = 255;
    public static final int MAX_ADDRESS_LENGTH    = 254;

    private static final Splitter AT_SPLITTER = Splitter.on('@').limit(2);

    private static final String INVISIBLE_CHARACTERS = "\u00A0\u2007\u200B\u202A\u202B\u202C\u202D\u202E\u202F\u202C\u2060\uFEFF";

    /**
     * Trims Java whitespace plus the invisible code points above, such as no-break and zero-width
     * spaces, so pasted addresses still compare equal after trimming.
     */
    private static final CharMatcher WHITESPACE_MATCHER = CharMatcher.WHITESPACE.or(CharMatcher.anyOf(INVISIBLE_CHARACTERS));

    /**
     * Throws IllegalArgumentException when a lenient parse fails. Lower-casing uses a fixed locale
     * so the result does not depend on the JVM default locale.
     */
    public static String normalize(String emailAddress) {
        return parseInternetAddress(emailAddress)
                .getAddress()
                .toLowerCase(Locale.ENGLISH);
    }

    /**
     * Normalizes the given email. If the email cannot be parsed, it returns it trimmed and lower-case.
     *
     * @param emailAddress email address to normalize
     * @return the normalized email address, or the trimmed address.
     */
    public static String normalizeOrTrim(String emailAddress) {
        try {
            return normalize(emailAddress);
        } catch (Throwable _ignored) {
            return WHITESPACE_MATCHER.trimFrom(emailAddress).toLowerCase(Locale.ENGLISH);
        }
    }

    public static String getDomain(String emailAddress) {
        if (emailAddress == null) {
            return "";
        }

        String trimmed = WHITESPACE_MATCHER.trimFrom(emailAddress);
        if (!emailAddress.contains("@")) {
            return trimmed;
        }

        if (trimmed.endsWith("@")) {
            return "";
        }

        if (trimmed.startsWith("@")) {
            return trimmed.substring(1);
        }

        // The limit of 2 splits only at the first '@', so any later '@' stays in the domain.
        // get(1) needs the normalized or trimmed form to still contain '@'.
        List<String> parts = AT_SPLITTER.splitToList(normalizeOrTrim(emailAddress));
        return parts.get(1);
    }

    /**
     * This method returns the local part of an email address, falling back to a best effort split on '@'
     * when the address cannot be parsed.
     *
     * @param emailAddress the email address
     * @return the local part of the email address
     */
    public static String getLocalPart2(String emailAddress) {
        if (emailAddress == null) {
            return "";
        }

        String trimmed = WHITESPACE_MATCHER.trimFrom(emailAddress);

        // First, attempt a lenient parse
        Optional<ParsedAddress> address = newParser().parse(trimmed, ParseMode.LENIENT);
        if (address.isPresent()) {
            return address.get().getLocalPart();
        }

        // These fallbacks mirror getDomain. A trailing '@' is dropped, and a leading '@' gives "".
        if (!emailAddress.contains("@")) {
            return trimmed;
        }

        if (trimmed.endsWith("@")) {
            return trimmed.substring(0, trimmed.length() - 1);
        }

        if (trimmed.startsWith("@")) {
            return "";
        }

        List<String> parts = AT_SPLITTER.splitToList(normalizeOrTrim(emailAddress));
        return parts.get(0);
    }

    /**
     * The lenient parse extracts the bare address, and the strict isValid then judges it. The
     * input must be non-null. String.trim does not strip the invisible characters that
     * WHITESPACE_MATCHER handles.
     */
    public static boolean isValidAddress(String address) {
        Optional<ParsedAddress> parsed = newParser().parse(address.trim(), ParseMode.LENIENT);
        try {
            return parsed.isPresent() && isValid(parsed.get().getAddress());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Same as {@link #normalizeOrTrim(String)}.
     */
    @Deprecated
    public static String normalizeLegacy(String emailAddress) {
        return normalizeOrTrim(emailAddress);
    }

    /**
     * Validate that the email address parses strictly and that its local part, domain and full form
     * stay within the length limits.
     *
     * @param emailAddress email address to check
     * @return true if the email is valid
     */
    public static boolean isValid(String emailAddress) {
        Optional<ParsedAddress> address = newParser().parse(emailAddress, ParseMode.STRICT);

        if (!address.isPresent()) {
            return false;
        }

        ParsedAddress parsed = address.get();

        if (parsed.getLocalPart().length() > MAX_LOCAL_PART_LENGTH) {
            return false;
        }

        // Limits are 64 for the local part, 255 for the domain and 254 for the whole address, so a
        // domain near 255 still fails the total check.
        if (parsed.getDomainString().length() > MAX_DOMAIN_LENGTH) {
            return false;
        }

        // The length is measured on the Unicode form, so an internationalized domain counts its
        // Unicode characters.
        if (parsed.toUnicodeString().length() > MAX_ADDRESS_LENGTH) {
            return false;
        }

        return true;
    }

    public static boolean equalsNormalized(String emailAddress1, String emailAddress2) {
        return normalizeOrTrim(emailAddress1).equals(normalizeOrTrim(emailAddress2));
    }

    /**
     * Any parse failure becomes an IllegalArgumentException with the caller's message, and the
     * cause is kept.
     */
    public static InternetAddress parseInternetAddressOrThrow(String emailAddress, String messageIfInvalid) {
        try {
            return parseInternetAddress(emailAddress);
        } catch (Exception e) {
            throw new IllegalArgumentException(messageIfInvalid, e);
        }
    }

    /**
     * Trims invisible whitespace before parsing. The error message shows the untrimmed input.
     */
    public static ParsedAddress parseEmailAddress(String emailAddress) {
        return OptionalConverter.toJavaOptional(
                newParser().parse(WHITESPACE_MATCHER.trimFrom(emailAddress), ParseMode.LENIENT)
        ).orElseThrow(() -> new IllegalArgumentException("Could not parse email address: " + emailAddress));
    }

    public static boolean isParseable(String emailAddress) {
        return newParser().parse(WHITESPACE_MATCHER.trimFrom(emailAddress), ParseMode.LENIENT).isPresent();
    }

    public static InternetAddress parseInternetAddress(String emailAddress) {
        return parseEmailAddress(emailAddress);
    }

    private static EmailAddressParser newParser() {
        return new EmailAddressParser();
    }

    private EmailAddressUtils() {
    }
}
