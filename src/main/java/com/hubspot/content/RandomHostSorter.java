package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Shuffles a collection of {@link JdbcTarget} using {@link Collections#shuffle(List, Random)}.
 * Use this to provide a random DB server order to evenly distribute connections/requests
 */
public class RandomHostSorter implements HostSorter {

    private static final Random random = new Random();

    @Override
    public List<JdbcTarget> sortHosts(Collection<JdbcTarget> hosts) {
        // Copies first so the caller's collection is never reordered. Random is thread-safe, so
        // one shared instance serves concurrent calls.
        List<JdbcTarget> result = Lists.newArrayList(hosts);
        Collections.shuffle(result, random);
        return result;
    }
}
