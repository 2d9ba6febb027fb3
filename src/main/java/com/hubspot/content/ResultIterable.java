/*
 * Iterates lazily over the hubs matching a query. The matching ids are split into batches of
 * ID_BATCH_SIZE, and each batch is fetched with listForQuery, using the query with its ids
 * replaced by that batch. Each call to iterator() resolves the ids again.
 */
package com.hubspot.content;

import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.hubspot.content.HubProtos.HubQuery;

import java.util.Iterator;
import java.util.List;

public class ResultIterable implements Iterable<HubInfo> {

    private HubLimitsService dataSource;
    private HubQuery query;

    public ResultIterable(HubLimitsService dataSource, HubQuery query) {
        this.dataSource = dataSource;
        this.query = query;
    }

    @Override
    public Iterator<HubInfo> iterator() {
        // break apart the page query and the id query
        HubQuery pageQuery = query.toBuilder().clearIds().build();

        return new PageIterator(partitionIds(query), pageQuery, dataSource);
    }

    private Iterator<List<Integer>> partitionIds(HubQuery query) {
        List<Integer> ids;
        // True when the query has ids and nothing else is set besides ids, offset, limit,
        // ordering, include-inactive and field mask. For example, ids [1,2,3] with a limit of 10
        // uses those ids directly, while ids plus any other filter asks idsForQuery.
        boolean havePageYetNoOtherFilters = 
            (query.getIdsCount() > 0) && 
            query.toBuilder().clearIds().clearOffset().clearLimit().clearOrderBy().clearOrderDescending().clearIncludeInactive().clearFieldMask().build()
            .equals(HubQuery.getDefaultInstance());
        
        if (havePageYetNoOtherFilters) 
            ids = query.getIdsList(); // use the ids from the query directly
        else 
            ids = dataSource.idsForQuery(query);
        // Consecutive sublists, with a shorter last one. For example, 250 ids with a batch size of
        // 100 give batches of 100, 100 and 50.
        return Lists.partition(ids, HubCacheConfig.ID_BATCH_SIZE.get()).iterator();
    }

    static class PageIterator extends AbstractIterator<HubInfo> {

        private Iterator<HubInfo> currentIterator = Iterators.emptyIterator();
        private final Iterator<List<Integer>> idPartitions;
        private final HubQuery query;
        private HubLimitsService dataSource;

        PageIterator(Iterator<List<Integer>> idPartitions, HubQuery query, HubLimitsService dataSource) {
            this.idPartitions = idPartitions;
            this.query = query;
            this.dataSource = dataSource;
        }

        @Override protected HubInfo computeNext() {
            // Keeps fetching while the current batch has no items left, so a batch that returns
            // nothing does not end the iteration early.
            while (!currentIterator.hasNext() && idPartitions.hasNext()) {
                currentIterator = dataSource.listForQuery(query.toBuilder().addAllIds(idPartitions.next()).build()).iterator();
            }

            if (currentIterator.hasNext()) {
                return currentIterator.next();
            } else {
                // Reached only after every batch has been fetched and drained.
                return endOfData();
            }
        }
    }
}
