package com.hubspot.content;

import com.google.common.primitives.Bytes;
import com.google.inject.Inject;

import java.io.Closeable;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CompletableFuture;

import org.jets3t.nine.service.S3ServiceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LargeMessageUploader implements Closeable {

  private static final Logger LOGGER = LoggerFactory.getLogger(LargeMessageUploader.class);

  private final S3Client s3Client;
  private final S3KeyFactory keyFactory;

  @Inject
  public LargeMessageUploader(
    @NamespacedBinding(KafkaLargeMessageModule.BINDING_NAME) S3Client s3Client,
    S3KeyFactory keyFactory) {
    this.s3Client = s3Client;
    this.keyFactory = keyFactory;
  }

  public CompletableFuture<byte[]> maybeUpload(LargeMessageTopic topic, byte[] message) throws NoSuchAlgorithmException, IOException, S3ServiceException {
    // The comparison is strictly greater, so a message exactly at the tier's limit is sent inline.
    if (message.length > topic.getSizeLimit().toBytes()) {
      LOGGER.trace("Attempting upload of message with size {} greater than topic limit of {}", message.length, topic.getSizeLimit().toBytes());
      return uploadLarge(topic, message);
    } else {
      return CompletableFuture.completedFuture(message);
    }
  }

  private CompletableFuture<byte[]> uploadLarge(LargeMessageTopic topic, byte[] message) throws IOException, NoSuchAlgorithmException, S3ServiceException {
    byte[] messageId = hashMessage(message);

    // The bucket comes from the topic's tier and the key from topic name plus the encoded hash. A
    // status of 400 or above throws inside thenApply, which completes the returned future
    // exceptionally with S3UploadException.
    return s3Client.putObject(keyFactory.bucketName(topic.getTier()), keyFactory.buildKey(topic, messageId), message).thenApply(response -> {
      if (response.getStatusCode() >= 400) {
        throw new S3UploadException(response.getStatusCode(), response.getStatusMessage());
      }
      // This is the same shape LargeMessageDetector checks for: exactly HEADER_SIZE bytes
      // beginning with MARKER.
      return Bytes.concat(MessageIdHashing.MARKER_BYTES, messageId);
    });
  }

  private byte[] hashMessage(byte[] message) {
    // The hash depends only on content, so identical messages on one topic map to the same S3 key.
    return MessageIdHashing.hashFunction.hashBytes(message).asBytes();
  }

  @Override
  public void close() throws IOException {
    // Closing the uploader also closes the injected S3 client, so the client can't be used after
    // this.
    s3Client.close();
  }

}
