package com.hubspot.content;

/**
 * Every call identifies the user by numeric id.
 */
public interface UserPasswordNotifier
{

    void recordEvent(int userId, PasswordNotifications.NotificationListener listener);

    void recordEventWithDetail(int userId, String eventDetail, PasswordNotifications.NotificationListener listener);

    void updateSetting(int userId, String updatedValue);
}
