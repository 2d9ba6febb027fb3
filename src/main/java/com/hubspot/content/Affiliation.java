/*
 * Links a person profile to an organization as an XML root element; unknown JSON properties are
 * ignored, so extra incoming fields do not fail binding.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@JsonIgnoreProperties( ignoreUnknown=true )
public class Affiliation extends XmlBase {
  protected PersonProfile person;
  protected Company2 organization;  

  public Affiliation() {}

  public PersonProfile getPerson() {
    return this.person;
  } 
  public void setPerson(PersonProfile person) {
    this.person = person;
  } 

  public Company2 getOrganization() {
    return this.organization;
  } 
  public void setOrganization(Company2 organization) {
    this.organization = organization;
  } 
}
