/*
 * Turns a large-message ID back into its content by fetching it from S3; any other message
 * completes immediately unchanged. The ID's bytes after the marker become the S3 key through
 * S3KeyFactory, the same way LargeMessageUploader built it.
 */
package com.hubspot.content;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import org.jets3t.nine.service.ServiceException;

public class S3LargeMessageResolver implements LargeMessageResolver {

  private final S3Client s3Client;
  private final S3KeyFactory keyFactory;

  @Inject
  public S3LargeMessageResolver(
    @NamespacedBinding(KafkaLargeMessageModule.BINDING_NAME) S3Client s3Client,
    S3KeyFactory keyFactory) {
    this.s3Client = s3Client;
    this.keyFactory = keyFactory;
  }

  @Override
  public CompletableFuture<byte[]> resolve(LargeMessageTopic topic, byte[] message) throws IOException, ServiceException {
    // Detection looks only at length and first byte. A normal payload of exactly HEADER_SIZE bytes
    // that starts with MARKER is also fetched from S3.
    if (LargeMessageDetector.isLargeMessage(message)) {
      return fetchFromS3(topic, message);
    }

    return CompletableFuture.completedFuture(message);
  }

  private CompletableFuture<byte[]> fetchFromS3(LargeMessageTopic topic, byte[] message) throws ServiceException, IOException {
    ByteArrayDataInput input = ByteStreams.newDataInput(message);

    // Skip the marker byte
    input.readByte();

    // isLargeMessage already guaranteed the length is HEADER_SIZE, so after the marker exactly
    // ID_SIZE bytes remain and readFully can't run short.
    byte[] messageId = new byte[MessageIdHashing.ID_SIZE];
    input.readFully(messageId);

    // The bucket and key are derived exactly as at upload, from the topic's tier and name plus the
    // ID.
    return s3Client.getObject(keyFactory.bucketName(topic.getTier()), keyFactory.buildKey(topic, messageId))
      .thenApply(response -> {
        if (response.getStatusCode() >= 400) {
          // A status of 400 or above completes the future exceptionally with S3UploadException;
          // otherwise the object's content is the result.
          throw new S3UploadException(response.getStatusCode(), response.getStatusMessage());
        }
        return response.getContent();
      });
  }
}
