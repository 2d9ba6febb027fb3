/*
 * Runs a minimal memcached server on a free local port for the length of a test. before() opens
 * the listening socket and starts an accept loop, and each connection then gets its own thread.
 * All of those threads share the store map. client() returns a spymemcached client pointed at that
 * port.
 */
package com.hubspot.content;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.spy.memcached.MemcachedClient;

import org.junit.rules.ExternalResource;

/** A memcached served inside a test that keeps what it is given, in the text protocol; an entry is kept as "flags data". */
public class MemcachedTextStore extends ExternalResource {
  private final Map<String, String> store = new ConcurrentHashMap<>();
  private ServerSocket server;

  @Override
  protected void before() throws IOException {
    // Port 0 lets the system pick a free port, which client() reads back.
    server = new ServerSocket(0);
    daemon(() -> {
      try {
        for (;;) {
          // accept throws once close() shuts the socket, which ends the loop through the catch
          // below.
          Socket socket = server.accept();
          // Daemon threads, so a connection left open does not keep the JVM alive after the tests.
          daemon(() -> serve(socket));
        }
      } catch (IOException closed) { }
    });
  }

  @Override
  protected void after() {
    close();
  }

  /** Takes no more connections; a client made after this finds no memcached. */
  public void close() {
    try {
      server.close();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public MemcachedClient client() {
    try {
      return new MemcachedClient(new InetSocketAddress("localhost", server.getLocalPort()));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static void daemon(Runnable job) {
    Thread thread = new Thread(job);
    thread.setDaemon(true);
    thread.start();
  }

  private void serve(Socket socket) {
    try (Socket open = socket; InputStream in = new BufferedInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream()) {
      for (String line = line(in); line != null; line = line(in)) {
        // Each request line gets exactly one reply, written in ISO-8859-1 so each char is one
        // byte.
        out.write(answer(line.split(" "), in).getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
      }
    } catch (IOException closed) { }
  }

  /** get, set, add and incr, as the settings query cache and the product caches send them. */
  private String answer(String[] words, InputStream in) throws IOException {
    // For every handled command the key is the second word.
    String entry = store.get(words.length > 1 ? words[1] : "");
    switch (words[0]) {
      case "get":
        String[] value = entry == null ? null : entry.split(" ", 2);
        // An entry "0 abc" answers "VALUE key 0 3", then the data and END. The length is counted
        // in chars, which equal bytes in ISO-8859-1.
        return (value == null ? "" : "VALUE " + words[1] + " " + value[0] + " " + value[1].length() + "\r\n" + value[1] + "\r\n") + "END\r\n";
      case "set":
      case "add":
        // words[4] is the byte count, plus two for the "\r\n" that ends the data block. The block
        // is read in full even when add then refuses, so the stream stays aligned.
        byte[] data = new byte[Integer.parseInt(words[4]) + 2];
        // read may return fewer bytes than asked, so it loops until the buffer is full.
        for (int read = 0; read < data.length; read += in.read(data, read, data.length - read)) { }
        if (words[0].equals("add") && entry != null) {
          return "NOT_STORED\r\n";
        }
        store.put(words[1], words[2] + " " + new String(data, 0, data.length - 2, StandardCharsets.ISO_8859_1));
        return "STORED\r\n";
      case "incr":
        if (entry == null) {
          return "NOT_FOUND\r\n";
        }
        // Adds the delta to the stored decimal and keeps the entry's flags: "0 5" with incr 3
        // becomes "0 8" and answers 8.
        String next = Long.toString(Long.parseLong(entry.split(" ", 2)[1]) + Long.parseLong(words[2]));
        store.put(words[1], entry.split(" ", 2)[0] + " " + next);
        return next + "\r\n";
      default:
        return "ERROR\r\n";
    }
  }

  private static String line(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (int c = in.read(); c != '\n'; c = in.read()) {
      if (c < 0) {
        return null;
      }
      bytes.write(c);
    }
    // trim drops the "\r" before the newline.
    return bytes.toString("ISO-8859-1").trim();
  }
}
