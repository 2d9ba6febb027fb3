/*
 * Locale lookups keyed by hub plus a user id, an email or both; the Code variants return just the
 * locale string.
 */
package com.hubspot.content;

import com.hubspot.content.LocaleSettings.LocaleResult;

public interface LocaleLookup {

  LocaleResult getUserLocale(int hub, int userId);

  LocaleResult getLocaleByEmail(int hub, String email);

  LocaleResult getLocaleWithEmail(int hub, int userId, String email);

  String getUserLocaleCode(int hub, int userId);

  String getLocaleCodeByEmail(int hub, String email);
}
