/*
 * Storage contract for upgrade trials. It finds, deletes, archives and edits single trials by id,
 * takes trial requests and cancellations, and records events. It lists trials by state or type,
 * and the pending, expiring, renewable and lapsed lists each pair with a clear method keyed by
 * client id.
 */
package com.hubspot.content;

import java.util.List;

public interface TrialStore {
  UpgradeTrialProtos.Trial findTrial(int trialId);
  /**
   * Returns an eligibility result for the request rather than a stored trial.
   */
  UpgradeTrialProtos.TrialEligibility requestTrial(UpgradeTrialProtos.TrialRequest request);
  void cancelRequest(UpgradeTrialProtos.TrialRequest request);
  void recordEvent(UpgradeTrialProtos.TrialEvent event);
  List<UpgradeTrialProtos.Trial> listPending();
  void clearPendingFor(int clientId);
  List<UpgradeTrialProtos.Trial> listExpiring();
  void clearExpiringFor(int clientId);
  List<UpgradeTrialProtos.Trial> listRenewable();
  void clearRenewableFor(int clientId);
  List<UpgradeTrialProtos.Trial> listLapsed();
  void clearLapsedFor(int clientId);
  void deleteTrial(int trialId);
  void archiveTrial(int trialId);
  void assignTrialType(int trialId, UpgradeTrialProtos.UpgradeTrialType type);
  List<UpgradeTrialProtos.Trial> getAll();
  List<UpgradeTrialProtos.Trial> findTrialsFor(int clientId);
  List<UpgradeTrialProtos.Trial> findAllTrialsFor(int clientId);
  List<UpgradeTrialProtos.Trial> listByType(UpgradeTrialProtos.UpgradeTrialType trialType);
  List<UpgradeTrialProtos.Trial> listCancelled();
  void setStartTime(int trialId, long startTime);
  List<UpgradeTrialProtos.Trial> listBlocked();
  void setEndTime(int trialId, long endTime);
  boolean isTrialActive(int trialId);
  void setAutoRenew(int trialId, boolean autoRenew);
  void resetTrials();
}
