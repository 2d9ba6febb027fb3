/*
 * Defines five company-level activity properties. Each one starts from the definition builder of
 * the same-named NoteProperty constant and replaces its description and group with
 * companyinformation. The result is built once, when the enum class initializes, and toDefinition
 * returns it.
 */
package com.hubspot.content;

public enum CompanyActivityProperty implements Convertible{
  notes_last_updated(NoteProperty.notes_last_updated.getDefinition()
                         .setDescription("The last time a note, call, meeting, or task was logged "
                             + "for a company. This is set automatically by Examplesoft based on user actions in the company record.")
                         .setGroupName(PropertyGroup2.companyinformation.name())
                         .build()),
  /**
   * Unlike the other three entries, num_notes and num_contacted_notes also force the value to
   * read-only. The others keep whatever read-only setting the NoteProperty builder carries.
   */
  num_notes(NoteProperty.num_notes.getDefinition()
                .setDescription("Number of sales activities for this company")
                .setGroupName(PropertyGroup2.companyinformation.name())
                .setReadOnlyValue(true)
                .build()),
  num_contacted_notes(NoteProperty.num_contacted_notes.getDefinition()
                          .setDescription("The number of times a call, email or meeting was logged for this company")
                          .setGroupName(PropertyGroup2.companyinformation.name())
                          .setReadOnlyValue(true)
                          .build()),
  notes_last_contacted(NoteProperty.notes_last_contacted.getDefinition()
                           .setDescription("The last timestamp when a call, email or meeting was logged for this company")
                           .setGroupName(PropertyGroup2.companyinformation.name())
                           .build()),
  notes_next_activity_date(NoteProperty.notes_next_activity_date.getDefinition()
                               .setDescription("The date of the next upcoming activity for this company")
                               .setGroupName(PropertyGroup2.companyinformation.name())
                               .build()),
  /**
   * The lone semicolon ends the constant list so the field and constructor can follow; any new
   * constant belongs above it, after a comma.
   */
  ;

  private final ContactProtos.ContactProperty2 definition;

  CompanyActivityProperty(ContactProtos.ContactProperty2 definition) {
    this.definition = definition;
  }

  @Override
  public ContactProtos.ContactProperty2 toDefinition() {
    return definition;
  }
}
