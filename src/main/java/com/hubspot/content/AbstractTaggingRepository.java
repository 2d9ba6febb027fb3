package com.hubspot.content;

import java.util.Optional;

/**
 * Base repository backed by an AssetTagDao
 */
public abstract class AbstractTaggingRepository<E extends AssetTagDao<T, I>, T extends Model<I>, I> extends AbstractCrudRepository<T> {

    /**
     * Subclasses should override to provide connection to database
     *
     * @return the DAO used to access the database
     */
    public abstract E getDao();

    /**
     * Attempts to find a stored entity matching the given one
     *
     * @param model The entity to compare key fields to
     * @return the matching entity if found, empty otherwise
     */
    @Override
    public Optional<T> findDeleted(T model) {
        // A null from the DAO becomes an empty Optional.
        return Optional.ofNullable(getDao().findByEntity(model));
    }

    @Override
    public T duplicate(T entity) {
        // The entity is inserted first, so a failed insert leaves its id unchanged.
        I id = getDao().insertAndReturnId(entity);
        // The caller's object is mutated and returned, not a copy.
        entity.setId(id);
        return entity;
    }

    /**
     * Returns the given entity if exactly one stored row matches it
     *
     * @param model The entity to compare key fields to
     * @return the given entity if matched, empty otherwise
     */
    @Override
    public Optional<T> findByKey(T model) {
        // Zero or several matches both give empty. A null count throws on unboxing.
        if (getDao().countMatches(model) == 1) {
            // Returns the argument, not the stored row.
            return Optional.of(model);
        }

        return Optional.empty();
    }


    /**
     * Remove an entity by deleting
     *
     * @param model The entity to compare key fields to
     */
    @Override
    public void remove(T model) {
        getDao().deleteEntity(model);
    }

    @Override
    public PagedResult4<T> search(ContentChangeEvent<T> event) {
        QueryBuilder query = QueryBuilder.ofDefault(event);

        // Runs two queries, one for the page and one for the total. A null total throws on
        // intValue.
        return new PagedResult4<>(
            getDao().findAllByQuery(query, event.getModel()),
            getDao().countByQuery(query, event.getModel()).intValue(),
            event
        );
    }
}
