/*
 * Holds two value types for paged reads. One is a page of results with a has-more flag and
 * optional string metadata; the other pairs a conversion id with a submission time.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PagingTypes {
  /**
   * Iteration, size and isEmpty all delegate to the wrapped list; metadata stays null until it is
   * set.
   */
  public static class PagingResult<T> implements Iterable<T> {
    private final List<T> results;
    private final boolean hasMore;
    private Map<String, String> metadata;

    public PagingResult(List<T> results, boolean hasMore) {
      this.results = results;
      this.hasMore = hasMore;
    }

    public boolean isEmpty() {
      return this.results.isEmpty();
    }

    public List<T> getResults() {
      return results;
    }

    public boolean hasMore() {
      return hasMore;
    }

    public void setMetadata(Map<String, String> metadata) {
      this.metadata = metadata;
    }

    public Map<String, String> getMetadata() {
      return metadata;
    }

    @Override
    public Iterator<T> iterator() {
      return results.iterator();
    }

    public int size() {
      return results.size();
    }

    /**
     * On an empty page this throws IndexOutOfBoundsException from get(-1), so check isEmpty first.
     */
    public T getLast() {
      return results.get(results.size() - 1);
    }

    /**
     * Metadata is left out of this text.
     */
    public String toString() {
      return "PagingResult [results=" + results + ", hasMore=" + hasMore + "]";
    }

    /**
     * Returns an immutable empty list with hasMore false.
     */
    public static <X> PagingResult<X> empty() {
      final List<X> empty = Collections.emptyList();
      return new PagingResult<X>(empty, false);
    }
  }

  public static class FormSubmissionIndex {
    private final String conversionId;
    private final long submissionTime;

    public FormSubmissionIndex(String conversionId, long submissionTime) {
      this.conversionId = conversionId;
      this.submissionTime = submissionTime;
    }

    public String getConversionId() {
      return conversionId;
    }

    public long getSubmissionTime() {
      return submissionTime;
    }

    public String toString() {
      return "FormSubmissionIndex [conversionId=" + conversionId + ", submissionTime=" + submissionTime + "]";
    }
  }
}
