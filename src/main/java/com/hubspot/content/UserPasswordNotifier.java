/*
 * Per user id, records password events, optionally with detail text, and updates a setting value.
 */
package com.hubspot.content;

public interface UserPasswordNotifier
{

    void recordEvent(int userId, UserVerification.NotificationListener listener);

    void recordEventWithDetail(int userId, String eventDetail, UserVerification.NotificationListener listener);

    void updateSetting(int userId, String updatedValue);
}
