/*
 * Assembles a jOOQ SELECT for a ContentChangeEvent. The table comes from the event's filter, and
 * each column becomes a WHERE condition. Extra conditions, joins, grouping, ordering, limit and
 * offset are added on top. Builder methods change state and return this, and toQuery reads all of
 * it once through buildSelect. Name resolution starts as NoopNameResolver and becomes
 * PlainNameResolver when a join appears, whether from JoinedNaming columns in the constructor or
 * from addJoin/addOuterJoin. Calling nameResolver afterwards replaces either one.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.SQLDialect;
import org.jooq.SelectFinalStep;
import org.jooq.SelectFromStep;
import org.jooq.SelectGroupByStep;
import org.jooq.SelectJoinStep;
import org.jooq.SelectLimitStep;
import org.jooq.SelectOffsetStep;
import org.jooq.SelectOrderByStep;
import org.jooq.SelectSelectStep;
import org.jooq.SortField;
import org.jooq.Table;
import org.jooq.TableLike;
import org.jooq.conf.ParamType;
import org.jooq.conf.RenderNameStyle;
import org.jooq.conf.Settings;
import org.jooq.impl.DSL;

public class QueryBuilder<T extends Entity> {
  static public class SqlQuery2<T> {
    private final SelectFinalStep<?> select;
    private final ParamType paramType;

    /**
     * Pairs a finished select with the param type it is rendered with.
     */
    public SqlQuery2(final SelectFinalStep<?> select, final ParamType paramType) {
      this.select = select;
      this.paramType = paramType;
    }

    @Override
    public String toString() {
      // A null param type, set by clearParamType, renders with jOOQ's default getSQL().
      return paramType != null ? select.getSQL(paramType) : select.getSQL();
    }
    public SelectFinalStep<?> getSelect() {
      return select;
    }
  }
  /**
   * These lists only collect state; buildSelect and buildConditions read them when the query is
   * built.
   */
  private final List<String> selectNames = new ArrayList<>();
  private final List<Field<?>> extraFields = new ArrayList<>();
  private final List<ConditionSpec> conditions = new ArrayList<>();
  private final List<JoinSpec> joins = new ArrayList<>();
  private final List<Field<?>> groupFields = new ArrayList<>();

  private final EntityMetadata<T> metadata;
  private final ContentChangeEvent<T> entity;
  private FieldResolver nameResolver = new NoopNameResolver();
  private SQLDialect dialect = SQLDialect.MYSQL;
  /**
   * INLINED renders bound values as SQL literals instead of ? placeholders.
   */
  private ParamType paramType = ParamType.INLINED;
  private RenderNameStyle renderNameStyle = RenderNameStyle.QUOTED;
  private boolean orderEnabled = true;
  private boolean pagingEnabled = true;
  private boolean countOnly = false;

  private QueryBuilder(ContentChangeEvent<T> entity, EntityMetadata<T> metadata) {
    this.entity = entity;
    this.metadata = metadata;
    // scan all conditions for used JoinSpec's and add them to the query
    for (PropertyColumn column : this.entity.getColumns()) {
      // Each column named through JoinedNaming adds its JoinSpec to the join list.
      if (column.getNamingStrategy() instanceof JoinedNaming) {
        JoinedNaming naming = (JoinedNaming) column.getNamingStrategy();
        joins.add(naming.getJoin());
        // Only the default resolver is swapped; a resolver set explicitly is kept.
        if (nameResolver instanceof NoopNameResolver) {
          nameResolver = new PlainNameResolver();
        }
      }
    }
  }
  public QueryBuilder<T> dialect(SQLDialect dialect) {
    this.dialect = dialect;
    return this;
  }
  public QueryBuilder<T> paramType(ParamType paramType) {
    this.paramType = paramType;
    return this;
  }

  public QueryBuilder<T> renderNameStyle(RenderNameStyle renderNameStyle) {
    this.renderNameStyle = renderNameStyle;
    return this;
  }

  public QueryBuilder<T> enableOrder() {
    this.orderEnabled = true;
    return this;
  }

  public QueryBuilder<T> disableOrder() {
    this.orderEnabled = false;
    return this;
  }

  public QueryBuilder<T> enablePaging() {
    this.pagingEnabled = true;
    return this;
  }

  public QueryBuilder<T> disablePaging() {
    this.pagingEnabled = false;
    return this;
  }

  /**
   * Count mode also turns off paging and ordering. A later addSelectNames or addFields clears the
   * count flag but leaves both off.
   */
  public QueryBuilder<T> countOnly() {
    this.countOnly = true;
    disablePaging();
    disableOrder();
    return this;
  }

  public QueryBuilder<T> addSelectNames(Collection<String> names) {
    countOnly = false;
    this.selectNames.addAll(names);
    return this;
  }

  public QueryBuilder<T> addFields(Field<?>... fields) {
    countOnly = false;
    for(Field<?> field: fields) {
      extraFields.add(field);
    }
    return this;
  }

  /**
   * The countable flag decides whether the condition survives in count-only queries.
   */
  public QueryBuilder<T> addConditionSpecs(
      Collection<Condition> conditionList, boolean countable) {
    for(Condition condition: conditionList) {
      conditions.add(new ConditionSpec(condition, countable));
    }
    return this;
  }

  public QueryBuilder<T> nameResolver(FieldResolver nameResolver) {
    this.nameResolver = nameResolver;
    return this;
  }
  public QueryBuilder<T> addConditions(Condition... conditionArray) {
    addConditionSpecs(Arrays.asList(conditionArray), true);
    return this;
  }
  public QueryBuilder<T> addCondition(Condition condition, boolean countable) {
    this.conditions.add(new ConditionSpec(condition, countable));
    return this;
  }
  /**
   * Adds an inner join. Joined columns need table-qualified names, hence the resolver switch.
   */
  public QueryBuilder<T> addJoin(TableLike<?> table, Condition condition) {
    this.joins.add(new JoinSpec(table, condition));
    if (nameResolver instanceof NoopNameResolver) {
      nameResolver = new PlainNameResolver();
    }
    return this;
  }
  public QueryBuilder<T> addOuterJoin(TableLike<?> table, Condition condition) {
    this.joins.add(new JoinSpec(table, condition, true));
    if (nameResolver instanceof NoopNameResolver) {
      nameResolver = new PlainNameResolver();
    }
    return this;
  }
  public QueryBuilder<T> selectNames(String... names) {
    return addSelectNames(Arrays.asList(names));
  }

  public QueryBuilder<T> clearGroupBy() {
    groupFields.clear();
    return this;
  }

  /**
   * Appends to the GROUP BY list; clearGroupBy empties it.
   */
  public QueryBuilder<T> groupBy2(Field<?>... fields) {
    for(Field<?> field: fields) {
      groupFields.add(field);
    }
    return this;
  }
  public SqlQuery2<T> toQuery() {
    SelectFinalStep<?> select = buildSelect();
    return new SqlQuery2<>(select, paramType);
  }
  private Table<?> getTable() {
    // The resolver may map the table name to another name; otherwise the filter's name is used
    // unchanged.
    String tableName = entity.getFilter().getTableName();
    return DSL.table(
        nameResolver.findField(tableName).orElse(tableName));
  }
  private List<Field<?>> selectFields() {
    List<Field<?>> list = new ArrayList<>();
    for (String name: selectNames) {
      // Each selected name is resolved with the type the metadata gives for it.
      list.add(nameResolver.field(name, metadata.getFieldType(name), getTable()));
    }
    return list;
  }
  public <F> Field<F> field(String name, Class<F> clazz) {
    return nameResolver.field(name, clazz, getTable());
  }
  public String qualifiedName(String name) {
    return nameResolver.fieldName(name, getTable());
  }
  private SelectFinalStep<?> buildSelect() {
    Settings settings = new Settings();
    settings.setRenderNameStyle(renderNameStyle );
    DSLContext create = DSL.using(dialect, settings);
    Table<?> table = getTable();
    final SelectFromStep fromStep;
    // With select names, this counts distinct combinations of those fields, so
    // selectNames("a","b") gives count(distinct a, b). With no names it is count(*). Extra fields
    // are ignored in count mode.
    if (countOnly) {
      if (selectNames.size() > 0) {
        List<Field<?>> list = selectFields();
        fromStep = create.select(DSL.countDistinct(list.toArray(new Field<?>[list.size()])));
      } else {
        fromStep = create.selectCount();
      }
    } else {
      final SelectSelectStep selectStep;
      if (selectNames.size() > 0) {
        selectStep = create.select(selectFields());
      } else {
        String tableName = entity.getFilter().getTableName();
        // With joins, only the base table's columns are selected, and DISTINCT collapses rows
        // repeated by the join.
        if(joins.size() > 0) {
          selectStep = create.selectDistinct(DSL.field(tableName + ".*"));
        } else {
          selectStep = create.select(DSL.field("*"));
        }
      }
      if (extraFields.size() > 0) {
        fromStep = selectStep.select(extraFields);
      } else {
        fromStep = selectStep;
      }
    }
    // Joins are attached in the order they were added: outer specs as LEFT OUTER JOIN, the rest as
    // inner joins.
    SelectJoinStep joinStep = fromStep.from(table);
    for (JoinSpec spec: joins) {
      if (spec.isOuter()) {
        joinStep.leftOuterJoin(spec.getTable()).on(spec.getCondition());
      } else {
        joinStep.join(spec.getTable()).on(spec.getCondition());
      }
    }
    // jOOQ joins the collection of conditions with AND.
    SelectGroupByStep groupStep = joinStep.where(buildConditions());
    SelectOrderByStep orderStep = groupStep;
    if (groupFields.size() > 0) {
      orderStep = groupStep.groupBy(groupFields);
    }
    // With ordering enabled but no orderings on the entity, orderBy gets an empty list.
    SelectLimitStep limitStep = orderEnabled ? orderStep.orderBy(buildOrderBy()) : orderStep;

    // Limit and offset apply only when paging is on and the entity supplies them. The cast keeps
    // the same step object when no limit is added.
    SelectOffsetStep offsetStep = pagingEnabled && entity.getLimit().isPresent()
        ? limitStep.limit(entity.getLimit().get())
        : (SelectOffsetStep) limitStep;

    return pagingEnabled && entity.getOffset().isPresent()
        ? offsetStep.offset(entity.getOffset().get())
        : offsetStep;
  }
  public Collection<Condition> buildConditions() {
    Collection<Condition> result = new ArrayList<>();
    // Column conditions come from the filter entity with the current resolver and are kept even in
    // count mode.
    for (PropertyColumn column : entity.getColumns()) {
      result.add(column.toCondition(entity.getFilter(), nameResolver));
    }
    for (ConditionSpec spec : conditions) {
      // Conditions marked non-countable are dropped only while counting.
      if (! countOnly  || spec.countable) {
        result.add(spec.condition);
      }
    }
    return result;
  }
  /**
   * @return the entity
   */
  public ContentChangeEvent<T> getEntity() {
    return entity;
  }
  static public  <T extends Entity> QueryBuilder<T> of(ContentChangeEvent<T> entity, EntityMetadata<T> metadata) {
    return new QueryBuilder<>(entity, metadata);
  }

  static public  <T extends Entity> QueryBuilder<T> ofDefault(ContentChangeEvent<T> entity) {
    // Builds metadata from the entity class's bean binding instead of taking it from the caller.
    BeanTableBinding<T> metadata = new BeanTableBinding<>(entity.getEntityClass());
    return new QueryBuilder<>(entity, metadata);
  }

  /**
   * Build the order by list for each of the fields found in the query parameters.
   *
   * @return The set of order by fields for the current query parameters.
   */
  public Collection<SortField<?>> buildOrderBy() {
    ArrayList<SortField<?>> out = new ArrayList<>(
        entity.getOrderings().size());

    for (Ordering2 ordering : entity.getOrderings()) {
      // Each ordering supplies its own sort direction.
      out.add(orderField(ordering).sort(ordering.getOrder()));
    }

    return out;
  }

  private Field orderField(Ordering2 ordering) {
    // try to resolve the field name with the table meta data from the entity
    BeanPropertyDefinition definition =
        metadata.getBeanProperties().get(ordering.getAlias());
    String name = ordering.getAlias();
    Class<?> fieldType = metadata.getFieldType(ordering.getFieldName());
    if (definition.getField().getAnnotation(Indexed.class).isGenerated()) {
      // A generated indexed property gets a bare, unqualified name, so no table prefix is added
      // for it.
      return DSL.field(DSL.name(name), fieldType);
    }
    else {
      return nameResolver.field(name, fieldType, getTable());
    }
  }

  /**
   * Search through {@link #buildOrderBy()} for an {@link Field} that has the
   * name passed in this method.
   *
   * @param name The name to search for.
   * @return true when there is an order by matching the name
   */
  public boolean hasOrderBy(String name) {
    // The ORDER BY list is rebuilt on every call, and its fields are compared by exact name.
    for (SortField<?> field : buildOrderBy()) {
      if (field.getName().equals(name)) {
        return true;
      }
    }

    return false;
  }

  /**
   * disables the sql prepared statement conversion of field values
   * <code>?</code> to literal expressions
   */
  public QueryBuilder<T> clearParamType() {
    // A null param type makes SqlQuery2.toString call getSQL() without a param type.
    this.paramType = null;
    return this;
  }
}
