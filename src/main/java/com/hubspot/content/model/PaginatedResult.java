/*
 * One page of query results: it acts as a read-through List over the results while also carrying
 * the overall total, the page size (limit) and the offset, from which it works out whether more
 * results exist and how many pages there are.
 */
package com.hubspot.content.model;

import com.google.seventeen.common.collect.ForwardingList;
import com.hubspot.jinjava.objects.PyWrapper;

import java.io.Serializable;
import java.util.List;

public class PaginatedResult<T> extends ForwardingList<T> implements PyWrapper, Serializable {
    private static final long serialVersionUID = -5961175831300584726L;

    private final int total;
    private final long limit;
    private final long offset;
    private final List<T> results;

    public PaginatedResult(int total, long limit, long offset, List<T> results) {
        this.total = total;
        this.limit = limit;
        this.offset = offset;
        this.results = results;
    }

    @Override
    protected List<T> delegate() {
        return results;
    }

    public int getTotalCount() {
        return total;
    }

    public long getLimit() {
        return limit;
    }

    public long getOffset() {
        return offset;
    }

    public boolean hasMore() {
        // With total 25, offset 20 and 5 results, 25 > 25 is false, so there is no further page.
        return total > offset + results.size();
    }

    public int getTotalPageCount() {
        // Divides as double and rounds up, so 25 over limit 10 gives 3. A limit of 0 yields
        // Infinity, which the cast turns into Integer.MAX_VALUE; if total is also 0, NaN becomes
        // 0.
        return (int) Math.ceil(total * 1d / limit);
    }

    public List<T> getResults() {
        return results;
    }
}
