/*
 * Stores and updates the local records that track CPS enrollment changes. Each record carries a
 * ticket id from the configured namespace, the CPS change id, the enrollment and secure edge
 * hostname index, and a completion flag. createChangeRequest inserts a new, incomplete record.
 * updateFromChange copies the state and status from a CPS change. markUpdated stamps the update
 * time, and both of these persist the change. Lookups by hostname index split records into
 * complete and incomplete.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.Enrollment;
import com.hubspot.content.ChangeStatus;
import com.hubspot.content.Value2;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.TicketIdClient;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.CpsChangeRequest;

import java.time.Instant;
import java.util.List;
import java.util.Optional;

public class CpsChangeRequestRepository {

  private final CpsChangeRequestDAO dao;
  private final TicketIdClient ticketClient;
  private final Value2<String> ticketNamespace;

  @Inject
  public CpsChangeRequestRepository(
    CpsChangeRequestDAO dao,
    TicketIdClient ticketClient,
    @Named(
      "hubspot.tickets.buffer.namespace.sslProvisioning"
    ) Value2<String> ticketNamespace
  ) {
    this.dao = dao;
    this.ticketClient = ticketClient;
    this.ticketNamespace = ticketNamespace;
  }

  public Optional<CpsChangeRequest> findById(long id) {
    return dao.findById(id);
  }

  public Optional<CpsChangeRequest> findByChangeId(long changeId) {
    return dao.findByChangeId(changeId);
  }

  public List<CpsChangeRequest> findIncomplete(int secureEdgeHostnameIdx) {
    return dao.findByHostnameIdxAndComplete(secureEdgeHostnameIdx, false);
  }

  public List<CpsChangeRequest> findComplete(int secureEdgeHostnameIdx) {
    return dao.findByHostnameIdxAndComplete(secureEdgeHostnameIdx, true);
  }

  /**
   * Mutates the passed record in place and returns the same instance after persisting it.
   */
  public CpsChangeRequest updateFromChange(
    CpsChangeRequest changeRequest,
    ChangeStatus changeStatus
  ) {
    changeRequest.setState(changeStatus.getStatusInfo().getState());
    changeRequest.setStatus(changeStatus.getStatusInfo().getStatus());
    dao.update(changeRequest);

    return changeRequest;
  }

  public CpsChangeRequest createChangeRequest(
    Certificate certificate,
    String changeId
  ) {
    // The change id string from CPS is parsed to a numeric id, and the record cannot be created
    // without one, so a failed parse is checked before get is called below.
    Optional<Long> cpsChangeId = Enrollment.parseChangeId(changeId);
    OptionalConverter.getOrThrowFormatted(
      cpsChangeId,
      "Could not locate id for newly created change {}.",
      changeId
    );

    // A single timestamp is used for both creation and update time, so a new record starts with
    // the two equal.
    long now = Instant.now().toEpochMilli();
    // The record id comes from the ticket service, and the record starts with its complete flag
    // set to false.
    CpsChangeRequest changeRequest = new CpsChangeRequest(
      ticketClient.getNextTicketId(ticketNamespace.get()),
      cpsChangeId.get(),
      certificate.getEnrollmentId(),
      certificate.getSecureEdgeHostnameIdx(),
      false,
      now,
      now,
      null,
      null
    );
    dao.insert(changeRequest);
    return changeRequest;
  }

  /**
   * Only the update time is changed here; any other field set by the caller, such as the complete
   * flag, is saved by the same update.
   */
  public void markUpdated(CpsChangeRequest changeRequest) {
    changeRequest.setUpdated(Instant.now().toEpochMilli());
    dao.update(changeRequest);
  }
}
