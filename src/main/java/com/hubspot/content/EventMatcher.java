/*
 * Decides whether an analytics event meets a set of conditions by compiling each condition into a
 * regular expression keyed by event field. Conditions arrive through the list constructor,
 * replaceConditions or addCondition, and each path updates both the condition list and patternMap.
 * matches2 extracts each keyed field from the event and requires every pattern to match the whole
 * value. Equality and hashing consider only the condition list.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventMatcher {

    private static final Logger LOG = LoggerFactory.getLogger(EventMatcher.class);
    private static final HashFunction md5 = Hashing.md5();
    private List<Condition2> conditions;
    /**
     * A TreeMap over the enum orders entries by declaration order. It holds one pattern per field,
     * so a later condition on the same field replaces the earlier pattern while the list keeps
     * both.
     */
    private SortedMap<EventField, Pattern> patternMap = new TreeMap<>();


    public static enum EventField {
        WHAT_EVENT_SUBTYPE,
        WHAT_VALUE,
        WHAT_VERSION,
        WHAT_VALUE_STR,
        WHAT_DOM,
        WHAT_VARIATION,
        WHERE_APP_USAGE_NAME,
        WHERE_APP,
        WHERE_VERSION,
        WHAT_EVENT_CLASS,
        WHERE_SCREEN,
        WHERE_SUBSCREEN2,
        WHERE_SUBSCREEN,
        WHAT_EVENT;

        /**
         * Every constant has an extractor. A null result means the field is absent and fails any
         * condition on it.
         */
        private static final Map<EventField, Function<AnalyticsEvent, String>> EXTRACTORS;

        static {
            EXTRACTORS = new EnumMap<>(EventField.class);
            EXTRACTORS.put(WHERE_APP, AnalyticsEvent::getWhereApp);
            EXTRACTORS.put(WHERE_SCREEN, AnalyticsEvent::getWhereScreen);
            EXTRACTORS.put(WHERE_SUBSCREEN, AnalyticsEvent::getWhereSubscreen);
            EXTRACTORS.put(WHERE_SUBSCREEN2, AnalyticsEvent::getWhereSubscreen2);
            EXTRACTORS.put(WHAT_EVENT, AnalyticsEvent::getWhatEvent);
            EXTRACTORS.put(WHAT_EVENT_CLASS, (e) -> e.getWhatEventClass() == null ? null: e.getWhatEventClass().name());
            EXTRACTORS.put(WHAT_EVENT_SUBTYPE, AnalyticsEvent::getWhatEventSubtype);
            EXTRACTORS.put(WHAT_VALUE, (e) -> String.valueOf(e.getWhatValue()));
            EXTRACTORS.put(WHAT_VERSION, AnalyticsEvent::getWhatVersion);
            EXTRACTORS.put(WHAT_VALUE_STR, AnalyticsEvent::getWhatValueStr);
            EXTRACTORS.put(WHAT_DOM, AnalyticsEvent::getWhatDom);
            EXTRACTORS.put(WHAT_VARIATION, AnalyticsEvent::getWhatVariation);
            EXTRACTORS.put(WHERE_APP_USAGE_NAME, AnalyticsEvent::getWhereAppUsageName);
            EXTRACTORS.put(WHERE_VERSION, AnalyticsEvent::getWhereVersion);
        }

        /**
         * Upper-cases the name before lookup, so where_app and WHERE_APP both resolve; an unknown
         * name throws IllegalArgumentException.
         */
        public static EventField parse(String value) {
            return EventField.valueOf(value.toUpperCase());
        }

        public String extract(AnalyticsEvent e) {
            return EXTRACTORS.get(this).apply(e);
        }
    }

    public EventMatcher() {
        conditions = new ArrayList<>();
    }

    public EventMatcher(List<Condition2> conditions) {
        this.conditions = conditions;
        for (Condition2 c : this.conditions) {
            EventField eventField = EventField.parse(c.getDimension().getColumn());
            patternMap.put(eventField, compilePattern(c.getOperation(), c.getValue().get()));
        }
    }

    public List<Condition2> getConditions() {
        return conditions;
    }

    /**
     * Compiles the new list in a throwaway matcher first, so an unknown column or unsupported
     * operator throws before this instance's state is touched.
     */
    public EventMatcher replaceConditions(List<Condition2> conditions) {
        final EventMatcher em = new EventMatcher(conditions);
        this.conditions = em.conditions;
        this.patternMap = em.patternMap;
        return this;
    }

    /**
     * Rejects a field that already has a pattern. It appends to the condition list, which the
     * no-argument constructor creates as a mutable ArrayList.
     */
    public EventMatcher addCondition(EventField column, Condition2.Operator operation, String value) {
        if (patternMap.containsKey(column)) {
            throw new UnsupportedOperationException("You can't edit existing fields");
        }
        patternMap.put(column, compilePattern(operation, value));
        conditions.add(new Condition2(new QueryColumn(column.name()), operation, value));
        return this;
    }

    /**
     * An empty patternMap matches every event, because allMatch on an empty stream is true.
     */
    public boolean matches2(final AnalyticsEvent e) {
        return patternMap.entrySet().stream().allMatch((entry) -> {
            final String eventValue = entry.getKey().extract(e);
            return eventValue != null && entry.getValue().matcher(eventValue).matches();
        });
    }

    /**
     * The value is inserted as regex text, not quoted, so metacharacters keep their regex meaning.
     * For does_not_equal with abc, the pattern (?!^abc$).* rejects exactly abc and accepts abcd.
     * For like, % becomes .*, so foo% matches foobar; ilike does the same but ignores case.
     */
    private Pattern compilePattern(final Condition2.Operator operation, final String value) {
        switch (operation) {
            case equals:
                return Pattern.compile(value);
            case does_not_equal:
                return Pattern.compile(String.format("(?!^%s$).*", value));
            case ilike:
                return Pattern.compile(value.replace("%",".*"), Pattern.CASE_INSENSITIVE);
            case like:
                return Pattern.compile(value.replace("%",".*"));
            default:
                throw new UnsupportedOperationException(String.format("Operation %s not supported in EventMatcher", operation));
        }
    }

    /**
     * Hashes the JSON form of this matcher with MD5 and returns the hex digest, so matchers with
     * the same serialized state share a hash.
     */
    public String computeHash() {
        return md5.hashString(Json.toJson(this)).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EventMatcher)) return false;
        EventMatcher that = (EventMatcher) o;
        return Objects.equal(conditions, that.conditions);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(conditions);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("conditions", conditions)
                .add("patternMap", patternMap)
                .toString();
    }
}
