/*
 * REST-facing contract for one model type keyed by I: lookup, listing, patch versus full update,
 * delete, archive, listener hooks and query-factory registration; being Cascadable, its
 * implementations fall under PersistenceModule's interceptor.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

import javax.ws.rs.core.Response;

public interface ModelResource<T extends Model<I>, I> extends Cascadable{

	public T findById(I id);

	public PagedResult4<T> findAll();

	public Response toResponse(T model);

	public T patch(I id, JsonNode updates);

	public T update(I id, JsonNode updates);

	public void delete(I id);

	public void archive(I id);

	public Class<T> getModelClass();

	public ListenerSet<T> getHooks();

	void register(QueryFactory<T> QueryFactory);
}
