/*
 * Client for a remote batch email service, reached through ContactsApiClient with every request
 * scoped to a portal ID. Read calls fetch a batch's status, parsed either by the injected
 * EmailCampaignSerializer or bound straight into a BatchStatus. Update calls build a one-field
 * JSON body through a JsonWriter callback and post it via postBatchUpdate. A 404 on any call
 * becomes a BatchEmailNotFoundException carrying the batch ID.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.google.inject.Inject;

import java.io.IOException;

public class EmailBatchClient {
  private static final String emailPath = "email";
  /**
   * Each path takes the batch ID through its %s placeholder; batch 12 posts increments to
   * email/batch/internal/update/12/incr.
   */
  private static final String processingPath = emailPath + "/batch/internal/update/%s/processing";
  private static final String incrementPath = emailPath + "/batch/internal/update/%s/incr";
  private static final String includedPath = emailPath + "/batch/internal/update/%s/included";
  private static final String statusPath = emailPath + "/batch/status/%s";
  private static final String fullStatusPath = emailPath + "/batch/status/%s/full";
  
  private final ContactsApiClient httpClient;
  private final EmailCampaignSerializer responseParser;
  
  @Inject
  public EmailBatchClient(ContactsApiClient httpClient, EmailCampaignSerializer responseParser) {
    this.httpClient = httpClient;
    this.responseParser = responseParser;
  }

  /**
   * The fully qualified name picks the top-level JsonWriter class, not the nested callback
   * interface of the same name. The root object is opened before the callback and closed after it,
   * so an increment of 5 is sent as {"num":5}.
   */
  private byte[] toJsonBytes(JsonWriter content) throws JsonGenerationException, IOException {
    com.hubspot.content.JsonWriter root = new com.hubspot.content.JsonWriter();
    root.startObject();
    content.writeTo(root.getGenerator());
    root.endObject();
    return root.asBytes();
  }
  
  /**
   * A 404 is checked first. Any other response that is not a success is raised as an unchecked
   * RuntimeException holding the response text, not as the ApiFailureException that the read calls
   * use.
   */
  private void postBatchUpdate(String path, int portalId, long batchId, JsonWriter content) throws JsonGenerationException, IOException, BatchEmailNotFoundException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 resp = httpClient.postJson(String.format(path, batchId), portalId, toJsonBytes(content));
    if (resp.getStatusCode() == 404) {
      throw new BatchEmailNotFoundException(batchId);
    } else if (!resp.isSuccess()) {
      throw new RuntimeException(String.format("Caller failed with response %s", resp.toString(true)));
    }
  }

  /**
   * Only responses flagged as errors throw here. The body is read as a JSON node and handed to the
   * serializer.
   */
  public ContactProtos.BatchStatus getBatchStatus(int portalId, long batchId) throws BatchEmailNotFoundException, IOException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 resp = httpClient.get(String.format(statusPath, batchId), portalId);
    if (resp.getStatusCode() == 404) {
      throw new BatchEmailNotFoundException(batchId);
    } else if (resp.isError()) {
      throw new ApiFailureException(resp.getStatusCode(), resp.getResponse());
    }

    return responseParser.readCampaign(resp.getAsJsonNode());
  }

  /**
   * Makes the same checks as getBatchStatus, but the response binds the body directly to
   * BatchStatus without the serializer.
   */
  public ContactProtos.BatchStatus getBatchStatusFull(int portalId, long batchId) throws BatchEmailNotFoundException, IOException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 resp = httpClient.get(String.format(fullStatusPath, batchId), portalId);
    if (resp.getStatusCode() == 404) {
      throw new BatchEmailNotFoundException(batchId);
    } else if (resp.isError()) {
      throw new ApiFailureException(resp.getStatusCode(), resp.getResponse());
    }

    return resp.getAs(ContactProtos.BatchStatus.class);
  }
  
  /**
   * Sends the state's enum constant name as the processing field.
   */
  public void updateProcessing(final int portalId, final long batchId, final ContactProtos.BatchStatus.BatchState state) throws JsonGenerationException, IOException, BatchEmailNotFoundException, UnauthorizedApiException, ApiFailureException {
    JsonWriter content = new JsonWriter() {
      @Override
      public void writeTo(JsonGenerator json) throws JsonGenerationException, IOException {
        json.writeStringField("processing", state.name());
      }
    };
    postBatchUpdate(processingPath, portalId, batchId, content);
  }
  
  /**
   * The increment is sent exactly as given, including zero or negative values.
   */
  public void incrementBatch(int portalId, long batchId, long increment) throws JsonGenerationException, IOException, BatchEmailNotFoundException, UnauthorizedApiException, ApiFailureException {
    JsonWriter content = new JsonWriter() {
      @Override
      public void writeTo(JsonGenerator json) throws JsonGenerationException, IOException {
        json.writeNumberField("num", increment);
      }
    };
    postBatchUpdate(incrementPath, portalId, batchId, content);
  }

  /**
   * Posts the count as numIncluded to the included path.
   */
  public void updateIncluded(int portalId, long batchId, long numIncluded) throws JsonGenerationException, IOException, BatchEmailNotFoundException, UnauthorizedApiException, ApiFailureException {
    JsonWriter content = new JsonWriter() {
      @Override
      public void writeTo(JsonGenerator json) throws JsonGenerationException, IOException {
        json.writeNumberField("numIncluded", numIncluded);
      }
    };
    postBatchUpdate(includedPath, portalId, batchId, content);
  }

  public void shutdown() {
    httpClient.shutdown();
  }
  
  /**
   * Callback that writes fields into an already opened JSON object; toJsonBytes supplies the
   * surrounding braces.
   */
  interface JsonWriter {
    public void writeTo(JsonGenerator json) throws JsonGenerationException, IOException;
  }

}
