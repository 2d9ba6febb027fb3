/*
 * Models one table column: its name, label, type, display width and, for select columns, an
 * ordered list of options with numeric ids. Option ids come from a per-column counter.
 * prepareAssigned and releaseUnusedIds zero out ids, and checkConsistency then gives each zeroed
 * option the next counter value while rejecting duplicate names. JSON output uses the keys type,
 * options and optionCount, and input also accepts choices and choiceCount. validate checks the
 * naming and type rules.
 */
package com.hubspot.content.model.hubdb.columns;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.hubspot.content.ConflictException2;
import com.hubspot.content.HttpException;
import com.hubspot.content.model.hubdb.HasAssignedId;
import com.hubspot.content.model.hubdb.HasAssignedIds;
import com.hubspot.content.model.hubdb.types.Option;
import com.hubspot.content.model.hubdb.types.Type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Column implements HasAssignedId<Column>, HasAssignedIds<Column, Option> {
    private static final Logger LOG = LoggerFactory.getLogger(Column.class);
    private String name;
    private String label;
    private Type columnType;
    private int id;
    /**
     * Highest option id handed out so far; checkConsistency requires every option id to be at most
     * this value.
     */
    private int assignedCount;
    private List<Option> options = new ArrayList<>();
    private Integer width;

    public Column() {
    }

    public Column(String name, Type columnType) {
        this.name = name;
        this.columnType = columnType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Column setName(String name) {
        this.name = name;
        return this;
    }

    @JsonProperty("type")
    public Type getColumnType() {
        return columnType;
    }

    @JsonProperty("type")
    public void setColumnType(String columnType) {
        // Input is case-insensitive and "choice" is read as SELECT, so "Choice" and "select" both
        // give Type.SELECT. Any other unknown name becomes an HttpException.
        columnType = columnType.toUpperCase();
        if (columnType.equals("CHOICE")) columnType = Type.SELECT.name();
        try {
            this.columnType = Type.valueOf(columnType);
        } catch (IllegalArgumentException e) {
            throw new HttpException(String.format("'%s' is not a valid column type", columnType));
        }
    }

    @JsonIgnore
    public Column withColumnType(Type columnType) {
        this.columnType = columnType;
        return this;
    }

    @JsonGetter("optionCount")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Integer getOptionCount() {
        // Zero maps to null so that, with NON_NULL, optionCount is left out of the JSON for
        // columns that never assigned an option id.
        return assignedCount == 0 ? null : assignedCount;
    }

    @Override
    @JsonIgnore
    public int getAssignedCount() {
        return assignedCount;
    }

    @JsonSetter("choiceCount")
    public Column setChoiceCount(int assignedCount) {
        this.assignedCount = assignedCount;
        return this;
    }

    @Override
    @JsonSetter("optionCount")
    public Column setAssignedCount(int assignedCount) {
        this.assignedCount = assignedCount;
        return this;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Column setId(int id) {
        this.id = id;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Integer getWidth() {
        return width;
    }

    public Column setWidth(Integer width) {
        this.width = width;
        return this;
    }

    @JsonGetter("options")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<Option> getJsonOptions() {
        // An empty list becomes null so the options key is omitted from the JSON.
        if (options.isEmpty()) return null;
        return getOptions();
    }

    public List<Option> getOptions() {
        // Returns an immutable copy, so callers cannot change the column's options through it;
        // addOption and replaceOptions are the ways to change them.
        return ImmutableList.copyOf(options);
    }

    @JsonIgnore
    public Map<String, Option> getOptionsByName() {
        return getAssignedByName();
    }

    @JsonIgnore
    public Option getOptionByName(String name) {
        return findAssignedByName(name).orElse(null);
    }

    @JsonIgnore
    public Option getOptionOrNull(String name) {
        return findAssignedByName(name).orElse(null);
    }

    @Override
    @JsonIgnore
    public List<Option> getAssigned() {
        return getOptions();
    }

    public Column addOption(Option option) {
        options.add(option);
        return this;
    }

    @JsonSetter("choices")
    public Column setChoices(List<Option> options) {
        return replaceOptions(options);
    }

    public Column replaceOptions(List<Option> options) {
        // Passing null leaves the column with no options.
        this.options.clear();
        if (options != null) {
            this.options.addAll(options);
        }
        return this;
    }

    /**
     * Resets the column id and the option counter and zeroes every option id, since the set passed
     * to releaseUnusedIds is empty. A following checkConsistency then renumbers the options 1, 2,
     * 3 in list order.
     */
    @Override
    public void prepareAssigned() {
        setId(0);
        setAssignedCount(0);
        releaseUnusedIds(new HashSet<>());
    }

    /**
     * Walks the options in list order, so the ids given to zeroed options depend on that order.
     * Example: assignedCount 2 and option ids [1, 0, 2] give the middle option id 3 and leave
     * assignedCount at 3. An option whose id exceeds the counter, or a name already seen, stops
     * the walk with an exception, possibly after earlier options got new ids.
     */
    @Override
    public void checkConsistency() {
        Set<String> optionNames = new HashSet<>();
        for (Option option : options) {
            if (optionNames.contains(option.getName())) {
                throw new ConflictException2(String.format("There is already a option named '%s' in column %d: %s",
                        option.getName(), id, toString()));
            }
            if (option.getId() > assignedCount) {
                throw new IllegalStateException(String.format("Inconsistent option state for column %d. Option has id %d and optionCount is %d: %s",
                        id, option.getId(), assignedCount, toString()));
            }
            // The id check above runs before this increment, so a freshly assigned id always
            // passes it.
            if (option.getId() == 0) option.setId(++assignedCount);
            optionNames.add(option.getName());
        }
    }

    /**
     * Zeroes the id of each option whose id is not in allIds, so that checkConsistency gives it a
     * fresh id.
     */
    public void releaseUnusedIds(Set<Integer> allIds) {
        for (Option option : options) {
            if (!allIds.contains(option.getId())) option.setId(0);
        }
    }

    public void validate() {
        if (Strings.isNullOrEmpty(name)) {
            throw new IllegalArgumentException("column name cannot be empty: " + toString());
        }
        // A name such as "123" is refused, while "a1" is allowed.
        if (NumberUtils.isDigits(name)) {
            throw new IllegalArgumentException("column name cannot be all digits: " + toString());
        }
        if (name.startsWith("hs_")) {
            throw new IllegalArgumentException("'hs_' is a reserved prefix:" + toString());
        }
        if (columnType == null) {
            throw new IllegalArgumentException("column must have a type: " + toString());
        }
        // Only SELECT needs options; other types pass with an empty list.
        if (columnType == Type.SELECT && options.isEmpty()) {
            throw new IllegalArgumentException("at least one option must be defined: " + toString());
        }
    }

    @Override
    public String toString() {
        return "{" + "name='" + name + '\'' + ", label=" + label +
                ", type=" + columnType + ", id=" + id +
                ", options=" + options +
                ", width=" + width +
                '}';
    }
}
