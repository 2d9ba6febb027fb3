/*
 * Guice module that wires SSL provisioning. It installs assisted-inject factories for three
 * request types and six other modules, and binds the provisioning DAOs to the sharded data source
 * named content1. Its provider methods publish singletons under string names: the table from
 * SslRequestState to the transitioner that handles it, the notification email client, and two HTTP
 * clients that differ only in redirect handling and timeout. Other code obtains these through
 * @Named with the public constants, so each name here must match at every injection point.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Named;
import com.hubspot.content.ActivationRequestFactory;
import com.hubspot.content.CloneRequestFactory;
import com.hubspot.content.PapiClientModule;
import com.hubspot.content.SanCertRequestFactory;
import com.hubspot.content.AkamaiSpsModule;
import com.hubspot.content.HubSpotContentModule;
import com.hubspot.content.ConfigValue;
import com.hubspot.content.HttpClientModule;
import com.hubspot.content.ConfiguredHttpClient;
import com.hubspot.content.HttpClient2;
import com.hubspot.content.EmailSender;
import com.hubspot.content.EmailTemplateRenderer;
import com.hubspot.content.data.domains.ssl.statetransitioners.AllDomainsResolvingToSecureCnameStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.CNAMEUpdateToNonSecureRequiredTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.CNAMEUpdateToSecureRequiredTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.CancellationCleanupCompleteStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.CancelledStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.CreatedStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.DeprovisioningCompleteStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.DvPendingValidationStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.EnqueuedStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.PropertyActivationCompleteTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.ProvisioningCompleteStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.ReadyForCpsRemoveStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.ReadyForSPSStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.ResolvingToNonSecureCnameStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.SpsRequestCancelledStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.StaleDvRequestStateTransitioner;
import com.hubspot.content.data.domains.ssl.statetransitioners.StateTransitioner;
import com.hubspot.content.data.email.EmailModule;
import com.hubspot.content.data.email.ProductNotificationEmailRepository;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.AbstractGuiceModule;
import com.hubspot.content.ShardedDataSourceBinder;
import com.hubspot.content.TicketsModule;
import com.hubspot.content.model.SslRequestState;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SslProvisioningModule extends AbstractGuiceModule {

  private static final int RETRY_LIMIT = 3;

  /**
   * Binding name of the state-to-transitioner map; it is injected as Map<SslRequestState,
   * StateTransitioner> qualified with this name.
   */
  public static final String STATES_TO_TRANSITIONERS_MAPPING_NAME = "sslProvisioning.statesToTransitionersMapping";
  /**
   * Binding name of the provisioning notification email client.
   */
  public static final String SSL_PROVISIONING_NAME = "sslProvisioning";
  /**
   * Used both as the binding name and as the configuration name passed to
   * ConfiguredHttpClient.create for the redirect-following client.
   */
  public static final String REDIRECT_CHECK_NAME = "sslProvisioning.http.client.redirect.check";
  /**
   * Used both as the binding name and as the configuration name for the client that does not
   * follow redirects.
   */
  public static final String SSL_SUPPORT_CHECK_NAME = "sslProvisioning.http.client.ssl.support.check";

  public static final int DEFAULT_POOL_SIZE = 2;

  @Override
  protected void configure() {
    // With no implementation mapping, FactoryModuleBuilder builds each factory interface from its
    // methods' return types, taking assisted arguments from the call and all other dependencies
    // from the injector.
    install(new FactoryModuleBuilder().build(SanCertRequestFactory.class));
    install(new FactoryModuleBuilder().build(ActivationRequestFactory.class));
    install(new FactoryModuleBuilder().build(CloneRequestFactory.class));

    // Installing these modules makes their bindings part of any injector built with this module,
    // so a binding that conflicts with one of theirs fails injector creation.
    install(new PapiClientModule());
    install(new AkamaiSpsModule());
    install(new EmailModule());
    install(new HttpClientModule());
    install(new TicketsModule());
    install(new HubSpotContentModule());

    // Binds each listed DAO class to the content1 sharded data source; this call does not bind any
    // DAO that is not listed.
    ShardedDataSourceBinder.create(binder(), "content1").bindDaos(
      AkamaiPropertyDAO.class,
      CertificateDAO.class,
      CpsChangeRequestDAO.class,
      DomainValidationStatusDAO.class,
      SslRequestDAO.class,
      SslRequestStatusDAO.class,
      SpsRequestDAO.class
    );
  }

  /**
   * Builds the singleton table that maps each handled SslRequestState to its transitioner. There
   * are 16 entries, one per injected transitioner, and a key can differ in name from its
   * transitioner: READY_FOR_PROP_HOSTNAME_REMOVAL maps to the ResolvingToNonSecureCname
   * transitioner. States with no entry, such as SUBMITTED_AS_MODSAN_REQUEST or SPS_REQUEST_FAILED,
   * have no transitioner here. ImmutableMap.Builder.build throws IllegalArgumentException on a
   * repeated key, so each state can appear only once.
   */
  @Provides
  @Singleton
  @Named(STATES_TO_TRANSITIONERS_MAPPING_NAME)
  public Map<SslRequestState, StateTransitioner> statesToTransitionersMapping(
    CreatedStateTransitioner createdStateTransitioner,
    EnqueuedStateTransitioner enqueuedStateTransitioner,
    StaleDvRequestStateTransitioner staleDvRequestStateTransitioner,
    CNAMEUpdateToSecureRequiredTransitioner cnameUpdateToSecureRequiredTransitioner,
    CNAMEUpdateToNonSecureRequiredTransitioner cnameUpdateToNonSecureRequiredTransitioner,
    DvPendingValidationStateTransitioner dvPendingValidationStateTransitioner,
    AllDomainsResolvingToSecureCnameStateTransitioner allDomainsResolvingToSecureCnameStateTransitioner,
    ProvisioningCompleteStateTransitioner provisioningCompleteStateTransitioner,
    SpsRequestCancelledStateTransitioner spsRequestCancelledStateTransitioner,
    PropertyActivationCompleteTransitioner propertyActivationCompleteTransitioner,
    ReadyForSPSStateTransitioner readyForSPSTransitioner,
    ReadyForCpsRemoveStateTransitioner readyForCpsRemoveTransitioner,
    ResolvingToNonSecureCnameStateTransitioner resolvingToNonSecureCnameStateTransitioner,
    DeprovisioningCompleteStateTransitioner deprovisioningCompleteStateTransitioner,
    CancellationCleanupCompleteStateTransitioner cancellationCleanupCompleteStateTransitioner,
    CancelledStateTransitioner cancelledStateTransitioner
  ) {
    // ImmutableMap keeps the insertion order of these entries
    return ImmutableMap.<SslRequestState, StateTransitioner>builder()
      .put(SslRequestState.CREATED, createdStateTransitioner)
      .put(SslRequestState.STALE_DV_SPS_REQUEST, staleDvRequestStateTransitioner)
      .put(SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED, cnameUpdateToSecureRequiredTransitioner)
      .put(SslRequestState.CNAME_UPDATE_TO_NON_SECURE_REQUIRED, cnameUpdateToNonSecureRequiredTransitioner)
      .put(SslRequestState.PROPERTY_ACTIVATION_COMPLETE, propertyActivationCompleteTransitioner)
      .put(SslRequestState.DV_PENDING_VALIDATION, dvPendingValidationStateTransitioner)
      .put(SslRequestState.ALL_DOMAINS_RESOLVING_TO_SECURE_CNAME, allDomainsResolvingToSecureCnameStateTransitioner)
      .put(SslRequestState.PROVISIONING_COMPLETE, provisioningCompleteStateTransitioner)
      .put(SslRequestState.SPS_REQUEST_CANCELLED, spsRequestCancelledStateTransitioner)
      .put(SslRequestState.ENQUEUED_ON_CERT, enqueuedStateTransitioner)
      .put(SslRequestState.READY_FOR_SPS_ADD, readyForSPSTransitioner)
      .put(SslRequestState.READY_FOR_CPS_REMOVE, readyForCpsRemoveTransitioner)
      .put(SslRequestState.READY_FOR_PROP_HOSTNAME_REMOVAL, resolvingToNonSecureCnameStateTransitioner)
      .put(SslRequestState.DEPROVISIONING_COMPLETE, deprovisioningCompleteStateTransitioner)
      .put(SslRequestState.CANCELLATION_CLEANUP_COMPLETE, cancellationCleanupCompleteStateTransitioner)
      .put(SslRequestState.REQUEST_CANCELLED, cancelledStateTransitioner)
      .build();
  }

  /**
   * Notification email client built explicitly from two config values, the portal id and the email
   * app id, together with the injected sender, renderer and repository.
   */
  @Provides
  @Singleton
  @Named(SSL_PROVISIONING_NAME)
  public ProductNotificationEmailSendClient productNotificationEmailSendClient(ProductNotificationEmailRepository productNotificationEmailRepository,
                                                                               EmailSender emailSender,
                                                                               EmailTemplateRenderer emailTemplateRenderer,
                                                                               @Named("hubspot.utility.portalId") ConfigValue<Integer> portalIdValue,
                                                                               @Named("sslProvisioning.email.appId") ConfigValue<Integer> appIdValue) {
    // The constructor takes the repository third, after sender and renderer, which differs from
    // this method's parameter order.
    return new ProductNotificationEmailSendClient(emailSender, emailTemplateRenderer, productNotificationEmailRepository, portalIdValue, appIdValue);
  }

  /**
   * Client with redirects disabled and a 2 second timeout; TimeUnit turns 2 seconds into 2000
   * milliseconds, and the result is cast to int for setTimeout.
   */
  @Provides
  @Singleton
  @Named(SSL_SUPPORT_CHECK_NAME)
  public HttpClient2 sslSupportCheckClient() {
    return ConfiguredHttpClient.create(SSL_SUPPORT_CHECK_NAME).builder()
        .followRedirects(false)
        .setTimeout((int) TimeUnit.SECONDS.toMillis(2))
        .build();
  }

  /**
   * Built the same way as the client above, but it follows redirects and allows 3000 milliseconds,
   * converted from 3 seconds.
   */
  @Provides
  @Singleton
  @Named(REDIRECT_CHECK_NAME)
  public HttpClient2 redirectCheckClient() {
    return ConfiguredHttpClient.create(REDIRECT_CHECK_NAME).builder()
      .followRedirects(true)
      .setTimeout((int)TimeUnit.SECONDS.toMillis(3))
      .build();
  }
}
