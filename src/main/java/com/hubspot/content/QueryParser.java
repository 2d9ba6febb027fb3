package com.hubspot.content;

import com.sun.jersey.api.uri.UriComponent;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Query string parsing and URL escaping, handed on to Jersey's {@link UriComponent}.
 */
public final class QueryParser {

    /**
     * The URL component a value is escaped for.
     */
    public enum EscapeType {
        PATH(UriComponent.Type.PATH),
        PATH_SEGMENT(UriComponent.Type.PATH_SEGMENT),
        QUERY_PARAM(UriComponent.Type.QUERY_PARAM);

        private final UriComponent.Type type;

        EscapeType(UriComponent.Type type) {
            this.type = type;
        }
    }

    private QueryParser() {
    }

    /**
     * Parses a query string such as "a=1&b=2"; with decode true, names and values are
     * percent-decoded.
     */
    public static MultiValueMap<String, String> parseQuery(String query, boolean decode) {
        return copyOf(UriComponent.decodeQuery(query, decode));
    }

    /**
     * Parses the query part of the URI.
     */
    public static MultiValueMap<String, String> parseQuery(URI uri, boolean decode) {
        return copyOf(UriComponent.decodeQuery(uri, decode));
    }

    public static String escape(String value, EscapeType type) {
        return UriComponent.encode(value, type.type);
    }

    private static MultiValueMap<String, String> copyOf(MultivaluedMap<String, String> parsed) {
        ListMap<String, String> result = new ListMap<>();
        for (Map.Entry<String, List<String>> entry : parsed.entrySet()) {
            result.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return result;
    }

    /**
     * Keeps the keys in the order they came.
     */
    private static final class ListMap<K, V> extends LinkedHashMap<K, List<V>> implements MultiValueMap<K, V> {
        private static final long serialVersionUID = 1L;

        @Override
        public void putSingle(K key, V value) {
            List<V> values = new ArrayList<>();
            values.add(value);
            put(key, values);
        }

        @Override
        public void add(K key, V value) {
            List<V> values = get(key);
            if (values == null) {
                values = new ArrayList<>();
                put(key, values);
            }
            values.add(value);
        }

        @Override
        public V getFirst(K key) {
            List<V> values = get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }
}
