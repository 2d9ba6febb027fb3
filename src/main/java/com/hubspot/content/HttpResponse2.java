package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.http.Header;

/**
 * The answer to an {@link HttpRequest2}: status, headers and body. An implementation gives the
 * request, status, reason, headers, URI and the body stream; the body is read once and kept, so it
 * can be read again in any form, text, bytes or JSON bound to a type.
 */
public interface HttpResponse2 extends Closeable {

  HttpRequest2 getRequest();

  int getStatusCode();

  /** The reason phrase of the status line. */
  String getResponse();

  Header[] getAllHeaders();

  /** The first value of the named header, or null. */
  String getHeader(String name);

  URI getUri();

  /** The body stream as received. */
  InputStream getContent();

  default boolean isSuccess() {
    return getStatusCode() >= 200 && getStatusCode() < 300;
  }

  default boolean isError() {
    return getStatusCode() >= 400;
  }

  default boolean isClientError() {
    return getStatusCode() >= 400 && getStatusCode() < 500;
  }

  default boolean isServerError() {
    return getStatusCode() >= 500;
  }

  /** The status, the URI and, if asked for, the body as text. */
  default String toString(boolean includeBody) {
    String result = getStatusCode() + " " + getResponse() + " from " + getUri();
    return includeBody ? result + "\n" + getAsString() : result;
  }

  // body

  default byte[] getAsBytes() {
    return Bodies.bytes(this);
  }

  default String getAsString() {
    return new String(getAsBytes(), StandardCharsets.UTF_8);
  }

  default InputStream getAsInputStream() {
    return new ByteArrayInputStream(getAsBytes());
  }

  // JSON

  default JsonNode getAsJsonNode() {
    try {
      return Bodies.MAPPER.readTree(getAsBytes());
    } catch (IOException e) {
      throw new UncheckedIOException("Could not read the body of " + getUri() + " as JSON", e);
    }
  }

  default <T> T getAs(Class<T> type) {
    return Bodies.read(this, Bodies.MAPPER.constructType(type));
  }

  default <T> T getAs(TypeReference<T> type) {
    return Bodies.read(this, Bodies.MAPPER.getTypeFactory().constructType(type));
  }

  default <T> List<T> getAsList(Class<T> type) {
    return Bodies.read(this, Bodies.MAPPER.getTypeFactory().constructCollectionType(List.class, type));
  }

  default <T> Set<T> parseAsSet(Class<T> type) {
    return Bodies.read(this, Bodies.MAPPER.getTypeFactory().constructCollectionType(Set.class, type));
  }

  // resources

  /** Reads the whole body into memory, which lets go of the connection, and keeps it readable. */
  default HttpResponse2 consume() {
    getAsBytes();
    return this;
  }

  @Override
  default void close() {
    Bodies.close(this);
  }

  /** The body of each response, read once and kept while the response is reachable. */
  final class Bodies {
    static final ObjectMapper MAPPER = ObjectMapperFactory.INSTANCE.build();
    private static final Map<HttpResponse2, byte[]> BODIES = Collections.synchronizedMap(new WeakHashMap<>());

    private Bodies() {
    }

    static byte[] bytes(HttpResponse2 response) {
      synchronized (BODIES) {
        byte[] body = BODIES.get(response);
        if (body == null) {
          InputStream content = response.getContent();
          try {
            body = content == null ? new byte[0] : ByteStreams.toByteArray(content);
          } catch (IOException e) {
            throw new UncheckedIOException("Could not read the body of " + response.getUri(), e);
          } finally {
            closeQuietly(content);
          }
          BODIES.put(response, body);
        }
        return body;
      }
    }

    static <T> T read(HttpResponse2 response, JavaType type) {
      try {
        return MAPPER.readValue(bytes(response), type);
      } catch (IOException e) {
        throw new UncheckedIOException("Could not read the body of " + response.getUri() + " as " + type, e);
      }
    }

    static void close(HttpResponse2 response) {
      synchronized (BODIES) {
        if (!BODIES.containsKey(response)) {
          closeQuietly(response.getContent());
        }
      }
    }

    private static void closeQuietly(InputStream content) {
      if (content != null) {
        try {
          content.close();
        } catch (IOException ignored) {
          // nothing more to release
        }
      }
    }
  }
}
