/*
 * HttpException with status 400 that records a portal id, plus an optional ads account id and
 * company id. Its message is built from those ids.
 */
package com.hubspot.content;

import java.util.Optional;

public class NoEligibleClientsException extends HttpException {
  private final int portalId;
  private final Optional<Long> adsAccountId;
  private final Optional<Long> companyId;

  public NoEligibleClientsException(int portalId) {
    // Same result as passing two empty Optionals to the three-argument constructor.
    super(400, buildMessage(portalId, Optional.empty(), Optional.empty()), null);
    this.portalId = portalId;
    this.adsAccountId = Optional.empty();
    this.companyId = Optional.empty();
  }

  public NoEligibleClientsException(
      int portalId,
      Optional<Long> adsAccountId,
      Optional<Long> companyId) {

    // super must be called first, so buildMessage works from the arguments rather than the fields.
    // A null Optional here throws NullPointerException at isPresent.
    super(400, buildMessage(portalId, adsAccountId, companyId), null);

    this.portalId = portalId;
    this.adsAccountId = adsAccountId;
    this.companyId = companyId;
  }

  /**
   * Appends each id that is present after the portal id. For example, portalId 7 with adsAccountId
   * 12 and no companyId gives "Didn't find any eligible clients for portalId 7 , adsAccountId 12",
   * with the space before the comma. An absent id adds nothing.
   */
  private static String buildMessage(
      int portalId,
      Optional<Long> adsAccountId,
      Optional<Long> companyId) {

    StringBuffer messageBuilder = new StringBuffer();
    messageBuilder.append(
        String.format("Didn't find any eligible clients for portalId %s", portalId));

    if (adsAccountId.isPresent()) {
      messageBuilder.append(String.format(" , adsAccountId %s", adsAccountId.get()));
    }

    if (companyId.isPresent()) {
      messageBuilder.append(String.format(" , companyId %s", companyId.get()));
    }

    return messageBuilder.toString();
  }

  public int getPortalId() {
    return portalId;
  }

  public Optional<Long> getAdsAccountId() {
    return adsAccountId;
  }

  public Optional<Long> getCompanyId() {
    return companyId;
  }
}
