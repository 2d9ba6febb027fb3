package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.Collection;

/**
 * Query for content. No field is required.
 */
public class ContentQuery2 {

	/**
	 * The context's properties are read and written at the top level of the query JSON, not nested
	 * under "context".
	 */
	@JsonUnwrapped
	private RequestContext3 context;
	private Collection<Long> ids;
	/**
	 * Only the setter fills this field. Both constructors leave it null.
	 */
	private Collection<Long> excludedIds;
	
	/**
	 * Leaves every field null, matching "no field is required".
	 */
	public ContentQuery2() {
		// empty
	}
	
	/**
	 * Constructs query using the supplied argument.
	 * @param context Context that can be used as data to render content
	 * @param ids IDs of content to retrieve
	 */
	public ContentQuery2(RequestContext3 context, Collection<Long> ids) {
		this.context = context;
		this.ids = ids;
	}

	public RequestContext3 getContext() {
		return context;
	}

	public void setContext(RequestContext3 context) {
		this.context = context;
	}

	public Collection<Long> getIds() {
		return ids;
	}

	public void setIds(Collection<Long> ids) {
		this.ids = ids;
	}
	
	public Collection<Long> getExcludedIds() {
		return excludedIds;
	}
	
	public void setExcludedIds(Collection<Long> excludedIds) {
		this.excludedIds = excludedIds;
	}

}
