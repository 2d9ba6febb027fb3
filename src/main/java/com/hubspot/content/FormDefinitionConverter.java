/*
 * Converts between contact definitions, which hold a flat property list plus groups naming those
 * properties, and forms, whose groups each hold their properties and optional rich text. Both
 * directions first copy same-named fields with protobuf reflection, then rebuild the group
 * structure. Going to a form, a property whose type name is "richtext" becomes the rich text of
 * its group instead of a field. Going back, each non-empty form group yields its properties and a
 * group named "group-N", and its rich text becomes a synthetic property listed first. No state is
 * kept between calls.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.hubspot.content.ContactsProto.ContactDefinition;
import com.hubspot.content.ContactsProto.ContactDefinition.ContactProperty;
import com.hubspot.content.ContactsProto.ContactGroup;
import com.hubspot.content.ContactsProto.FieldType;
import com.hubspot.content.FormProto.Form;
import com.hubspot.content.FormProto.Group;
import com.hubspot.content.FormProto.RichText;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

public class FormDefinitionConverter {
  /**
   * Output keeps input order and size; a null list throws NullPointerException at defs.size().
   */
  public static List<Form> toDefinitions(final List<ContactDefinition> defs) {
    final List<Form> result = Lists.newArrayListWithCapacity(defs.size());
    for (final ContactDefinition def : defs) {
      result.add(toDefinition(def));
    }
    return result;
  }

  /**
   * Same-named fields are copied first, then groups are added on top of whatever was copied.
   */
  public static Form toDefinition(final ContactDefinition def) {
    final Form.Builder builder = Form.newBuilder();
    copyFields(def, builder);
    addFieldGroups(def, builder);
    return builder.build();
  }

  public static ContactDefinition toProto(final Form def) {
    final ContactDefinition.Builder builder = ContactDefinition.newBuilder();
    copyFields(def, builder);
    addGroupsToProto(def, builder);
    return builder.build();
  }

  // Copies every set field to the target field of the same name, if the target has one.
  private static void copyFields(final Message source, final Message.Builder target) {
    // getAllFields returns only set fields, so unset optional and empty repeated fields are never
    // copied.
    for (final Map.Entry<Descriptors.FieldDescriptor, Object> entry : source.getAllFields().entrySet()) {
      final Descriptors.FieldDescriptor sourceFieldDescriptor = entry.getKey();
      final Descriptors.FieldDescriptor targetFieldDescriptor = target.getDescriptorForType()
                                                                      .findFieldByName(sourceFieldDescriptor.getName());
      // Source fields with no same-named target field are dropped.
      if (targetFieldDescriptor != null) {
        target.setField(targetFieldDescriptor, entry.getValue());
      }
    }
  }

  private static void addFieldGroups(final ContactDefinition def,
                                     final Form.Builder builder) {
    // If two properties share a name, the later one wins the lookup.
    final Map<String, ContactProperty> fieldsByName = indexByName(def.getPropertiesList());
    if (def.getGroupsCount() > 0) {
      for (final ContactGroup group : def.getGroupsList()) {
        final List<ContactProperty> fields = Lists.newArrayList();
        Optional<String> richText = Optional.absent();
        // Names with no matching property are skipped.
        for (final String propertyName : group.getPropertyNamesList()) {
          final ContactProperty field = fieldsByName.get(propertyName);
          if (field == null) {
            continue;
          }
          // If a group names several rich text properties, the last one's default value is kept.
          if ("richtext".equals(field.getFieldTypeName())) {
            richText = Optional.of(field.getDefaultValue());
          } else {
            fields.add(field);
          }
        }
        // A group with no ordinary fields is dropped, along with its rich text.
        if (!fields.isEmpty()) {
          builder.addGroup(buildSection(fields, richText, group.getRequired()));
        }
      }
    } else {
      // Without groups, each field gets its own section; a rich text field goes to the next section.
      Optional<String> richText = Optional.absent();
      // Example: properties [richtext R, a, b] give sections [a with R] and [b]; a rich text after
      // the last field is never used.
      for (final ContactProperty field : def.getPropertiesList()) {
        if ("richtext".equals(field.getFieldTypeName())) {
          richText = Optional.of(field.getDefaultValue());
        } else {
          builder.addGroup(buildSection(Arrays.asList(field), richText, true));
          // Reset so one rich text attaches to one section only.
          richText = Optional.absent();
        }
      }
    }
  }

  private static void addGroupsToProto(final Form def,
                                       final ContactDefinition.Builder builder) {
    final List<ContactProperty> contactProperties = Lists.newArrayList();
    final List<ContactGroup> contactGroups = Lists.newArrayList();
    // Counts only kept groups, so groups [empty, X, Y] become "group-0" for X and "group-1" for Y.
    int i = 0;

    for (final Group group : def.getGroupList()) {
      // Empty groups are skipped, so their rich text is lost too.
      if (group.getPropertiesCount() == 0) { continue; }
      contactProperties.addAll(collectFields(group));
      contactGroups.add(toFieldGroup(group, i++));
    }

    builder.addAllProperties(contactProperties);
    builder.addAllGroups(contactGroups);
  }

  private static List<ContactProperty> collectFields(final Group group) {
    final List<ContactProperty> fields = Lists.newArrayList();
    final Optional<ContactProperty> richTextField = richTextField(group);
    if (richTextField.isPresent()) {
      fields.add(richTextField.get());
    }
    fields.addAll(group.getPropertiesList());
    return fields;
  }

  /**
   * Property names follow collectFields' order, and both call richTextField on the same group, so
   * the listed name matches the emitted property.
   */
  private static ContactGroup toFieldGroup(final Group group, final int num) {
    final ContactGroup.Builder builder = ContactGroup.newBuilder();
    builder.setGroupName("group-" + num);
    builder.setRequired(group.getRequired());
    final Optional<ContactProperty> maybeRichText = richTextField(group);
    if (maybeRichText.isPresent()) {
      builder.addPropertyNames(maybeRichText.get().getName());
    }
    for (final ContactProperty field : group.getPropertiesList()) {
      builder.addPropertyNames(field.getName());
    }
    return builder.build();
  }

  // Represents the group's rich text as a property placed just before the group's first field.
  private static Optional<ContactProperty> richTextField(final Group group) {
    // Empty or whitespace-only content yields no property.
    if (StringUtils.isBlank(group.getRichText().getContent())) {
      return Optional.absent();
    }
    final ContactProperty.Builder field = ContactProperty.newBuilder();
    final String content = group.getRichText().getContent();
    // The suffix depends only on the group's field names, so it is stable across calls but not on
    // the rich text content.
    field.setName("hs_rich_text_" + groupHash(group));
    field.setLabel("Rich Text");
    field.setFieldType(FieldType.string);
    field.setFieldTypeName("richtext");
    // One less than the first index's order so it sorts before it, e.g. 5 gives 4; the group needs
    // at least one index entry.
    field.setOrder(group.getIndexes(0).getOrder() - 1);
    field.setDefaultValue(content);
    return Optional.of(field.build());
  }

  private static String groupHash(final Group group) {
    final List<String> fields = Lists.newArrayList();
    for (final ContactProperty field : group.getPropertiesList()) {
      fields.add(field.getName());
    }
    // SHA-1 hex of the list's text form, e.g. of "[email, firstname]".
    return DigestUtils.shaHex(fields.toString());
  }

  private static Group buildSection(final List<ContactProperty> fields,
                                                final Optional<String> richText,
                                                final boolean required) {
    final Group.Builder builder = Group.newBuilder();
    builder.addAllProperties(fields);
    // Requires a non-empty list; both callers only pass non-empty ones.
    builder.setOrder(fields.get(0).getOrder());
    builder.setRequired(required);
    if (richText.isPresent()) {
      builder.setRichText(RichText.newBuilder().setContent(richText.get()).build());
    }
    return builder.build();
  }

  private static Map<String, ContactProperty> indexByName(final List<ContactProperty> fields) {
    final Map<String, ContactProperty> byName = Maps.newHashMap();
    for (final ContactProperty field : fields) {
      byName.put(field.getName(), field);
    }
    return byName;
  }
}
