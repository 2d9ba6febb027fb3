package com.hubspot.content.data.domains.ssl;

import com.hubspot.content.model.SslRequest;

import java.util.Collection;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Optional;

/**
 * I am a prioritized list of SslRequests.
 *
 * I implement the getFirstRequestWithMaxDomainsAndRemove() method which lets objects iterate
 * over me and pull out requests, taking the highest priority request that will fit into
 * their available slots.
 */
public class SslRequestPriorityList extends LinkedList<SslRequest> {
  private static final long serialVersionUID = 7086235284870294620L;

  public SslRequestPriorityList(Collection<? extends SslRequest> requests) {
    super(requests);
  }

  /**
   * Takes the earliest request in list order whose domain count fits, and removes it. Requests
   * that do not fit keep their position. Returns empty when nothing fits or the list is empty.
   */
  public Optional<SslRequest> getFirstRequestWithMaxDomainsAndRemove(int maxDomainsInRequest) {
    for (ListIterator<SslRequest> iterator = this.listIterator(); iterator.hasNext(); ) {
      SslRequest request = iterator.next();
      if (request.getNumDomainsInRequest() <= maxDomainsInRequest) {
        iterator.remove();
        return Optional.of(request);
      }
    }
    return Optional.empty();
  }
}
