package com.hubspot.content;

import java.util.Optional;

/**
 * Default CRUD repository, provides default behavior for some methods.
 */
public abstract class AbstractCrudRepository<T extends Model<?>> implements ModelService<T>
{
    @Override
    public Optional<T> findActive(T model)
    {
        // The result is whatever findDeleted returns for the same model. Overriding findDeleted
        // changes this method too.
        return findDeleted(model);
    }

    /**
     * CRUD repositories must provide their own implementations of findDeleted
     * because the default implementation of findActive depends on it.
     */
    @Override
    abstract public Optional<T> findDeleted(T model);

   @Override
   abstract public T duplicate(T model);

   @Override
   abstract public Optional<T> findByKey(T model);

    /**
     * Delegates to duplicate.
     */
   @Override
   public void save(T model)
   {
       duplicate(model);
   }

   @Override
   abstract public void remove(T model);

    @Override
    abstract public PagedResult4<T> search(ContentChangeEvent<T> event);
}
