/*
 * Validators for identity values and helpers that filter and clean identity lists. isValidIdentity
 * picks a validator by proto type from a small map, and types not in the map fall back to the
 * basic non-empty check. filterAndNormalize first drops invalid identities and then applies
 * IdentityType.normalizeValue to the rest, keeping order.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hubspot.content.IdentityProtos.ActivityIdentity;
import com.hubspot.content.IdentityProtos.IdentityProtoType;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class TimelineUtils {

    /**
     * The base check accepts any non-null, non-empty string. Subclasses override isValid, and the
     * inherited normalize then enforces that check.
     */
    public static class BaseValidator {

        public boolean isValid(String value) {
            return value != null && value.length() > 0;
        }

        /**
         * Returns the value unchanged when valid. Otherwise it throws IllegalArgumentException,
         * which normalizeIdentity turns into a 400 error.
         */
        public String normalize(String value) throws IllegalArgumentException {
            if (!isValid(value)) throw new IllegalArgumentException("Invalid value");
            return value;
        }
    }

    public static class EmailValidator extends BaseValidator {
        @Override
        public boolean isValid(String value) {

            if (null == value) return false;

            // Values longer than 256 chars are rejected before EmailAddressUtils runs.
            if (value.length() > 256) return false;

            return EmailAddressUtils.isValid(value);
        }

        @Override
        public String normalize(String value) throws IllegalArgumentException {
            // Normalizing is handed entirely to EmailAddressUtils and does not call this class's
            // isValid first.
            return EmailAddressUtils.normalize(value);
        }
    }

    public static class NumericValidator extends BaseValidator {
        @Override
        public boolean isValid(String value) {
            try {
                // Accepts only strings that parse as a long and are zero or greater, e.g. "0" and
                // "42" pass while "-1", "4.2" and null fail.
                long parsed = Long.parseLong(value);
                return parsed > -1;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    public static class UuidValidator extends BaseValidator {
        @Override
        public boolean isValid(String value) {
            // Accepts eight, four, four, four and twelve alphanumeric characters, each hyphen
            // optional, so both the hyphenated and the 32-character packed forms pass.
            return value.matches("[A-Za-z0-9]{8}-?(?:[A-Za-z0-9]{4}-?){3}[A-Za-z0-9]{12}");
        }
    }

    public static class VisitorValidator extends BaseValidator {

        static final Set<String> BLOCKED_VALUES = Sets.newHashSet("00000000000000000000000000000000");

        Pattern validPattern = Pattern.compile("[a-zA-Z0-9\\-]+");

        @Override
        public boolean isValid(String value) {
            // Requires more than five characters, drawn only from letters, digits and hyphens, and
            // not in BLOCKED_VALUES.
            return value.length() > 5 && validPattern.matcher(value).matches() && !BLOCKED_VALUES.contains(value);
        }

    }

    public static final BaseValidator BASIC_VALIDATOR = new BaseValidator();
    public static final BaseValidator EMAIL_VALIDATOR = new EmailValidator();
    public static final BaseValidator NUMERIC_VALIDATOR = new NumericValidator();
    public static final BaseValidator UUID_VALIDATOR = new UuidValidator();
    public static final BaseValidator VISITOR_VALIDATOR = new VisitorValidator();

    /**
     * Only EMAIL and VISITOR have entries. isValidIdentity checks every other type with
     * BASIC_VALIDATOR.
     */
    static Map<IdentityProtoType, BaseValidator> validatorsByType = createValidatorMap();

    static Map<IdentityProtoType, BaseValidator> createValidatorMap() {
        Map<IdentityProtoType, BaseValidator> map = Maps.newHashMap();
        map.put(IdentityProtoType.EMAIL, EMAIL_VALIDATOR);
        map.put(IdentityProtoType.VISITOR, VISITOR_VALIDATOR);
        return map;
    }


    /**
     * An identity without a type is invalid. Otherwise the mapped validator, or the basic
     * non-empty check, decides.
     */
    public static boolean isValidIdentity(ActivityIdentity identity) {
        if (!identity.hasType()) return false;
        if (!validatorsByType.containsKey(identity.getType())) {
            return BASIC_VALIDATOR.isValid(identity.getValue());
        } else {
            return validatorsByType.get(identity.getType()).isValid(identity.getValue());
        }
    }

    public static String normalizeIdentityValue(ActivityIdentity identity) {
        return IdentityType.typeOf(identity).normalizeValue(identity.getValue());
    }

    public static List<ActivityIdentity> normalizeValues(Collection<ActivityIdentity> identities) {
        List<ActivityIdentity> filtered = Lists.newArrayListWithCapacity(identities.size());
        for (ActivityIdentity identity : identities) {

            String normalized = normalizeIdentityValue(identity);
            // Reference comparison: when normalizeValue returns the same String object, as its
            // default branch does, the original proto is reused instead of being rebuilt.
            if (normalized == identity.getValue()) {
                filtered.add(identity);
            } else {
                filtered.add(identity.toBuilder()
                        .setValue(normalized)
                        .build());
            }
        }
        return filtered;
    }

    /**
     * Removes from a copy, so the caller's collection is untouched and the survivors keep their
     * order.
     */
    public static List<ActivityIdentity> filterValid(Collection<ActivityIdentity> identities) {
        List<ActivityIdentity> filtered = Lists.newArrayList(identities);
        Iterator<ActivityIdentity> iter = filtered.iterator();
        while (iter.hasNext()) {
            ActivityIdentity identity = iter.next();
            if (!isValidIdentity(identity)) {
                iter.remove();
            }
        }

        return filtered;
    }

    /**
     * Filtering runs first, so normalizeValue only ever sees values that passed isValidIdentity.
     */
    public static List<ActivityIdentity> filterAndNormalize(Collection<ActivityIdentity> identities) {
        return normalizeValues(filterValid(identities));
    }



}
