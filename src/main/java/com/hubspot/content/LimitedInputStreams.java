/*
 * Wraps an InputStream so that at most the byte count from DataSize.toBytes can be read or
 * skipped. The remaining count shrinks on every read and skip; mark saves it and reset restores
 * it. A read attempted with no bytes left closes the underlying stream and throws.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.io.Closeables;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

public final class LimitedInputStreams {

  private LimitedInputStreams() {

  }


  public static InputStream limit(InputStream inputStream, DataSize dataSize, Supplier<? extends Exception> exceptionSupplier) {
    return new LimitedInputStream(inputStream, dataSize, exceptionSupplier);
  }

  static final class LimitedInputStream extends FilterInputStream {

    /**
     * Bytes still allowed; reads and skips are clamped to it, so it stays at or above zero.
     */
    private long remaining;
    // initially, mark is not set
    private long markRemaining = -1;
    private final DataSize sizeLimit;
    private final Supplier<? extends Exception> exceptionSupplier;

    LimitedInputStream(
            InputStream in,
            DataSize limit,
            Supplier<? extends Exception> exceptionSupplier) {
      super(in);
      Preconditions.checkNotNull(in);
      this.remaining = limit.toBytes();
      Preconditions.checkArgument(remaining >= 0, "limit must be non-negative");
      this.sizeLimit = limit;
      this.exceptionSupplier = exceptionSupplier;
    }

    @Override
    public int available() throws IOException {
      return (int) Math.min(in.available(), remaining);
    }

    // it's okay to mark even if mark isn't supported, as reset won't work
    @Override
    public synchronized void mark(int readLimit) {
      in.mark(readLimit);
      markRemaining = remaining;
    }

    @Override
    public int read() throws IOException {
      // The check comes before reading, so reading exactly up to the limit succeeds and only the
      // next read throws, even at end of stream. With a limit of 3 over 3 bytes, the fourth read()
      // throws instead of returning -1.
      if (remaining <= 0) {
        // Closes quietly, swallowing any IOException from close, so the limit exception is the one
        // thrown.
        Closeables.close(in, true);
        throw limitExceeded();
      }
      int result = in.read();
      if (result != -1) {
        --remaining;
      }
      return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
      if (remaining <= 0) {
        Closeables.close(in, true);
        throw limitExceeded();
      }
      // With a limit of 10, two 8-byte requests read up to 8 and then up to 2 bytes, and a third
      // call throws.
      len = (int) Math.min(len, remaining);
      int result = in.read(b, off, len);
      if (result != -1) {
        remaining -= result;
      }
      return result;
    }

    @Override
    public synchronized void reset() throws IOException {
      if (!in.markSupported()) {
        throw new IOException("Mark not supported");
      }
      if (markRemaining == -1) {
        throw new IOException("Mark not set");
      }
      in.reset();
      remaining = markRemaining;
    }

    @Override
    public long skip(long n) throws IOException {
      // skip is clamped but never throws; once nothing remains, it skips zero bytes.
      n = Math.min(n, remaining);
      long skipped = in.skip(n);
      remaining -= skipped;
      return skipped;
    }

    private IOException limitExceeded() {
      Exception cause = exceptionSupplier.get();
      // An IOException from the supplier is thrown as it is; anything else becomes the cause of a
      // generic IOException that names the limit.
      if (cause instanceof IOException) {
        return (IOException) cause;
      }
      return new IOException("Input stream exceeded limit of " + this.sizeLimit, cause);
    }
  }
}
