/*
 * Declares the sending contract that callers program against, plus a Guice-injectable Builder that
 * assembles HystrixEmailSender. Each operation comes in a plain form and a WithOptions form. The
 * contact-request operations also have WithDefaults forms, which derive SendOptions from the
 * request's campaign id through buildDefaultOptions. Sends can be blocking calls, callback calls,
 * Guava or JDK futures, enqueues that fall back to a task queue, or time-scheduled tasks. The
 * Builder holds the collaborators injected at construction, lets setters replace some of them, and
 * hands them all to HystrixEmailSender in build.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ClickProtos.ContactEmailRequest;
import com.hubspot.content.ClickProtos.EmailRequest;
import com.hubspot.content.EmailSendProtos.SendOptions;
import com.hubspot.content.ContactProtos.EmailRewriteSettings;
import com.hubspot.content.EmailProtos.UtmSettings;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public interface EmailSender {
  SendResponse sendMessage(EmailRequest email) throws IOException;

  SendResponse sendMessageWithOptions(EmailRequest email, SendOptions options) throws IOException;

  /**
   * Returns one entry per input email; in HystrixEmailSender the list follows the collection's
   * iteration order and the call blocks until every send has completed.
   */
  List<Optional<SendResponse>> sendAllMessages(Collection<EmailRequest> emails)
      throws IOException, ExecutionException, InterruptedException;

  List<Optional<SendResponse>> sendAllMessagesWithOptions(Collection<EmailRequest> emails, SendOptions options)
      throws IOException, ExecutionException, InterruptedException;

  /**
   * The response is delivered to callback rather than returned; in HystrixEmailSender, request
   * building and validation still run on the calling thread.
   */
  void sendMessageAsync(EmailRequest email, ResponseCallback2 callback);

  void sendMessageAsyncWithOptions(EmailRequest email, ResponseCallback2 callback, SendOptions options);

  ListenableFuture<Optional<SendResponse>> sendMessageFuture(EmailRequest email) throws IOException;

  ListenableFuture<Optional<SendResponse>> sendMessageFutureWithOptions(EmailRequest email, SendOptions options)
      throws IOException;

  /**
   * In HystrixEmailSender the result is the send response, or absent when the send failed and the
   * email was queued under taskName instead.
   */
  Optional<SendResponse> enqueueMessage(String taskName, EmailRequest email);

  Optional<SendResponse> enqueueMessageWithOptions(String taskName, EmailRequest email, SendOptions options);

  /**
   * scheduledTime goes to the task queue together with taskId; HystrixEmailSender passes
   * System.currentTimeMillis() here when it queues a fallback send, so it is an epoch-millisecond
   * value there.
   */
  void scheduleMessage(String taskName, EmailRequest email, long scheduledTime, String taskId)
      throws IOException;

  void scheduleMessageWithOptions(String taskName, EmailRequest email, long scheduledTime, String taskId, SendOptions options)
      throws IOException;

  SendResponse sendContactMessage(ContactEmailRequest contact) throws IOException;

  SendResponse sendContactMessageWithOptions(ContactEmailRequest contact, SendOptions sendOptions) throws IOException;

  /**
   * Same as sendContactMessageWithOptions, but with tracking-link rewriting and click tracking
   * switched on through buildDefaultOptions, keyed by the contact request's campaign id.
   */
  default SendResponse sendContactMessageWithDefaults(ContactEmailRequest contact) throws IOException {
    return sendContactMessageWithOptions(contact, buildDefaultOptions(contact.getCampaignId()));
  }

  void sendContactMessageAsync(ContactEmailRequest contact, ResponseCallback2 callback);

  void sendContactMessageAsyncWithOptions(ContactEmailRequest contact, ResponseCallback2 callback, SendOptions sendOptions);

  /**
   * Callback form of sendContactMessageWithDefaults; the options are derived from
   * contact.getCampaignId() before dispatch.
   */
  default void sendContactMessageAsyncWithDefaults(ContactEmailRequest contact, ResponseCallback2 callback) {
    sendContactMessageAsyncWithOptions(contact, callback, buildDefaultOptions(contact.getCampaignId()));
  }

  ListenableFuture<Optional<SendResponse>> sendContactMessageFuture(ContactEmailRequest contact) throws IOException;

  ListenableFuture<Optional<SendResponse>> sendContactMessageFutureWithOptions(ContactEmailRequest contact, SendOptions sendOptions) throws IOException;

  default ListenableFuture<Optional<SendResponse>> sendContactMessageFutureWithDefaults(ContactEmailRequest contact) throws IOException {
    return sendContactMessageFutureWithOptions(contact, buildDefaultOptions(contact.getCampaignId()));
  }
  /**
   * There is no options-free overload here; pass SendOptions.getDefaultInstance() to get a send
   * with no link rewriting or tracking in HystrixEmailSender.
   */
  CompletableFuture<Optional<SendResponse>> sendContactMessageCompletable(ContactEmailRequest contact, SendOptions sendOptions) throws IOException;

  CompletableFuture<Optional<SendResponse>> sendMessageCompletable(EmailRequest email, SendOptions sendOptions) throws IOException;


  Optional<SendResponse> enqueueContactMessage(String taskName, ContactEmailRequest contact);

  Optional<SendResponse> enqueueContactMessageWithOptions(String taskName, ContactEmailRequest contact, SendOptions sendOptions);

  /**
   * Enqueue form of the defaults variant; the options are built once and are used for the direct
   * send attempt.
   */
  default Optional<SendResponse> enqueueContactMessageWithDefaults(String taskName, ContactEmailRequest contact) {
    return enqueueContactMessageWithOptions(taskName, contact, buildDefaultOptions(contact.getCampaignId()));
  }

  void scheduleContactMessage(String taskName, ContactEmailRequest contact, long scheduledTime, String taskId)
      throws IOException;

  void scheduleContactMessageWithOptions(String taskName, ContactEmailRequest contact, long scheduledTime, String taskId, SendOptions sendOptions)
      throws IOException;

  default void scheduleContactMessageWithDefaults(String taskName, ContactEmailRequest contact, long scheduledTime, String taskId) throws IOException {
    scheduleContactMessageWithOptions(taskName, contact, scheduledTime, taskId, buildDefaultOptions(contact.getCampaignId()));
  }

  /**
   * Sends a prebuilt request; no SendOptions, tagging or validation step applies in
   * HystrixEmailSender.
   */
  SendResponse sendRawMessage(RawEmailRequest rawEmailRequest) throws IOException;

  /**
   * Turns on tracking-link rewriting and click tracking for both HTML and text. It also sets UTM
   * rewrite mode REWRITE_BARE, with medium "email" and the campaign id as the campaign, so
   * campaignRef 42 gives the campaign string "42". Injected tracking is left unset, and
   * HystrixEmailSender.applyOptions treats any unset flag as off because it needs both has and get
   * to be true.
   */
  public default SendOptions buildDefaultOptions(long campaignRef) {
    return SendOptions.newBuilder()
        .setRewriteTrackingLinks( true)
        .setTrackTextClicks( true)
        .setTrackHtmlClicks( true)
        .setRewriteSettings( EmailRewriteSettings.newBuilder()
            .setUtmRewriteMode( EmailRewriteSettings.UtmRewriteMode.REWRITE_BARE)
            .setUtmSettings( UtmSettings.newBuilder()
                .setUtmMedium( "email")
                .setUtmCampaign( String.valueOf(campaignRef))))
        .build();
  }

  /**
   * Mutable builder. Guice fills every collaborator through the constructor, and the setters
   * replace individual ones before build. hystrixSettings can only come from the constructor. Each
   * build call creates a new sender that shares the builder's current collaborators.
   */
  class Builder {
    private EmailApiClient apiClient;
    private QueueClient taskService;
    private EmailTaggerImpl recipientResolver;
    private LinkRewriter contentProcessor;
    private TrackingLinkFactory personalizer;
    private EmailTrackingInjector complianceChecker;
    private HystrixSetterFactory hystrixSettings;
    private NioHttpClient nioClient;
    private Value<Boolean> hystrixEnabled;

    /**
     * The parameter order here differs from HystrixEmailSender's constructor, so adding a
     * collaborator means updating both lists and the argument order in build.
     */
    @Inject
    public Builder(
      EmailApiClient apiClient,
      EmailTaggerImpl recipientResolver,
      @NioClient QueueClient taskService,
      @NioClient LinkRewriter contentProcessor,
      TrackingLinkFactory personalizer,
      EmailTrackingInjector complianceChecker,
      HystrixSetterFactory hystrixSettings,
      @Named("Email Hystrix sending nio client.") NioHttpClient nioClient,
      @Named("email.sending.enable.hystrix") Value<Boolean> hystrixEnabled) {
      this.apiClient = apiClient;
      this.taskService = taskService;
      this.recipientResolver = recipientResolver;
      this.contentProcessor = contentProcessor;
      this.personalizer = personalizer;
      this.complianceChecker = complianceChecker;
      this.hystrixSettings = hystrixSettings;
      this.nioClient = nioClient;
      this.hystrixEnabled = hystrixEnabled;
      }


    public Builder setRecipientResolver(EmailTaggerImpl recipientResolver) {
      this.recipientResolver = recipientResolver;
      return this;
      }

    public Builder setApiClient(EmailApiClient apiClient) {
      this.apiClient = apiClient;
      return this;
      }

    public Builder setTaskService(QueueClient taskService) {
      this.taskService = taskService;
      return this;
      }

    public Builder setComplianceChecker(EmailTrackingInjector complianceChecker) {
      this.complianceChecker = complianceChecker;
      return this;
      }

    public Builder setNioClient(NioHttpClient nioClient) {
      this.nioClient = nioClient;
      return this;
      }

    /**
     * Arguments follow HystrixEmailSender's constructor order, which puts nioClient fourth, not
     * this builder's constructor order.
     */
    public EmailSender build() {
      return new HystrixEmailSender(apiClient,
        taskService,
        recipientResolver,
        nioClient,
        contentProcessor,
        personalizer,
        complianceChecker,
        hystrixSettings,
        hystrixEnabled);
      }

    /**
     * Replaces the injected Value with FixedValue.of(enabled); the sender reads that object on
     * every blocking send instead of the injected setting.
     */
    public Builder setHystrixEnabled(boolean enabled) {
      this.hystrixEnabled = FixedValue.of(enabled);
      return this;
      }

    public Builder setContentProcessor(LinkRewriter contentProcessor) {
      this.contentProcessor = contentProcessor;
      return this;
      }

    public Builder setPersonalizer(TrackingLinkFactory personalizer) {
      this.personalizer = personalizer;
      return this;
      }
    }
  }
