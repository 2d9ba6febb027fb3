package com.hubspot.content;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.junit.rules.ExternalResource;

/**
 * A loopback HTTP server for client tests, one a test: records every request and answers it from the
 * fixed answer of its "METHOD /raw/path", else from the default handler (a 200 with no body until set).
 */
public class RecordingServer extends ExternalResource {
  /** A request as it came: the method, the raw path and query, the headers and the body, as UTF-8 and as bytes. */
  public static final class Request {
    public final String method;
    public final String path;
    public final String query;
    public final Headers headers;
    public final String body;
    public final byte[] bytes;

    Request(String method, String path, String query, Headers headers, byte[] bytes) {
      this.method = method;
      this.path = path;
      this.query = query;
      this.headers = headers;
      this.bytes = bytes;
      this.body = new String(bytes, StandardCharsets.UTF_8);
    }

    public String header(String name) {
      return headers.getFirst(name);
    }

    /** "METHOD /path?query", the query left out when there is none. */
    @Override
    public String toString() {
      return method + " " + path + (query == null ? "" : "?" + query);
    }
  }

  /** A status and a body; an empty body is sent as none. */
  public static final class Answer {
    final int status;
    final byte[] body;

    Answer(int status, byte[] body) {
      this.status = status;
      this.body = body;
    }
  }

  public static Answer answer(int status, byte[] body) {
    return new Answer(status, body);
  }

  public static Answer answer(int status, String body) {
    return new Answer(status, body.getBytes(StandardCharsets.UTF_8));
  }

  /** Every request, in the order it came. */
  public final List<Request> requests = new CopyOnWriteArrayList<>();
  /** Statuses for the next requests, taken in order over the status of their answer. */
  public final List<Integer> statuses = new CopyOnWriteArrayList<>();
  private final Map<String, Answer> answers = new ConcurrentHashMap<>();
  private volatile Function<Request, Answer> otherwise = request -> answer(200, "");
  private HttpServer server;

  /** Answers "METHOD /raw/path" (any query) with this status and body. */
  public RecordingServer on(String methodAndPath, int status, String body) {
    answers.put(methodAndPath, answer(status, body));
    return this;
  }

  /** Answers every request without an answer of its own. */
  public RecordingServer otherwise(Function<Request, Answer> handler) {
    otherwise = handler;
    return this;
  }

  /** http://localhost:port, without a slash at the end. */
  public String url() {
    return "http://localhost:" + server.getAddress().getPort();
  }

  @Override
  protected void before() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(),
          exchange.getRequestHeaders(), ByteStreams.toByteArray(exchange.getRequestBody()));
      requests.add(request);
      Answer answer = answers.get(request.method + " " + request.path);
      answer = answer == null ? otherwise.apply(request) : answer;
      exchange.sendResponseHeaders(statuses.isEmpty() ? answer.status : statuses.remove(0), answer.body.length == 0 ? -1 : answer.body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(answer.body);
      }
    });
    server.start();
  }

  @Override
  protected void after() {
    server.stop(0);
  }
}
