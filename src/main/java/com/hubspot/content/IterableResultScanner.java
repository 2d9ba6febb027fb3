/*
 * Adapts a CloseableIterable of rows to the ResultScanner interface. The iterator is taken once in
 * the constructor, so next(), next(n) and iterator() all advance the same position, and close
 * closes the source.
 */
package com.hubspot.content;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;

public class IterableResultScanner implements ResultScanner {
  private final Iterator<Result> iterator;
  private final Closeable source;

  public IterableResultScanner(CloseableIterable<Result> source) {
    this.source = source;
    this.iterator = source.iterator();
  }

  @Override
  public Result next() throws IOException {
    return iterator.hasNext() ? iterator.next() : null;
  }

  @Override
  public Result[] next(int nbRows) throws IOException {
    Result[] buffer = new Result[nbRows];
    int i = 0;
    for (; i < nbRows; i++) {
      Result r = next();
      if (r == null) {
        break;
      }
      buffer[i] = r;
    }
    // Fewer rows than asked returns a trimmed copy, and an exhausted source gives an empty array.
    return i < nbRows ? Arrays.copyOf(buffer, i) : buffer;
  }

  @Override
  public void close() {
    try {
      source.close();
    } catch (IOException e) {
      // close cannot throw IOException here, so a failure is rethrown unchecked.
      throw new RuntimeException("Could not close closeable.", e);
    }
  }

  @Override
  public Iterator<Result> iterator() {
    return iterator;
  }
}
