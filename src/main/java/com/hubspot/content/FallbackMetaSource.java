package com.hubspot.content;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper for HttpMetaSource which will go back to the S3MetaSource if the Http
 * source is unavailable during startup. If the Http source fails *after*
 * initially fetching data, we will never switch to S3 automatically.
 */
public class FallbackMetaSource implements MetaClient {
  static private final Logger LOG = LoggerFactory.getLogger(FallbackMetaSource.class);

  private final HttpMetaSource delegate;
  private final MetaClient fallback;
  private final AtomicBoolean usedFallback;

  public FallbackMetaSource(HttpMetaSource delegate, S3MetaSource fallback) {
    this.delegate = delegate;
    this.fallback = fallback;
    this.usedFallback = new AtomicBoolean();
  }

  @Override
  public MetaSnapshot fetch() throws Exception {
    // Stays null when the delegate throws or returns null, and on the first call that triggers the
    // S3 fetch.
    MetaSnapshot value = null;
    try {
      value = delegate.fetch();
    } catch (Exception e) {
      if (usedFallback.get()) {
        throw e;
      }
    }

    // After the first completed call, delegate errors propagate and its results, null included,
    // are returned without falling back.
    if (usedFallback.get()) {
      return value;
    }
 
    if (value == null) {
      LOG.warn("Initial meta fetch failed, falling back to S3");
      value = fallback.fetch();
      LOG.info("Successfully fetched meta version {} from S3", value.getVersion());
      // Seeding the delegate makes its next request send this version, so an unchanged payload is
      // not downloaded again.
      delegate.setSnapshot(value);
    }
    // Reached only once a snapshot was obtained; if the S3 fetch throws, the next call tries the
    // fallback again.
    usedFallback.set(true);
    return value;
  }

  @Override
  public void addListener(MetaListener listener) {
    delegate.addListener(listener);
  }
  
  @Override
  public void close() throws IOException {
    delegate.close();
  }
}
