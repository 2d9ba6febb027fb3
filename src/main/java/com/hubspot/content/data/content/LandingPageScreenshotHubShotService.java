/*
 * Captures a landing page through the HubShot client and stores the resulting link on the page
 * record. generateScreenshot chooses the live URL for currently published content, or otherwise a
 * preview URL on the configured preview domain. It then builds one 1280 by 1280 request and calls
 * requestScreenshot under a retryer. An attempt that gets a truthy link records it through PageDAO
 * and returns it paired with the content's updated time. An empty result or an exception leads to
 * another attempt, up to three in total.
 */
package com.hubspot.content.data.content;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Predicates;
import com.google.common.base.Throwables;
import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.HubShotV2Client;
import com.hubspot.content.Screenshot;
import com.hubspot.content.ScreenshotRequest;
import com.hubspot.content.DynamicWaitStrategies;
import com.hubspot.content.HttpUrl;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.LandingPageScreenshotData;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LandingPageScreenshotHubShotService {
  private static final Logger LOG = LoggerFactory.getLogger(LandingPageScreenshotHubShotService.class);

  private final HubShotV2Client hubShotClient;
  private final PageDAO pageDao;
  private final URLBuilder urlBuilder;
  private final Value2<String> previewDomain;

  @Inject
  public LandingPageScreenshotHubShotService(HubShotV2Client hubShotClient,
                                             PageDAO landingPageContentDAO,
                                             URLBuilder urlBuilder,
                                             @Named("content.rendering.preview.domain") Value2<String> previewDomain) {
    this.hubShotClient = hubShotClient;
    this.pageDao = landingPageContentDAO;
    this.urlBuilder = urlBuilder;
    this.previewDomain = previewDomain;
  }

  public Optional<LandingPageScreenshotData> generateScreenshot(Content content) throws MalformedURLException {
    String actualUrl;
    if (content.isCurrentlyPublished()) {
      actualUrl = urlBuilder.getFullContentUrl(content);
    } else {
      // Content that is not currently published is addressed through the preview endpoint with its
      // id, portal id and preview key. For example, id 42 in portal 7 gives a path of
      // /_hcms/preview/content/42 with portalId=7 and the key as query values.
      actualUrl = String.format("http://%s/_hcms/preview/content/%s?portalId=%s&preview_key=%s",
                                previewDomain.get(), content.getId(), content.getPortalId(),
                                content.getPreviewKey());
    }

    ScreenshotRequest screenshotRequest = new ScreenshotRequest.ScreenshotRequestBuilder()
        .setSelector("HubSpot Page Screenshot Service")
        .setUrl(HttpUrl.parse(actualUrl))
        .setWidth(1280)
        .setHeight(1280)
        .buildValidated();


    // Both an empty Optional and a thrown exception count as a failed attempt. The stop strategy
    // allows three attempts, and waits between them come from
    // DynamicWaitStrategies.exponentialWait with a 2-second setting.
    Retryer retryer = RetryerBuilder.newBuilder()
                                    .retryIfResult(Predicates.equalTo(Optional.empty()))
                                    .retryIfException()
                                    .withStopStrategy(StopStrategies.stopAfterAttempt(3))
                                    .withWaitStrategy(DynamicWaitStrategies.exponentialWait(TimeUnit.SECONDS, 2L, TimeUnit.SECONDS))
                                    .build();

    try {
      // The cast is needed because the Retryer is raw. If all three attempts end empty or failed,
      // the retryer throws, and that exception is logged and rethrown unchecked through
      // Throwables.propagate.
      return (Optional<LandingPageScreenshotData>) retryer.call(() -> requestScreenshot(screenshotRequest, content));
    } catch (Exception e) {
      LOG.warn("Error during property map refresh.", e);
      throw Throwables.propagate(e);
    }
  }

  private Optional<LandingPageScreenshotData> requestScreenshot(ScreenshotRequest screenshotRequest,
                                                                Content content) throws IOException {
    List<Screenshot> screenshots = hubShotClient.requestScreenshots(screenshotRequest);
    // Only the first screenshot in the returned list is used. An empty list makes get(0) throw,
    // which the retryer treats as a failed attempt.
    Screenshot screenshotInfo = screenshots.get(0);
    // When the link's string form is not truthy, nothing is recorded and an empty result is
    // returned so the retryer tries again.
    if (Truthiness.truthy(screenshotInfo.getLink().toString())) {
      recordScreenshot(content, screenshotInfo.getLink().toString());
      // The content's updated time becomes the taken-at value. LandingPageService compares it with
      // the page's updated time to decide whether a stored preview is still current.
      return Optional.ofNullable(new LandingPageScreenshotData(screenshotInfo.getLink().toString(), content.getUpdated()));
    } else {
      return Optional.empty();
    }
  }

  @VisibleForTesting
  protected void recordScreenshot(Content content, String screenshotUrl) {
    LOG.info("Successfully generated screenshot at {} for {}", screenshotUrl, content.getId());
    // The update is keyed by portal, page and updated time, which ties the stored preview URL to
    // the version of the page it was captured from.
    pageDao.updateScreenshotPreview(content.getPortalId(), content.getId(), content.getUpdated(),
                                    screenshotUrl);
  }
}
