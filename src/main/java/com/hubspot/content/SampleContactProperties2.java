/*
 * Supplies fixed demo values for one sample contact and appends them to a list as property values.
 * The constants hold the display values, and addSampleContactProperties turns each into a value
 * named after a ContactProperty constant. Callers pass a template and a creation time and get a
 * full sample record appended to their list.
 */
package com.hubspot.content;

import static com.hubspot.content.ContactProperty.city;
import static com.hubspot.content.ContactProperty.company;
import static com.hubspot.content.ContactProperty.createdate;
import static com.hubspot.content.ContactProperty.email;
import static com.hubspot.content.ContactProperty.firstname;
import static com.hubspot.content.ContactProperty.jobtitle;
import static com.hubspot.content.ContactProperty.lastname;
import static com.hubspot.content.ContactProperty.lifecyclestage;
import static com.hubspot.content.ContactProperty.state;
import static com.hubspot.content.ContactProperty.twitterhandle;
import static com.hubspot.content.ContactProperty.twitterprofilephoto;
import static com.hubspot.content.ContactProperty.website;
import static com.hubspot.content.PropertyOptions2.LEAD_STAGE;

import com.hubspot.content.ContactProtos.PropertyValue;

import java.util.List;

/** Values for the sample contact's properties */
public class SampleContactProperties2 {

  public static final String SAMPLE_FIRST_NAME = "Jordan";
  public static final String SAMPLE_LAST_NAME = "Rivers (Sample Contact)";
  public static final String SAMPLE_EMAIL = "jr@samplecompany.example";
  public static final String SAMPLE_COMPANY = "Sample Company";
  public static final String SAMPLE_WEBSITE = "http://www.samplecompany.example";
  /**
   * Read from PropertyOptions2.LEAD_STAGE when the class initializes.
   */
  public static final String SAMPLE_LIFECYCLE_STAGE = LEAD_STAGE.getValue();
  public static final String SAMPLE_TWITTER_HANDLE = "jrivers";
  public static final String SAMPLE_CITY = "Cambridge";
  public static final String SAMPLE_STATE = "MA";
  public static final String SAMPLE_JOB_TITLE = "CEO";
  public static final String SAMPLE_PROFILE_PHOTO = "https://photos.example/sample-contact.jpeg";

  public static final String SAMPLE_CONTACT_NAME = "sample-contact";

  /**
   * Appends twelve entries to the caller's list in a fixed order, starting with createdate;
   * nothing is removed, so calling this twice adds every entry twice.
   */
  public static void addSampleContactProperties(List<PropertyValue> properties,
                                                PropertyValue template,
                                                long creationDate) {
    // Each entry starts from template.toBuilder(), so every template field other than name and
    // value carries over; creationDate is written as decimal text, so 1500 becomes '1500'.
    properties.add(template.toBuilder().setName(createdate.name()).setValue(String.valueOf(creationDate)).build());
    properties.add(template.toBuilder().setName(firstname.name()).setValue(SAMPLE_FIRST_NAME).build());
    properties.add(template.toBuilder().setName(lastname.name()).setValue(SAMPLE_LAST_NAME).build());
    properties.add(template.toBuilder().setName(email.name()).setValue(SAMPLE_EMAIL).build());
    properties.add(template.toBuilder().setName(company.name()).setValue(SAMPLE_COMPANY).build());
    properties.add(template.toBuilder().setName(website.name()).setValue(SAMPLE_WEBSITE).build());
    properties.add(template.toBuilder().setName(lifecyclestage.name()).setValue(SAMPLE_LIFECYCLE_STAGE).build());
    properties.add(template.toBuilder().setName(twitterhandle.name()).setValue(SAMPLE_TWITTER_HANDLE).build());
    properties.add(template.toBuilder().setName(city.name()).setValue(SAMPLE_CITY).build());
    properties.add(template.toBuilder().setName(state.name()).setValue(SAMPLE_STATE).build());
    properties.add(template.toBuilder().setName(jobtitle.name()).setValue(SAMPLE_JOB_TITLE).build());
    properties.add(template.toBuilder().setName(twitterprofilephoto.name()).setValue(SAMPLE_PROFILE_PHOTO).build());
  }
}
