/*
 * Fetches pages for a clause, synchronously (first or next) or asynchronously via callback, and
 * reports the column types.
 */
package com.hubspot.content;

public interface PageFetcher {
  public Descriptor.ProductElementType getColumns();

  public void fetchPageAsync(
    Descriptor.Clause clause,
    CancellableTask cancellable,
    ProtoMessage page,
    Callback<ProtoMessage> callback);

  public ProtoMessage getPage(Descriptor.Clause rootClause);

  public ProtoMessage getNextPage(Descriptor.Clause rootClause);
}
