/*
 * One page of results with its objects, the overall total, the page limit and the offset. It has a
 * no-arg constructor and setters so it can be filled field by field, and it enforces no relation
 * among the four values.
 */
package com.hubspot.content;

import java.util.List;

public class PagedResult<T> {
	private List<T> objects;
	private int total;
	private int limit;
	private int offset;

	public PagedResult() {
	}

	public PagedResult(List<T> objects, int total, int limit, int offset) {
		this.objects = objects;
		this.total = total;
		this.limit = limit;
		this.offset = offset;
	}
	public List<T> getObjects() {
		return this.objects;
	}
	public void setObjects(List<T> objects) {
		this.objects = objects;
	}
	public int getTotal() {
		return this.total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getLimit() {
		return this.limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public int getOffset() {
		return this.offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
}
