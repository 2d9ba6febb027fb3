/*
 * Builds a ContactContext for each request. It picks one identifier from the request by a fixed
 * precedence and starts the contact lookup on a background executor. It then hands the pending
 * future to the context without waiting. Only an ecid value marks the identifier as trusted, and
 * an _hsenc token can supply an email when nothing else did. Any exception while doing this is
 * logged and yields null instead of a context.
 */
package com.hubspot.content;

import com.google.common.util.concurrent.Futures;
import com.hubspot.content.ContactContext.ContactIdType;
import com.hubspot.content.ContactProtos.ContactRecord2;
import com.hubspot.content.LinkProtos.TokenMessage;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferMode;
import com.yammer.metrics.annotation.Timed;

import java.io.IOException;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContactContextLoader {
  private static final Logger LOG = LoggerFactory
      .getLogger(ContactContextLoader.class);

  private final ContactClient contactClient;
  private final Crypter crypter;
  private final TrackingLinkFactory encryptionService;
  private final PropertyCollectionFormatterFactory propertyFormatter;
  private final MergeTagFieldResolver fieldResolver;
  private final LinkCache meetingLinkService;

  /**
   * Read once at construction and passed to every context it creates.
   */
  protected final boolean shortCircuited;
  private final ExecutorService executor;

  @Inject
  public ContactContextLoader(
      ContactClient contactClient,
      TrackingLinkFactory encryptionService,
      Crypter crypter,
      PropertyCollectionFormatterFactory propertyFormatter,
      MergeTagFieldResolver fieldResolver,
      LinkCache meetingLinkService,
      @Named("content_web.short_circuit_smart_content") Value2<String> shortCircuit)
      throws KeyczarException {
    this.contactClient = contactClient;
    this.crypter = crypter;
    this.encryptionService = encryptionService;
    this.propertyFormatter = propertyFormatter;
    this.fieldResolver = fieldResolver;
    this.meetingLinkService = meetingLinkService;
    // BooleanUtils.toBoolean treats "true", "on" and "yes" in any case as true, and anything else,
    // including null, as false.
    shortCircuited = BooleanUtils.toBoolean(shortCircuit.get());
    // Daemon threads, so pending lookups do not keep the JVM alive; this one executor serves every
    // request handled by the singleton loader.
    executor = new TracingExecutorService(ThreadPoolFactory.newBuilder
        ("retrieve-contact").setDaemon(true).build(), "ContactRequest");
  }

  @com.hubspot.content.Cacheable
  public ContactContext getContact(HttpServletRequest request) {
    return loadContact(request);
  }

  /**
   * Retrieves contact context from the provided request.
   * 
   * @return the contact context, or null if none could be created
   */
  public ContactContext loadContact(HttpServletRequest request) {
    try {
      int portalId = RequestUtils.getPortalId(request);

      if (!Truthiness.truthy(portalId) || portalId == 1) {
        // No contact lookup without a portal or for portal 1
        return null;
      }

      ContactIdType identifierType = null;
      String identifier = null;
      // Only the ecid branch sets this to true.
      boolean trusted = false;

      // An encrypted contact id (ecid) is treated as trusted
      String ecidVal = request.getParameter("ecid");
      // Values holding the encrypted_contact_id placeholder are skipped
      if (StringUtils.isNotBlank(ecidVal) && !ecidVal.contains("encrypted_contact_id")) {
        identifierType = ContactIdType.VID;
        // A failed decrypt throws, which lands in the catch below and gives a null result.
        identifier = crypter.decrypt(ecidVal);
        trusted = true;
      } else if (request.getParameter("email") != null) {
        identifier = request.getParameter("email");
        identifierType = ContactIdType.EMAIL;
      } else if (request.getAttribute("email") != null) {
        identifier = (String) request.getAttribute("email");
        identifierType = ContactIdType.EMAIL;
      } else if (request.getParameter("vid") != null) {
        identifier = request.getParameter("vid");
        identifierType = ContactIdType.VID;
      } else if (request.getParameter("utk") != null) {
        identifier = request.getParameter("utk");
        identifierType = ContactIdType.UTK;
      } else if (request.getParameter("hsutk") != null) {
        identifierType = ContactIdType.UTK;
        identifier = request.getParameter("hsutk");
      } else {
        String utkCookie = RequestUtils.getCookieValue(request, "hubspotutk");
        // The tracking cookie is used only outside preview and only when tracking is allowed for
        // the request.
        if (StringUtils.isNotBlank(utkCookie)
            && !isPreviewRequest(request)
            && RequestUtils.isTrackingAllowed(request)) {
          identifier = utkCookie;
          identifierType = ContactIdType.UTK;
        }
      }

      TokenMessage encryptedContact = null;
      String encryptedParam = request.getParameter("_hsenc");
      // The token is decrypted even when an identifier was already found, and is kept on the
      // context either way.
      if (encryptedParam != null) {
        encryptedContact = encryptionService
            .decryptToken(encryptedParam);
      }

      // The token's email is used only when no identifier was found and the token belongs to this
      // portal; this identifier stays untrusted.
      if (!Truthiness.truthy(identifier) && encryptedContact != null && portalId == encryptedContact.getPortalId()
          && Truthiness.truthy(encryptedContact.getEmail())) {
        identifier = encryptedContact.getEmail();
        identifierType = ContactIdType.EMAIL;
      }

      Future<ContactRecord2> future;
      // Without an identifier a completed null future is used, so the context reports no contact
      // without ever blocking.
      if (identifierType != null && Truthiness.truthy(identifier)) {
        future = submitContactLookup(portalId, identifierType,
            identifier);
      } else {
        future = Futures.<ContactRecord2>immediateFuture(null);
      }
      return newContact(identifierType, identifier, trusted, future,
          encryptedContact, request, propertyFormatter, meetingLinkService);
    } catch (Exception e) {
      LOG.warn(
          "Unable to create contact for request: " + ExceptionUtils.getRootCauseMessage(e));
    }
    return null;
  }

  /**
   * Protected, so a subclass can return a different ContactContext; the loader's short-circuit
   * flag and field resolver are added here.
   */
  protected ContactContext newContact(ContactIdType identifierType,
      String identifier, boolean trusted, Future<ContactRecord2> future,
      TokenMessage encryptedContact, HttpServletRequest request,
      PropertyCollectionFormatterFactory propertyFormatter, LinkCache meetingLinkService) {
    return new ContactContext(identifierType, identifier, trusted,
        encryptedContact, shortCircuited, future, request, propertyFormatter,
        fieldResolver, meetingLinkService);
  }

  /**
   * A request with no buffer mode counts as not a preview.
   */
  protected boolean isPreviewRequest(HttpServletRequest request) {
    final BufferMode mode = RequestUtils.getBufferMode(request);
    return mode != null && mode.isPreview();
  }
  
  @Timed
  Future<ContactRecord2> submitContactLookup(Integer
      portalId, final ContactIdType type, final String lookup) throws
      IOException {
    // loadContact checks the type first, so it never reaches this with null.
    if (type == null) {
      return null;
    }

    // List memberships, owners and associated companies are requested because the context's
    // list-id, owner and company providers read them.
    ContactRequestOptions options = ContactRequestOptions.MINIMAL.toBuilder()
        .setShowListMemberships(true).setOwnerMode(ContactRequestOptions.OwnerMode.all)
        .setResolveAssociations(true).build();

    return executor.submit(() -> {
      Optional<ContactRecord2> profile;
      switch (type) {
      case VID:
        // NumberUtils.toLong turns an unparseable vid into 0 instead of throwing.
        profile = OptionalConverter.toJavaOptional(contactClient.getProfileByVidWithOptions(portalId,
            NumberUtils.toLong(lookup), options));
        break;
      case EMAIL:
        profile = OptionalConverter.toJavaOptional(contactClient.getProfileByEmailWithOptions(portalId,
            lookup, options));
        break;
      case UTK:
        profile = OptionalConverter.toJavaOptional(contactClient.getProfileByUtkWithOptions(portalId,
            lookup, options));
        break;
      default:
        profile = Optional.empty();
        break;
      }
      // A missing profile completes the future with null, which the context treats as no contact.
      return profile.orElse(null);
    });
  }
}
