/*
 * Lowercases the field names of a FormDefinition, both in its field list and in every field
 * group's fieldNames. normalizeForm first checks whether every name is already lowercase and, if
 * so, returns the very same instance. Otherwise it rebuilds both lists in their original order,
 * leaving all other fields untouched. The list and Optional helpers apply normalizeForm to each
 * element.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.FormDefinition;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class FormNormalizer {
  public static ContactProtos.FormDefinition normalizeForm(FormDefinition form) {
    // Both checks pass on an empty list, so a form without fields or groups is returned unchanged.
    final boolean fieldsAlreadyLowercase = form.getFieldsList().stream()
        .allMatch(
            f -> isLowerCase(f.getName()));

    final boolean fieldGroupsAlreadyLowercase = form.getFormFieldGroupsList().stream()
        .map(ContactProtos.FieldGroup::getFieldNamesList)
        .flatMap(Collection::stream)
        .allMatch(FormNormalizer::isLowerCase);

    if (fieldsAlreadyLowercase && fieldGroupsAlreadyLowercase) {
      return form;
    }

    final List<FormDefinition.FormField> normalizedFields = form.getFieldsList().stream()
        .map(FormNormalizer::normalizeField)
        .collect(Collectors.toList());

    final List<ContactProtos.FieldGroup> normalizedFieldGroups =
        form.getFormFieldGroupsList().stream()
            .map(FormNormalizer::normalizeFieldGroup)
            .collect(Collectors.toList());

    return form.toBuilder().clearFields().addAllFields(normalizedFields)
        .clearFormFieldGroups().addAllFormFieldGroups(normalizedFieldGroups).build();
  }

  public static List<ContactProtos.FormDefinition> normalize(List<FormDefinition> forms) {
    return forms.stream().map(FormNormalizer::normalizeForm).collect(Collectors.toList());
  }

  public static Optional<FormDefinition> normalizeOptionalForm(Optional<FormDefinition> form) {
    return form.map(FormNormalizer::normalizeForm);
  }

  public static String normalize(String name) {
    // Uses the JVM default locale; "FirstName" becomes "firstname".
    return name.toLowerCase();
  }

  private static FormDefinition.FormField normalizeField(FormDefinition.FormField field) {
    if (isLowerCase(field.getName())) {
      return field;
    }

    return field.toBuilder().setName(normalize(field.getName())).build();
  }

  private static ContactProtos.FieldGroup normalizeFieldGroup(ContactProtos.FieldGroup fg) {
    final List<String> normalizedNames = fg.getFieldNamesList().stream()
        .map(FormNormalizer::normalize)
        .collect(Collectors.toList());

    return fg.toBuilder().clearFieldNames().addAllFieldNames(normalizedNames).build();
  }

  private static boolean isLowerCase(String s) {
    // True when lowercasing changes nothing: "email" and "123" pass, "Email" fails.
    return s.toLowerCase().equals(s);
  }
}
