/*
 * Implements TrialStore over HubsClient, with each method mapped to an "upgradetrials/..." path.
 * Reads use GET and parse the protobuf body as a Trial, a TrialEligibility or a TrialList; writes
 * mostly use POST with values formatted into the path. Every response goes through the private
 * checkResponse first. Parse failures are rethrown unchecked through Throwables.propagate.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.UpgradeTrialProtos.TrialEvent;
import com.hubspot.content.UpgradeTrialProtos.Trial;
import com.hubspot.content.UpgradeTrialProtos.TrialEligibility;
import com.hubspot.content.UpgradeTrialProtos.TrialList;
import com.hubspot.content.UpgradeTrialProtos.TrialRequest;
import com.hubspot.content.UpgradeTrialProtos.UpgradeTrialType;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpgradeTrialsClient implements TrialStore {
    private static final Logger LOG = LoggerFactory.getLogger(UpgradeTrialsClient.class);

    private final HubsClient hubs;

    @Inject
    public UpgradeTrialsClient(HubsClient hubs) {
        this.hubs = hubs;
    }

    @Override
    public Trial findTrial(int hubId) {
        // For example, hub 53 requests "upgradetrials/id/53".
        HttpResponse2 httpResponse = checkResponse(hubs.get(String.format("upgradetrials/id/%d", hubId)));
        try {
            return Trial.parseFrom(httpResponse.getAsBytes());
        } catch (IOException e1) {
            // InvalidProtocolBufferException is an IOException, so a malformed body ends up here
            // and is rethrown wrapped in a RuntimeException.
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public TrialEligibility requestTrial(TrialRequest upgradeRequest) {
        // The type goes into the path by its enum name, so renaming an UpgradeTrialType constant
        // changes the URL.
        HttpResponse2 httpResponse = checkResponse(
                hubs.get(String.format("upgradetrials/allowed/%d/%s", upgradeRequest.getHubId(), upgradeRequest.getType().name())));

        try {
            return TrialEligibility.parseFrom(httpResponse.getAsBytes());
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public void cancelRequest(TrialRequest upgradeRequest) {
        // When expiresAt or startsAt is set, the whole request is posted as a protobuf body,
        // whatever duration or note it also holds.
        if (upgradeRequest.hasExpiresAt() || upgradeRequest.hasStartsAt()) {
            // the full request is sent when it carries fields the path form can't express
            checkResponse(
                hubs.postProto("upgradetrials/start", upgradeRequest));

        } else if (!upgradeRequest.hasDuration()) {
            // With no times and no duration, only the hub id and the type name go into the path.
            checkResponse(
                hubs.post(String.format("upgradetrials/start/%d/%s", upgradeRequest.getHubId(), upgradeRequest.getType().name())));

        } else {
            // With a note, its text is formatted into the path as it stands. For example, hub 7,
            // type X, duration 30 and note n give "upgradetrials/start/7/X/30/n".
            if(upgradeRequest.hasNote()) {
                checkResponse(hubs.post(String.format("upgradetrials/start/%d/%s/%d/%s", upgradeRequest.getHubId(), upgradeRequest.getType().name(), upgradeRequest.getDuration(), upgradeRequest.getNote())));
            } else {
                checkResponse(hubs.post(String.format("upgradetrials/start/%d/%s/%d", upgradeRequest.getHubId(), upgradeRequest.getType().name(), upgradeRequest.getDuration())));
            }
        }
    }

    @Override
    public void recordEvent(TrialEvent buyNowRequest) {
        // Duration is formatted with %d, so it must be an integral value, or String.format throws.
        checkResponse(hubs.post(String.format("upgradetrials/requestbuynow/%d/%s/%d", buyNowRequest.getHubId(), buyNowRequest.getType(), buyNowRequest.getDuration())));
    }

    @Override
    public List<Trial> listPending() {
        // The list methods share one pattern: GET a fixed or hub-specific path, parse a TrialList,
        // and return its trials.
        HttpResponse2 httpResponse = checkResponse(hubs.get("upgradetrials/pendingdowngrades"));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public void clearPendingFor(int hubId) {
        // The POST carries no parameters or body; the hub id in the path is the whole request.
        checkResponse(hubs.post(String.format("upgradetrials/%d/downgrade", hubId)));
    }

    @Override
    public List<Trial> listExpiring() {
        HttpResponse2 httpResponse = checkResponse(hubs.get("upgradetrials/createunpublished"));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public List<Trial> listRenewable() {
        HttpResponse2 httpResponse = checkResponse(hubs.get("upgradetrials/downgradeunpublished"));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public List<Trial> listLapsed() {
        HttpResponse2 httpResponse = checkResponse(hubs.get("upgradetrials/deactivateunpublished"));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public List<Trial> listBlocked() {
        HttpResponse2 httpResponse = checkResponse(hubs.get("upgradetrials/updateunpublished"));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public void clearExpiringFor(int hubId) {
        checkResponse(hubs.post(String.format("upgradetrials/createpublished/%d", hubId)));
    }

    @Override
    public void clearRenewableFor(int hubId) {
        checkResponse(hubs.post(String.format("upgradetrials/downgradepublished/%d", hubId)));
    }

    @Override
    public void clearLapsedFor(int hubId) {
        checkResponse(hubs.post(String.format("upgradetrials/deactivatepublished/%d", hubId)));
    }

    @Override
    public void setEndTime(int hubId, long trialExpirationMillis) {
        // The millisecond value goes into the path as a plain decimal number.
        checkResponse(hubs.post(String.format("upgradetrials/updatepublished/%d/%d", hubId, trialExpirationMillis)));
    }

    @Override
    public void deleteTrial(int hubId) {
        checkResponse(hubs.post(String.format("upgradetrials/deactivate/hubid/%d", hubId)));
    }

    @Override
    public void archiveTrial(int hubId) {
        checkResponse(hubs.post(String.format("upgradetrials/deactivate/hubid/%d/productonly", hubId)));
    }

    @Override
    public void assignTrialType(int hubId, UpgradeTrialType trialType) {
        // The type is sent by its enum name, as in requestTrial.
        checkResponse(hubs.post(String.format("upgradetrials/deactivate/hubid/%d/type/%s", hubId, trialType.name())));
    }

    @Override
    public List<Trial> getAll() {
        HttpResponse2 httpResponse = checkResponse(hubs.get("upgradetrials/all"));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public List<Trial> findTrialsFor(int hubId) {
        HttpResponse2 httpResponse = checkResponse(hubs.get(String.format("upgradetrials/active/%d", hubId)));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public List<Trial> findAllTrialsFor(int hubId) {
        HttpResponse2 httpResponse = checkResponse(hubs.get(String.format("upgradetrials/all/%d", hubId)));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public List<Trial> listByType(UpgradeTrialType trialType) {
        HttpResponse2 httpResponse = checkResponse(hubs.get(String.format("upgradetrials/active/type/%s", trialType.name())));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public List<Trial> listCancelled() {
        HttpResponse2 httpResponse = checkResponse(hubs.get("upgradetrials/active"));
        try {
            TrialList trialList = TrialList.parseFrom(httpResponse.getAsBytes());
            return trialList.getTrialsList();
        } catch (IOException e1) {
            throw Throwables.propagate(e1);
        }
    }

    @Override
    public void setStartTime(int hubId, long trialStartMillis) {

        // The millisecond value goes into the path as a plain decimal number.
        checkResponse(hubs.post(String.format("upgradetrials/%d/changeexpiration/%d", hubId, trialStartMillis)));
    }

    @Override
    public boolean isTrialActive(int hubId) {
        // Asks for JSON and returns true only when the body is exactly "true". A body such as
        // "true\n" or "TRUE" gives false.
        HttpResponse2 httpResponse = checkResponse(hubs.getJson(String.format("upgradetrials/ignoreprevious/%d", hubId), ContentType2.JSON));
        return StringUtils.equals("true", httpResponse.getAsString());
    }

    @Override
    public void setAutoRenew(int hubId, boolean allow) {
        // The same path is used for both: PUT when allow is true, DELETE otherwise.
        if (allow) {
            checkResponse(hubs.put(String.format("upgradetrials/ignoreprevious/%d", hubId)));
        } else {
            checkResponse(hubs.delete(String.format("upgradetrials/ignoreprevious/%d", hubId)));
        }
    }

    @Override
    public void resetTrials() {
        checkResponse(hubs.post("upgradetrials/clearoldignoreprevious"));
    }

    /**
     * Unlike HubsClient.checkResponse, this accepts no extra status codes. Client errors are
     * checked first, so a 4xx never reaches the server-error branch.
     */
    private HttpResponse2 checkResponse(HttpResponse2 response) {
        if (response.isClientError()) {
            // Reads the "message" field of a JSON body. The thrown exception carries no message,
            // so this text reaches only the log.
            String error = response.getAsJsonNode().get("message").textValue();
            LOG.info("Client error " + response.getStatusCode() + ": " + error);
            throw new IllegalArgumentException();
        } else if (!response.isSuccess()) {
            String body = response.getAsString();
            LOG.warn("Server error " + response.getStatusCode() + ": " + body);
            throw new ContentException6("Server error from hubs");
        }
        return response;
    }
}
