/*
 * Provides subclasses with a generic data-access layer for one persistent model class. It reflects
 * over the model once per class into a cached ModelInfo holding the table name, column groups,
 * select fields and row mapper. It then builds MySQL-dialect jOOQ statements from an example
 * entity plus an optional ModelQuery or QueryBuilder, and runs them through a JDBI handle. Reads
 * render SQL with inlined values and map rows back through the cached mapper, while update and
 * create render named parameters and bind them one by one. Filters come from the entity's portal
 * id, id and deletion mode, and each of the three writes runs the stale-model check first.
 */
package com.hubspot.content;

import static com.hubspot.content.java.utils.Truthiness.truthy;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.hubspot.jinjava.objects.date.PyishDate;
import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.DeleteWhereStep;
import org.jooq.Field;
import org.jooq.InsertSetMoreStep;
import org.jooq.Param;
import org.jooq.Query;
import org.jooq.Record;
import org.jooq.Record1;
import org.jooq.SQLDialect;
import org.jooq.SelectConditionStep;
import org.jooq.SelectFinalStep;
import org.jooq.SelectJoinStep;
import org.jooq.UpdateFinalStep;
import org.jooq.conf.ParamType;
import org.jooq.conf.Settings;
import org.jooq.conf.StatementType;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.NoOpStatementRewriter;
import org.skife.jdbi.v2.ResultIterator;
import org.skife.jdbi.v2.Update;
import org.skife.jdbi.v2.exceptions.CallbackFailedException;
import org.skife.jdbi.v2.sqlobject.mixins.GetHandle;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;
import org.skife.jdbi.v2.tweak.ResultSetMapper;
import org.skife.jdbi.v2.util.IntegerMapper;
import org.skife.jdbi.v2.util.LongMapper;
import org.skife.jdbi.v2.util.ShortMapper;
import org.skife.jdbi.v2.util.StringMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDao<T extends PersistentModel<I>, I> implements GetHandle, Transactional<BaseDao<T, I>> {

    private static final Logger LOG = LoggerFactory.getLogger(BaseDao.class);

    /**
     * Reflection results for one model class, computed once in the constructor and held in
     * immutable collections; each column-name set is derived from beanProperties in turn, so a
     * later set can filter by an earlier one, and all names use the model's naming strategy.
     */
    static class ModelInfo {
        private final Class<PersistentModel<?>> modelClass;
        private final Constructor<PersistentModel<?>> constructor;
        private final String tableName;
        private final ImmutableMap<String, BeanPropertyDefinition> beanProperties;
        private final ImmutableSet<String> associationNames;
        private final ImmutableSet<String> insertableNames;
        private final ImmutableSet<String> plainColumnNames;
        private final ImmutableSet<String> dateColumnNames;
        private final ImmutableSet<Field<?>> selectFields;
        private final ResultSetMapper<?> rowMapper;

        @SuppressWarnings({ "unchecked" })
        public ModelInfo(Class<?> modelClass) {
            this.modelClass = (Class<PersistentModel<?>>) modelClass;
            try {
                // getConstructor finds only a public no-argument constructor; any failure is
                // rethrown unchecked, so a model class without one fails as soon as its first DAO
                // is built.
                constructor = (Constructor<PersistentModel<?>>) modelClass.getConstructor();
                constructor.setAccessible(true);
            } catch(Exception e) {
                throw Throwables.propagate(e);
            }
            // A throwaway instance is built only to ask it for its table name, so the name is
            // whatever a freshly constructed model returns.
            tableName = instantiate(constructor).getTableName();

            // Row mapper
            EntityMapper<?> entityMapper = new EntityMapper<>(modelClass, tableName);
            // Adapts EntityMapper to JDBI's mapper interface; the row index and statement context
            // are ignored.
            rowMapper = (idx, rs, ctx) -> {
                return entityMapper.map(rs);
            };

            // Bean properties for the model, indexed by name
            beanProperties = BeanUtils.getPropertyMap(modelClass).values()
                    .stream()
                    .filter(definition -> BeanUtils.hasAnnotation(definition, JsonDefault.class) || definition.hasField())
                    .collect(GuavaCollectors.toImmutableMap(this::columnName, Function.identity()));

            // Associated fields
            associationNames = beanProperties.values().stream()
                    .filter(definition -> {
                        // A property is an association when it is Tracked or its raw type is a
                        // Model; these names are then removed from insertableNames and from the
                        // select fields.
                        return BeanUtils.hasAnnotation(definition, Tracked.class) || Model.class.isAssignableFrom(BeanUtils.rawType(definition));
                    })
                    .map(this::columnName)
                    .collect(GuavaCollectors.toImmutableSet());

            // Versioned + not tracked
            insertableNames = beanProperties.values().stream()
                    .filter(definition -> BeanUtils.hasAnnotation(definition, Versioned.class) && !BeanUtils.hasAnnotation(definition, Tracked.class))
                    .map(this::columnName)
                    .filter(s -> !associationNames.contains(s))
                    .collect(GuavaCollectors.toImmutableSet());

            // Not versioned + not tracked
            plainColumnNames = beanProperties.values().stream()
                    .filter(definition -> !BeanUtils.hasAnnotation(definition, Versioned.class) && !BeanUtils.hasAnnotation(definition, Tracked.class))
                    .map(this::columnName)
                    .filter(s -> !insertableNames.contains(s))
                    .collect(GuavaCollectors.toImmutableSet());

            // Getters that can give a PyishDate (Object ones too), which valuesByColumn writes as millis
            dateColumnNames = beanProperties.entrySet().stream()
                    .filter(entry -> entry.getValue().getAccessor().getRawType().isAssignableFrom(PyishDate.class))
                    .map(Map.Entry::getKey)
                    .collect(GuavaCollectors.toImmutableSet());

            // Example: plain {title, json_body}, insertable {slug} and association {author} give
            // select names {title, json_body, slug}, and json_body is later selected as body.
            // Insertable names already skip associations, so the removal only drops Model-typed
            // plain properties.
            Set<String> selectNames = new HashSet<>(plainColumnNames);
            selectNames.addAll(insertableNames);
            selectNames.removeAll(associationNames);
            selectFields = ImmutableSet.copyOf(toFields(selectNames));
        }

        /**
         * A property's column: its name in the form of the model's {@link NamingStrategy}.
         */
        private String columnName(BeanPropertyDefinition definition) {
            // Every column-name set and beanProperties key passes through here, so lookups between
            // them use one spelling.
            return AnnotationUtil.namingStrategyName(definition.getName(), modelClass);
        }

        /**
         * The entity's property values (as {@link BeanUtils#toMap} gives them) by column name, each
         * as EntityMapper reads it back: a map, list or tree that toMap keeps as it is
         * (widgetcontainers) as JSON text, an enum (language) as its JSON value (en-us), a date
         * (publish_date, which toMap writes as JSON because its field keeps millis) as epoch millis.
         */
        private Map<String, Object> valuesByColumn(Object entity) {
            // toMap keys are property names, so each is converted to its column name before the
            // value is stored.
            final Map<String, Object> values = new HashMap<>();
            BeanUtils.toMap(entity).forEach((name, value) -> values.put(AnnotationUtil.namingStrategyName(name, modelClass),
                    value instanceof Map || value instanceof Collection || value instanceof JsonNode ? Json.toJson(value)
                            : value instanceof Enum ? Json.mapper.convertValue(value, Object.class) : value));
            // Runs after the general pass and overwrites those entries, so a PyishDate value ends
            // up as millis; a null or non-PyishDate getter result leaves the toMap value in place.
            dateColumnNames.forEach(column -> {
                final Object value = beanProperties.get(column).getAccessor().getValue(entity);
                if (value instanceof PyishDate) {
                    values.put(column, ((PyishDate) value).getTime());
                }
            });
            return values;
        }

        /**
         * Prefixes each name with the table and applies columnAliases; the result is an unordered
         * set, so SELECT column order is not fixed.
         */
        private Set<Field<?>> toFields(Collection<String> selectNames) {
            return selectNames.stream()
                    .map(s -> {
                        Field<?> field = tableField(s);
                        if (columnAliases().containsKey(s)) {
                            field = field.as(columnAliases().get(s));
                        }
                        return field;
                    })
                    .collect(Collectors.toSet());
        }

        /**
         * Builds a plain SQL field as table.column text with no quoting; the name goes into the
         * SQL as given.
         */
        protected Field<Object> tableField(String fieldName) {
            return DSL.field(tableName + "." + fieldName);
        }
        /**
         * Returns a new map on each call, mapping a stored column to the alias it is selected
         * under; columnValues reads it in reverse to write aliased fields back.
         */
        protected Map<String, String> columnAliases() {
            final Map<String, String> aliases = new HashMap<>();
            aliases.put("json_body", "body");
            return aliases;
        }
    }

    /**
     * Taken from modelInfoCache, so it is the same object for every DAO of this model class.
     */
    private final ModelInfo modelInfo;
    /**
     * False by default, so stale writes are only logged until setBlockStaleWrites turns blocking
     * on.
     */
    private boolean blockStaleWrites;

    @SuppressWarnings("unchecked")
    public BaseDao(Class<T> modelClass) {
        // computeIfAbsent on the concurrent map builds ModelInfo at most once per class, even when
        // DAOs are created concurrently.
        this.modelInfo = modelInfoCache.computeIfAbsent(modelClass, k -> new ModelInfo(k));
    }

    /**
     * Throw {@link StaleModelException} when detecting stale writes
     */
    @VisibleForTesting
    void setBlockStaleWrites(boolean blockStaleWrites) {
        this.blockStaleWrites = blockStaleWrites;
    }

    ///////////////////// DSLContext lookup //////////////////////

    private static final DSLContext dslContext = DSL.using(SQLDialect.MYSQL);

    /**
     * The static context has no connection; it only renders SQL, which the query methods then run
     * through a JDBI handle.
     */
    @RuntimeMethodMarker
    public static DSLContext getDsl() {
        return dslContext;
    }

    ///////////////////// Reflection /////////////////////////////

    @RuntimeMethodMarker
    public Class<T> getModelClass() {
        // The cached class is stored with a wildcard type, so it is cast back to T here.
        return (Class<T>)modelInfo.modelClass;
    }

    @RuntimeMethodMarker
    public T getModelInstance() {
        // Each call returns a new instance from the cached no-argument constructor.
        return (T) instantiate(modelInfo.constructor);
    }

    @RuntimeMethodMarker
    protected static <T> T instantiate(Constructor<T> constructor) {
        try {
            // Reflection failures, including an exception thrown inside the model's constructor,
            // are rethrown as unchecked exceptions.
            return constructor.newInstance();
        } catch (IllegalAccessException | InstantiationException | IllegalArgumentException | InvocationTargetException e) {
            throw Throwables.propagate(e);
        }
    }

    // Create a model instance with portalId and id values
    @RuntimeMethodMarker
    public T createWithIds(int portalId, I id) {
        // Only portal id and id are set; every other property keeps the constructor's default,
        // which is what the condition builders then read.
        T instance = getModelInstance();
        instance.setPortalId(portalId);
        instance.setId(id);
        return instance;
    }

    @RuntimeMethodMarker
    public String getTableName() {
        return modelInfo.tableName;
    }

    @RuntimeMethodMarker
    public String getPortalIdColumnName() {
        // Used unqualified in buildIdConditions and table-qualified in buildSelect and buildCount.
        return "portal_id";
    }

    /**
     * Unlike the static context, this one is bound to the handle's connection with prepared
     * statements, so its queries execute directly; delete3 is its only caller here.
     */
    protected DSLContext dslFor(Handle handle) {
        final Settings settings = new Settings()
                .withStatementType(StatementType.PREPARED_STATEMENT);
        return DSL.using(handle.getConnection(), settings);
    }

    @RuntimeMethodMarker
    protected Set<String> getAssociationNames() {
        return modelInfo.associationNames;
    }

    @RuntimeMethodMarker
    protected Set<String> getInsertableNames() {
        return modelInfo.insertableNames;
    }

    @RuntimeMethodMarker
    public Set<String> getPlainColumnNames() {
        return modelInfo.plainColumnNames;
    }

    @RuntimeMethodMarker
    protected Set<String> getNonCollectionNames() {
        // Union of insertable and plain columns, then minus those whose property type is a
        // collection, map or JSON tree, leaving columns whose values compare directly.
        final Set<String> names = new HashSet<>(getInsertableNames());
        names.addAll(getPlainColumnNames());
        return names.stream().filter(s -> {
            // Every name here came from beanProperties keys, so the lookup finds a definition.
            final Class<?> type = BeanUtils.rawType(modelInfo.beanProperties.get(s));
            return  !Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type) && !JsonNode.class.isAssignableFrom(type);
        }).collect(Collectors.toSet());
    }

    @RuntimeMethodMarker
    public List<Condition> buildConditions(T entity, Cardinality cardinality) {
        // Public default: deleted rows are excluded and column names are left unqualified.
        return buildConditions(entity, cardinality, FilterMode.EXCLUDE, Optional.empty());
    }

    @RuntimeMethodMarker
    protected List<Condition> buildConditions(T entity, Cardinality cardinality, FilterMode filterDeleted, Optional<QueryBuilder<T>> maybeQueryBuilder) {
        // With a QueryBuilder present, columns are named through it so they match its query;
        // otherwise bare column names are used.
        if (maybeQueryBuilder.isPresent()) {
            return buildQueryConditions(entity.getId(), entity.getPortalId(), cardinality, filterDeleted, maybeQueryBuilder.get());
        } else {
            return buildIdConditions(entity.getId(), entity.getPortalId(), cardinality, filterDeleted);
        }
    }

    @RuntimeMethodMarker
    protected List<Condition> buildIdConditions(I id, Integer portalId, Cardinality cardinality, FilterMode filterDeleted) {
        final List<Condition> conditions = new ArrayList<>();
        // The not-deleted condition is added only when the model has a deleted_at property; models
        // without one get no deletion filter in either mode.
        if (filterDeleted == FilterMode.EXCLUDE) {
            if(modelInfo.beanProperties.containsKey("deleted_at")) {
                conditions.add(ModelQuery.notDeletedCondition);
            }
        }
        // A portal id that is not truthy, or that equals -2, adds no portal condition, so the rows
        // are not limited to one portal.
        if (truthy(portalId) && !Integer.valueOf(-2).equals(portalId)) {
            conditions.add(DSL.field(getPortalIdColumnName()).eq(portalId));
        }
        // Only SINGLE adds an id term, and only for a truthy id. Example: portal 53, id 7, EXCLUDE
        // on a model with deleted_at gives [not deleted, portal_id = 53, id = 7].
        if (cardinality == Cardinality.SINGLE) {
            if(truthy(id)) {
                conditions.add(DSL.field("id").eq(id));
            }
        }
        return conditions;
    }

    @RuntimeMethodMarker
    protected List<Condition> buildQueryConditions(I id, Integer portalId, Cardinality cardinality, FilterMode filterDeleted, QueryBuilder<T> queryBuilder) {
        final List<Condition> conditions = new ArrayList<>();
        if (filterDeleted == FilterMode.EXCLUDE) {
            if(modelInfo.beanProperties.containsKey("deleted_at")) {
                // Here a row counts as not deleted when deleted_at equals 0, with the column named
                // through the builder.
                conditions.add(queryBuilder.field("deleted_at", Long.class).eq(0L));
            }
        }
        if (truthy(portalId) && !Integer.valueOf(-2).equals(portalId)) {
            conditions.add(queryBuilder.field(getPortalIdColumnName(), Integer.class).eq(portalId));
        }
        if (cardinality == Cardinality.SINGLE) {
            if(truthy(id)) {
                // The id column is named through queryBuilder.qualifiedName so it matches the
                // builder's query.
                conditions.add(DSL.field(queryBuilder.qualifiedName("id")).eq(id));
            }
        }
        return conditions;
    }

    @RuntimeMethodMarker
    protected List<Condition> buildEqualityConditions(T entity) {
        final List<Condition> conditions = new ArrayList<>();
        Map<String, Object> values = modelInfo.valuesByColumn(entity);
        for(String name : getNonCollectionNames()) {
            // System columns are skipped, so matching is on content columns only; the portal
            // filter is added later by buildSelect.
            if(!systemColumns.contains(name)) {
                Object value = values.get(name);
                // A null property constrains nothing, so an example with only title set matches
                // every row with that title.
                if(value != null) {
                    conditions.add(DSL.field(DSL.name(name)).eq(values.get(name)));
                }
            }
        }
        return conditions;
    }

    /**
     * Shared across all DAO instances and subclasses, keyed by model class.
     */
    private static final ConcurrentMap<Class<?>, ModelInfo> modelInfoCache = new ConcurrentHashMap<>();
    private static final Set<String> systemColumns = ImmutableSet.of("portal_id", "id", "created", "updated", "deleted_at");
    /**
     * create looks up the entity's id class here to read generated keys from the first column.
     */
    private static final Map<Class<?>, ResultSetMapper<?>> typeMappers  = ImmutableMap.<Class<?>, ResultSetMapper<?>>builder()
            .put(Integer.class, IntegerMapper.FIRST)
            .put(Long.class, LongMapper.FIRST)
            .put(Short.class, ShortMapper.FIRST)
            .put(String.class, StringMapper.FIRST)
            .build();

    @RuntimeMethodMarker
    protected Set<Field<?>> getSelectFields() {
        return modelInfo.selectFields;
    }

    /**
     * Gets a single model with the provided entity values. This is the default method for getting
     * models.
     */
    @ReadFromSlave
    public T getByEntity(@ModelArg T entity) {
        return _get(entity, FilterMode.EXCLUDE);
    }

    /**
    * Gets a single model for a given portal + id.
    */
    @ReadFromSlave
    public T getByPortalAndId(@BeanProperty2("portalId") int portalId, I id) {
        // The bare entity carries only the two ids, so the lookup filters by portal, id and
        // deletion only.
        T entity = createWithIds(portalId, id);
        return getByEntity(entity);
    }

    /**
     * Gets a single model from the given table, filtering deleted entries according to the filterMode.
     */
    @ReadFromSlave
    public T getFromTable(@BeanProperty2("portalId") int portalId, I id, String table, FilterMode filterMode) {
        // Selects the model's field set from the named table, with id conditions built straight
        // from the arguments rather than from an entity.
        final SelectJoinStep<Record> select = dslContext
                .select(getSelectFields())
                .from(table);
        // With a falsy id there is no id term, and limit(1) returns the first row matching portal
        // and deletion mode.
        select.where(buildIdConditions(id, portalId, Cardinality.SINGLE, filterMode)).limit(1);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Generated SQL for get: {}", select);
        }
        return queryOne(select);
    }

    /**
     * Gets a single model, including deleted entries if includeDeletedFlag is set.
     */
    @ReadFromSlave
    public T getWithDeletedFlag(@ModelArg T entity, boolean includeDeletedFlag) {
        return _get(entity, includeDeletedFlag ? FilterMode.INCLUDE : FilterMode.EXCLUDE);
    }

    /**
     * Gets a single model and accounts for deleted entries based on the mode specified.
     */
    public T getWithMode(@ModelArg T entity, FilterMode filterDeleted) {
        return _get(entity, filterDeleted);
    }

    /**
     * Gets a single model including deleted entries.
     */
    @ReadFromSlave
    public T getIncludingDeleted(@ModelArg T entity) {
        return _get(entity, FilterMode.INCLUDE);
    }

    /**
     * Shared by getByEntity, getWithDeletedFlag, getWithMode and getIncludingDeleted; the filter
     * mode is their only difference.
     */
    private T _get(@ModelArg T entity, FilterMode filterDeleted) {
        final SelectJoinStep<Record> select = dslContext
                .select(getSelectFields())
                .from(entity.getTableName());
        // Conditions use unqualified column names, which the single-table select allows.
        select.where(buildConditions(entity, Cardinality.SINGLE, filterDeleted, Optional.empty())).limit(1);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Generated SQL for get: {}", select);
        }
        // Yields null when no row matches.
        return queryOne(select);
    }

    /**
     * Gets the first model responding to the conditions specified in the query.
     */
    @ReadFromSlave
    public T findFirstBy(@ModelArg T entity, ModelQuery query) {
        // Rebuilds the query with a limit of 1 and returns the first listed row, or null when the
        // list is empty.
        return Iterables.getFirst(listBy(entity, query.toBuilder().setLimit(1).asQuery()), null);
    }

    public T findFirstWith(@ModelArg T entity, ModelQuery query) {
        return findFirstBy(entity, query);
    }

    /**
     * Returns a count of all rows matching conditions specified in the query.
     */
    @ReadFromSlave
    public int countBy(@ModelArg T entity, ModelQuery query) {
        // The count SQL is inlined text; its first column is read as a long and narrowed to int.
        final SelectConditionStep<Record1<Integer>> select = buildCount(entity, query);
        return withHandle(handle ->
            Optional.of(handle
                    .createQuery(select.getSQL(ParamType.INLINED))
                    .map(LongMapper.FIRST)
                    .first())
            .orElse(0L).intValue()
        );
    }

    public int countMatching(@ModelArg T entity, ModelQuery query) {
        return countBy(entity, query);
    }

    /**
     * Returns a list of all rows matching the provided example's non-collection properties.
     */
    @ReadFromSlave
    public List<T> listByExample(@ModelArg T entity) {
        // The example's own non-system, non-collection values become the query's equality
        // conditions; buildSelect then adds the DAO and portal conditions.
        return listBy(entity, ModelQuery.builder().setConditions(buildEqualityConditions(entity)).asQuery());
    }

    /**
     * Returns a list of all rows matching conditions specified in the query.
     */
    @ReadFromSlave
    public List<T> listBy(@ModelArg T entity, ModelQuery query) {
        final SelectConditionStep<Record> select = buildSelect(entity, query);
        return queryList(select);
    }

    public List<T> listWith(@ModelArg T entity, ModelQuery query) {
        return listBy(entity, query);
    }

    /**
     * Returns an iterable for all rows matching conditions specified in the query.
     */
    @ReadFromSlave
    @WorkerMarker
    public Iterable<T> iterateBy(@ModelArg T entity, ModelQuery query) {
        final SelectConditionStep<Record> select = buildSelect(entity, query);
        return queryIterable(select);
    }

    @RuntimeMethodMarker
    private SelectConditionStep<Record> buildSelect(T entity, ModelQuery query) {
        Set<Field<?>> fields = getSelectFields();
        // Explicit query columns replace the default select fields and still get the table prefix
        // and json_body alias.
        if (!query.getColumns().isEmpty()) {
            fields = modelInfo.toFields(query.getColumns());
        }
        // includeDeleted switches to SELECT DISTINCT; it does not change the deletion filter
        // below.
        final SelectJoinStep<Record> from = query.isIncludeDeleted() ? dslContext
                .selectDistinct(fields)
                .from(entity.getTableName()) : dslContext
                .select(fields)
                .from(entity.getTableName());
        if (!query.getJoins().isEmpty()) {
            for (JoinSpec cond : query.getJoins()) {
                from.join(cond.getTable()).on(cond.getCondition());
            }
        }
        // The query's own conditions come first; the DAO and portal conditions are ANDed on after
        // them.
        final SelectConditionStep<Record> conditioned = from.where(query.getConditions());
        // The DAO's own conditions (BlogPostDAO's category_id = 3) name their columns unqualified,
        // so a query that joins other tables states its own.
        if (query.getJoins().isEmpty()) {
            // Passes INCLUDE, so this step adds no deletion filter; deleted rows are filtered only
            // by conditions the query itself carries.
            conditioned.and(DSL.and(buildConditions(entity, Cardinality.MULTIPLE, FilterMode.INCLUDE, Optional.empty())));
        }

        // The portal term is qualified with this DAO's table, so it is added even when joins are
        // present. Example: portal 53 gives table.portal_id = 53.
        if(truthy(entity.getPortalId()) && !Integer.valueOf(-2).equals(entity.getPortalId())) {
            conditioned.and(DSL.field(DSL.name(getTableName(), getPortalIdColumnName()), Integer.class).eq(entity.getPortalId()));
        }
        if (!query.getSortFields().isEmpty()) {
            conditioned.orderBy(query.getSortFields());
        }
        // When both are 0, no LIMIT is rendered. Otherwise, e.g. offset 20 and limit 10, the rows
        // returned are the 21st to 30th.
        if (query.getOffset() != 0 || query.getLimit() != 0) {
            conditioned.limit(query.getOffset(), query.getLimit());
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Generated SQL for list: {}", conditioned);
        }
        return conditioned;
    }

    @RuntimeMethodMarker
    private SelectConditionStep<Record1<Integer>> buildCount(T entity, ModelQuery query) {
        // Applies the same joins, query conditions, DAO conditions and portal filter as
        // buildSelect, but no sort, paging or DISTINCT.
        final SelectJoinStep<Record1<Integer>> from = dslContext
                .selectCount()
                .from(entity.getTableName());
        if (!query.getJoins().isEmpty()) {
            for (JoinSpec cond : query.getJoins()) {
                from.join(cond.getTable()).on(cond.getCondition());
            }
        }
        final SelectConditionStep<Record1<Integer>> conditioned = from.where(query.getConditions());
        if (query.getJoins().isEmpty()) {
            conditioned.and(DSL.and(buildConditions(entity, Cardinality.MULTIPLE, FilterMode.INCLUDE, Optional.empty())));
        }
        if(truthy(entity.getPortalId()) && !Integer.valueOf(-2).equals(entity.getPortalId())) {
            conditioned.and(DSL.field(DSL.name(getTableName(), getPortalIdColumnName()), Integer.class).eq(entity.getPortalId()));
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Generated SQL for count: {}", conditioned);
        }
        return conditioned;
    }

    // Execute a query on models and apply a consumer to each response

    public void forEachBy(@ModelArg T entity, ModelQuery query, Consumer<T> consumer) {
        // Streams rows to the consumer instead of building a list.
        queryEach(buildSelect(entity, query), consumer);
    }

    public void forEachQuery(QueryBuilder<T> query, @ModelArg T entity, Consumer<T> consumer) {
        queryEach(buildQuery(query, entity), consumer);
    }

    @ReadFromSlave
    public Integer countQuery(QueryBuilder<T> query, @ModelArg T entity) {
        return withHandle(handle -> {
            // The builder's entity decides whether deleted rows are counted; the DAO conditions
            // are added to the builder, which is then set to count only with inlined values.
            query.addConditionSpecs(
                buildConditions(entity, Cardinality.MULTIPLE, query.getEntity().includesDeleted() ? FilterMode.INCLUDE : FilterMode.EXCLUDE, Optional.of(query)),
                true
            ).countOnly().paramType(ParamType.INLINED);

            final Long counted = handle
                .createQuery(query.toQuery().toString())
                .map(LongMapper.FIRST)
                .first();
            // A null first value counts as 0.
            return counted != null ? counted.intValue() : 0;
        });
    }

    @ReadFromSlave
    public List<T> listQuery(QueryBuilder<T> query, @ModelArg T entity) {
        final Query sql = buildQuery(query, entity);
        return queryList(sql);
    }

    @RuntimeMethodMarker
    private Query buildQuery(QueryBuilder<T> query, T entity) {
        // Same condition step as countQuery, but with paging and ordering enabled so the select
        // returns a page of sorted rows.
        query.addConditionSpecs(
                buildConditions(entity, Cardinality.MULTIPLE, query.getEntity().includesDeleted() ? FilterMode.INCLUDE : FilterMode.EXCLUDE, Optional.of(query)),
                true
        ).enablePaging().enableOrder().paramType(ParamType.INLINED);
        final SelectFinalStep<?> sql = query.toQuery().getSelect();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Generated SQL for query: {}", sql);
        }
        return sql;
    }

    /**
     * Runs the query and returns the first mapped row.
     */
    @ReadFromSlave
    public T queryOne(Query query) {
        // Inlined SQL with a no-op rewriter is passed to JDBC unchanged, so JDBI does not parse
        // colons inside inlined values as its own named parameters.
        return withHandle(handle ->
                handle.createQuery(query.getSQL(ParamType.INLINED))
                    .setStatementRewriter2(new NoOpStatementRewriter())
                    .map((ResultSetMapper<T>) modelInfo.rowMapper)
                    .first()
        );
    }

    /**
     * Runs the query and returns all mapped rows as a list.
     */
    @ReadFromSlave
    public List<T> queryList(Query query) {
        // Every matching row is mapped and held in memory at once.
        return withHandle(handle ->
            handle.createQuery(query.getSQL(ParamType.INLINED))
                .setStatementRewriter2(new NoOpStatementRewriter())
                .map((ResultSetMapper<T>) modelInfo.rowMapper)
                .list()
        );
    }

    /**
     * Runs the query and returns all mapped rows as an iterable.
     */
    @ReadFromSlave
    public Iterable<T> queryIterable(Query query) {
        // Loads every row into a list before returning, so the iterable holds all rows in memory;
        // queryEach streams instead.
        return withHandle(handle ->
            handle.createQuery(query.getSQL(ParamType.INLINED))
                .setStatementRewriter2(new NoOpStatementRewriter())
                .map((ResultSetMapper<T>) modelInfo.rowMapper)
                .list()
        );
    }

    /**
     * Runs the query and passes each mapped row to the consumer.
     */
    public void queryEach(Query query, final Consumer<T> consumer) {
        // The handle stays open while the consumer runs, and try-with-resources closes the
        // iterator even if the consumer throws; rows are requested with a JDBC fetch size of 250.
        withHandle(handle -> {
            try (ResultIterator<T> iterator = handle
                    .createQuery(query.getSQL(ParamType.INLINED))
                    .setStatementRewriter2(new NoOpStatementRewriter())
                    .map((ResultSetMapper<T>) modelInfo.rowMapper)
                    .setFetchSize(250)
                    .iterator()) {
                while(iterator.hasNext()) {
                    consumer.accept(iterator.next());
                }
            }
            // withHandle needs a return value, and there is nothing to return.
            return null;
        });
    }

    /**
     * Build map of jooq columns to their values for the {@link PersistentModel} instance
     */
    @RuntimeMethodMarker
    public Map<Field<?>, Object> columnValues(T entity, Set<Field<?>> fields) {
        final Map<String, Object> values = modelInfo.valuesByColumn(entity);
        final Map<Field<?>, Object> insert = new HashMap<>();
        for(Field<?> column : fields) {
            // Drops any table prefix, so a field named blog_post.title matches the title key.
            final String name = columnName(column);
            if(values.containsKey(name)) {
                insert.put(column, values.get(name));
            } else {
                // A field read under an alias (json_body AS body) is written to its own column.
                modelInfo.columnAliases().forEach((original, alias) -> {
                    if (alias.equals(name) && values.containsKey(original)) {
                        insert.put(modelInfo.tableField(original), values.get(original));
                    }
                });
            }
        }
        return insert;
    }

    @RuntimeMethodMarker
    private RuntimeException translateException(RuntimeException e) {
        // Only the cause two levels down is inspected; any other exception shape is returned
        // unchanged.
        if (e.getCause() != null && e.getCause().getCause() != null) {
            Throwable cause = e.getCause().getCause();
            if (cause instanceof MySQLIntegrityConstraintViolationException) {
                MySQLIntegrityConstraintViolationException ce = (MySQLIntegrityConstraintViolationException) cause;
                // Error code 1062 is logged and turned into a conflict exception; other constraint
                // violations become ApiExceptionWithCause carrying the driver message.
                if (ce.getErrorCode() == 1062) {
                    LOG.error("A conflicting entry already exists in table. " + ce.toString(), e);
                    return new ConflictException3("A conflicting entry already exists in table. " + ce.toString(), ce);
                } else {
                    return new ApiExceptionWithCause(ce.getMessage(), ce);
                }
            }
        }
        return e;
    }

    /**
     * Updates a single model. Uses model's portal and id and update values. Only modifies plain (non-versioned, non-tracked) columns.
     */
    public Integer update(@ModelArg T entity) {
        return updateWithMode(entity, FilterMode.EXCLUDE);
    }

    /**
     * Updates a single model which matches anything excluded by the filterMode. Uses model's portal and id and update values. Only modifies plain (non-versioned, non-tracked) columns.
     */
    public Integer updateWithMode(@ModelArg T entity, FilterMode filterDeleted) {
        // Runs before any SQL, so a blocked stale write changes nothing.
        checkStale(entity);

        try {
            return withHandle(handle -> {
                // SET covers only plain columns; versioned and tracked values are not written
                // here. With SINGLE, a truthy id adds an id term, while a falsy id leaves the
                // WHERE with only portal and deletion terms.
                final UpdateFinalStep<?> update = dslContext
                        .update(DSL.table(entity.getTableName()))
                        .set(columnValues(entity, modelInfo.toFields(getPlainColumnNames())))
                        .where(buildConditions(entity, Cardinality.SINGLE, filterDeleted, Optional.empty()));

                if (LOG.isDebugEnabled()) LOG.debug("Generated SQL for update: {}", update);

                // Rendered with named parameters and bound by name, unlike reads, which inline
                // their values.
                final Update stmt = handle.createStatement(update.getSQL(ParamType.NAMED));
                for (Map.Entry<String, Param<?>> entry : update.getParams().entrySet()) {
                    stmt.bind(entry.getKey(), entry.getValue().getValue());
                }
                // Returns the number of affected rows.
                return stmt.execute();
            });
        } catch (CallbackFailedException e) {
            // Only JDBI callback failures are translated; other exceptions pass through unchanged.
            throw translateException(e);
        }
    }

    /**
     * Inserts a new row for the model and returns the generated key, or the model's id if none was generated.
     */
    public I create(@ModelArg T entity) {
        checkStale(entity);

        // Writes every select field, so plain and insertable columns without associations, with
        // json_body written under its own name by columnValues; it is built before any handle is
        // opened.
        final InsertSetMoreStep<?> insert = dslContext
                .insertInto(DSL.table(entity.getTableName()))
                .set(columnValues(entity, getSelectFields()));

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Generated SQL for create: {}", insert);
            }
            return withHandle(handle -> {

                final Update stmt = handle.createStatement(insert.getSQL(ParamType.NAMED));
                for (Map.Entry<String, Param<?>> entry : insert.getParams().entrySet()) {
                    stmt.bind(entry.getKey(), entry.getValue().getValue());
                }

                // Generated keys are read with the mapper for the entity's id class; when the
                // driver returns none, the entity's own id is returned.
                final List<I> keys = stmt.executeAndReturnGeneratedKeys((ResultSetMapper<I>) typeMappers.get(entity.getIdClass())).list();
                if(keys.size() > 0) {
                    return keys.get(0);
                } else {
                    return entity.getId();
                }
            });
        } catch (CallbackFailedException e) {
            throw translateException(e);
        }
    }

    @RuntimeMethodMarker
    public String columnName(Field<?> field) {
        // substringAfter cuts at the first dot: blog_post.title gives title, and a name without a
        // dot is returned as is.
        String name = field.getName();
        if(name.contains(".")) {
            name = StringUtils.substringAfter(name, ".");
        }
        return name;
    }

    /**
    * Deletes a single model row.
    *
    * @param entity The model to delete.
    */
    public Integer delete3(@ModelArg T entity) {
        checkStale(entity);

        return withHandle(handle -> {
            // Built on the handle's own connection and executed by jOOQ directly, not through a
            // JDBI statement.
            final DeleteWhereStep<?> delete = dslFor(handle).delete(DSL.table(entity.getTableName()));
            // INCLUDE lets already soft-deleted rows be removed too; the WHERE holds the portal
            // term and, for a truthy id, the id term.
            final List<Condition> conditions = buildConditions(entity, Cardinality.SINGLE, FilterMode.INCLUDE, Optional.empty());
            if (LOG.isDebugEnabled()) {
                // Logs the condition list, not the full statement.
                LOG.debug("Generated SQL for delete: {}", conditions);
            }
            return delete.where(conditions).execute();
        });
    }

    /**
    * Allows stale writes by default and logs them; throws when stale writes are blocked.
    */
    private void checkStale(T entity) {
        // The exception carries the portal id and id of the stale model; without blocking, the
        // write goes ahead after an error-level log.
        if (entity.isPotentiallyStale()) {
            if (blockStaleWrites) {
                throw new StaleModelException(entity.getPortalId(), entity.getId());
            }
            LOG.error("{}-{} - Wrote stale data for {}",
                    entity.getPortalId(), entity.getId(), entity.getClass().getSimpleName());
        }
    }

}
