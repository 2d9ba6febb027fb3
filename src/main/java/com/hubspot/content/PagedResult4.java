/*
 * Holds one page of query results with the total match count, limit, offset and an optional
 * message. It acts as a List by forwarding every list call to the items list, so callers can
 * iterate it directly, and it implements PyWrapper. Jackson writes it through the nested JsonForm,
 * and PagedResultDeserializers reads that same shape back, converting the form into a page with
 * toPagedResult.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.ForwardingList;
import com.hubspot.jinjava.objects.PyWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PagedResult4<T> extends ForwardingList<T> implements PyWrapper, Serializable {

	private static final long serialVersionUID = -1546959745574193140L;

	/**
	 * Backing list for ForwardingList; setObjects swaps it, so the list view changes along with
	 * it.
	 */
	private List<T> items;
	private int total;
	private int limit;
	private int offset;
	private String message;

	public PagedResult4() {
		// Starts with an empty list so list calls work at once; total, limit and offset stay 0.
		this.items = new ArrayList<>(0);
	}

	public PagedResult4(List<T> objects) {
		// Treats the list as one complete page: for 5 items, total and limit are both 5 and offset
		// is 0.
		this(objects, objects.size(), objects.size(), 0);
	}

	public PagedResult4(List<T> objects, int total, ContentChangeEvent<?> search) {
		// A search with no limit or offset falls back to 0 for that value.
		this(objects, total, search.getLimit().orElse(0), search.getOffset().orElse(0));
	}

	public PagedResult4(List<T> objects, int total, int limit, int offset) {
		this.items = objects;
		this.total = total;
		this.limit = limit;
		this.offset = offset;
		this.message = null;
	}

	public PagedResult4(List<T> objects, int total, int limit, int offset,
			String message) {
		this.items = objects;
		this.total = total;
		this.limit = limit;
		this.offset = offset;
		this.message = message;
	}

	public List<T> getObjects() {
		return items;
	}

	public void setObjects(List<T> objects) {
		this.items = objects;
	}

	/**
	 * Returns the same value as getTotal.
	 */
	public int getTotalCount() {
		return total;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public boolean hasMore() {
		// More rows exist when the total exceeds the rows covered so far: total 45, offset 40 and
		// 5 items gives 45 > 45, which is false.
		return total > offset + items.size();
	}

	public int getTotalPageCount() {
		// Ceiling of total over limit: total 45 and limit 20 give 2.25, rounded up to 3. With
		// limit 0 the double division yields Infinity, or NaN when total is 0, which the int cast
		// turns into Integer.MAX_VALUE or 0.
		return (int) Math.ceil((total * 1.0) / limit);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	protected List<T> delegate() {
		return items;
	}

	@JsonValue
	public JsonForm<T> toJson() {
		return new JsonForm<T>(this);
	}

	/**
	 * Serialized shape of a page; Jackson finds its properties through the getters, so the items
	 * appear under the name objects.
	 */
	public static class JsonForm<T> {

		private final List<T> items;
		private final int total;
		private final int limit;
		private final int offset;
		private final String message;

		public JsonForm(PagedResult4<T> pagedResult) {
			// Shares the page's list object instead of copying it.
			this(pagedResult.items, pagedResult.total, pagedResult.limit, pagedResult.offset, pagedResult.message);
		}

		/**
		 * Jackson creator used on reading; message may be absent, and the other properties map by
		 * the same names the getters write.
		 */
		@JsonCreator
		public JsonForm(
				@JsonProperty("objects") List<T> objects,
				@JsonProperty("total") int total,
				@JsonProperty("limit") int limit,
				@JsonProperty("offset") int offset,
				@JsonProperty(value = "message", required = false) String message
		) {
			this.items = objects;
			this.total = total;
			this.limit = limit;
			this.offset = offset;
			this.message = message;
		}

		/**
		 * Inverse of the page-to-form constructor; the deserializer calls it to rebuild a page.
		 */
		public PagedResult4<T> toPagedResult() {
			return new PagedResult4<T>(items, total, limit, offset, message);
		}

		public int getLimit() {
			return limit;
		}

		public int getOffset() {
			return offset;
		}

		public int getTotal() {
			return total;
		}

		public int getTotalCount() {
			return total;
		}

		public String getMessage() {
			return message;
		}

		public List<T> getObjects() {
			return items;
		}
	}
}
