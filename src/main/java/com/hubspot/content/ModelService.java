/*
 * Persistence contract for one model type, where each lookup takes a model instance as the search
 * criteria and returns an Optional.
 */
package com.hubspot.content;

import java.util.Optional;

public interface ModelService<T extends Model<?>> {

	default Optional<T> findActive(T search) {
		return find(search, false);
	}

	Optional<T> find(T search, boolean activeOnly);

	default Optional<T> findDeleted(T search) {
		return findIncludingDeleted(search, false);
	}

	Optional<T> findIncludingDeleted(T search, boolean deletedOnly);

	T duplicate(T model);
	
	Optional<T> findByKey(T search);

	Optional<T> findByCode(T search);

	Optional<T> findBySlug(T search);

	Optional<T> findWhere(T search, FilterMode mode);

	void save(T model);

	void remove(T model);

	/**
	 * Returns a page whose limit and offset can come from the event, as PagedResult4's constructor
	 * reads them.
	 */
	PagedResult4<T> search(ContentChangeEvent<T> search);
}
