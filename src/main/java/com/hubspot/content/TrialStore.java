package com.hubspot.content;

import java.util.List;

/**
 * Trial persistence. Methods with a trialId parameter act on one trial. findTrialsFor,
 * findAllTrialsFor and the clear...For methods take a client id. The start and end times are plain
 * longs.
 */
public interface TrialStore {
  TrialModel.Trial findTrial(int trialId);
  TrialModel.TrialRequestResult requestTrial(TrialModel.TrialRequest request);
  void cancelRequest(TrialModel.TrialRequest request);
  void recordEvent(TrialModel.TrialEvent event);
  List<TrialModel.Trial> listPending();
  void clearPendingFor(int clientId);
  List<TrialModel.Trial> listExpiring();
  void clearExpiringFor(int clientId);
  List<TrialModel.Trial> listRenewable();
  void clearRenewableFor(int clientId);
  List<TrialModel.Trial> listLapsed();
  void clearLapsedFor(int clientId);
  void deleteTrial(int trialId);
  void archiveTrial(int trialId);
  void assignTrialType(int trialId, TrialModel.UpgradeTrialType type);
  List<TrialModel.Trial> getAll();
  List<TrialModel.Trial> findTrialsFor(int clientId);
  List<TrialModel.Trial> findAllTrialsFor(int clientId);
  List<TrialModel.Trial> listByType(TrialModel.UpgradeTrialType trialType);
  List<TrialModel.Trial> listCancelled();
  void setStartTime(int trialId, long startTime);
  List<TrialModel.Trial> listBlocked();
  void setEndTime(int trialId, long endTime);
  boolean isTrialActive(int trialId);
  void setAutoRenew(int trialId, boolean autoRenew);
  void resetTrials();
}
