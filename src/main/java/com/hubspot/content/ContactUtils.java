/*
 * Turns form submissions and import requests into identity events and property-value events.
 * submissionToEvents and importToEvents build LEAD_GUID and EMAIL events, plus VISITOR for forms,
 * stamped with the request timestamp. They find the email without label fallback and pass the list
 * through TimelineUtils.normalizeValues. buildImportEvents and buildFormEvents copy properties
 * into PropertyProtos values tagged with their source; forms merge repeated names using
 * groupPropertiesByName.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.hubspot.content.ContactProtos.FormSubmission;
import com.hubspot.content.ContactProtos.ImportRequest;
import com.hubspot.content.ContactProtos.PropertyValue;
import com.hubspot.content.IdentityProtos.ActivityIdentity;
import com.hubspot.content.IdentityProtos.IdentityProtoType;
import com.hubspot.content.PropertyProtos.ImportSource;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

public class ContactUtils {
  public static String getEmail(final List<PropertyValue> propertyList) {
    // Allows the label fallback and returns null rather than an empty Optional when no valid email
    // is found.
    return findEmailProperty(propertyList, true).orElse(null);
  }

  public static Optional<String> findEmailProperty(final List<PropertyValue> propertyList, boolean allowFallback) {
    Optional<String> alternativeEmail = Optional.empty();

    for (PropertyValue p : propertyList) {
      // A property named email, compared case-insensitively after trimming, with a valid value
      // wins at once; an invalid value falls through to the label check.
      if (p.getName().trim().toLowerCase().equals("email") && TimelineUtils.EMAIL_VALIDATOR.isValid(p.getValue())) {
        return Optional.of(p.getValue());
      } else if (allowFallback && p.getLabel().toLowerCase().contains("email") && TimelineUtils.EMAIL_VALIDATOR.isValid(p.getValue())) {
        // Later label matches overwrite earlier ones, so the last valid one is kept, and it is
        // used only if no property named email is valid. For example, labels "Work email" then
        // "Home email" give the second value.
        alternativeEmail = Optional.of(p.getValue());
      }
    }
    return alternativeEmail;
  }

  public static List<ActivityIdentity> submissionToEvents(final FormSubmission submission) {
    List<ActivityIdentity> events = Lists.newArrayList();
    if (submission.hasLeadGuid()) {
      events.add(ActivityIdentity.newBuilder()
        .setType(IdentityProtoType.LEAD_GUID)
        .setValue(submission.getLeadGuid())
        .setTimestamp(submission.getTimestamp())
        .build());
    }

    // Label fallback is off here, so only a property named email becomes an EMAIL event.
    Optional<String> email = ContactUtils.findEmailProperty(submission.getValueList(), false);
    if (email.isPresent()) {
      events.add(ActivityIdentity.newBuilder()
        .setType(IdentityProtoType.EMAIL)
        .setValue(email.get())
        .setTimestamp(submission.getTimestamp())
        .build());
    }

    if (submission.hasCookie()) {
      events.add(ActivityIdentity.newBuilder()
        .setType(IdentityProtoType.VISITOR)
        .setValue(submission.getCookie())
        .setTimestamp(submission.getTimestamp())
        .build());
    }

    // Before normalizing, the events are in the order LEAD_GUID, EMAIL, VISITOR, each present only
    // if its source field exists.
    return TimelineUtils.normalizeValues(events);
  }

  public static List<ActivityIdentity> importToEvents(final ImportRequest importRequest) {
    List<ActivityIdentity> events = Lists.newArrayList();
    if (importRequest.hasLeadGuid()) {
      events.add(ActivityIdentity.newBuilder()
        .setType(IdentityProtoType.LEAD_GUID)
        .setValue(importRequest.getLeadGuid())
        .setTimestamp(importRequest.getTimestamp())
        .build());
    }

    Optional<String> email = ContactUtils.findEmailProperty(importRequest.getValueList(), false);
    if (email.isPresent()) {
      // Import emails are trimmed and lower-cased here, while submissionToEvents adds the email
      // exactly as found.
      String normalizedEmail = email.get().trim().toLowerCase();

      events.add(ActivityIdentity.newBuilder()
        .setType(IdentityProtoType.EMAIL)
        .setValue(normalizedEmail)
        .setTimestamp(importRequest.getTimestamp())
        .build());
    }

    return TimelineUtils.normalizeValues(events);
  }

  public static List<PropertyProtos.PropertyValue> buildImportEvents(ContactProtos.ImportRequest importRequest) {
    // Every property without its own timestamp shares this single clock reading.
    final long time = System.currentTimeMillis();
    List<PropertyProtos.PropertyValue> events = Lists.newArrayList();

    for (ContactProtos.PropertyValue propertyEntry : importRequest.getValueList()) {
      // Skips blank values and any property whose label is exactly "import as customer".
      boolean isSuperfluous = propertyEntry.getValue().trim().isEmpty() || propertyEntry.getLabel().equals("import as customer");
      if (!isSuperfluous) {
        events.add(PropertyProtos.PropertyValue.newBuilder()
          .setName(propertyEntry.getName())
          .setValue(propertyEntry.getValue())
          .setLabel(propertyEntry.getLabel())
          .setSource(ImportSource.IMPORT)
          .setSourceId(importRequest.getImportId())
          .setTimestamp(propertyEntry.hasTimestamp() ? propertyEntry.getTimestamp() : time)
          .build());
      }
    }

    return events;
  }

  public static List<PropertyProtos.PropertyValue> buildFormEvents(ContactProtos.FormSubmission formSubmission) {
    // The form source, form guid and submission timestamp are set once in this template and copied
    // into each value built below.
    final PropertyProtos.PropertyValue recipientTemplate = PropertyProtos.PropertyValue.newBuilder()
                                                           .setSource(ImportSource.FORM)
                                                           .setSourceId(formSubmission.getFormGuid())
                                                           .setTimestamp(formSubmission.getTimestamp())
                                                           .build();
    List<PropertyProtos.PropertyValue> events = Lists.newArrayList();

    Map<String,List<ContactProtos.PropertyValue>> propertyNameIndex = groupPropertiesByName(formSubmission);

    // HashMap key order is unspecified, so the output need not follow the order of the submission.
    for(String propertyName : propertyNameIndex.keySet()) {
      ContactProtos.PropertyValue representative;
      List<String> values = Lists.newArrayList();
      List<ContactProtos.PropertyValue> l = propertyNameIndex.get(propertyName);

      if (l == null) {
        continue;
      } else if (l.isEmpty()) {
        continue;
      }

      // The name and label come from the first value under this name, even if that value is blank.
      representative = l.get(0);

      for (ContactProtos.PropertyValue p : l) {
        if (StringUtils.isBlank(p.getValue())) {
          continue;
        }
        values.add(p.getValue());
      }

      // Non-blank values are joined with "; ", so "a", "", "b" gives "a; b"; if every value is
      // blank, the event is still emitted with an empty value.
      events.add(PropertyProtos.PropertyValue.newBuilder(recipientTemplate)
                               .setName(representative.getName())
                               .setValue(StringUtils.join(values, "; "))
                               .setLabel(representative.getLabel())
                               .build());
    }

    return events;
  }

  /**
   * Groups values by exact name and keeps the submission order within each name; put stores the
   * same list again for a name already seen.
   */
  public static Map<String,List<ContactProtos.PropertyValue>> groupPropertiesByName(final ContactProtos.FormSubmission formSubmission) {
    Map<String,List<ContactProtos.PropertyValue>> propertyValues = Maps.newHashMap();
    List<ContactProtos.PropertyValue> idx = null;

    for (ContactProtos.PropertyValue propertyEntry : formSubmission.getValueList()) {
      if (propertyValues.containsKey(propertyEntry.getName())) {
        idx = propertyValues.get(propertyEntry.getName());
      } else {
        idx = Lists.newArrayList();
      }
      idx.add(propertyEntry);
      propertyValues.put(propertyEntry.getName(), idx);
    }

    return propertyValues;
  }
}
