/*
 * Describes a model query as conditions, joins, sort fields, columns, offset, limit and an
 * include-deleted flag. A mutable builder serves as the query itself. Mutators that change
 * conditions, joins, sorts, columns, offset or limit clear a memoized cache key, and getCacheKey
 * rebuilds it from SQL text rendered per thread. The two shared conditions express soft deletion
 * through the deleted_at column.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jooq.Condition;
import org.jooq.RenderContext;
import org.jooq.SortField;
import org.jooq.conf.ParamType;
import org.jooq.impl.DSL;

public interface ModelQuery {
    /**
     * Soft deletion stores a timestamp in deleted_at; any positive value counts as deleted, and
     * exactly 0 counts as live.
     */
    Condition deletedCondition = DSL.field(DSL.name("deleted_at"), Long.class).gt(0l);
    Condition notDeletedCondition = DSL.field(DSL.name("deleted_at"), Long.class).eq(0l);

    boolean isIncludeDeleted();

    List<Condition> getConditions();

    List<JoinSpec> getJoins();

    List<SortField<?>> getSortFields();

    List<String> getColumns();

    int getOffset();

    int getLimit();

    String getCacheKey();

    ModelQueryBuilder toBuilder();

    static ModelQueryBuilder builder() {
        return new ModelQueryBuilder();
    }

    class ModelQueryBuilder implements ModelQuery {
        /**
         * Each thread gets its own render context, created on first use. INLINED writes bind
         * values into the SQL text, so queries that differ only in a value get different keys.
         */
        private static final ThreadLocal<RenderContext> renderContext =
                ThreadLocal.withInitial(() -> BaseDao.getDsl().renderContext().paramType(ParamType.INLINED));

        private List<Condition> conditions = new ArrayList<>();
        private List<JoinSpec> joins = new ArrayList<>();
        private List<SortField<?>> sortFields = new ArrayList<>();
        private List<String> columns = new ArrayList<>();
        private int offset;
        private int limit;
        private boolean includeDeleted;
        private String cacheKey;

        public ModelQueryBuilder() {
        }

        @Override
        public ModelQueryBuilder toBuilder() {
            // Copies each list, so edits on the copy leave the original alone. cacheKey stays
            // null, so the copy builds its own key.
            final ModelQueryBuilder copy = new ModelQueryBuilder();
            copy.conditions = new ArrayList<>(conditions);
            copy.joins = new ArrayList<>(joins);
            copy.sortFields = new ArrayList<>(sortFields);
            copy.columns = new ArrayList<>(columns);
            copy.offset = offset;
            copy.limit = limit;
            copy.includeDeleted = includeDeleted;

            return copy;
        }

        @Override
        public boolean isIncludeDeleted() {
            return includeDeleted;
        }

        /**
         * setIncludeDeleted and withIncludeDeleted do the same thing.
         */
        public ModelQueryBuilder setIncludeDeleted(boolean includeDeleted) {
            this.includeDeleted = includeDeleted;
            return this;
        }

        public ModelQueryBuilder withIncludeDeleted(boolean includeDeleted) {
            this.includeDeleted = includeDeleted;
            return this;
        }

        public ModelQueryBuilder whereDeleted() {
            conditions.add(ModelQuery.deletedCondition);
            cacheKey = null;
            return this;
        }

        public ModelQueryBuilder whereNotDeleted() {
            conditions.add(ModelQuery.notDeletedCondition);
            cacheKey = null;
            return this;
        }

        public ModelQueryBuilder whereTableNotDeleted(String tableName) {
            // Qualifies deleted_at with the table name, so the check targets one table when joins
            // bring in other deleted_at columns.
            conditions.add(DSL.field(DSL.name(tableName, "deleted_at"), Long.class).eq(0l));
            cacheKey = null;
            return this;
        }

        public ModelQueryBuilder addCondition(Condition condition) {
            conditions.add(condition);
            cacheKey = null;
            return this;
        }

        public ModelQueryBuilder setConditions(List<Condition> conditions) {
            // The list is copied, so later changes to the caller's list do not reach the builder.
            this.conditions = new ArrayList<>(conditions);
            cacheKey = null;
            return this;
        }

        @Override
        public List<Condition> getConditions() {
            return conditions;
        }

        public ModelQueryBuilder addJoin(JoinSpec join) {
            joins.add(join);
            cacheKey = null;
            return this;
        }

        public ModelQueryBuilder setJoins(List<JoinSpec> joins) {
            this.joins = new ArrayList<>(joins);
            cacheKey = null;
            return this;
        }

        @Override
        public List<JoinSpec> getJoins() {
            return joins;
        }

        public ModelQueryBuilder addSortField(SortField<?> field) {
            sortFields.add(field);
            cacheKey = null;
            return this;
        }

        @Override
        public List<SortField<?>> getSortFields() {
            return sortFields;
        }

        public ModelQueryBuilder setSortFields(List<SortField<?>> sortFields) {
            this.sortFields = new ArrayList<>(sortFields);
            cacheKey = null;
            return this;
        }

        public ModelQueryBuilder addColumn(String column) {
            columns.add(column);
            cacheKey = null;
            return this;
        }

        public ModelQueryBuilder addColumns(Collection<String> newColumns) {
            this.columns.addAll(newColumns);
            cacheKey = null;
            return this;
        }

        @Override
        public List<String> getColumns() {
            return columns;
        }

        public ModelQueryBuilder setColumns(List<String> columns) {
            this.columns = new ArrayList<>(columns);
            cacheKey = null;
            return this;
        }

        public ModelQueryBuilder setOffset(int offset) {
            this.offset = offset;
            cacheKey = null;
            return this;
        }

        @Override
        public int getOffset() {
            return offset;
        }

        /**
         * Same as setOffset, just as withLimit matches setLimit.
         */
        public ModelQueryBuilder withOffset(int offset) {
            this.offset = offset;
            cacheKey = null;
            return this;
        }

        public ModelQueryBuilder setLimit(int limit) {
            this.limit = limit;
            cacheKey = null;
            return this;
        }

        @Override
        public int getLimit() {
            return limit;
        }

        public ModelQueryBuilder withLimit(int limit) {
            this.limit = limit;
            cacheKey = null;
            return this;
        }

        /**
         * Built on first call and then reused from the field until a builder method changes the
         * query. Order matters: the same conditions added in a different order give a different key.
         */
        @Override
        public String getCacheKey() {
            if (this.cacheKey != null) {
                return this.cacheKey;
            }

            // Parts are joined with ':' in a fixed order: conditions, joins, sort fields, columns,
            // then limit and offset. Example: one condition, no joins, sorts or columns, limit 10
            // and offset 0 give the condition's SQL followed by ":10:0".
            List<String> hashBits = new ArrayList<>();

            RenderContext context = ModelQuery.ModelQueryBuilder.renderContext.get();
            for (Condition condition : conditions) {
                hashBits.add(context.render(condition));
            }

            for (JoinSpec join : joins) {
                // Each join adds four parts: a "join" marker, its outer flag, its condition and
                // its table.
                hashBits.add("join");
                hashBits.add(Boolean.toString(join.isOuter()));
                hashBits.add(context.render(join.getCondition()));
                hashBits.add(context.render(join.getTable()));
            }

            for (SortField<?> field : sortFields) {
                hashBits.add(context.render(field));
            }

            for (String column : columns) {
                hashBits.add(column);
            }

            hashBits.add(Integer.toString(limit));
            hashBits.add(Integer.toString(offset));

            this.cacheKey = StringUtils.join(hashBits, ":");
            return cacheKey;
        }

        /**
         * Returns the builder itself, not a snapshot, so later builder calls also change the
         * returned query.
         */
        public ModelQuery asQuery() {
            return this;
        }
    }
}
