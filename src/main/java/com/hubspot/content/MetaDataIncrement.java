/*
 * Abstract value for one counter change (portal id, list id, amount), with ListMetaDataIncrement
 * as its concrete immutable form; mergeIncrements collapses a batch into one change per portal and
 * list.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class MetaDataIncrement {
    public abstract int getPortalId();
    public abstract int getHBaseListId();
    public abstract long getIncrementAmount();

    public static List<ListMetaDataIncrement> mergeIncrements(Collection<ListMetaDataIncrement> updates) {
        // Groups by PortalListKey equality; groupingBy gives no order guarantee, so the output
        // need not follow input order.
        Map<PortalListKey, List<ListMetaDataIncrement>> keysById = updates.stream()
            .collect(Collectors.groupingBy(update -> new PortalListKey(update.getPortalId(), update.getHBaseListId())));

        List<ListMetaDataIncrement> compressedIncrements = new ArrayList<>();
        for ( PortalListKey key : keysById.keySet() ) {
            List<ListMetaDataIncrement> value = keysById.get(key);

            // A lone update passes through unchanged, even with amount zero; several are summed
            // into one, and a net of zero is dropped. Example: +2 and +5 give +7, while +3 and -3
            // give nothing.
            if (value.size() == 1) {
                compressedIncrements.add(value.get(0));
                continue;
            }

            long delta = keysById.get(key)
                .stream()
                .mapToLong(ListMetaDataIncrement::getIncrementAmount)
                .sum();

            if (delta == 0) {
                continue;
            }

            compressedIncrements.add(
                ListMetaDataIncrement.builder()
                    .setPortalId(key.getPortalId())
                    .setHBaseListId(key.getHBaseListId())
                    .setIncrementAmount(delta)
                    .build()
            );
        }

        return compressedIncrements;
    }
}
