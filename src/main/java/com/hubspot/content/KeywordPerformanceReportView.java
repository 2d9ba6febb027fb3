/*
 * Holds one keyword's performance figures as an immutable value and provides the ways to create
 * and change it. Instances come only from the nested Builder, which tracks ten required attributes
 * in a bit mask and refuses to build until every one is set. The withX methods then derive changed
 * copies and leave the original untouched. For JSON input, Jackson fills a
 * MutableKeywordPerformanceReport through its setters and passes it to fromJson, which forwards
 * only the supplied values into a Builder, so a missing field surfaces as the Builder's
 * BuildException. Equality, hashing and the withX shortcuts all compare doubles by their bit
 * patterns.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable keyword performance report.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class KeywordPerformanceReportView extends TrafficStats
{
    private final long clicks;
    private final double cost;
    private final long impressions;
    private final double averagePosition;
    private final double firstPageCpc;
    private final double topPageCpc;
    private final double conversions;
    /**
     * status, criteria and matchType are never null in a built instance: Builder.build and every
     * withX method reject null before reaching the constructor, and equalTo and hashCode call
     * methods on them without checks.
     */
    private final EntityStatus status;
    private final String criteria;
    private final String matchType;

    /**
     * Private and unchecked: it stores its arguments exactly as given, so each caller must already
     * have validated them; only Builder.build and the withX methods call it.
     */
    private KeywordPerformanceReportView(long clicks, double cost, long impressions, double averagePosition,
            double firstPageCpc, double topPageCpc, double conversions, EntityStatus status, String criteria,
            String matchType) {
        this.clicks = clicks;
        this.cost = cost;
        this.impressions = impressions;
        this.averagePosition = averagePosition;
        this.firstPageCpc = firstPageCpc;
        this.topPageCpc = topPageCpc;
        this.conversions = conversions;
        this.status = status;
        this.criteria = criteria;
        this.matchType = matchType;
    }

    /**
     * Each annotated accessor returns one stored field unchanged and is exposed to Jackson for
     * output; Builder.from reads the accessors back in the same pairing, so copying an instance
     * through from keeps every field in place.
     */
    @Override
    @JsonProperty
    long getClicks() {
        return clicks;
    }

    @Override
    @JsonProperty
    double getCtr() {
        return cost;
    }

    @Override
    @JsonProperty
    long getImpressions() {
        return impressions;
    }

    @Override
    @JsonProperty
    double getSpend() {
        return averagePosition;
    }

    @Override
    @JsonProperty
    double getSearchImpressionShare() {
        return firstPageCpc;
    }

    @Override
    @JsonProperty
    double getSearchTopShare() {
        return topPageCpc;
    }

    @Override
    @JsonProperty
    double getAverageCpc() {
        return conversions;
    }

    @Override
    @JsonProperty
    EntityStatus getPlatform() {
        return status;
    }

    @Override
    @JsonProperty
    String getKeyword() {
        return criteria;
    }

    @Override
    @JsonProperty
    String getMatchType() {
        return matchType;
    }

    /**
     * Returns this when the value is unchanged, otherwise a new instance that differs only in
     * clicks; the receiver is never modified, which is what lets callers share instances freely.
     */
    public final KeywordPerformanceReportView withClicks(long value) {
        if (clicks == value) {
            return this;
        }
        return new KeywordPerformanceReportView(value, cost, impressions, averagePosition, firstPageCpc, topPageCpc,
                conversions, status, criteria, matchType);
    }

    public final KeywordPerformanceReportView withCost(double value) {
        // Comparing bit patterns instead of using == treats NaN as equal to NaN, so
        // withCost(Double.NaN) on a NaN cost returns this, while 0.0 and -0.0 differ and yield a
        // new instance; the other double withX methods and equalTo follow the same rule.
        if (Double.doubleToLongBits(cost) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new KeywordPerformanceReportView(clicks, value, impressions, averagePosition, firstPageCpc, topPageCpc,
                conversions, status, criteria, matchType);
    }

    public final KeywordPerformanceReportView withImpressions(long value) {
        if (impressions == value) {
            return this;
        }
        return new KeywordPerformanceReportView(clicks, cost, value, averagePosition, firstPageCpc, topPageCpc,
                conversions, status, criteria, matchType);
    }

    public final KeywordPerformanceReportView withAveragePosition(double value) {
        if (Double.doubleToLongBits(averagePosition) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new KeywordPerformanceReportView(clicks, cost, impressions, value, firstPageCpc, topPageCpc,
                conversions, status, criteria, matchType);
    }

    public final KeywordPerformanceReportView withFirstPageCpc(double value) {
        if (Double.doubleToLongBits(firstPageCpc) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new KeywordPerformanceReportView(clicks, cost, impressions, averagePosition, value, topPageCpc,
                conversions, status, criteria, matchType);
    }

    public final KeywordPerformanceReportView withTopPageCpc(double value) {
        if (Double.doubleToLongBits(topPageCpc) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new KeywordPerformanceReportView(clicks, cost, impressions, averagePosition, firstPageCpc, value,
                conversions, status, criteria, matchType);
    }

    public final KeywordPerformanceReportView withConversions(double value) {
        if (Double.doubleToLongBits(conversions) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new KeywordPerformanceReportView(clicks, cost, impressions, averagePosition, firstPageCpc, topPageCpc,
                value, status, criteria, matchType);
    }

    public final KeywordPerformanceReportView withStatus(EntityStatus value) {
        // The identity check runs first, so passing null when status is set falls through to
        // requireNonNull and throws NullPointerException with the message status.
        if (status == value) {
            return this;
        }
        EntityStatus newValue = Objects.requireNonNull(value, "status");
        return new KeywordPerformanceReportView(clicks, cost, impressions, averagePosition, firstPageCpc, topPageCpc,
                conversions, newValue, criteria, matchType);
    }

    public final KeywordPerformanceReportView withCriteria(String value) {
        // criteria is never null here, so equals(null) is false and a null argument reaches
        // requireNonNull and throws; an equal but distinct string returns this rather than a copy.
        if (criteria.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "criteria");
        return new KeywordPerformanceReportView(clicks, cost, impressions, averagePosition, firstPageCpc, topPageCpc,
                conversions, status, newValue, matchType);
    }

    public final KeywordPerformanceReportView withMatchType(String value) {
        if (matchType.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "matchType");
        return new KeywordPerformanceReportView(clicks, cost, impressions, averagePosition, firstPageCpc, topPageCpc,
                conversions, status, criteria, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false without reaching
        // equalTo.
        return another instanceof KeywordPerformanceReportView && equalTo((KeywordPerformanceReportView) another);
    }

    private boolean equalTo(KeywordPerformanceReportView another) {
        // Doubles compare by bit pattern to agree with Double.hashCode in hashCode, so objects
        // that are equal here always get equal hashes, NaN fields included.
        return clicks == another.clicks && Double.doubleToLongBits(cost) == Double.doubleToLongBits(another.cost)
                && impressions == another.impressions
                && Double.doubleToLongBits(averagePosition) == Double.doubleToLongBits(another.averagePosition)
                && Double.doubleToLongBits(firstPageCpc) == Double.doubleToLongBits(another.firstPageCpc)
                && Double.doubleToLongBits(topPageCpc) == Double.doubleToLongBits(another.topPageCpc)
                && Double.doubleToLongBits(conversions) == Double.doubleToLongBits(another.conversions)
                && status.equals(another.status)
                && criteria.equals(another.criteria) && matchType.equals(another.matchType);
    }

    @Override
    public int hashCode() {
        // Starts at 31, then for each field in declaration order multiplies the running total by
        // 17 and adds that field's hash; with clicks 5 the first step gives 31*17+5 = 532, then
        // 532*17 = 9044 plus the hash of cost, and int overflow simply wraps.
        return (((((((((31 * 17 + Long.hashCode(clicks)) * 17 + Double.hashCode(cost)) * 17
                + Long.hashCode(impressions)) * 17
                + Double.hashCode(averagePosition)) * 17 + Double.hashCode(firstPageCpc)) * 17
                + Double.hashCode(topPageCpc)) * 17
                + Double.hashCode(conversions)) * 17 + status.hashCode()) * 17 + criteria.hashCode()) * 17
                + matchType.hashCode();
    }

    @Override
    public String toString() {
        // Prints all ten fields under their stored names, doubles in Java's default text form such
        // as 1.5 or NaN.
        return "KeywordPerformanceReportView{clicks=" + clicks + ", cost=" + cost + ", impressions=" + impressions
                + ", averagePosition=" + averagePosition + ", firstPageCpc=" + firstPageCpc + ", topPageCpc="
                + topPageCpc + ", conversions=" + conversions
                + ", status=" + status + ", criteria=" + criteria + ", matchType=" + matchType + "}";
    }

    /**
     * Receives raw JSON values for fromJson. Jackson fills it only through the annotated setters,
     * because field auto-detection is turned off, and it never serves as a TrafficStats value:
     * every inherited accessor throws UnsupportedOperationException.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class MutableKeywordPerformanceReport extends TrafficStats {
        long clicks;
        /**
         * Each primitive has a companion flag because a primitive cannot show absence: a JSON
         * clicks of 0 and no clicks at all both leave 0 in the field, and only clicksSet tells the
         * two apart.
         */
        boolean clicksSet;
        double cost;
        boolean costSet;
        long impressions;
        boolean impressionsSet;
        double averagePosition;
        boolean averagePositionSet;
        double firstPageCpc;
        boolean firstPageCpcSet;
        double topPageCpc;
        boolean topPageCpcSet;
        double conversions;
        boolean conversionsSet;
        /**
         * The reference fields need no flag because null stands for absent, so an explicit JSON
         * null is handled exactly like a missing value.
         */
        @Nullable EntityStatus status;
        @Nullable String criteria;
        @Nullable String matchType;

        MutableKeywordPerformanceReport() {
        }

        @JsonProperty
        public void setClicks(long clicks) {
            this.clicks = clicks;
            this.clicksSet = true;
        }

        @JsonProperty
        public void setCost(double cost) {
            this.cost = cost;
            this.costSet = true;
        }

        @JsonProperty
        public void setImpressions(long impressions) {
            this.impressions = impressions;
            this.impressionsSet = true;
        }

        @JsonProperty
        public void setAveragePosition(double averagePosition) {
            this.averagePosition = averagePosition;
            this.averagePositionSet = true;
        }

        @JsonProperty
        public void setFirstPageCpc(double firstPageCpc) {
            this.firstPageCpc = firstPageCpc;
            this.firstPageCpcSet = true;
        }

        @JsonProperty
        public void setTopPageCpc(double topPageCpc) {
            this.topPageCpc = topPageCpc;
            this.topPageCpcSet = true;
        }

        @JsonProperty
        public void setConversions(double conversions) {
            this.conversions = conversions;
            this.conversionsSet = true;
        }

        @JsonProperty
        public void setStatus(EntityStatus status) {
            // Unlike the primitive setters this records no flag; fromJson treats a null status as
            // never supplied.
            this.status = status;
        }

        @JsonProperty
        public void setCriteria(String criteria) {
            this.criteria = criteria;
        }

        @JsonProperty
        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }

        @Override
        long getClicks() {
            // Every accessor throws, so handing this object to from or Builder.from fails at the
            // first read, getClicks.
            throw new UnsupportedOperationException();
        }

        @Override
        double getCtr() {
            throw new UnsupportedOperationException();
        }

        @Override
        long getImpressions() {
            throw new UnsupportedOperationException();
        }

        @Override
        double getSpend() {
            throw new UnsupportedOperationException();
        }

        @Override
        double getSearchImpressionShare() {
            throw new UnsupportedOperationException();
        }

        @Override
        double getSearchTopShare() {
            throw new UnsupportedOperationException();
        }

        @Override
        double getAverageCpc() {
            throw new UnsupportedOperationException();
        }

        @Override
        EntityStatus getPlatform() {
            throw new UnsupportedOperationException();
        }

        @Override
        String getKeyword() {
            throw new UnsupportedOperationException();
        }

        @Override
        String getMatchType() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @deprecated This creator is only for Jackson.
     */
    @Deprecated
    @JsonCreator
    static KeywordPerformanceReportView fromJson(MutableKeywordPerformanceReport json) {
        // Copies only the values that were supplied and leaves the rest unset in the Builder, so
        // build throws BuildException naming exactly the fields absent from the JSON.
        KeywordPerformanceReportView.Builder builder = KeywordPerformanceReportView.builder();
        if (json.clicksSet) {
            builder.setClicks(json.clicks);
        }
        if (json.costSet) {
            builder.setCost(json.cost);
        }
        if (json.impressionsSet) {
            builder.setImpressions(json.impressions);
        }
        if (json.averagePositionSet) {
            builder.setAveragePosition(json.averagePosition);
        }
        if (json.firstPageCpcSet) {
            builder.setFirstPageCpc(json.firstPageCpc);
        }
        if (json.topPageCpcSet) {
            builder.setTopPageCpc(json.topPageCpc);
        }
        if (json.conversionsSet) {
            builder.setConversions(json.conversions);
        }
        if (json.status != null) {
            builder.setStatus(json.status);
        }
        if (json.criteria != null) {
            builder.setCriteria(json.criteria);
        }
        if (json.matchType != null) {
            builder.setMatchType(json.matchType);
        }
        // If the JSON held only clicks and cost, build throws with the list [impressions,
        // averagePosition, firstPageCpc, topPageCpc, conversions, status, criteria, matchType].
        return builder.build();
    }

    public static KeywordPerformanceReportView from(TrafficStats instance) {
        // An existing instance is returned as is, with no copy, since it cannot change afterwards.
        if (instance instanceof KeywordPerformanceReportView) {
            return (KeywordPerformanceReportView) instance;
        }
        // Any other TrafficStats is read through all ten accessors; a null platform, keyword or
        // match type makes setStatus, setCriteria or setMatchType throw NullPointerException.
        return KeywordPerformanceReportView.builder().from(instance).build();
    }

    public static KeywordPerformanceReportView.Builder builder() {
        return new KeywordPerformanceReportView.Builder();
    }

    /**
     * Collects the attributes for one instance; setters may be called in any order and more than
     * once, the last value winning. build leaves the state as it is, so one builder can produce
     * several equal instances.
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * Each flag is a distinct power of two that names one attribute's bit in initBits, from
         * bit 0 for clicks up to bit 9 for matchType; together they cover 0x3ff.
         */
        private static final long CLICKS_SET = 1L;
        private static final long COST_SET = 2L;
        private static final long IMPRESSIONS_SET = 4L;
        private static final long AVERAGE_POSITION_SET = 8L;
        private static final long FIRST_PAGE_CPC_SET = 16L;
        private static final long TOP_PAGE_CPC_SET = 32L;
        private static final long CONVERSIONS_SET = 64L;
        private static final long STATUS_SET = 128L;
        private static final long CRITERIA_SET = 256L;
        private static final long MATCH_TYPE_SET = 512L;
        // One bit per required attribute that has not been set yet
        private long initBits = 0x3ffL;

        private long clicks;
        private double cost;
        private long impressions;
        private double averagePosition;
        private double firstPageCpc;
        private double topPageCpc;
        private double conversions;
        @Nullable
        private EntityStatus status;
        @Nullable
        private String criteria;
        @Nullable
        private String matchType;

        private Builder() {
        }

        /**
         * Overwrites every attribute from the source and clears all ten bits, so build right after
         * succeeds; getCtr feeds cost, getSpend feeds averagePosition and so on, the same field
         * each accessor of this class returns.
         */
        public final KeywordPerformanceReportView.Builder from(TrafficStats instance) {
            Objects.requireNonNull(instance, "instance");
            setClicks(instance.getClicks());
            setCost(instance.getCtr());
            setImpressions(instance.getImpressions());
            setAveragePosition(instance.getSpend());
            setFirstPageCpc(instance.getSearchImpressionShare());
            setTopPageCpc(instance.getSearchTopShare());
            setConversions(instance.getAverageCpc());
            setStatus(instance.getPlatform());
            setCriteria(instance.getKeyword());
            setMatchType(instance.getMatchType());
            return this;
        }

        public final KeywordPerformanceReportView.Builder setClicks(long clicks) {
            this.clicks = clicks;
            // ANDing with the complement clears only this bit, so from 0x3ff (1023) it leaves
            // 0x3fe (1022), and setting clicks again changes nothing further.
            initBits &= ~CLICKS_SET;
            return this;
        }

        public final KeywordPerformanceReportView.Builder setCost(double cost) {
            this.cost = cost;
            initBits &= ~COST_SET;
            return this;
        }

        public final KeywordPerformanceReportView.Builder setImpressions(long impressions) {
            this.impressions = impressions;
            initBits &= ~IMPRESSIONS_SET;
            return this;
        }

        public final KeywordPerformanceReportView.Builder setAveragePosition(double averagePosition) {
            this.averagePosition = averagePosition;
            initBits &= ~AVERAGE_POSITION_SET;
            return this;
        }

        public final KeywordPerformanceReportView.Builder setFirstPageCpc(double firstPageCpc) {
            this.firstPageCpc = firstPageCpc;
            initBits &= ~FIRST_PAGE_CPC_SET;
            return this;
        }

        public final KeywordPerformanceReportView.Builder setTopPageCpc(double topPageCpc) {
            this.topPageCpc = topPageCpc;
            initBits &= ~TOP_PAGE_CPC_SET;
            return this;
        }

        public final KeywordPerformanceReportView.Builder setConversions(double conversions) {
            this.conversions = conversions;
            initBits &= ~CONVERSIONS_SET;
            return this;
        }

        public final KeywordPerformanceReportView.Builder setStatus(EntityStatus status) {
            // A null status throws here before the bit is cleared, so the attribute stays unset
            // and a later build still reports it missing.
            this.status = Objects.requireNonNull(status, "status");
            initBits &= ~STATUS_SET;
            return this;
        }

        public final KeywordPerformanceReportView.Builder setCriteria(String criteria) {
            this.criteria = Objects.requireNonNull(criteria, "criteria");
            initBits &= ~CRITERIA_SET;
            return this;
        }

        public final KeywordPerformanceReportView.Builder setMatchType(String matchType) {
            this.matchType = Objects.requireNonNull(matchType, "matchType");
            initBits &= ~MATCH_TYPE_SET;
            return this;
        }

        public KeywordPerformanceReportView build() throws BuildException {
            // validate runs before construction, so no partly filled instance is ever created.
            validate();
            return new KeywordPerformanceReportView(
                    this.clicks,
                    this.cost,
                    this.impressions,
                    this.averagePosition,
                    this.firstPageCpc,
                    this.topPageCpc,
                    this.conversions,
                    this.status,
                    this.criteria,
                    this.matchType);
        }

        private boolean clicksIsSet() {
            // An attribute counts as set once its bit is zero.
            return (initBits & CLICKS_SET) == 0;
        }

        private boolean costIsSet() {
            return (initBits & COST_SET) == 0;
        }

        private boolean impressionsIsSet() {
            return (initBits & IMPRESSIONS_SET) == 0;
        }

        private boolean averagePositionIsSet() {
            return (initBits & AVERAGE_POSITION_SET) == 0;
        }

        private boolean firstPageCpcIsSet() {
            return (initBits & FIRST_PAGE_CPC_SET) == 0;
        }

        private boolean topPageCpcIsSet() {
            return (initBits & TOP_PAGE_CPC_SET) == 0;
        }

        private boolean conversionsIsSet() {
            return (initBits & CONVERSIONS_SET) == 0;
        }

        private boolean statusIsSet() {
            return (initBits & STATUS_SET) == 0;
        }

        private boolean criteriaIsSet() {
            return (initBits & CRITERIA_SET) == 0;
        }

        private boolean matchTypeIsSet() {
            return (initBits & MATCH_TYPE_SET) == 0;
        }

        private void validate() throws BuildException {
            // Any bit still on means an attribute is missing; with only clicks and cost set,
            // initBits is 0x3fc and the build fails.
            if (initBits != 0) {
                throw new BuildException(missingAttributes());
            }
        }

        private String missingAttributes() {
            // Checks the attributes in declaration order, so the names in the message follow that
            // order whatever order the setters were called in.
            final List<String> attributes = new ArrayList<>();
            if (!clicksIsSet()) {
                attributes.add("clicks");
            }
            if (!costIsSet()) {
                attributes.add("cost");
            }
            if (!impressionsIsSet()) {
                attributes.add("impressions");
            }
            if (!averagePositionIsSet()) {
                attributes.add("averagePosition");
            }
            if (!firstPageCpcIsSet()) {
                attributes.add("firstPageCpc");
            }
            if (!topPageCpcIsSet()) {
                attributes.add("topPageCpc");
            }
            if (!conversionsIsSet()) {
                attributes.add("conversions");
            }
            if (!statusIsSet()) {
                attributes.add("status");
            }
            if (!criteriaIsSet()) {
                attributes.add("criteria");
            }
            if (!matchTypeIsSet()) {
                attributes.add("matchType");
            }
            // The list prints in List.toString form, the names inside square brackets separated by
            // commas.
            return "Cannot build KeywordPerformanceReportView, some of required attributes are not set " + attributes;
        }
    }
}
