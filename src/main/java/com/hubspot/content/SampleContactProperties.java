/*
 * Supplies fixed values for a sample contact and appends them, as ten property values, to a
 * caller's list. Each value is a copy of the given source property with only its name and value
 * replaced, so all ten share the source's timestamp and other fields.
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
import static com.hubspot.content.ContactProperty.website;
import static com.hubspot.content.PropertyOptions2.LEAD_STAGE;

import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.List;

public class SampleContactProperties {
  public static final String SAMPLE_FIRST_NAME = "Cool";
  public static final String SAMPLE_LAST_NAME = "Robot (Sample Contact)";
  public static final String SAMPLE_EMAIL = "coolrobot@samplecompany.example";
  public static final String SAMPLE_COMPANY = "Sample Company";
  public static final String SAMPLE_WEBSITE = "http://www.samplecompany.example";
  /**
   * Read from the lead stage option, so it follows whatever value that option has.
   */
  public static final String SAMPLE_LIFECYCLE_STAGE = LEAD_STAGE.getValue();
  public static final String SAMPLE_CITY = "Cambridge";
  public static final String SAMPLE_STATE = "MA";
  public static final String SAMPLE_JOB_TITLE = "Robot";
  public static final String SAMPLE_TAG = "sample-contact";

  /**
   * Appends in a fixed order without clearing the list, so calling it twice adds duplicates. The
   * create date is written as the decimal string of utcCreateTimestamp, for example 1000 becomes
   * "1000", while the copied timestamp stays the source property's own.
   */
  public static void addSampleProperties(List<PropertyValue> createdProperties, PropertyValue sourceProperty, long utcCreateTimestamp) {
    createdProperties.add(sourceProperty.toBuilder().setName(createdate.name()).setValue(String.valueOf(utcCreateTimestamp)).build());
    createdProperties.add(sourceProperty.toBuilder().setName(firstname.name()).setValue(SAMPLE_FIRST_NAME).build());
    createdProperties.add(sourceProperty.toBuilder().setName(lastname.name()).setValue(SAMPLE_LAST_NAME).build());
    createdProperties.add(sourceProperty.toBuilder().setName(email.name()).setValue(SAMPLE_EMAIL).build());
    createdProperties.add(sourceProperty.toBuilder().setName(company.name()).setValue(SAMPLE_COMPANY).build());
    createdProperties.add(sourceProperty.toBuilder().setName(website.name()).setValue(SAMPLE_WEBSITE).build());
    createdProperties.add(sourceProperty.toBuilder().setName(lifecyclestage.name()).setValue(SAMPLE_LIFECYCLE_STAGE).build());
    createdProperties.add(sourceProperty.toBuilder().setName(city.name()).setValue(SAMPLE_CITY).build());
    createdProperties.add(sourceProperty.toBuilder().setName(state.name()).setValue(SAMPLE_STATE).build());
    createdProperties.add(sourceProperty.toBuilder().setName(jobtitle.name()).setValue(SAMPLE_JOB_TITLE).build());
  }
}
