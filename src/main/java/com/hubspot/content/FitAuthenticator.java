/*
 * Decides whether a servlet request may drive failure injection. The request needs both the
 * testing and signature headers. The signature decodes to a signed key that must be recent and
 * must verify against the raw bytes of the testing header. The outcome is stored as a request
 * attribute, so later checks on the same request can skip the work.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ShhKeyProto.SignedShhKey;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FitAuthenticator {
  private final Logger LOG = LoggerFactory.getLogger(FitAuthenticator.class);

  private final ShhKeyService fitManager;
  private final Value2<Integer> validPastMillis;

  @Inject
  FitAuthenticator(@Named("fit.manager.provider") ShhKeyService fitManager,
      @Named("fitkey.valid.past.millis") Value2<Integer> validPastMillis) {
    this.fitManager = fitManager;
    this.validPastMillis = validPastMillis;
  }

  public boolean isAuthorized(HttpServletRequest request) {
    Optional<Boolean> authAttribute = Optional.ofNullable((Boolean) request.getAttribute("fit-auth"));
    // Only a stored true short-circuits; a stored false falls through, and verification runs
    // again.
    if (authAttribute.isPresent() && authAttribute.get() == true) {
      return true;
    }
    Optional<String> testingHeader = Optional.ofNullable(request.getHeader("X-HubSpot-Failure-Injection-Testing"));
    if (!testingHeader.isPresent()) {
      return false;
    }
    Optional<String> signatureHeader = Optional.ofNullable(request.getHeader("X-HubSpot-Failure-Injection-Signature"));
    if (!signatureHeader.isPresent()) {
      return false;
    }

    try {
      SignedShhKey signedKey = ShhKeys.decode3(signatureHeader.get());
      // Freshness is checked first, so a stale key is rejected without calling verify2. getBytes
      // uses the platform default charset.
      boolean authorized = isFresh(validPastMillis, signedKey, System.currentTimeMillis()) &&
          fitManager.verify2(testingHeader.get().getBytes(), signedKey);
      // Stored for both outcomes and read back at the top of this method.
      request.setAttribute("fit-auth", authorized);
      return authorized;
    } catch (Exception e) {
      LOG.warn("FIT Auth error:", e);
      return false;
    }
  }

  /**
   * With a limit of 60000 and now at 1000000, a key created at 940001 or later passes; one created
   * at 940000 fails.
   */
  private boolean isFresh(Value2<Integer> validPastMillis, SignedShhKey signedKey, long now) {
    return signedKey.getCreated() > now - validPastMillis.get();
  }
}
