/*
 * Defines the Lead Rating contact property as a radio-button enumeration whose four options are
 * star buckets. ScoreBucket wraps each option, and the ScoreBucketLookup holder derives from those
 * constants both the option list fed into the property builder and a value-to-bucket map used by
 * forValue. Building hs_predictivecontactscorebucket reads ScoreBucketLookup.ALL_BUCKETS, which
 * initializes the holder and, through it, ScoreBucket, before the property itself is built.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.EnumOption;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

public enum ContactLeadRatingProperty implements Convertible {
    /**
     * Options come from ALL_BUCKETS, so the field's choices are exactly the four ScoreBucket
     * options, with display orders 0 to 3.
     */
    hs_predictivecontactscorebucket (ContactProperty2.newBuilder()
            .setInternalName("hs_predictivecontactscorebucket")
            .setLabel("Lead Rating")
            .setDescription("The rating of this contact based on their predictive lead score")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .setType(FieldType.enumeration)
            .setWidget("radio")
            .setReadOnly(false)
            .clearOptions().addAllOptions(ScoreBucketLookup.ALL_BUCKETS)
            .setDisplayOrder(999)
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(true)
            .build()
    ),
    ;

    private final ContactProperty2 property;

    ContactLeadRatingProperty(final ContactProperty2 property) {
        this.property = property;
    }

    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }

    /**
     * Each constant holds one EnumOption with a star label, a bucket_N value and a display order
     * one below N; PLS_BUCKET_3, for example, stores label 3 Stars, value bucket_3 and order 2.
     */
    public enum ScoreBucket {
        PLS_BUCKET_1(
                EnumOption.newBuilder()
                        .setLabel("1 Star")
                        .setValue("bucket_1")
                        .setDisplayOrder(0)
                        .build()
        ),
        PLS_BUCKET_2(
                EnumOption.newBuilder()
                        .setLabel("2 Stars")
                        .setValue("bucket_2")
                        .setDisplayOrder(1)
                        .build()
        ),
        PLS_BUCKET_3(
                EnumOption.newBuilder()
                        .setLabel("3 Stars")
                        .setValue("bucket_3")
                        .setDisplayOrder(2)
                        .build()
        ),
        PLS_BUCKET_4(
                EnumOption.newBuilder()
                        .setLabel("4 Stars")
                        .setValue("bucket_4")
                        .setDisplayOrder(3)
                        .build()
        );

        private final EnumOption bucket;

        ScoreBucket(final EnumOption bucket) {
            this.bucket = bucket;
        }

        public EnumOption getBucket() {
            return bucket;
        }

        /**
         * Looks up by option value, not by label or enum name: forValue("bucket_3") returns
         * PLS_BUCKET_3, while "3 Stars" or "PLS_BUCKET_3" is not a key and throws
         * IllegalArgumentException.
         */
        public static ScoreBucket forValue(final String value) {
            if (ScoreBucketLookup.BY_VALUE.containsKey(value)) {
                return ScoreBucketLookup.BY_VALUE.get(value);
            }
            throw new IllegalArgumentException(
                    String.format("value %s is not among `ScoreBucket` values", value));
        }
    }

    /**
     * Keeps the derived collections outside ScoreBucket, so they are built only after all four
     * ScoreBucket constants exist.
     */
    static class ScoreBucketLookup {
        private ScoreBucketLookup() {}
        public static final Map<String, ScoreBucket> BY_VALUE =
                Arrays.asList(ScoreBucket.values()).stream()
                        .collect(GuavaCollectors.toImmutableMap(
                                bucket -> bucket.getBucket().getValue(),
                                Function.identity()));

        /**
         * Listed by hand in bucket order rather than taken from values(), so a new ScoreBucket
         * constant must also be added here to appear as a property option.
         */
        public static final Collection<EnumOption> ALL_BUCKETS = ImmutableList.of(
                ScoreBucket.PLS_BUCKET_1.getBucket(),
                ScoreBucket.PLS_BUCKET_2.getBucket(),
                ScoreBucket.PLS_BUCKET_3.getBucket(),
                ScoreBucket.PLS_BUCKET_4.getBucket()
        );
    }
}
