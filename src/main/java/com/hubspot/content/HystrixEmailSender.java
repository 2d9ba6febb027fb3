/*
 * Implements the sending contract by turning each email into an HTTP request and dispatching it
 * along one of several paths. Every path except sendRawMessage starts in buildRequest or
 * buildScheduledRequest, which apply SendOptions in applyOptions, tag the content and validate it
 * before the API client builds the request. Blocking sends run through a Hystrix SendCommand on
 * the NIO client when hystrixEnabled reads true, and straight through the API client otherwise.
 * Futures, callbacks and raw sends always use the API client. Enqueue wraps the send in a
 * SendCommand whose fallback, an EnqueueCommand, schedules the email on the task queue; contact
 * requests are converted to EmailRequest and routed through the matching email method.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ClickProtos.ClickRequest;
import com.hubspot.content.ClickProtos.ContactEmailRequest;
import com.hubspot.content.ClickProtos.EmailRequest;
import com.hubspot.content.EmailSendProtos.SendOptions;
import com.hubspot.jersey.auth.common.http.SuppressOrigin;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.exception.HystrixBadRequestException;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HystrixEmailSender implements com.hubspot.content.EmailSender {
  private static final Logger LOG = LoggerFactory.getLogger(HystrixEmailSender.class);
  /**
   * Handed to every fetchWithStatuses, fetchAsyncWithStatuses and fetchCompletableAsync call, so
   * all API-client send paths share one status set.
   */
  private static final Set<Integer> errorStatusCodes = ImmutableSet.of(409, 412, 420);

  private final EmailApiClient apiClient;
  private final QueueClient taskService;
  private final EmailTaggerImpl recipientResolver;
  private final NioHttpClient nioClient;
  private final LinkRewriter contentProcessor;
  private final TrackingLinkFactory personalizer;
  private final EmailTrackingInjector complianceChecker;
  private final HystrixSetterFactory hystrixSettings;
  /**
   * Read on every blocking send, so the choice between the Hystrix path and the direct API path is
   * made per call, not at construction.
   */
  private final Value<Boolean> hystrixEnabled;

  @Inject
  public HystrixEmailSender(
      EmailApiClient apiClient,
      @NioClient QueueClient taskService,
      EmailTaggerImpl recipientResolver,
      @Named("Email Hystrix sending nio client.") NioHttpClient nioClient,
      @NioClient LinkRewriter contentProcessor,
      TrackingLinkFactory personalizer,
      EmailTrackingInjector complianceChecker,
      HystrixSetterFactory hystrixSettings,
      @Named("email.sending.enable.hystrix") Value<Boolean> enableHystrix
  ) {
    this.apiClient = apiClient;
    this.taskService = taskService;
    this.recipientResolver = recipientResolver;
    this.nioClient = nioClient;
    this.hystrixSettings = hystrixSettings;
    this.contentProcessor = contentProcessor;
    this.personalizer = personalizer;
    this.complianceChecker = complianceChecker;
    this.hystrixEnabled = enableHystrix;
  }

  /**
   * Options are applied before tagging, so the tagger and the validator see the rewritten body; an
   * exception from validation stops the send before any request exists.
   */
  private HttpRequest2 buildRequest(EmailRequest emailContent, SendOptions options) {
    EmailRequest emailWithOptions = applyOptions(emailContent, options);
    EmailRequest taggedEmailContent = recipientResolver.tagContent(emailWithOptions);
    EmailMessageValidator.validatePortalEmail(taggedEmailContent);

    return this.apiClient.buildMessagesRequest(false, taggedEmailContent);
  }

  /**
   * Same pipeline as buildRequest; only the flag passed to buildMessagesRequest differs, true
   * here, and the result is the request handed to the task queue.
   */
  private HttpRequest2 buildScheduledRequest(EmailRequest emailContent, SendOptions options) {
    EmailRequest emailWithOptions = applyOptions(emailContent, options);
    EmailRequest taggedEmailContent = recipientResolver.tagContent(emailWithOptions);
    EmailMessageValidator.validatePortalEmail(taggedEmailContent);

    return this.apiClient.buildMessagesRequest(true, taggedEmailContent);
  }

  /**
   * Rewrites a copy of the request in a fixed order: personalized tracking links, then
   * link-request rewrites, then click-tracking URLs, then tracking injection. Each step reads the
   * body left by the previous one, so reordering changes which links get wrapped. Each flag counts
   * only when it is both set and true, so SendOptions.getDefaultInstance() leaves html and text
   * untouched.
   */
  private EmailRequest applyOptions(EmailRequest emailRequest, SendOptions options) {

    EmailRequest.Builder emailBuilder = emailRequest.toBuilder();
    // The click request is taken from the builder before any body rewrite, so later rewrites do
    // not feed into it.
    ClickRequest.Builder clickRequestBuilder = LinkRewriter.createTrackingUrl(emailBuilder);
    ClickRequest clickRequest = clickRequestBuilder.build();
    if (options.hasRewriteTrackingLinks() && options.getRewriteTrackingLinks()) {
      // The tracking function is keyed by the portal, the optional campaign and the recipient of
      // the input request, and one function serves both the html and the text rewrite.
      Function<LinkProtos.Link, LinkProtos.Link> trackingFunction = this.personalizer
        .trackingFunction(emailRequest.getId().getPortalId(),
          Optional.fromNullable(emailRequest.getId()
            .getCampaignId()),
          emailRequest.getId()
            .getTo());
      if (emailBuilder.hasHtml()) {
        emailBuilder.setHtml(this.contentProcessor.rewriteHtml(emailBuilder.getHtml(), trackingFunction));
      }
      if (emailBuilder.hasText()) {
        emailBuilder.setText(this.contentProcessor.rewriteText(emailBuilder.getText(), trackingFunction));
      }
    }

    if (options.hasLinkRequest() && emailBuilder.hasHtml()) {
      emailBuilder.setHtml(this.contentProcessor.rewriteHtmlLinkRequest(options.getLinkRequest(), emailBuilder.getHtml()));
    }
    if (options.hasLinkRequest() && emailBuilder.hasText()) {
      emailBuilder.setText(this.contentProcessor.rewriteTextLinkRequest(options.getLinkRequest(), emailBuilder.getText()));
    }
    if ((options.hasTrackHtmlClicks() && options.getTrackHtmlClicks()) && emailBuilder.hasHtml()) {
      emailBuilder.setHtml(this.contentProcessor.rewriteHtmlTrackingUrl(emailBuilder.getHtml(), clickRequest));
    }
    if ((options.hasTrackTextClicks() && options.getTrackTextClicks()) && emailBuilder.hasText()) {
      emailBuilder.setText(this.contentProcessor.rewriteTextTrackingUrl(emailBuilder.getText(), clickRequest));
    }
    // Injection is only attempted for emails with html; an IOException is logged and the email is
    // still built and returned without it.
    if ((options.hasInjectTracking() && options.getInjectTracking()) && emailBuilder.hasHtml()) {
      try {
        this.complianceChecker.injectTracking(emailBuilder);
      } catch (IOException e) {
        LOG.error(e.getMessage(), e);
      }
    }
    return emailBuilder.build();
  }

  @Override
  @SuppressOrigin
  public SendResponse sendMessage(EmailRequest email) throws IOException {
    // Default options set no flag, so this sends the body as given; buildDefaultOptions produces
    // the tracked variant.
    return sendMessageWithOptions(email, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public SendResponse sendMessageWithOptions(EmailRequest email, SendOptions sendOptions) throws IOException {
    // The request is built before the flag is checked, so option and validation errors surface the
    // same way on both paths.
    HttpRequest2 sendRequest = buildRequest(email, sendOptions);
    if (hystrixEnabled.get()) {
      return executeWithHystrix(sendRequest);
    }

    // Direct path: an absent result goes to getOptionalOrNotFound with a 404 message. A fatal send
    // result becomes a RuntimeException carrying the response, while the Hystrix path signals
    // fatal results with HystrixBadRequestException.
    Optional<SendResponse> sendResponse =
        this.apiClient.fetchWithStatuses(sendRequest, SendResponse.class, errorStatusCodes);
    SendResponse response = Preconditions2.getOptionalOrNotFound(sendResponse, "Got a 404 response");
    if (response.getSendResult().isFatalError()) {
      throw new RuntimeException("Got fatal error from email api: " + sendResponse.get());
    }
    return sendResponse.get();
  }

  /**
   * Runs a SendCommand with no fallback. Hystrix rethrows a bad-request exception directly and
   * wraps other run and fallback failures in HystrixRuntimeException. The causal chain is searched
   * for the first bad-request, IOException or EmailApiException, and that cause goes through
   * Throwables.propagate, which rethrows unchecked causes as they are and wraps a checked
   * IOException in a RuntimeException. If none is found, the Hystrix exception itself is rethrown.
   */
  private SendResponse executeWithHystrix(HttpRequest2 sendRequest) throws IOException {
    Optional<SendResponse> sendResponse;
    try {
      sendResponse = new SendCommand(sendRequest).execute();
    } catch (HystrixRuntimeException e) {
      for (Throwable t : Throwables.getCausalChain(e)) {
        if (t instanceof HystrixBadRequestException || t instanceof IOException || t instanceof EmailApiException) {
          throw Throwables.propagate(t);
        }
      }
      throw Throwables.propagate(e);
    }
    // executeSend only returns Optional.of values, so an absent result fails this check with
    // IllegalArgumentException; a response without a send result is reported as EmailApiException.
    Preconditions.checkArgument(sendResponse.isPresent(), "Got an absent sendResponse when not expected.");
    if (sendResponse.get().getSendResult() == null) {
      throw new EmailApiException("Unknown email api failure.", sendResponse);
    }
    return sendResponse.get();
  }

  @Override
  @SuppressOrigin
  public ListenableFuture<Optional<SendResponse>> sendMessageFuture(EmailRequest email) throws IOException {
    return sendMessageFutureWithOptions(email, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public ListenableFuture<Optional<SendResponse>> sendMessageFutureWithOptions(EmailRequest email, SendOptions sendOptions) throws IOException {
    // Does not consult hystrixEnabled; the future comes straight from the API client. Building and
    // validation run on the calling thread and throw from here, not through the future.
    HttpRequest2 sendRequest = buildRequest(email, sendOptions);
    return this.apiClient.fetchAsyncWithStatuses(sendRequest, SendResponse.class, errorStatusCodes);
  }

  @Override
  public CompletableFuture<Optional<SendResponse>> sendMessageCompletable(EmailRequest email, SendOptions sendOptions) throws IOException {
    HttpRequest2 sendRequest = buildRequest(email, sendOptions);
    // Same as the ListenableFuture path but returns a JDK CompletableFuture; hystrixEnabled is not
    // consulted.
    return apiClient.fetchCompletableAsync(sendRequest, SendResponse.class, errorStatusCodes);
  }

  @Override
  public CompletableFuture<Optional<SendResponse>> sendContactMessageCompletable(ContactEmailRequest contact, SendOptions sendOptions) throws IOException {
    return sendMessageCompletable(EmailRequestConverter.toMessageBuilder(contact).build(), sendOptions);
  }

  @Override
  @SuppressOrigin
  public List<Optional<SendResponse>> sendAllMessages(Collection<EmailRequest> emails)
      throws IOException, ExecutionException, InterruptedException {
    return sendAllMessagesWithOptions(emails, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public List<Optional<SendResponse>> sendAllMessagesWithOptions(Collection<EmailRequest> emails, SendOptions sendOptions)
      throws IOException, ExecutionException, InterruptedException {
    // Every request is built and submitted before any result is awaited, so the sends overlap. If
    // building one request throws, the earlier emails are already submitted. allAsList keeps input
    // order and fails as a whole if any future fails, which get reports as ExecutionException; an
    // empty collection yields an empty list.
    List<ListenableFuture<Optional<SendResponse>>> futures = Lists.newArrayListWithExpectedSize(emails.size());
    for (EmailRequest email : emails) {
      futures.add(sendMessageFutureWithOptions(email, sendOptions));
    }
    return Futures.allAsList(futures).get();
  }

  @Override
  @SuppressOrigin
  public void sendMessageAsync(final EmailRequest email, ResponseCallback2 callback) {
    sendMessageAsyncWithOptions(email, callback, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public void sendMessageAsyncWithOptions(final EmailRequest email, ResponseCallback2 callback, SendOptions sendOptions) {
    HttpRequest2 sendRequest = buildRequest(email, sendOptions);
    // Only the HTTP exchange is asynchronous; sendAsync reports the outcome to callback.
    apiClient.sendAsync(sendRequest, callback);
  }

  @Override
  @SuppressOrigin
  public void scheduleMessage(final String taskName, final EmailRequest email, long scheduledTime, String taskId)
      throws IOException {
    scheduleMessageWithOptions(taskName, email, scheduledTime, taskId, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public void scheduleMessageWithOptions(final String taskName, final EmailRequest email, long scheduledTime, String taskId, SendOptions sendOptions)
      throws IOException {
    HttpRequest2 sendRequest = buildScheduledRequest(email, sendOptions);
    // The task queue receives taskName, scheduledTime, taskId and the scheduled request; an error
    // response becomes a RuntimeException with the full response text.
    HttpResponse2 response = taskService.enqueueRequest(taskName, sendRequest, scheduledTime, taskId, true);
    if (response.isError()) {
      throw new RuntimeException(String.format("Could not schedule email. Received from TaskService: %s",
          response.toString(true)));
    }
  }

  @Override
  @SuppressOrigin
  public Optional<SendResponse> enqueueMessage(String taskName, EmailRequest email) {
    return enqueueMessageWithOptions(taskName, email, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public Optional<SendResponse> enqueueMessageWithOptions(String taskName, EmailRequest email, SendOptions sendOptions) {
    // Uses Hystrix whatever hystrixEnabled says. A fatal send result raises
    // HystrixBadRequestException, which Hystrix does not route to the fallback, so only other
    // failures lead to queuing, and in that case the result is absent.
    HttpRequest2 sendRequest = buildRequest(email, sendOptions);
    // If sending fails, the fallback schedules the email through the task queue
    return new SendCommand(sendRequest, new EnqueueCommand(taskName, email)).execute();
  }

  @Override
  @SuppressOrigin
  public SendResponse sendContactMessage(ContactEmailRequest contact) throws IOException {
    return sendContactMessageWithOptions(contact, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public SendResponse sendContactMessageWithOptions(ContactEmailRequest contact, SendOptions sendOptions) throws IOException {
    // The converted request follows the email path, including the per-call choice between Hystrix
    // and direct sending.
    return sendMessageWithOptions(EmailRequestConverter.convertToMessage(contact), sendOptions);
  }

  @Override
  @SuppressOrigin
  public void sendContactMessageAsync(ContactEmailRequest contact, ResponseCallback2 callback) {
    sendContactMessageAsyncWithOptions(contact, callback, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public void sendContactMessageAsyncWithOptions(ContactEmailRequest contact, ResponseCallback2 callback, SendOptions sendOptions) {
    sendMessageAsyncWithOptions(EmailRequestConverter.convertToMessage(contact), callback, sendOptions);
  }

  @Override
  @SuppressOrigin
  public ListenableFuture<Optional<SendResponse>> sendContactMessageFuture(ContactEmailRequest contact) throws IOException {
    return sendMessageFutureWithOptions(EmailRequestConverter.convertToMessage(contact), SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public ListenableFuture<Optional<SendResponse>> sendContactMessageFutureWithOptions(ContactEmailRequest contact, SendOptions sendOptions) throws IOException {
    return sendMessageFutureWithOptions(EmailRequestConverter.convertToMessage(contact), sendOptions);
  }

  @Override
  @SuppressOrigin
  public Optional<SendResponse> enqueueContactMessage(String taskName, ContactEmailRequest contact) {
    return enqueueContactMessageWithOptions(taskName, contact, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public Optional<SendResponse> enqueueContactMessageWithOptions(String taskName, ContactEmailRequest contact, SendOptions sendOptions) {
    return enqueueMessageWithOptions(taskName, EmailRequestConverter.convertToMessage(contact), sendOptions);
  }

  @Override
  @SuppressOrigin
  public void scheduleContactMessage(String taskName, ContactEmailRequest contact, long scheduledTime, String taskId)
      throws IOException {
    scheduleContactMessageWithOptions(taskName, contact, scheduledTime, taskId, SendOptions.getDefaultInstance());
  }

  @Override
  @SuppressOrigin
  public void scheduleContactMessageWithOptions(String taskName, ContactEmailRequest contact, long scheduledTime, String taskId, SendOptions sendOptions)
      throws IOException {
    scheduleMessageWithOptions(taskName, EmailRequestConverter.convertToMessage(contact), scheduledTime, taskId, sendOptions);
  }

  @Override
  @SuppressOrigin
  public SendResponse sendRawMessage(RawEmailRequest rawEmailRequest) throws IOException {
    // Skips applyOptions, tagging, validation and Hystrix; unlike sendMessageWithOptions, a fatal
    // send result is returned rather than thrown.
    HttpRequest2 request = this.apiClient.buildContactsSendRequest(rawEmailRequest);
    Optional<SendResponse> sendResponse =
        this.apiClient.fetchWithStatuses(request, SendResponse.class, errorStatusCodes);
    return Preconditions2.getOptionalOrNotFound(sendResponse, "Got a 404 response");
  }

  /**
   * Hystrix command for one prepared request, in group email.client.send with command key
   * EmailSending; the optional fallback command runs when Hystrix treats the send as failed.
   */
  class SendCommand extends HystrixCommand<Optional<SendResponse>> {
    private final HttpRequest2 request;
    private final Optional<HystrixCommand<Optional<SendResponse>>> fallbackCommand;

    private SendCommand(HttpRequest2 request) {
      this(request, null);
    }

    private SendCommand(HttpRequest2 request, @Nullable HystrixCommand<Optional<SendResponse>> fallbackCommand) {
      super(hystrixSettings.buildSetter(HystrixCommandGroupKey.Factory.asKey("email.client.send"))
          .andCommandKey(HystrixCommandKey.Factory.asKey("EmailSending")));
      this.request = request;
      // A null fallback becomes absent, which makes getFallback defer to HystrixCommand's default.
      this.fallbackCommand = Optional.fromNullable(fallbackCommand);
    }

    protected Optional<SendResponse> executeSend() throws Exception {
      // Blocks on the NIO client's future until the response arrives.
      HttpResponse2 rawResponse = nioClient.executeListenable(request).get();
      // A server error is first checked for an email-disabled marker. A body such as
      // {"unsupportedWriteException": true} or {"sendResult": "EMAIL_DISABLED"} yields a
      // successful EMAIL_DISABLED response, so Hystrix does not count it as a failure or run the
      // fallback. Any other server error throws EmailApiException with the status and body, which
      // does count as a failure.
      if (rawResponse.isServerError()) {
        JsonNode responseJson = rawResponse.getAsJsonNode();
        JsonNode unsupportedWriteException = responseJson.get("unsupportedWriteException");
        if (unsupportedWriteException != null && unsupportedWriteException.asBoolean(false)) {
          return Optional.of(new SendResponse("Email is temporarily disabled", SendResult.EMAIL_DISABLED));
        }
        JsonNode sendResult = responseJson.get("sendResult");
        if (sendResult != null && SendResult.EMAIL_DISABLED.name().equals(sendResult.asText())) {
          return Optional.of(new SendResponse("Email is temporarily disabled", SendResult.EMAIL_DISABLED));
        }

        throw new EmailApiException(String.format("Invalid response from Email Api: [%s] %s",
            rawResponse.getStatusCode(),
            rawResponse.getAsString()
        ), Optional.absent());
      }

      // The fatal-error bad-request exception is rethrown as is. Any other failure in this block is
      // wrapped in a plain Exception with the raw response text. executeWithHystrix finds the
      // original in the causal chain.
      try {
        SendResponse sendResponse = rawResponse.getAs(SendResponse.class);
        if (sendResponse.getSendResult().isFatalError()) {
          throw new HystrixBadRequestException("Fatal error from the Email API: " + sendResponse);
        }
        return Optional.of(sendResponse);
      } catch (HystrixBadRequestException e) {
        throw e;
      } catch (Exception e) {
        throw new Exception(String.format("Failed to convert response to SendResponse: %s",
            rawResponse.toString(true)), e);
      }
    }

    protected Optional<SendResponse> executeFallback() {
      if (fallbackCommand.isPresent()) {
        return fallbackCommand.get().execute();
      }

      // HystrixCommand's default getFallback provides no fallback, which makes Hystrix raise
      // HystrixRuntimeException to the caller of execute.
      return super.getFallback();
    }

    @Override
    protected Optional<SendResponse> getFallback() {
      return executeFallback();
    }

    @Override
    protected Optional<SendResponse> run() throws Exception {
      return executeSend();
    }
  }

  /**
   * Fallback command in group email.client.enqueue.send; it schedules the email on the task queue
   * under taskName at the current time.
   */
  class EnqueueCommand extends HystrixCommand<Optional<SendResponse>> {

    private final EmailRequest email;
    private final String taskName;

    private EnqueueCommand(String taskName, EmailRequest email) {
      super(hystrixSettings.buildSetter(HystrixCommandGroupKey.Factory.asKey("email.client.enqueue.send"))
          .andCommandKey(HystrixCommandKey.Factory.asKey("EmailSendTQ")));
      this.email = email;
      this.taskName = taskName;
    }

    protected Optional<SendResponse> scheduleSend() throws Exception {
      // Joins the portal, email and send ids with dashes, so portal 12, email 345 and send 6 give
      // "12-345-6", and repeated fallbacks for the same send reuse one task id.
      String taskId = Joiner.on("-")
          .join(email.getId().getPortalId(),
              email.getId().getEmailId(),
              email.getId().getSendId());

      scheduleMessage(taskName, email, System.currentTimeMillis(), taskId);
      // Absent tells enqueue callers that the email was queued rather than sent.
      return Optional.absent();
    }

    @Override
    protected Optional<SendResponse> run() throws Exception {
      return scheduleSend();
    }
  }

  /**
   * Unchecked error for unusable API responses; response holds a SendResponse when one was parsed
   * and is absent for server errors raised in executeSend.
   */
  public static class EmailApiException extends RuntimeException {
    private final Optional<SendResponse> response;

    public EmailApiException(String message, Optional<SendResponse> response) {
      super(message);
      this.response = response;
    }

    public Optional<SendResponse> getResponse() {
      return response;
    }
  }

}
