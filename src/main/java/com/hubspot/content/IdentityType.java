/*
 * Enumerates identity kinds and maps each to a short id prefix, a case-sensitivity flag, unique
 * and private flags, a validator and lookup aliases. getId and parseIdentity convert between
 * ActivityIdentity protos and "prefix:value" id strings, using a prefix table for the reverse
 * lookup. Alias and prefix tables are filled once in a static block. Proto types map to constants
 * by identical name.
 */
package com.hubspot.content;

import static com.hubspot.content.TimelineUtils.BASIC_VALIDATOR;
import static com.hubspot.content.TimelineUtils.EMAIL_VALIDATOR;
import static com.hubspot.content.TimelineUtils.NUMERIC_VALIDATOR;
import static com.hubspot.content.TimelineUtils.UUID_VALIDATOR;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.hubspot.content.IdentityProtos.ActivityIdentity;
import com.hubspot.content.IdentityProtos.IdentityProtoType;
import com.hubspot.content.TimelineUtils.BaseValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum IdentityType {
    
    /**
     * Arguments are prefix, case-sensitive, unique, private, validator, then aliases. For example,
     * EMAIL uses prefix "e", is not case-sensitive, is unique and not private, validates with
     * EMAIL_VALIDATOR, and has the alias "email".
     */
    ID("i", true, false, false, BASIC_VALIDATOR, "id", "_i"),
    LEAD_GUID("l", true, true, true, UUID_VALIDATOR, "_lg"),
    TEMP_ID("t", true, false, false, BASIC_VALIDATOR, "temp_id"), 
    EMAIL("e", false, true, false, EMAIL_VALIDATOR, "email"),
    FACEBOOK_ID("fi", false, false, false, NUMERIC_VALIDATOR, "facebook_id"),
    FACEBOOK_NAME("fn", false, false, false, BASIC_VALIDATOR, "facebook_name", "facebook"),
    TWITTER_ID("ti", false, true, false, NUMERIC_VALIDATOR, "twitter_id"),
    TWITTER_NAME("tn", false, true, false, BASIC_VALIDATOR, "@twitter", "twitter"),
    VISITOR("v", false, true, true, BASIC_VALIDATOR, "visitor"),
    TAG_ID("tgi", true, true, true, BASIC_VALIDATOR, "tag_id");

    private final String[] idAliases;
    private final boolean caseSensitive;
    private final String prefix;
    private final BaseValidator validator;
    private final boolean unique;
    private final boolean isPrivate;

    IdentityType(String prefix, boolean caseSensitive, boolean unique, boolean isPrivate, BaseValidator validator, String... idAliases) {
        this.idAliases = idAliases;
        this.caseSensitive = caseSensitive;
        this.prefix = prefix;
        this.unique = unique;
        this.validator = validator;
        this.isPrivate = isPrivate;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isUnique() {
        return unique;
    }

    /**
     * Light cleanup separate from the validator-based normalize: EMAIL is trimmed and lowercased,
     * VISITOR has every hyphen removed, and other types return the same String unchanged.
     */
    public String normalizeValue(String value) {
        switch(this) {

            case EMAIL:
                return value.trim().toLowerCase();
            case VISITOR:
                return value.replaceAll("-", "");
            default:
                return value;
        }
    }

    /**
     * Generate an "id" string for the identity type/value pair. If the type is
     * not case sensitive, the value will be lowercased.
     */
    public String getId(String value) {
        if (!isCaseSensitive()) {
            value = value.toLowerCase();
        }
        return prefix + ":" + value;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Extract the value from an identity id
     * 
     * @param id an identity id created by the {@link #getId(String)}
     *            method
     * @return the non-prefixed identity
     */
    public String getValue(String id) {
        // Splits at the first colon, so a value containing colons stays whole, e.g. "i:a:b" gives
        // "a:b". An id with no colon, or one ending in its colon such as "e:", gives null.
        int idx = id.indexOf(":");
        if (idx == -1 || idx == id.length() - 1) return null;
        return id.substring(idx + 1);
    }

    public boolean isValidValue(String value) {
        return validator.isValid(value);
    }

    /* 
     * The normalize() method is used to convert an identity values to a standard format
     */
    public String normalize(String value) throws IllegalArgumentException {
        return validator.normalize(value);
    }

    public boolean isUniqueKey() {
        return unique;
    }

    public String[] getIdAliases() {
        return idAliases;
    }

    public boolean isCaseSensitive() {
        // A true value for the bootstrap property forces every type to be treated as
        // case-sensitive. Because it is read on each call, ids built before and after a change can
        // differ in case.
        return caseSensitive || ZkBootstrap.getBootstrapProperties().getOptionalBoolean("contacts.identity.forcecasesensitive").or(false);
    }

    /**
     * Enum.valueOf throws IllegalArgumentException if the proto type's name has no IdentityType
     * constant of the same name.
     */
    public static IdentityType typeOf(ActivityIdentity identity) {
        return valueOf(identity.getType().name());
    }

    public static String toId(ActivityIdentity identity) {
        return typeOf(identity).getId(identity.getValue());
    }

    /**
     * Type comes from the id's prefix, and a missing value becomes an empty string, so "e:" parses
     * to EMAIL with value "".
     */
    public static ActivityIdentity parseIdentity(String id) {
        IdentityType type = typeFromId(id);
        return ActivityIdentity.newBuilder()
                .setType(IdentityProtoType.valueOf(type.name()))
                .setValue(Strings.nullToEmpty(type.getValue(id)))
                .build();
    }

    /**
     * Sets only type and value, with no timestamp, and does not normalize or lowercase the value.
     */
    public ActivityIdentity toIdentity(String value) {
        return ActivityIdentity.newBuilder()
                .setType(IdentityProtoType.valueOf(name()))
                .setValue(value).build();
    }

    /**
     * Returns null when the id has no colon or when the text before the first colon is not a known
     * prefix.
     */
    public static IdentityType typeFromId(String id) {
        int idx = id.indexOf(":");
        if (idx == -1) return null;
        String prefix = id.substring(0, idx);
        return prefixLookup.get(prefix);
    }

    public static IdentityType typeByAlias(String alias) {
        return aliasLookup.get(alias);
    }


    private static final Map<String, IdentityType> aliasLookup = new HashMap<String, IdentityType>();
    private static final Map<String, IdentityType> prefixLookup = new HashMap<String, IdentityType>();
    static {
        for (IdentityType type : IdentityType.values()) {
            for (String alias : type.getIdAliases()) {
                aliasLookup.put(alias, type);
            }
            prefixLookup.put(type.prefix, type);
        }
    }

    public static Collection<String> toIds(Collection<ActivityIdentity> identities) {
        List<String> ids = new ArrayList<String>(identities.size());
        for (ActivityIdentity identity : identities) {
            ids.add(toId(identity));
        }
        return ids;
    }

    /**
     * Lets Guava collection transforms map identities to their id strings in the same way toIds
     * does.
     */
    public static Function<ActivityIdentity, String> IDENTITY_ID_FUNCTION = new Function<ActivityIdentity, String>() {

        @Override
        public String apply(ActivityIdentity input) {
            return toId(input);
        }
    };
}
