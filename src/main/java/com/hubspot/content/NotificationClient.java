package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;

import java.util.Set;

import org.apache.commons.lang.NotImplementedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements NotificationService by sending requests through NotificationHttpClient and decoding
 * JSON replies with the injected ObjectMapper.
 */
public class NotificationClient implements NotificationService {
  private static final Logger LOG = LoggerFactory.getLogger(NotificationClient.class);
  private final NotificationHttpClient client;
  private final ObjectMapper mapper;

  @Inject
  public NotificationClient(
      NotificationHttpClient client,
      ObjectMapper mapper
  ) {
    this.client = client;
    this.mapper = mapper;
  }

  @Override
  public NotificationModels.NotificationList getNotifications(
      long timestampSince,
      int portalId,
      int userId,
      Optional<NotificationModels.NotificationType> typeOptional
  ) {
    // Only "since" is set, so the request never carries "until" or "limit".
    return fetchNotifications(
        null,
        null,
        portalId,
        userId,
        timestampSince,
        null,
        typeOptional
    );
  }

  @Override
  public NotificationModels.NotificationList getRecentNotifications(
      long timestampUntil,
      int portalId,
      int userId,
      int limit
  ) {
    // since stays null, so "until" is sent; limit is always sent.
    return fetchNotifications(
        timestampUntil,
        null,
        portalId,
        userId,
        null,
        limit,
        Optional.<NotificationModels.NotificationType>absent()
    );
  }

  @Override
  public NotificationModels.NotificationList getFilteredNotifications(
      int typeId,
      long timestampUntil,
      int portalId,
      int userId,
      int limit
  ) {
    // typeId goes out as the "topicId" query parameter, not as "type".
    return fetchNotifications(
        timestampUntil,
        typeId,
        portalId,
        userId,
        null,
        limit,
        Optional.<NotificationModels.NotificationType>absent()
    );
  }

  /**
   * Boxed parameters let null mean "omit this query parameter". The public callers always pass
   * since or until, because their long arguments cannot be null.
   */
  private NotificationModels.NotificationList fetchNotifications(
      Long until,
      Integer typeId,
      Integer portalId,
      Integer userId,
      Long since,
      Integer limit,
      Optional<NotificationModels.NotificationType> typeOptional
  ) {
    Multimap<String, String> params = ArrayListMultimap.create();
    // since wins over until: when both are set, only "since" is sent. When neither is set,
    // IllegalArgumentException is thrown before any request is made.
    if (since != null) {
      params.put("since", since.toString());
    } else if (until != null) {
      params.put("until", until.toString());
    } else {
      throw new IllegalArgumentException("You must set either timestampUntil or timestampSince");
    }

    if (typeId != null) {
      params.put("topicId", typeId.toString());
    }
    
    if (portalId != null) {
      params.put("portalId", portalId.toString());
    }

    if (userId != null) {
      params.put("userId", userId.toString());
    }

    if (limit != null) {
      params.put("limit", limit.toString());
    }

    if (typeOptional.isPresent()) {
      params.put("type", typeOptional.get().name());
    }

    // Any unsuccessful response becomes a PeanoException that carries the response text. Nothing
    // is retried.
    HttpResponse2 response = client.get("notifications", params);
    if (!response.isSuccess()) {
      throw new PeanoException(String.format("Error getting notifications %s", response.toString(true)));
    }

    // Any parse failure is rethrown as an unchecked RuntimeException, so the interface methods
    // need no throws clause.
    try {
      return mapper.readValue(
          response.getAsString(),
          mapper.getTypeFactory().constructType(NotificationModels.NotificationList.class)
      );
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


  @Override
  public NotificationModels.Notification getNotification(int id) {
    throw new NotImplementedException();
  }

  @Override
  public int getUnreadCount(long since, int id, int userId) {
    // The id parameter is sent as portalId.
    Multimap<String, String> params = ArrayListMultimap.create();
    params.put("portalId", String.valueOf(id));
    params.put("userId", String.valueOf(userId));

    HttpResponse2 response = client.get("notifications/unread-count/", params);
    if (!response.isSuccess()) {
      throw new PeanoException(String.format("Error getting unread count %s", response.toString(true)));
    }

    // The body must be a bare integer; otherwise Integer.parseInt throws NumberFormatException.
    return Integer.parseInt(response.getAsString());
  }

  @Override
  public long getLatestTimestamp(int id) {
    throw new NotImplementedException();
  }

  @Override
  public void markAsRead(long timestamp, int user) {
    throw new NotImplementedException();
  }

  @Override
  public Set<String> getNotificationTypes() {
    throw new NotImplementedException();
  }

  @Override
  public int createNotification(NotificationModels.Notification notification) {
    throw new NotImplementedException();
  }

  @Override
  public int createClientNotification(NotificationModels.ClientNotification notification) {
    // Subject, content and type are required. checkArgument throws IllegalArgumentException before
    // anything is built or sent.
    Preconditions.checkArgument(notification.hasSubject(), "ClientNotifications must contain a subject");
    Preconditions.checkArgument(notification.hasContent(), "ClientNotifications must contain content");
    Preconditions.checkArgument(notification.hasType(), "ClientNotifications must contain a type");

    // Joins the repeated arguments with commas, e.g. ["a","b","c"] gives "a,b,c". Zero arguments
    // give "".
    StringBuilder arguments = new StringBuilder("");
    if(notification.getArgumentsCount() > 0) {
      for(int i = 0; i < notification.getArgumentsCount(); i++) {
        if(i > 0) {
          arguments.append(",");
        }

        arguments.append(notification.getArguments(i));
      }
    }
    // The channel is always URL for client notifications, whatever the input holds.
    NotificationModels.Notification.Builder builder  = NotificationModels.Notification.newBuilder()
            .setSubject(notification.getSubject())
            .setContent(notification.getContent())
            .setTypeId(notification.getTypeId())
            .setChannel(NotificationModels.NotificationChannel.URL)
            .setLinkUrl(notification.getLinkUrl())
            .setLinkText(notification.getLinkText())
            .setArguments(arguments.toString());

    // portalId and userId are copied only when set, so unset fields stay unset on the built
    // message.
    if(notification.hasPortalId()) {
      builder.setPortalId(notification.getPortalId());
    }

    if(notification.hasUserId()) {
      builder.setUserId(notification.getUserId());
    }

    // A missing timestamp defaults to the send time, in epoch milliseconds.
    builder.setTimestamp(notification.hasTimestamp() ? notification.getTimestamp() : System.currentTimeMillis());

    NotificationModels.Notification updatedNotification = builder.build();

    HttpResponse2 response = client.post("notifications/client", updatedNotification);

    if (!response.isSuccess()) {
      throw new PeanoException(String.format("Error creating notification %s with response: %s", updatedNotification.toString(), response.toString(true)));
    }

    LOG.info(String.format("Client generated notification %s with response: %s", updatedNotification.toString(), response.getAsString()));

    // The body is read as the new notification's id; a non-integer body throws
    // NumberFormatException.
    return Integer.parseInt(response.getAsString());
  }

  @Override
  public void updateNotification(int id, NotificationModels.Notification notification) {
    throw new NotImplementedException();
  }

  @Override
  public int deleteNotification(int id) {
    throw new NotImplementedException();
  }
}
