/*
 * Writes bytes into a series of local files, starting a new file when the current one would pass a
 * byte limit or reaches a maximum age. Each finished file is marked by renaming it with a ".done"
 * suffix. Every write reserves room through reserveStream, which calls rotate when needed. rotate
 * opens the next file from the supplier, finishes the previous one in the background, and
 * schedules an age check on a shared timer. The synchronized methods share the atomic fields for
 * the current file, stream, byte count, rotation time and closed flag.
 */
package com.hubspot.content;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RotatingS3OutputStream extends OutputStream
{
  private static final Logger LOG = LoggerFactory.getLogger(RotatingS3OutputStream.class);
  /**
   * One daemon timer thread is shared by all instances, so pending age checks never keep the JVM
   * alive.
   */
  private static final Timer rotationTimer = new Timer("rotate-s3-file", true);
  private final Supplier<File> fileSupplier;
  private final int maxBytes;
  private final long maxAgeMillis;
  private final boolean gzipped;
  private final AtomicReference<File> currentFile;
  private final AtomicReference<OutputStream> currentStream;
  private final AtomicInteger bytesWritten;
  private final AtomicLong lastRotatedMillis;
  private final AtomicBoolean closed;

  /**
   * Wraps {@link FileOutputStream} to write to disk, then later upload to S3.
   *
   * @param fileSupplier supplier of output files.
   * @param gzipped true if file should be gzipped
   * @param maxBytes maximum number of bytes before the current file should be closed and a new one created.
   * @param maxAgeMillis maximum age of a file, in milliseconds before it should be closed.
   */
  public RotatingS3OutputStream(Supplier<File> fileSupplier,
                                final boolean gzipped,
                                int maxBytes,
                                long maxAgeMillis)
  {
    this.fileSupplier = fileSupplier;
    this.maxBytes = maxBytes;
    this.maxAgeMillis = maxAgeMillis;
    this.gzipped = gzipped;

    this.currentFile = new AtomicReference<>();
    this.currentStream = new AtomicReference<>();
    // Starting the count at the limit, with no stream yet, makes the first write open the first
    // file.
    this.bytesWritten = new AtomicInteger(maxBytes);
    this.lastRotatedMillis = new AtomicLong();
    this.closed = new AtomicBoolean();
  }

  @Override
  public synchronized void write(int b) throws IOException
  {
    ensureOpen();
    reserveStream(1).write(b);
  }

  @Override
  public synchronized void write(byte[] b) throws IOException
  {
    ensureOpen();
    reserveStream(b.length).write(b);
  }

  @Override
  public synchronized void write(final byte[] b, final int off, final int len) throws IOException
  {
    ensureOpen();
    reserveStream(len).write(b, off, len);
  }

  @Override
  public synchronized void flush() throws IOException
  {
    ensureOpen();
    OutputStream stream = this.currentStream.get();
    if (stream != null) {
      stream.flush();
    }
  }

  @Override
  public synchronized void close()
  {
    if (this.closed.compareAndSet(false, true)) {
      final File file = this.currentFile.getAndSet(null);
      OutputStream stream = this.currentStream.getAndSet(null);
      try {
        // Waiting on the future makes close return only after the last file is closed and renamed,
        // which the shutdown hook in S3Uploader relies on.
        this.finishFile(stream, file).get();
      } catch (Exception pex) {
        LOG.error(String.format("Error cleaning up file %s", file.getPath()), pex);
      }
    }
  }

  private OutputStream reserveStream(int neededBytes) throws IOException
  {
    // Rotation is decided before the bytes are counted. With maxBytes 100 and 90 bytes written, a
    // 20-byte write opens a new file and leaves the count at 20. A single write larger than
    // maxBytes still goes whole into a fresh file. With gzip on, the count covers bytes passed in,
    // before compression.
    if (this.currentStream.get() == null || this.bytesWritten.get() + neededBytes > maxBytes) {
      this.rotate();
    }

    this.bytesWritten.addAndGet(neededBytes);
    return this.currentStream.get();
  }

  /**
   * Synchronized so that a timer-driven rotation cannot interleave with a write on another thread.
   */
  private synchronized void rotateIfExpired() throws IOException
  {
    // Each rotation schedules its own check. A check left over from an earlier rotation finds a
    // younger file, and one that runs after close finds the stream closed; either does nothing.
    if (!this.closed.get() && System.currentTimeMillis() - this.lastRotatedMillis.get() >= this.maxAgeMillis) {
      this.rotate();
    }
  }

  /**
   * Every caller already holds the instance lock. The new stream is in place before the old one is
   * handed off, so writes never reach a stream being closed.
   */
  private void rotate() throws IOException
  {
    final File newFile = this.fileSupplier.get();
    final File oldFile = this.currentFile.getAndSet(newFile);
    FilterOutputStream newStream = new BufferedOutputStream(new FileOutputStream(newFile));
    if (this.gzipped) {
      newStream = new GZIPOutputStream(newStream);
    }

    // The old file is closed and renamed asynchronously, so a rotation does not block the write
    // that triggered it.
    this.finishFile(this.currentStream.getAndSet(newStream), oldFile);
    this.lastRotatedMillis.set(System.currentTimeMillis());
    this.bytesWritten.set(0);

    this.rotationTimer.schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        try {
          RotatingS3OutputStream.this.rotateIfExpired();
        } catch (IOException pio) {
          LOG.error("Error rotating old file", pio);
        }
      }
    }, this.maxAgeMillis);
  }

  /**
   * Closing the stream before renaming pushes buffered and gzip data into the file first, and the
   * ".done" name marks the file as finished. When there is nothing to finish, an already completed
   * future is returned so that close can still wait on it.
   */
  private Future<Void> finishFile(OutputStream oldStream, File oldFile)
  {
    if (null != oldStream && null != oldFile) {
      return CompletableFuture.runAsync(() -> {
        try {
          oldStream.close();
          if (!oldFile.renameTo(new File(oldFile.getPath() + ".done"))) {
            LOG.warn(String.format("Unable to rename %s to .done", oldFile.getPath()));
          }
        } catch (Exception pex) {
          LOG.error("Error cleaning up old file", pex);
        }
      });
    } else {
      CompletableFuture<Void> c = new CompletableFuture<>();
      c.complete(null);
      return c;
    }
  }

  private void ensureOpen() throws IOException
  {
    if (this.closed.get()) {
      throw new IOException("Stream closed");
    }
  }
}
