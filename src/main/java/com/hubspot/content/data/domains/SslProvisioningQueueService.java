/*
 * Puts SSL provisioning steps on named task queues through a QueueClient. Each public method picks
 * a queue and passes the work to registerTask, by one of three routes: directly for certificate
 * creation, which sends the bare index; through submitTask, which sends a JSON body holding the
 * secure edge host index, to run now or at a given time; or through enqueueForCertificate, which
 * first resolves a certificate id to its edge host index through CertificateDAO. Task uids combine
 * the index with a minute bucket, and a 409 reply is logged as a task that is already registered.
 * Registration errors are logged and never passed to the caller.
 */
package com.hubspot.content.data.domains;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.Json;
import com.hubspot.content.QueueClient;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.ssl.CertificateDAO;
import com.hubspot.content.data.domains.ssl.tasks.CheckAndSubmitForSecureEdgeHostnameIdxDTO;
import com.hubspot.content.model.Certificate;

import java.time.Instant;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SslProvisioningQueueService {
    private static final Logger LOG = LoggerFactory.getLogger(SslProvisioningQueueService.class);
    private final CertificateDAO certificateDao;
    private final QueueClient taskServiceClient;
    /**
     * Queue names are read with get() on every enqueue, not once at construction.
     */
    private final Value2<String> cancelEnrollmentModificationQueue;

    private final Value2<String> createCertQueue;
    private final Value2<String> createPropertyConfigQueue;
    /**
     * Used both by enqueuePropertyStatusCheck, which takes a certificate id, and by the papi
     * check-and-submit methods, which take an edge host index.
     */
    private final Value2<String> propertyStatusCheckAndActivateQueue;
    private final Value2<String> spsStatusCheckAndSubmitQueue;
    private final Value2<String> cpsStatusCheckAndSubmitQueue;

    @Inject
    public SslProvisioningQueueService(
        CertificateDAO certificateDAO,
        QueueClient taskServiceApiClient,
        @Named("sslProvisioning.taskQueues.cancelEnrollmentModificationQueueName") Value2<String> cancelEnrollmentModificationQueueName,
        @Named("sslProvisioning.taskQueues.createCertificateQueueName") Value2<String> createCertQueueName,
        @Named("sslProvisioning.taskQueues.createPropertyConfigQueueName") Value2<String> createPropertyConfigQueueName,
        @Named("sslProvisioning.taskQueues.propertyStatusCheckAndActivateQueueName") Value2<String> propertyStatusCheckAndActivateQueueName,
        @Named("sslProvisioning.taskQueues.spsStatusCheckAndSubmitQueueName") Value2<String> spsStatusCheckAndSubmitQueueName,
        @Named("sslProvisioning.taskQueues.cpsStatusCheckAndSubmitQueueName") Value2<String> cpsStatusCheckAndSubmitQueueName
    ) {
        this.certificateDao = certificateDAO;
        this.taskServiceClient = taskServiceApiClient;
        this.cancelEnrollmentModificationQueue = cancelEnrollmentModificationQueueName;
        this.createCertQueue = createCertQueueName;
        this.createPropertyConfigQueue = createPropertyConfigQueueName;
        this.propertyStatusCheckAndActivateQueue = propertyStatusCheckAndActivateQueueName;
        this.spsStatusCheckAndSubmitQueue = spsStatusCheckAndSubmitQueueName;
        this.cpsStatusCheckAndSubmitQueue = cpsStatusCheckAndSubmitQueueName;
    }

    // Cancel SPS/CPS enrollment
    public void enqueueSpsCpsCancelTask(int edgeHostIdx) {
        LOG.debug("Enqueueing SPS/CPS cancel task for secure edge host idx {}", edgeHostIdx);
        // Same queue as enqueueCancelEnrollmentModification, but addressed directly by index, with
        // no certificate lookup.
        this.enqueueTask(edgeHostIdx, cancelEnrollmentModificationQueue.get());
    }

    /**
     * If no certificate has this id, an error is logged and nothing is enqueued.
     */
    public void enqueueCancelEnrollmentModification(long certificateId) {
        this.enqueueForCertificate(certificateId, cancelEnrollmentModificationQueue.get());
    }

    // Check property status and activate
    public void enqueuePropertyStatusCheck(long certificateId) {
        this.enqueueForCertificate(certificateId, propertyStatusCheckAndActivateQueue.get());
    }

    public void enqueuePapiCheckAndSubmit(int edgeHostIdx) {
        LOG.debug("Enqueueing papi check and submit task for secure edge host idx {}", edgeHostIdx);
        this.enqueueTask(edgeHostIdx, propertyStatusCheckAndActivateQueue.get());
    }

    /**
     * execTime is in epoch milliseconds and also sets the minute bucket in the task uid.
     */
    public void enqueuePapiCheckAndSubmitAt(int edgeHostIdx, long execTime) {
        LOG.debug("Enqueueing papi check and submit task for secure edge host idx {} with exec time {}", edgeHostIdx, execTime);
        this.submitTask(edgeHostIdx, propertyStatusCheckAndActivateQueue.get(), execTime);
    }

    public void enqueueSpsCheckAndSubmit(int edgeHostIdx) {
        LOG.debug("Enqueueing sps check and submit task for secure edge host idx {}", edgeHostIdx);
        this.enqueueTask(edgeHostIdx, spsStatusCheckAndSubmitQueue.get());
    }

    public void enqueueSpsCheckAndSubmitAt(int edgeHostIdx, long execTime) {
        LOG.debug("Enqueueing sps check and submit task for secure edge host idx {} with exec time {}", edgeHostIdx, execTime);
        this.submitTask(edgeHostIdx, spsStatusCheckAndSubmitQueue.get(), execTime);
    }

    public void enqueueCpsCheckAndSubmit(int edgeHostIdx) {
        LOG.debug("Enqueueing cps check and submit task for secure edge host idx {}", edgeHostIdx);
        this.enqueueTask(edgeHostIdx, cpsStatusCheckAndSubmitQueue.get());
    }

    public void enqueueCpsCheckAndSubmitAt(int edgeHostIdx, long execTime) {
        LOG.debug("Enqueueing cps check and submit task for secure edge host idx {} with exec time {}", edgeHostIdx, execTime);
        this.submitTask(edgeHostIdx, cpsStatusCheckAndSubmitQueue.get(), execTime);
    }

    // Create property
    public void enqueuePropertyCreation(int edgeHostIdx) {
        LOG.debug("Enqueueing property creation task for secure edge host idx {}", edgeHostIdx);
        this.enqueueTask(edgeHostIdx, createPropertyConfigQueue.get());
    }

    // Uses the index and the current minute bucket as the dedup key for the task
    public void enqueueCertCreation(int edgeHostIdx) {
        LOG.debug("Enqueueing cert creation task");
        // A single Instant supplies both the uid minute bucket and the execution time, so the two
        // always agree.
        Instant instant = Instant.now();
        // Unlike the other tasks, the body is the bare index rather than JSON. For example, index
        // 42 at epoch second 125 gives uid "42:2".
        this.registerTask(
            createCertQueue.get(),
            String.format("%d:%d", edgeHostIdx, instant.getEpochSecond() / 60),
            String.valueOf(edgeHostIdx),
            instant.toEpochMilli()
        );
    }

    private void enqueueTask(int edgeHostIdx, String queueName) {
        // Runs immediately; the uid bucket is the current minute, so a second call for the same
        // index and queue within that minute reuses the uid.
        this.submitTask(edgeHostIdx, queueName, Instant.now().toEpochMilli());
    }

    /**
     * For example, index 7 with execTime 125,000 ms gives minute 2 and uid "7:2", the same bucket
     * that enqueueCertCreation works out from seconds divided by 60.
     */
    private void submitTask(int edgeHostIdx, String queueName, long execTime) {
        this.registerTask(
            queueName,
            String.format("%d:%d", edgeHostIdx, TimeUnit.MILLISECONDS.toMinutes(execTime)),
            Json.toJson(new CheckAndSubmitForSecureEdgeHostnameIdxDTO(edgeHostIdx)),
            execTime
        );
    }

    private void registerTask(String queueName, String uid, String body, long execTime) {
        try {
            HttpResponse2 response = taskServiceClient.enqueueTextAt(queueName, uid, body, execTime);
            if (!response.isSuccess()) {
                // A 409 conflict is taken to mean a task with this uid is already registered, so
                // it is logged only at debug level.
                if (response.getStatusCode() == 409) {
                    LOG.debug("This task has already been registered with uid {}.", uid);
                } else {
                    LOG.error(
                        "Could not register task  with uid {} - got response code {} with body {}",
                        uid,
                        response.getStatusCode(),
                        response.getAsString()
                    );
                }
            }
        } catch (Throwable exc) {
            // Catching Throwable means even Errors from the client are logged here rather than
            // reaching the caller.
            LOG.error("Could not enqueue task with uid {}: encountered error.", uid, exc);
        }
    }

    private void enqueueForCertificate(long certificateId, String queueName) {
        LOG.debug("Enqueueing task on queue name {} for certificate id {}", queueName, certificateId);
        // This lookup runs outside registerTask's try block, so an exception thrown by the DAO
        // still reaches the caller.
        Optional<Certificate> certificate = certificateDao.getById(certificateId);
        if (certificate.isPresent()) {
            this.enqueueTask(certificate.get().getSecureEdgeHostnameIdx(), queueName);
        } else {
            LOG.error("Could not find certificate id {}", certificateId);
        }
    }
}
