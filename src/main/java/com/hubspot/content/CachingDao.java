/*
 * Wraps a model service with a read-through cache keyed by portal id, table name and a string key.
 * Single lookups try the cache first and, on a miss, read from the SLAVE role and write the result
 * back without waiting on the returned Future. List reads cache only the ids under "<key>:ids" and
 * the total under "<key>:count", then resolve ids through one bulk cache get plus one database
 * query for the ids not found. Deletes, removals, clears and transitions clear the model's portal
 * and table cache and then store the saved model under its id key, while afterStore and
 * beforeSnapshot only clear it.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CachingDao<T extends PersistentModel<I>, I, D extends BaseDao<T, I>> extends AbstractModelService<T, I, D> {

    private static final Logger LOG = LoggerFactory.getLogger(CachingDao.class);

    /**
     * Optional injection: without a binding the EMPTY cache stays in place, and setCacheClient can
     * replace it later.
     */
    @Inject(optional = true)
    private ContentRenderingCache cacheClient = ContentRenderingCache.EMPTY;

    public CachingDao(D dao) {
        super(dao);
    }

    public void setCacheClient(ContentRenderingCache cacheClient) {
        this.cacheClient = cacheClient;
    }

    public ContentRenderingCache getCacheClient() {
        return cacheClient;
    }

    @Override
    @Cacheable
    public Optional findById(int portalId, Object id) {
        return super.findById(portalId, (I) id);
    }

    @Override
    public Optional find(T model, boolean exclusive) {
        ((CompositeLifecycleHandler) getLifecycleHandler()).beforeSave(model);

        // The key comes from beforeStore, which is the prefix plus the id as a string; with the
        // default "" prefix and id 42 it is "42".
        T cacheModel = (T) cacheClient.getCached(model.getPortalId(), model.getTableName(), beforeStore(model));
        // A null, or a cached object that is not of the model class, counts as a miss and falls
        // through to the SLAVE read.
        if (!isModelInstance(cacheModel)) {
            return findIncludingDeletedFrom(model, exclusive, DbRole.SLAVE);
        }
        // A cache hit still goes through markPotentiallyStale and afterLoad, so load handlers see
        // cached entries just as they see database rows.
        markPotentiallyStale(model);
        ((CompositeLifecycleHandler) getLifecycleHandler()).afterLoad(cacheModel);
        return Optional.ofNullable(cacheModel);
    }

    @Override
    public Optional findFromWithMode(T model, FilterMode mode, DbRole dbRole) {
        Optional result = super.findFromWithMode(model, mode, dbRole);
        // Only results found in EXCLUDE mode are written to the cache; other modes return without
        // touching it.
        if (result.isPresent() && mode == FilterMode.EXCLUDE) {
            // The entry is stored under the model's id key with the TTL from
            // getCacheTtlSeconds(true).
            putEntityAsync(model.getPortalId(), model.getTableName(), beforeStore(model), getCacheTtlSeconds(true), (T) result.get());
        }

        return result;
    }

    @Override
    protected Optional findFirstQuery(T model, ModelQuery query) {
        ((CompositeLifecycleHandler) getLifecycleHandler()).beforeSave(model);

        // The query's own cache key is used without the prefix, unlike list keys and id keys,
        // which go through prefixedKey.
        T modelInCache = (T) cacheClient.getCached(model.getPortalId(), model.getTableName(), query.getCacheKey());
        if (!isModelInstance(modelInCache)) {
            return findFirstOf(model, query, DbRole.SLAVE);
        }
        markPotentiallyStale(model);
        ((CompositeLifecycleHandler) getLifecycleHandler()).afterLoad(modelInCache);

        return Optional.ofNullable(modelInCache);
    }

    @Override
    protected Optional findFirstOf(T model, ModelQuery query, DbRole dbRole) {
        Optional result = super.findFirstOf(model, query, dbRole);
        if (result.isPresent()) {
            // Found rows are stored under the same unprefixed query key that findFirstQuery reads.
            putEntityAsync(model.getPortalId(), model.getTableName(), query.getCacheKey(), getCacheTtlSeconds(true), (T) result.get());
        }

        return result;
    }

    @Override
    public T onTransitionStart(T model) {
        T savedModel = super.onTransitionStart(model);
        // afterSave runs before afterBatch, so the id entry is written after the portal and table
        // invalidation, not before it.
        afterSave(savedModel);
        afterBatch(savedModel);

        return savedModel;
    }

    @Override
    public Optional deleteWithMode(T model, FilterMode filterMode) {
        Optional deletedModelOpt = super.deleteWithMode(model, filterMode);
        // Only a present result triggers invalidation and re-caching; an empty result leaves the
        // cache as it is.
        if (deletedModelOpt.isPresent()) {
            afterSave((T) deletedModelOpt.get());
            afterBatch((T) deletedModelOpt.get());
        }

        return deletedModelOpt;
    }

    @Override
    public Optional removeWithMode(T model, FilterMode filterMode) {
        Optional updatedModelOpt = super.removeWithMode(model, filterMode);
        if (updatedModelOpt.isPresent()) {
            afterSave((T) updatedModelOpt.get());
            afterBatch((T) updatedModelOpt.get());
        }

        return updatedModelOpt;
    }

    @Override
    public Optional clearWithMode(T model, FilterMode filterMode) {
        Optional transitionedModelOpt = super.clearWithMode(model, filterMode);
        if (transitionedModelOpt.isPresent()) {
            this.afterSave((T) transitionedModelOpt.get());
            this.afterBatch((T) transitionedModelOpt.get());
        }

        return transitionedModelOpt;
    }

    @Override
    public void afterStore(T model) {
        super.afterStore(model);
        // A model with no id skips invalidation, so storing a model that has no id yet leaves the
        // table's cache untouched.
        if (model != null && model.getId() != null) {
            afterSave(model);
        }
    }

    @Override
    public void beforeSnapshot(T model) {
        super.beforeSnapshot(model);
        // Same id guard as afterStore.
        if (model != null && model.getId() != null) {
            afterSave(model);
        }
    }

    @Override
    public Optional findActiveById(int portalId, Object id) {
        Optional result = super.findActiveById(portalId, (I) id);
        // Every hit also clears the portal and table cache and re-stores the model.
        if (result.isPresent()) {
            afterSave((T) result.get());
            afterBatch((T) result.get());
        }

        return result;
    }

    @Override
    // returns PagedResult4<T>
    public PagedResult4 search(ContentChangeEvent change) {
        // runs beforeQuery lifecycle
        super.getLifecycleHandler().beforeQuery(change, Optional.empty());

        final PersistentModel portalScoped = (PersistentModel) change.getModel();

        // queryCacheKey = prefixedKey, change.getCacheKey()
        String cacheKey = cacheKeyForQuery(change);
        LOG.debug("Query cache key: {}", cacheKey);

        QueryBuilder queryBuilder = QueryBuilder.ofDefault(change);
        // The loader runs only when the id list is not cached; afterQueryItems fires only for a
        // non-empty database result, never for cached rows.
        List<T> models = fetchCachedList(portalScoped.getPortalId(), cacheKey,
            () -> {
                List<T> cacheMiss = getDao().listQuery(queryBuilder, (T) portalScoped);
                if (!cacheMiss.isEmpty()) {
                    getLifecycleHandler().afterQueryItems(change, Optional.of(new PagedResult4<T>(cacheMiss)));
                }
                return cacheMiss;
            });

        // For a key "k" the ids live under "k:ids" and the total under "k:count".
        String countCacheKey = cacheKey + ":count";
        LOG.debug("countCacheKey: {}", countCacheKey);

        Integer count = (Integer) cacheClient.getCached(portalScoped.getPortalId(), portalScoped.getTableName(), countCacheKey);
        // A null is a miss: the count is loaded through the DAO and cached with the
        // getCacheTtlSeconds(false) TTL.
        if (count == null) {
            count = getDao().countQuery(queryBuilder, (T) portalScoped);
            LOG.debug("Fetched count via DAO: {}", count);
            cacheClient.setCached(portalScoped.getPortalId(), portalScoped.getTableName(), countCacheKey, getCacheTtlSeconds(false), count);
        } else {
            LOG.debug("Fetched count from cache: {}", count);
        }

        PagedResult4<T> pagedResult = new PagedResult4<>(models, count, change);
        // By default afterQuery passes each non-null item to afterLoad, so cached and loaded rows
        // both go through load handlers.
        super.getLifecycleHandler().afterQuery(change, Optional.of(pagedResult));

        return pagedResult;
    }

    public PagedResult4<T> fetchPage(int portalId, ModelQuery query) {
        // Unlike search, the table comes from getTableName() rather than from a model.
        String cacheKey = cacheKeyForFetch(query);

        List<T> models = fetchCachedList(portalId, cacheKey,
            () -> super.listFromRole(portalId, query, DbRole.SLAVE));

        String countCacheKey = cacheKey + ":count";
        Integer count = (Integer) cacheClient.getCached(portalId, getTableName(), countCacheKey);
        if (count == null) {
            count = super.count(portalId, query);
            cacheClient.setCached(portalId, getTableName(), countCacheKey, getCacheTtlSeconds(false), count);
        }

        PagedResult4<T> pagedResult = new PagedResult4<T>(models, count, query.getLimit(), query.getOffset());
        // No change event exists here, so afterQuery receives null for it.
        super.getLifecycleHandler().afterQuery(null, Optional.of(pagedResult));
        return pagedResult;
    }

    @Override
    protected List listFrom(T model, ModelQuery query) {
        ((CompositeLifecycleHandler) getLifecycleHandler()).beforeFetch(model, query);

        List cacheMiss = fetchCachedList(model.getPortalId(), cacheKeyForFetch(query),
            () -> super.listFromRoleOf(model, query, DbRole.SLAVE));
        // Only afterQuery runs here, not afterQueryItems.
        super.getLifecycleHandler().afterQuery(null, Optional.of(new PagedResult4<T>(cacheMiss)));

        return cacheMiss;
    }

    protected String cacheKeyForFetch(ModelQuery query) {
        return prefixedKey(query.getCacheKey());
    }

    protected String cacheKeyForQuery(ContentChangeEvent<T> change) {
        return prefixedKey(change.getCacheKey());
    }

    public String beforeStore(T model) {
        // Objects.toString turns a null id into "null", so every key built here is non-null.
        return prefixedKey(Objects.toString(model.getId()));
    }

    private String prefixedKey(String key) {
        return getCacheKeyPrefix() + key;
    }

    /**
     * Empty by default; an override namespaces every prefixed key, for example a "page:" prefix
     * with id 7 gives "page:7".
     */
    public String getCacheKeyPrefix() {
        return "";
    }

    /**
     * On a hit the cached ids are resolved to entities; on a miss the loader's rows are returned
     * and their ids cached with the getCacheTtlSeconds(false) TTL. Checked exceptions from the
     * loader or the cache write are rethrown through Throwables.propagate.
     */
    private List<T> fetchCachedList(int portalId, String queryCacheKey, Callable<List<T>> dbQuery) {
        String key = queryCacheKey + ":ids";
        LOG.debug("Cache key for fetching cached list: {}", key);
        List<I> cachedIds = (List<I>) cacheClient.getCached(portalId, getTableName(), key);
        // A cached empty list is still a hit and yields an empty result without a database call.
        if (cachedIds != null) {
            return resolveCachedIds(portalId, cachedIds);
        }

        try {
            List<T> queryResults = dbQuery.call();
            cacheClient.setCached(portalId, getTableName(), key, getCacheTtlSeconds(false),
                queryResults.stream().map(T::getId).collect(Collectors.toList()));
            return queryResults;
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }

    private List<T> resolveCachedIds(int portalId, List<I> ids) {
        // A set, so a repeated id is looked up once, while the result below still follows the
        // input order, repeats included.
        Set<String> idKeys = ids.stream().map(id -> prefixedKey(Objects.toString(id))).collect(Collectors.toSet());

        Map<String, Object> cachedById = cacheClient.getBulkCached(portalId, getTableName(), idKeys);
        // Non-model cache values are dropped before indexing; Guava's uniqueIndex throws
        // IllegalArgumentException if two cached values share an id.
        Map<I, T> entitiesById = Maps.uniqueIndex(
            cachedById.values()
                .stream()
                .filter(this::isModelInstance)
                .map(o -> (T) o)
                .collect(Collectors.toList()),
            PersistentModel::getId);

        // Example: ids [1,2,3] with 1 and 3 cached give missing {2}, which is loaded with a single
        // id IN query from the SLAVE role.
        Set<I> missingIds = Sets.difference(new HashSet<>(ids), entitiesById.keySet());
        Map<I, T> missedById = Collections.emptyMap();

        if (missingIds.size() > 0) {
            ModelQuery query = ModelQuery
                .builder()
                .addCondition(DSL.field(DSL.name(new String[]{"id"}), getModelIdClass()).in(missingIds))
                .asQuery();
            List<T> missedList = super.listFromRole(portalId, query, DbRole.SLAVE);
            missedById = Maps.uniqueIndex(missedList, Model::getId);
        }

        // Effectively final copy so the lambda can read it.
        final Map<I, T> resolvedMissedById = missedById;
        return ids.stream().map(id -> {
            T cacheMiss = entitiesById.get(id);

            if (cacheMiss != null) {
                markPotentiallyStale(cacheMiss);
                return cacheMiss;
            }

            T missedEntity = resolvedMissedById.get(id);

            // Rows loaded from the database are cached one by one under their prefixed id key.
            if (missedEntity != null) {
                putEntityAsync(portalId, getTableName(), prefixedKey(Objects.toString(id)), getCacheTtlSeconds(false), missedEntity);
            }

            // An id found neither in the cache nor in the database leaves null at its place in the
            // returned list.
            markPotentiallyStale(missedEntity);
            return missedEntity;
        })
            .collect(Collectors.toList());
    }

    public boolean isModelInstance(Object cacheObj) {
        // isAssignableFrom accepts subclasses of the model class as well.
        return cacheObj != null && getModelClass().isAssignableFrom(cacheObj.getClass());
    }

    public void afterSave(T model) {
        // Drops the cache resource for the model's portal and its own table name, not a single
        // key.
        cacheClient.invalidateResource(model.getPortalId(), model.getTableName());
    }

    public void afterBatch(T model) {
        // afterDelete here only runs the afterSnapshot checks and logs the result; it removes
        // nothing.
        afterDelete(model);
        cacheClient.setCached(model.getPortalId(), getTableName(), beforeStore(model), getCacheTtlSeconds(true), model);
    }

    private Future<Boolean> putEntityAsync(Integer portalId, String tableName, String cacheKey, long ttlSeconds, T entity) {
        // Problems reported by afterSnapshot are logged, but the entity is cached anyway.
        afterDelete(entity);

        return cacheClient.setCached(portalId, tableName, cacheKey, ttlSeconds, entity);
    }

    private void afterDelete(T entity) {
        List<String> errors = afterSnapshot(entity);
        if (errors.isEmpty()) {
            return;
        }

        LOG.error("Caching a {} with some issues: {}", entity.getClass().getName(), errors);
    }

    public List<String> afterSnapshot(T entity) {
        // Reports no problems by default; overrides return messages that afterDelete logs before
        // each cache write.
        return Lists.newArrayList();
    }

    /**
     * remove, save, findWhere, duplicate and find delegate to the
     * cache-aware methods above.
     */
    @Override
    public void remove(Model longModel) {
        // So remove here only runs the parent's beforeSnapshot and the cache invalidation.
        this.beforeSnapshot((T) longModel);
    }

    @Override
    public void save(Model longModel) {
        this.afterStore((T) longModel);
    }

    @Override
    public Optional findWhere(Model longModel, FilterMode mode) {
        return this.clearWithMode((T) longModel, mode);
    }

    @Override
    public Model duplicate(Model longModel) {
        return this.onTransitionStart((T) longModel);
    }

    @Override
    public Optional find(Model longModel, boolean exclusive) {
        // The cast to T selects the find(T, boolean) overload above; without it the call would
        // resolve back to this method.
        return this.find((T) longModel, exclusive);
    }
}
