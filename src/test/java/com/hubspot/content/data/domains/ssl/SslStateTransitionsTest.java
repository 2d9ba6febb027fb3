/*
 * Builds a new SslRequestStatusUpdater for each test and drives it with updateStatus. Each test
 * then checks the ordered recorded states and messages and the tasks that reached the recording
 * server. One call can record a chain of rows, because the mapped transitioner may call back into
 * the updater with the next state. Certificate 7 exists with edge index EDGE_IDX, and certificate
 * 99 does not; the tests use 99 to force a failure.
 */
package com.hubspot.content.data.domains.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hubspot.content.DatabaseBinder;
import com.hubspot.content.FixedValue;
import com.hubspot.content.LocalDevModule;
import com.hubspot.content.QueueClient;
import com.hubspot.content.RecordingServer;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.statetransitioners.CreatedStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.PropertyActivationCompleteTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.ReadyForSPSStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.ResolvingToNonSecureCnameStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.SpsRequestCancelledStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.StateTransitioner;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;

/**
 * SSL provisioning state transitions. The status updater writes a status row and runs the
 * transitioner mapped to the new state; transitioners pick the next state and call back into it.
 * Status rows go to an in-test recorder, certificates come from H2 through CertificateDAO, and the
 * task queue is a loopback HTTP server behind QueueClient.
 */
public class SslStateTransitionsTest {
  /**
   * Static and incremented in each setUp, so every test gets a new in-memory H2 database name.
   * DB_CLOSE_DELAY=-1 keeps a database alive after its connections close, so a reused name would
   * still hold the earlier row, and the INSERT would fail on its primary key.
   */
  private static int databases;
  /**
   * The secure edge hostname index stored for certificate 7; the SPS task must carry it in its
   * payload and its uid.
   */
  private static final int EDGE_IDX = 42;

  /**
   * Filled by the status DAO proxy, one entry per insert in call order; messages shares the same
   * indexes.
   */
  private final List<SslRequestState> states = new ArrayList<>();
  private final List<String> messages = new ArrayList<>();

  /**
   * Any request not otherwise scripted gets status 200 and an empty JSON object, so queue calls
   * succeed unless a test adds a status such as 409.
   */
  @Rule
  public final RecordingServer server = new RecordingServer().otherwise(request -> RecordingServer.answer(200, "{}"));
  private SslRequestStatusUpdater updater;

  /**
   * The HTTP clients read their settings from the cluster bootstrap; as in the local dev server,
   * the bootstrap is supplied from hubl-dev.properties.
   */
  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Before
  public void setUp() {
    // MODE=MySQL and DATABASE_TO_LOWER let H2 accept MySQL-style SQL and store names in lower
    // case.
    JdbcConnectionPool pool = JdbcConnectionPool.create(
        "jdbc:h2:mem:certs" + (databases++) + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1", "sa", "");
    DBI dbi = new DatabaseBinder.DbiProvider(() -> pool).createDbi();
    try (Handle handle = dbi.open()) {
      // A minimal certificates table whose only row is certificate 7, so any request naming 99
      // finds no certificate.
      handle.execute("CREATE TABLE certificates (id BIGINT PRIMARY KEY, secure_edge_hostname_idx INT)");
      handle.execute("INSERT INTO certificates VALUES (7, " + EDGE_IDX + ")");
    }
    CertificateDAO certificateDao = dbi.onDemand(CertificateDAO.class);

    // Each queue has a distinct name, so a task's queueName shows which queue it went to.
    SslProvisioningQueueService queue = new SslProvisioningQueueService(certificateDao,
        new QueueClient(FixedValue.of(server.url())),
        FixedValue.of("cancel-queue"), FixedValue.of("cert-queue"), FixedValue.of("property-queue"),
        FixedValue.of("papi-queue"), FixedValue.of("sps-queue"), FixedValue.of("cps-queue"));

    // Only insert is faked: argument 1 is recorded as the state and argument 3 as the message, and
    // the returned id is the running row count, 1, 2 and so on. Any other DAO method throws.
    SslRequestStatusDAO statusDao = (SslRequestStatusDAO) Proxy.newProxyInstance(
        SslRequestStatusDAO.class.getClassLoader(), new Class<?>[] {SslRequestStatusDAO.class},
        (proxy, method, args) -> {
          if ("insert".equals(method.getName())) {
            states.add((SslRequestState) args[1]);
            messages.add((String) args[3]);
            return (long) states.size();
          }
          throw new UnsupportedOperationException(method.getName());
        });

    Map<SslRequestState, StateTransitioner> transitioners = new EnumMap<>(SslRequestState.class);
    // The transitioners get () -> updater rather than the updater itself; the lambda reads the
    // field when called, after this assignment.
    updater = new SslRequestStatusUpdater(statusDao, null, transitioners);
    // Only the transitioners these cases reach are mapped; a state without one only gets its row.
    transitioners.put(SslRequestState.PROPERTY_ACTIVATION_COMPLETE, new PropertyActivationCompleteTransitioner(
        () -> {
          throw new AssertionError("the property is only read for deprovisioning");
        }, null, queue, () -> updater));
    transitioners.put(SslRequestState.READY_FOR_SPS_ADD,
        new ReadyForSPSStateTransitioner(certificateDao, null, queue, () -> updater));
    transitioners.put(SslRequestState.SPS_REQUEST_CANCELLED,
        new SpsRequestCancelledStateTransitioner(null, queue, () -> updater));
    transitioners.put(SslRequestState.READY_FOR_PROP_HOSTNAME_REMOVAL,
        new ResolvingToNonSecureCnameStateTransitioner(certificateDao, null, queue, () -> updater));
    transitioners.put(SslRequestState.CREATED, new CreatedStateTransitioner(certificateDao, null, queue));
  }

  /** The index-th task put on the queue, decoded from its query, else from its form body. */
  private String enqueued(int index) {
    RecordingServer.Request request = server.requests.get(index);
    try {
      // A task's fields arrive in the query string or else the form body; decoding turns escapes
      // back into characters so assertions can look for raw JSON such as quoted keys.
      return URLDecoder.decode(request.query == null ? request.body : request.query, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException(e);
    }
  }

  private static SslRequest request(SslRequestObjective objective, SslRequestValidationScheme scheme, Long certificateId) {
    SslRequest request = new SslRequest();
    // Id 11 appears in the exception messages checked later; portal 53 is the same for every
    // request.
    request.setId(11L);
    request.setPortalId(53);
    request.setObjective(objective);
    request.setValidationScheme(scheme);
    request.setCertificateId(certificateId);
    return request;
  }

  @Test
  public void customerResponseActivationChainsToSpsSubmissionForTheCertsEdgeHostname() {
    // Taken before the call so that the uid's minute can be predicted.
    long before = System.currentTimeMillis();
    updater.updateStatus(request(SslRequestObjective.PROVISIONING,
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, 7L),
        SslRequestState.PROPERTY_ACTIVATION_COMPLETE, "activated", null);

    // The activation transitioner chose READY_FOR_SPS_ADD, and that state's transitioner put
    // exactly one task on the SPS queue.
    assertEquals(Arrays.asList(SslRequestState.PROPERTY_ACTIVATION_COMPLETE, SslRequestState.READY_FOR_SPS_ADD), states);
    assertEquals(1, server.requests.size());
    String task = enqueued(0);
    assertTrue(task, task.contains("queueName=sps-queue"));
    assertTrue(task, task.contains("mode=pull"));
    assertTrue(task, task.contains("\"secureEdgeHostnameIdx\":" + EDGE_IDX));
    // The uid is the edge hostname index and the minute, so a repeat within the minute is a duplicate.
    long minute = before / 60000;
    // Either the start minute or the next one is accepted, in case the call crosses a minute
    // boundary: with EDGE_IDX 42 and before in minute m, the uid is 42:m or 42:m+1.
    assertTrue(task, task.contains("uid=" + EDGE_IDX + ":" + minute) || task.contains("uid=" + EDGE_IDX + ":" + (minute + 1)));
  }

  @Test
  public void objectiveDecidesBeforeTheValidationScheme() {
    // Same scheme as the first test, but the cleanup objective leads straight to
    // CANCELLATION_CLEANUP_COMPLETE, and no task is queued.
    updater.updateStatus(request(SslRequestObjective.CANCELLED_REQUEST_CLEANUP,
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, 7L),
        SslRequestState.PROPERTY_ACTIVATION_COMPLETE, "activated", null);

    assertEquals(Arrays.asList(SslRequestState.PROPERTY_ACTIVATION_COMPLETE,
        SslRequestState.CANCELLATION_CLEANUP_COMPLETE), states);
    assertEquals(0, server.requests.size());
  }

  @Test
  public void activationWithNoMatchingRuleRecordsTheExceptionState() {
    // Provisioning with an organization-validation scheme matches no rule, so an exception row
    // with a fixed message is recorded, and updateStatus returns normally.
    updater.updateStatus(request(SslRequestObjective.PROVISIONING,
        SslRequestValidationScheme.GEOTRUST_ORG_VALIDATION, 7L),
        SslRequestState.PROPERTY_ACTIVATION_COMPLETE, "activated", null);

    assertEquals(Arrays.asList(SslRequestState.PROPERTY_ACTIVATION_COMPLETE,
        SslRequestState.EXCEPTION_DURING_STATE_TRANSITION), states);
    assertEquals("No target state found.", messages.get(1));
  }

  @Test
  public void cancellationStopsSpsSubmissionOnlyForInterruptibleRequests() {
    // isCustomerInterruptible is left unset, and the request is still treated as interruptible.
    SslRequest interruptible = request(SslRequestObjective.PROVISIONING,
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, 99L);
    interruptible.setCancellationRequested(true);
    // Certificate 99 does not exist: the cancel returns before it is looked up.
    updater.updateStatus(interruptible, SslRequestState.READY_FOR_SPS_ADD, "ready", null);
    assertEquals(Arrays.asList(SslRequestState.READY_FOR_SPS_ADD, SslRequestState.REQUEST_CANCELLED), states);
    assertEquals(0, server.requests.size());

    // Only states is reset; server.requests needs no reset because the first half queued nothing.
    states.clear();
    SslRequest notInterruptible = request(SslRequestObjective.PROVISIONING,
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, 7L);
    notInterruptible.setIsCustomerInterruptible(false);
    notInterruptible.setCancellationRequested(true);
    // Not interruptible, so the cancellation flag is ignored, and the task for certificate 7 is
    // queued.
    updater.updateStatus(notInterruptible, SslRequestState.READY_FOR_SPS_ADD, "ready", null);
    assertEquals(Arrays.asList(SslRequestState.READY_FOR_SPS_ADD), states);
    assertEquals(1, server.requests.size());
  }

  @Test
  public void aFailingTransitionAddsAnExceptionRowAtEveryLevelAndRethrows() {
    try {
      // Certificate 99 is missing, so the inner READY_FOR_SPS_ADD transition throws
      // IllegalStateException. Each nested updateStatus records its own exception row as the error
      // passes out, innermost first, then rethrows.
      updater.updateStatus(request(SslRequestObjective.PROVISIONING,
          SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, 99L),
          SslRequestState.PROPERTY_ACTIVATION_COMPLETE, "activated", null);
      fail("a request whose certificate is missing cannot be submitted");
    } catch (IllegalStateException expected) {
      // expected
    }
    assertEquals(Arrays.asList(SslRequestState.PROPERTY_ACTIVATION_COMPLETE, SslRequestState.READY_FOR_SPS_ADD,
        SslRequestState.EXCEPTION_DURING_STATE_TRANSITION, SslRequestState.EXCEPTION_DURING_STATE_TRANSITION), states);
    // Rows 2 and 3 are the inner and outer exception rows, each named after the state its level
    // was entering.
    assertEquals("Exception transitioning ssl request id=11 into state READY_FOR_SPS_ADD.", messages.get(2));
    assertEquals("Exception transitioning ssl request id=11 into state PROPERTY_ACTIVATION_COMPLETE.", messages.get(3));
    assertEquals(0, server.requests.size());
  }

  @Test
  public void aDuplicateTaskIsTakenAsQueued() {
    // The first queue call gets 409; the updater neither throws nor records an exception row,
    // treating the task as already queued.
    server.statuses.add(409);
    updater.updateStatus(request(SslRequestObjective.PROVISIONING,
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, 7L),
        SslRequestState.READY_FOR_SPS_ADD, "ready", null);
    assertEquals(Arrays.asList(SslRequestState.READY_FOR_SPS_ADD), states);
    assertEquals(1, server.requests.size());
  }

  @Test
  public void spsCancellationIsIgnoredForAkamaiResponseSchemes() {
    // With the Akamai response workaround scheme the cancellation is recorded and nothing follows;
    // with the customer response scheme it moves on to REQUEST_CANCELLED.
    updater.updateStatus(request(SslRequestObjective.PROVISIONING,
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE_WORKAROUND, 7L),
        SslRequestState.SPS_REQUEST_CANCELLED, "cancelled", null);
    assertEquals(Arrays.asList(SslRequestState.SPS_REQUEST_CANCELLED), states);

    states.clear();
    updater.updateStatus(request(SslRequestObjective.PROVISIONING,
        SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, 7L),
        SslRequestState.SPS_REQUEST_CANCELLED, "cancelled", null);
    assertEquals(Arrays.asList(SslRequestState.SPS_REQUEST_CANCELLED, SslRequestState.REQUEST_CANCELLED), states);
  }

  @Test
  public void hostnameRemovalQueuesThePropertyCheckOnlyForCleanupObjectives() {
    // Cleanup ends at CANCELLATION_CLEANUP_COMPLETE without a task; states is not cleared
    // afterwards, so the later calls are checked only through server.requests.
    updater.updateStatus(request(SslRequestObjective.CANCELLED_REQUEST_CLEANUP, null, null),
        SslRequestState.READY_FOR_PROP_HOSTNAME_REMOVAL, "remove", null);
    assertEquals(Arrays.asList(SslRequestState.READY_FOR_PROP_HOSTNAME_REMOVAL,
        SslRequestState.CANCELLATION_CLEANUP_COMPLETE), states);

    // Provisioning queues nothing from this state.
    updater.updateStatus(request(SslRequestObjective.PROVISIONING, null, 7L),
        SslRequestState.READY_FOR_PROP_HOSTNAME_REMOVAL, "remove", null);
    assertEquals(0, server.requests.size());

    // Deprovisioning queues the property check on the papi queue, the first request the server has
    // seen.
    updater.updateStatus(request(SslRequestObjective.DEPROVISIONING, null, 7L),
        SslRequestState.READY_FOR_PROP_HOSTNAME_REMOVAL, "remove", null);
    assertEquals(1, server.requests.size());
    assertTrue(enqueued(0), enqueued(0).contains("queueName=papi-queue"));
  }

  @Test
  public void deprovisioningQueuesThePropertyCheckOfItsCertAndRefusesARequestWithoutOne() {
    // A deprovisioning request with certificate 7 queues one property check from CREATED.
    updater.updateStatus(request(SslRequestObjective.DEPROVISIONING, null, 7L), SslRequestState.CREATED, "created", null);
    assertEquals(1, server.requests.size());
    assertTrue(enqueued(0), enqueued(0).contains("queueName=papi-queue"));

    try {
      // Without a certificate id the transition throws IllegalStateException, and updateStatus
      // passes it on.
      updater.updateStatus(request(SslRequestObjective.DEPROVISIONING, null, null), SslRequestState.CREATED, "created", null);
      fail("a deprovisioning request without a certificate was processed");
    } catch (IllegalStateException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("without associated cert"));
    }
  }
}
