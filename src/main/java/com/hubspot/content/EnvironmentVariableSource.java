/*
 * Config source that copies the process environment once, at construction, under dotted lower-case
 * keys, and answers every lookup from that copy.
 */
package com.hubspot.content;

import com.google.common.base.CaseFormat;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

public class EnvironmentVariableSource extends AbstractConfigSource {
    private final Map<String, String> map;

    public EnvironmentVariableSource() {
        super(ConfigSourceType.ENVIRONMENT_VARS);
        map = Maps.newHashMap();
        for (Map.Entry<String, String> entry : System.getenv().entrySet()) {
            map.put(toPropertyKey(entry.getKey()), entry.getValue());
        }
    }

    @Override
    protected Optional<String> lookupValue(String key) {
        if (map.containsKey(key)) {
            return Optional.of(map.get(key));
        }
        return Optional.absent();

    }

    /**
     * Converts UPPER_UNDERSCORE to lower-hyphen, then hyphens to dots: TASK_HOST becomes
     * task.host. When two variable names yield the same key, whichever the environment map visits
     * last wins.
     */
    private static String toPropertyKey(String envKey) {
        return CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_HYPHEN, envKey).replace('-', '.');
    }
}
