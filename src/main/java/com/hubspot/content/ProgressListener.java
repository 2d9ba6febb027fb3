/*
 * Both callbacks do nothing unless a subclass overrides them.
 */
package com.hubspot.content;

import java.util.concurrent.atomic.AtomicLong;

public class ProgressListener<K> {

    public void onProgress(K key, AtomicLong count) {}

    public void finished() {}
}
