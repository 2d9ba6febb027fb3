/*
 * Reads and writes a few fixed objects in one S3 bucket through the jets3t REST client.
 * Credentials and the bucket name come from injected Value2 settings, read once in the
 * constructor. Object keys come only from the S3DataKind enum, so callers pick one of three
 * objects rather than passing arbitrary keys. Reads go through a shared retry policy and return an
 * empty Optional once it gives up. Write failures are rethrown as unchecked exceptions.
 */
package com.hubspot.content;

import com.github.rholder.retry.RetryException;
import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.WaitStrategies;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.jets3t.nine.service.S3Service;
import org.jets3t.nine.service.S3ServiceException;
import org.jets3t.nine.service.impl.rest.httpclient.RestS3Service;
import org.jets3t.nine.service.model.S3Bucket;
import org.jets3t.nine.service.model.S3Object;
import org.jets3t.nine.service.security.AWSCredentials;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class S3DataStore {

    private static final Logger LOG = LoggerFactory.getLogger(S3DataStore.class);
    /**
     * Any exception from an attempt causes another one, with exponentially growing waits capped at
     * one minute each. Attempts stop after 10, at which point the call throws RetryException.
     */
    private static final Retryer<InputStream> RETRYER = RetryerBuilder.<InputStream>newBuilder()
        .retryIfException()
        .withWaitStrategy(WaitStrategies.exponentialWait(1, TimeUnit.MINUTES))
        .withStopStrategy(StopStrategies.stopAfterAttempt(10))
        .build();

    private final S3Service s3Service;
    private final S3Bucket bucket;

    /**
     * Each constant carries the literal object key that getName returns and both readStream and
     * writeData use.
     */
    public enum S3DataKind {
        BROKEN_DATA("brokendata"),
        DATA("data"),
        VERSION("version");

        private final String name;

        S3DataKind(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @Inject
    public S3DataStore(
            @Named("user.agent.parser.data.updater.s3.access.key") Value2<String> awsAccessKeyId,
            @Named("user.agent.parser.data.updater.s3.secret.key") Value2<String> awsSecretAccessKey,
            @Named("user.agent.parser.data.updater.s3.bucket.name") Value2<String> bucketName) throws S3ServiceException {
        AWSCredentials credentials = new AWSCredentials(awsAccessKeyId.get(), awsSecretAccessKey.get());

        this.s3Service = new RestS3Service(credentials);
        this.bucket = new S3Bucket(bucketName.get());
    }

    public Optional<InputStream> readStream(S3DataKind issue) {
        String key = issue.getName();
        try {
            // The retry covers both the getObject call and opening its data stream. The stream
            // goes back to the caller unread and unclosed.
            return Optional.ofNullable(RETRYER.call(() -> s3Service.getObject(bucket, key).getDataInputStream()));
        } catch (ExecutionException | RetryException e) {
            LOG.error("Failed to get data input stream for {} from S3, error {}", key, e);
            return Optional.empty();
        }
    }

    public S3Object writeData(S3DataKind issue, String data) {
        try {
            // The key is the enum's name, so each write replaces whatever object of that kind the
            // bucket already holds.
            S3Object object = new S3Object(issue.getName());
            // The string is encoded as UTF-8 before it becomes the object body.
            object.setDataInputStream(IOUtils.toInputStream(data, "UTF-8"));
            return s3Service.putObject(bucket, object);
        } catch (S3ServiceException | IOException e) {
            // Throwables.propagate wraps checked exceptions in a RuntimeException, so callers of
            // writeData see only unchecked failures.
            throw Throwables.propagate(e);
        }
    }
}
