/*
 * Callbacks for one model type, fired on load, search, create, update, delete, archive and
 * restore.
 */
package com.hubspot.content;

import java.util.Optional;

public interface ObjectListener<T extends Model<?>> {

	void onLoad(T t);

	void onSearch(ContentChangeEvent<T> search, Optional<PagedResult4<T>> result);

	void onCreate(T t);

	void onUpdate(T t);

	void onDelete(T t);

	void onArchive(T t);

    void onRestore(T t);
}
