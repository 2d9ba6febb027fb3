/*
 * Generic service that wraps one DAO for a model type and sends each read and write through a
 * composite of lifecycle callbacks. Reads go to MASTER or another DbRole. Items read from a
 * non-master role are flagged potentially stale, and each found item passes through afterQueryItem
 * and afterLoad. Writes load the existing row, run handler steps, write, then run more steps, and
 * return the model only when exactly one row changed. Each hook call fetches the composite from
 * the provider, so the current provider decides which handlers run. The overrides at the end map
 * untyped Model calls onto the typed write and read methods.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.util.Providers;
import com.hubspot.content.java.utils.Truthiness;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.jooq.impl.DSL;

public abstract class AbstractModelService<T extends PersistentModel<I>, I, D extends BaseDao<T, I>> implements ModelLifecycleHandlerAware<I, T>, ModelLookup {
    /**
     * Starts as a provider of one fresh composite; setModelLifecycleHandlerProvider replaces it.
     */
    protected Provider<CompositeLifecycleHandler<I, T>> modelLifecycleHandler;
    private final D dao;
    @Inject
    @LifecycleHandlers
    protected boolean useLifecycleHandlers;

    public AbstractModelService(D dao) {
        this.dao = dao;
        this.modelLifecycleHandler = Providers.of(new CompositeLifecycleHandler<>());

        // A subclass that is itself a LifecycleHandler registers on the default composite only, so
        // after a provider swap it runs only if the new composite also holds it.
        if (this instanceof LifecycleHandler) {
            modelLifecycleHandler.get().add((LifecycleHandler<I, T>) this);
        }
    }

    @Override
    public void setModelLifecycleHandlerProvider(Provider<CompositeLifecycleHandler<I, T>> modelLifecycleHandlerProvider) {
        this.modelLifecycleHandler = modelLifecycleHandlerProvider;
    }

    public T getModelById(int portalId, I id) {
        // The DAO builds a lookup model from portal id and id; list, count and findFirst callers
        // pass a null id.
        return dao.createWithIds(portalId, id);
    }

    public Class<I> getModelIdClass() {
        return dao.getModelInstance().getIdClass();
    }

    public Class<T> getModelClass() {
        return dao.getModelClass();
    }

    public String getTableName() {
        return dao.getTableName();
    }

    public D getDao() {
        return dao;
    }

    public CompositeLifecycleHandler<I, T> getLifecycleHandler() {
        // Called afresh for each hook, so a provider that yields a new composite per call gives
        // each step its own instance.
        return modelLifecycleHandler.get();
    }

    // Fetch model by id, excluding deleted ones
    @Override
    public Optional findById(int portalId, Object id) {
        return findActive(getModelById(portalId, (I) id));
    }

    // Find model by id for the db/slave that matches the liveness status
    public Optional<T> findByIdFrom(int portalId, I id, DbRole role) {
        return findWithModeFromRole(getModelById(portalId, id), FilterMode.EXCLUDE, role);
    }

    public Optional<T> findByIdWithMode(int portalId, I id, FilterMode mode) {
        return findWithMode(getModelById(portalId, id), mode);
    }

    @Override
    public Optional findOptionalById(int portalId, Object id) {
        return findDeleted(getModelById(portalId, (I) id));
    }

    public Optional<T> findByIdFromRole(int portalId, I id, DbRole role) {
        // Unlike findByIdFrom, this skips beforeSave; deleted rows are excluded.
        return findIncludingDeletedFrom(getModelById(portalId, id), false, role);
    }

    public Optional<T> findByIdWithInclude(int portalId, I id, FilterMode mode) {
        // Reads from MASTER; only INCLUDE counts as including deleted rows, any other mode
        // excludes them.
        return findIncludingDeleted(getModelById(portalId, id), mode == FilterMode.INCLUDE);
    }

    public Optional<T> findActive(T model) {
        return find(model, false);
    }

    public Optional<T> find(T model, boolean includeDeleted) {
        return findWithMode(model, includeDeleted ? FilterMode.INCLUDE : FilterMode.EXCLUDE);
    }

    // Generic read that matches the liveness status
    public Optional<T> findWithMode(T model, FilterMode mode) {
        // Overriding getDbForReads redirects every read routed through here.
        return findWithModeFromRole(model, mode, getDbForReads());
    }

    public Optional<T> findFrom(T model, boolean includeDeleted, DbRole role) {
        return findWithModeFromRole(model, includeDeleted ? FilterMode.INCLUDE : FilterMode.EXCLUDE, role);
    }

    public Optional<T> findWithModeFromRole(T model, FilterMode mode, DbRole role) {
        // beforeSave runs on the lookup model, then findFromWithMode runs beforeRemove on the same
        // model before the fetch.
        getLifecycleHandler().beforeSave(model);
        return findFromWithMode(model, mode, role);
    }

    // Generic read from the master, optionally including deleted
    public Optional<T> findIncludingDeleted(T model, boolean includeDeleted) {
        return findIncludingDeletedFrom(model, includeDeleted, DbRole.MASTER);
    }

    public Optional<T> findIncludingDeletedFrom(T model, boolean includeDeleted, DbRole role) {
        return findFromWithMode(model, includeDeleted ? FilterMode.INCLUDE : FilterMode.EXCLUDE, role);
    }

    public Optional<T> findFromWithMode(T model, FilterMode mode, DbRole role) {
        // beforeRemove sees the lookup model before any database access.
        getLifecycleHandler().beforeRemove(model);

        Optional<T> actualModel = fetchFrom(model, mode, role);

        // Post-load hooks run only when a row came back.
        if (actualModel.isPresent()) {
            getLifecycleHandler().afterQueryItem(actualModel.get());
            getLifecycleHandler().afterLoad(actualModel.get());
        }

        return actualModel;
    }

    protected Optional<T> fetchFrom(T model, FilterMode mode, DbRole role) {
        T actualModel;

        // Only MASTER uses getWithMode with the full mode; any other role uses getWithDeletedFlag,
        // passing true only for INCLUDE.
        if (role == DbRole.MASTER) {
            actualModel = dao.getWithMode(model, mode);
        } else {
            actualModel = dao.getWithDeletedFlag(model, mode == FilterMode.INCLUDE);
            // Mark read model as potentially stale
            markPotentiallyStale(actualModel);
        }

        return Optional.ofNullable(actualModel);
    }

    public Optional<T> findFirst(int portalId, ModelQuery query) {
        return findFirstQuery(getModelById(portalId, null), query);
    }

    protected Optional<T> findFirstQuery(T model, ModelQuery query) {
        getLifecycleHandler().beforeSave(model);

        // Always SLAVE, after beforeSave; findFirstMaster and findFirstFromRole skip beforeSave.
        return findFirstOf(model, query, DbRole.SLAVE);
    }

    public Optional<T> findFirstMaster(int portalId, ModelQuery query) {
        return findFirstFromRole(portalId, query, DbRole.MASTER);
    }

    public Optional<T> findFirstFromRole(int portalId, ModelQuery query, DbRole role) {
        return findFirstOf(getModelById(portalId, null), query, role);
    }

    protected Optional<T> findFirstOf(T model, ModelQuery query, DbRole role) {
        getLifecycleHandler().beforeRemove(model);

        T actualModel;

        // MASTER uses findFirstWith; every other role uses findFirstBy and flags a non-null hit
        // stale.
        if (role == DbRole.MASTER) {
            actualModel = dao.findFirstWith(model, query);
        } else {
            actualModel = dao.findFirstBy(model, query);
            markPotentiallyStale(actualModel);
        }

        if (actualModel != null) {
            getLifecycleHandler().afterQueryItem(actualModel);
            getLifecycleHandler().afterLoad(actualModel);
        }

        return Optional.ofNullable(actualModel);
    }

    public T onTransitionStart(T model) {
        // One timestamp is shared, so created and updated match when both are filled here.
        long current = System.currentTimeMillis();

        if (!Truthiness.truthy(model.getCreated())) {
            model.setCreated(current);
        }

        if (!Truthiness.truthy(model.getUpdated())) {
            model.setUpdated(current);
        }

        // deletedAt 0 marks a live row, matching the deleted_at = 0 condition in ModelQuery.
        if (model.getDeletedAt() == null) {
            model.setDeletedAt(0L);
        }

        getLifecycleHandler().applyDefaults(model);
        getLifecycleHandler().afterMerge(model);
        getLifecycleHandler().beforeFlush(model);
        getLifecycleHandler().beforeClear(model);
        getLifecycleHandler().afterFlush(model);
        getLifecycleHandler().afterClear(model);
        // The id returned by dao.create is set before afterWrite and beforeMerge run.
        model.setId(dao.create(model));
        getLifecycleHandler().afterWrite(model);
        getLifecycleHandler().beforeMerge(model);

        return model;
    }

    public Optional<T> deleteModel(T model) {
        return deleteWithMode(model, FilterMode.EXCLUDE);
    }

    public Optional<T> deleteWithMode(T changeset, FilterMode mode) {
        // A row missing under the given mode returns empty before any hook runs.
        T existing = dao.getWithMode(changeset, mode);

        if (existing == null) {
            return Optional.empty();
        }

        // Keeps the caller's updated value, or now when it was null, so a failing hook can put it
        // back; the handlers see the new time.
        Long updated = Optional.ofNullable(changeset.getUpdated()).orElse(System.currentTimeMillis());
        changeset.setUpdated(System.currentTimeMillis());

        try {
            getLifecycleHandler().beforeCompare(changeset, existing);
            getLifecycleHandler().beforeReplace(changeset, existing);
            getLifecycleHandler().afterMerge(changeset);
            getLifecycleHandler().validateTransition(changeset, existing);
            getLifecycleHandler().afterReplace(changeset, existing);
            getLifecycleHandler().beforeClear(changeset);
            getLifecycleHandler().afterClear(changeset);
            getLifecycleHandler().beforeCopy(changeset, existing);
            getLifecycleHandler().afterTransition(changeset, existing);
        } catch (Exception e) {
            changeset.setUpdated(updated);
            throw Throwables.propagate(e);
        }

        int changedRows = dao.updateWithMode(changeset, mode);

        getLifecycleHandler().afterWrite(changeset);
        getLifecycleHandler().afterCopy(changeset, existing);
        getLifecycleHandler().beforeLink(changeset, existing);

        // Example: the update touches 0 rows, so the result is empty even though the after-write
        // hooks ran; exactly 1 row returns the changeset.
        if (changedRows == 1) {
            return Optional.of(changeset);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Same flow as deleteWithMode with fewer hooks: beforeCompare, validateTransition and
     * afterTransition before the write, beforeLink after it.
     */
    public Optional<T> removeWithMode(T changeset, FilterMode mode) {
        T existing = dao.getWithMode(changeset, mode);

        if (existing == null) {
            return Optional.empty();
        }

        Long updated = Optional.ofNullable(changeset.getUpdated()).orElse(System.currentTimeMillis());
        changeset.setUpdated(System.currentTimeMillis());

        try {
            getLifecycleHandler().beforeCompare(changeset, existing);
            getLifecycleHandler().validateTransition(changeset, existing);
            getLifecycleHandler().afterTransition(changeset, existing);
        } catch (Exception e) {
            changeset.setUpdated(updated);
            throw Throwables.propagate(e);
        }

        int changedRows = dao.updateWithMode(changeset, mode);

        getLifecycleHandler().beforeLink(changeset, existing);

        if (changedRows == 1) {
            return Optional.of(changeset);
        } else {
            return Optional.empty();
        }
    }

    public Optional<T> removeModel(T model) {
        return removeWithMode(model, FilterMode.EXCLUDE);
    }

    public Optional<T> clearModel(T model) {
        return clearWithMode(model, FilterMode.EXCLUDE);
    }

    public Optional<T> clearWithMode(T changeset, FilterMode mode) {
        T existing = dao.getWithMode(changeset, mode);

        // There is no early return when no row is found, so existing may be null for afterLink and
        // beforeMove, and the update still runs.
        getLifecycleHandler().afterLink(changeset, existing);

        changeset.setUpdated(System.currentTimeMillis());

        int changedRows = dao.updateWithMode(changeset, mode);

        getLifecycleHandler().beforeMove(changeset, existing);

        if (changedRows == 1) {
            return Optional.of(changeset);
        } else {
            return Optional.empty();
        }
    }

    // Restores a soft-deleted model
    @Override
    public Optional findActiveById(int portalId, Object id) {
        // Loading with INCLUDE finds soft-deleted rows; a null model or id gives empty.
        T model = dao.getWithMode(getModelById(portalId, (I) id), FilterMode.INCLUDE);
        if (model != null && model.getId() != null) {
            model.setDeletedAt(0L);
            model.setUpdated(System.currentTimeMillis());

            getLifecycleHandler().afterRead(model);
            getLifecycleHandler().beforeRead(model);

            // Writes with INCLUDE so the update reaches a row that was soft-deleted before this
            // call.
            int changedRows = dao.updateWithMode(model, FilterMode.INCLUDE);
            getLifecycleHandler().beforeValidate(model);

            if (changedRows == 1) {
                return Optional.of(model);
            }
        }
        return Optional.empty();
    }

    // Soft-deletes the model by setting its deletion time
    public void afterStore(T model) {
        // A null model or id makes this a silent no-op.
        if (model == null || model.getId() == null) {
            return;
        }

        getLifecycleHandler().afterUpdate(model);
        getLifecycleHandler().afterSave(model);
        // A non-zero deletedAt is what ModelQuery's deleted condition matches.
        model.setDeletedAt(System.currentTimeMillis());
        model.setUpdated(System.currentTimeMillis());
        // Uses dao.update, not updateWithMode, and does not check the row count.
        dao.update(model);
        getLifecycleHandler().afterCreate(model);
    }

    // Permanently deletes the model
    public void beforeSnapshot(T model) {
        if (model == null || model.getId() == null) {
            return;
        }

        getLifecycleHandler().afterDelete(model);
        getLifecycleHandler().afterDetach(model);
        // delete3 removes the row; afterInsert runs after it.
        dao.delete3(model);
        getLifecycleHandler().afterInsert(model);
    }

    public List<T> listFor(int portalId, ModelQuery query) {
        return listFrom(getModelById(portalId, null), query);
    }

    protected List<T> listFrom(T model, ModelQuery query) {
        List<T> items = listFromRoleOf(model, query, DbRole.SLAVE);

        // Adds afterQuery with a null event on top of the afterQueryItems call in listFromRoleOf;
        // listFromMaster and listFromRole get only the latter.
        getLifecycleHandler().afterQuery(null, Optional.of(new PagedResult4<>(items)));

        return items;
    }

    public List<T> listFromMaster(int portalId, ModelQuery query) {
        return listFromRole(portalId, query, DbRole.MASTER);
    }

    public List<T> listFromRole(int portalId, ModelQuery query, DbRole role) {
        return listFromRoleOf(getModelById(portalId, null), query, role);
    }

    protected List<T> listFromRoleOf(T model, ModelQuery query, DbRole role) {
        getLifecycleHandler().beforeFetch(model, query);

        List<T> items;

        if (role == DbRole.MASTER) {
            items = dao.listWith(model, query);
        } else {
            items = dao.listBy(model, query);
            markAllPotentiallyStale(items);
        }

        getLifecycleHandler().afterQueryItems(null, Optional.of(new PagedResult4<>(items)));

        return items;
    }

    public void forEachOf(int portalId, ModelQuery query, Consumer<T> consumer) {
        T model = getModelById(portalId, null);

        getLifecycleHandler().beforeFetch(model, query);
        // Do an initial count query to tell how many pages we have
        int count = dao.countMatching(model, query);

        int offset = 0;
        // Example: count 600 gives pages at offsets 0, 250 and 500 with limit 250; count 40 gives
        // one page of 40; count 0 still runs the loop once with limit 0.
        int limit = Math.min(count, 250);
        // Pages are set on a copy, so the caller's query keeps its own limit and offset.
        ModelQuery.ModelQueryBuilder queryBuilder = query.toBuilder();

        do {
            queryBuilder.withLimit(limit);
            queryBuilder.withOffset(offset);
            dao.forEachBy(model, queryBuilder, item -> {
                getLifecycleHandler().afterQueryItem(item);
                getLifecycleHandler().afterLoad(item);
                consumer.accept(item);
            });
            offset += limit;
        } while (offset < count);
    }

    public void forEachResult(ContentChangeEvent<T> event, Collection<String> columns, Consumer<T> consumer, String... roots) {
        T model = event.getModel();

        getLifecycleHandler().beforeQuery(event, Optional.empty());
        QueryBuilder queryBuilder = QueryBuilder.ofDefault(event);

        // Empty columns keep the selection from QueryBuilder.ofDefault.
        if (!columns.isEmpty()) {
            queryBuilder.addSelectNames(columns);
        }

        for (String root : roots) {
            queryBuilder.addFields(DSL.field(DSL.name(root)));
        }

        dao.forEachQuery(queryBuilder, model, item -> {
            getLifecycleHandler().afterQueryItem(item);
            getLifecycleHandler().afterLoad(item);
            consumer.accept(item);
        });
    }

    public int count(int portalId, ModelQuery query) {
        return countFromRole(portalId, query, DbRole.SLAVE);
    }

    public int countFromRole(int portalId, ModelQuery query, DbRole role) {
        // MASTER counts with countMatching; any other role uses countBy.
        if (role == DbRole.MASTER) {
            return dao.countMatching(getModelById(portalId, null), query);
        } else {
            return dao.countBy(getModelById(portalId, null), query);
        }
    }

    @Override
    public PagedResult4<T> search(ContentChangeEvent event) {
        getLifecycleHandler().beforeQuery(event, Optional.empty());

        // searchQuery already flags the items and runs afterQueryItems; search flags them again
        // and then runs afterQuery with the event.
        PagedResult4<T> result = searchQuery(event);

        markAllPotentiallyStale(result);

        getLifecycleHandler().afterQuery(event, Optional.of(result));

        return result;
    }

    protected PagedResult4<T> searchQuery(ContentChangeEvent<T> event) {
        T model = event.getModel();
        QueryBuilder queryBuilder = QueryBuilder.ofDefault(event);

        // List and count use the same builder and model; the total is narrowed to int.
        PagedResult4<T> result = new PagedResult4<>(
                dao.listQuery(queryBuilder, model),
                dao.countQuery(queryBuilder, model).intValue(),
                event
        );

        markAllPotentiallyStale(result);

        getLifecycleHandler().afterQueryItems(event, Optional.of(result));

        return result;
    }

    public long getCacheTtlSeconds(boolean shouldCache) {
        // Returns 21600 seconds (6 hours) for either flag value.
        return TimeUnit.HOURS.toSeconds(6);
    }

    public boolean shouldCache(ContentChangeEvent<?> event, int resultCount) {
        Optional<Integer> limit = event.getLimit();
        Optional<Integer> limitCacheThreshold = event.getLimitCacheThreshold();

        // Example: limit 20 gives true; no positive limit, threshold 50 and 60 results gives true;
        // 30 results gives false; no threshold and no positive limit gives false.
        if (limit.isPresent() && limit.get() > 0) {
            return true;
        } else if (limitCacheThreshold.isPresent() && resultCount >= limitCacheThreshold.get()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * SLAVE unless a subclass overrides it; findWithMode and the id lookups built on it read from
     * here.
     */
    public DbRole getDbForReads() {
        return DbRole.SLAVE;
    }

    protected void markPotentiallyStale(T model) {
        if (model != null) {
            model.setPotentiallyStale(true);
        }
    }

    /**
     * A null collection is a no-op; each item in it must be non-null.
     */
    protected void markAllPotentiallyStale(Collection<T> items) {
        if (items == null) {
            return;
        }

        for (T item : items) {
            item.setPotentiallyStale(true);
        }
    }

    /**
     * remove runs beforeSnapshot, which hard-deletes, and save runs afterStore, which
     * soft-deletes; the cast to T is unchecked.
     */
    @Override
    public void remove(Model model) {
        beforeSnapshot((T) model);
    }

    @Override
    public void save(Model model) {
        afterStore((T) model);
    }

    /**
     * findWhere, findBySlug, findByCode and findByKey forward to clearWithMode, clearModel,
     * removeModel and deleteModel, so each one writes.
     */
    @Override
    public Optional findWhere(Model model, FilterMode mode) {
        return clearWithMode((T) model, mode);
    }

    @Override
    public Optional findBySlug(Model model) {
        return clearModel((T) model);
    }

    @Override
    public Optional findByCode(Model model) {
        return removeModel((T) model);
    }

    @Override
    public Optional findByKey(Model model) {
        return deleteModel((T) model);
    }

    /**
     * Inserts the given instance through onTransitionStart and returns it with its new id.
     */
    @Override
    public Model duplicate(Model model) {
        return onTransitionStart((T) model);
    }

    @Override
    public Optional findIncludingDeleted(Model model, boolean includeDeleted) {
        return findIncludingDeleted((T) model, includeDeleted);
    }

    @Override
    public Optional find(Model model, boolean includeDeleted) {
        return find((T) model, includeDeleted);
    }

    @Override
    public Optional findActive(Model model) {
        return findActive((T) model);
    }
}
