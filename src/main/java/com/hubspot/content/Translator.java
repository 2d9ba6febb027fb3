/*
 * Converts identifiers from one NamingConvention to another and memoizes each result in a
 * dictionary that also holds caller overrides, which are returned without conversion. create picks
 * an anonymous subclass by the (from, to) pair, and equal conventions give the identity
 * translation. The public factories back the dictionary with a ConcurrentHashMap, while the
 * protected one uses whatever map it is handed, and translate then writes into that map.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

public abstract class Translator {
    private NamingConvention from;
    private NamingConvention to;
    /**
     * Overrides plus cached results; translate adds an entry for each new input, so it grows with
     * the number of distinct names seen.
     */
    private Map<String, String> dictionary;

    private Translator(NamingConvention from, NamingConvention to, Map<String, String> dictionary) {
        this.from = from;
        this.to = to;
        this.dictionary = dictionary;
    }

    public final String translate(String from) {
        // A stored value wins; e.g. with override "id" to "ID", translate("id") returns "ID"
        // without calling doTranslate. With a ConcurrentHashMap dictionary a null name throws
        // NullPointerException here.
        String s = dictionary.get(from);
        if (s == null) {
            s = doTranslate(from);
            dictionary.put(from, s);
        }
        return s;
    }

    /**
     * Called only on a dictionary miss, so each input reaches it once per translator unless
     * threads miss at the same time.
     */
    protected abstract String doTranslate(String from);

    public NamingConvention getFrom() {
        return from;
    }

    public NamingConvention getTo() {
        return to;
    }

    public static Translator create(NamingConvention from, NamingConvention to) {
        return create(from, to, new ConcurrentHashMap<String, String>());
    }

    public static Translator create(NamingConvention from, NamingConvention to, ImmutableMap<String, String> overrides) {
        final Map<String, String> m = new ConcurrentHashMap<>();
        // Copies the overrides into a mutable map, because translate writes cached results into
        // the dictionary and an ImmutableMap would reject the put.
        m.putAll(overrides);
        return create(from, to, m);
    }

    protected static Translator create(NamingConvention from, NamingConvention to, Map<String, String> overrides) {
        // Enum identity check; same-convention translators return the name unchanged unless an
        // override maps it elsewhere.
        if (from == to) {
            return new Translator(from, to, overrides) {
                @Override
                public String doTranslate(String from) {
                    return from;
                }
            };
        } else {
            switch (from) {
                case UNDERSCORED:
                    switch (to) {
                        case HYPHENED:
                            return new Translator(from, to, overrides) {
                                @Override
                                protected String doTranslate(String from) {
                                    // Replaces every underscore, e.g. "first_name" becomes
                                    // "first-name".
                                    return StringUtils.replace(from, "_", "-");
                                }
                            };
                        case CAMELCASED:
                            return new Translator(from, to, overrides) {
                                @Override
                                protected String doTranslate(String from) {
                                    return NamingConversions.underscoredToCamel(from);
                                }
                            };
                    }
                    break;

                case HYPHENED:
                    switch (to) {
                        case UNDERSCORED:
                            return new Translator(from, to, overrides) {
                                @Override
                                protected String doTranslate(String from) {
                                    // Replaces every hyphen, e.g. "first-name" becomes
                                    // "first_name".
                                    return StringUtils.replace(from, "-", "_");
                                }
                            };
                        case CAMELCASED:
                            return new Translator(from, to, overrides) {
                                @Override
                                protected String doTranslate(String from) {
                                    return NamingConversions.hyphenatedToCamel(from);
                                }
                            };
                    }
                    break;
                case CAMELCASED:
                    switch (to) {
                        case UNDERSCORED:
                            return new Translator(from, to, overrides) {
                                @Override
                                protected String doTranslate(String from) {
                                    return NamingConversions.camelToUnderscore(from);
                                }
                            };
                        case HYPHENED:
                            return new Translator(from, to, overrides) {
                                @Override
                                protected String doTranslate(String from) {
                                    return NamingConversions.camelToHyphen(from);
                                }
                            };
                    }
                    break;

            }
            // Every unequal pair of the three conventions returns above, so this is reached only
            // for a pair with no case in the switches.
            throw new UnsupportedOperationException("This specific translation is unsupported, though you could easily add the code to make it supported");
        }
    }
}
