/*
 * Rejects malformed property definitions by throwing 400 exceptions, with one nested subclass per
 * kind of check. The outer validate requires a type and then runs the name, options, group name
 * and boolean checks in that order, so the first failing check decides which subclass and message
 * the caller gets. All nested classes extend this one, so catching PropertyValidationException
 * covers every check.
 */
package com.hubspot.content;

import static com.google.common.base.Strings.isNullOrEmpty;
import static java.lang.String.format;
import static java.util.Optional.ofNullable;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.EnumOption;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

public class PropertyValidationException extends HttpStatusException {
  public PropertyValidationException(String message) {
    super(400, message);
  }

  /**
   * Nothing is returned on success; once one check throws, the later checks don't run.
   */
  public static void validate(ContactProperty2 property) throws PropertyValidationException {
    if (!property.hasType()) {
      throw new PropertyValidationException("Property must have type set");
    }
    PropertyNameException.validate(property);
    OptionsValidationException.validate(property);
    GroupNameException.validate(property);
    BooleanOptionsException.validate(property);
  }

  public static class BooleanOptionsException extends PropertyValidationException {
    public BooleanOptionsException() {
      super("Boolean properties must have exactly two options; one with a value of 'true', the other with a value of 'false'");
    }

    /**
     * Only bool-typed properties are checked; other types return at once whatever their options
     * are.
     */
    public static void validate(ContactProperty2 property) throws PropertyValidationException {
      if (!FieldType.bool.equals(property.getType())) {
        return;
      }

      List<EnumOption> options = property.getOptionsList();
      if (options.size() != 2) throw new BooleanOptionsException();

      EnumOption o1 = options.get(0);
      EnumOption o2 = options.get(1);
      // Passes only when one value is 'true' and the other is 'false': ['false','true'] passes,
      // while ['true','true'] fails because no option is 'false'.
      if (!( // true and false, in any order
        (   "true".equals(o1.getValue()) || "true".equals(o2.getValue())) &&
            ("false".equals(o1.getValue()) || "false".equals(o2.getValue()))
        )) {
        throw new BooleanOptionsException();
      }
    }
  }

  public static class OptionsValidationException extends PropertyValidationException {
    String message;

    public OptionsValidationException(String message) {
      super(message);
    }

    /**
     * Each option is checked for surrounding whitespace, then for a repeated value, then for a
     * semicolon, and the first failure stops the loop; in ['a',' b'] the second value fails the
     * whitespace check.
     */
    public static void validate(ContactProperty2 property) throws PropertyValidationException {
      // External options and listed options exclude each other, so this throws before any option
      // is inspected.
      if (property.hasExternalOptions() && property.getOptionsCount() > 0) {
        throw new OptionsValidationException(format("Property '%s' has external options but also includes Options in its definition.", property.getName()));
      }
      Set<String> seenValues = new HashSet<>();
      for (EnumOption option : property.getOptionsList()) {
        if (!option.getValue().trim().equals(option.getValue())) {
          throw new OptionsValidationException(format("Option '%s' has surrounding whitespace for property '%s'", option.getValue(), property.getName()));
        }

        // Set.add returns false for a value already seen, so in ['a','a'] the second 'a' throws.
        if (!seenValues.add(option.getValue())) {
          throw new OptionsValidationException(format("Non-unique Option value given: '%s' for property '%s'", option.getValue(), property.getName()));
        }

        if (option.getValue().contains(";")) {
          throw new OptionsValidationException(format("Option '%s' value has semicolon for property '%s'", option.getValue(), property.getName()));
        }
      }
    }
  }

  public static class PropertyNameException extends PropertyValidationException {
    /**
     * Needs a lowercase letter first, then only lowercase letters, digits or underscores: 'a_1'
     * matches and '1a' doesn't.
     */
    public static final Pattern NAME_PATTERN = Pattern.compile("[a-z][a-z_0-9]*");

    private final String name;
    private final Optional<String> description;

    /**
     * Without a description, the message is only the invalid-name sentence.
     */
    public PropertyNameException(String name) {
      this(name, null);
    }

    public PropertyNameException(String name, String description) {
      super(buildMessage(name, ofNullable(description)));
      this.name = name;
      this.description = ofNullable(description);
    }

    /**
     * Names over 100 characters are rejected first, and a name of exactly 100 passes that check.
     * The pattern is matched against the lowercased name, so 'Email_1' is tested as 'email_1' and
     * passes.
     */
    public static void validate(ContactProperty2 property) throws PropertyNameException {
      //Name of the property
      if (property.getName().length() > 100) {
        throw new PropertyNameException(property.getName(), "Length is too long. Must be less than 100 characters.");
      }
      if (!NAME_PATTERN.matcher(property.getName().toLowerCase())
        .matches()) {
        throw new PropertyNameException(property.getName(), "Property names must contain only lowercase letters, numbers, and underscores. They must start with a letter.");
      }

    }

    /**
     * Rebuilt from the stored name and description, giving the same text that was passed to the
     * parent constructor.
     */
    @Override
    public String getMessage() {
      return buildMessage(name, description);
    }

    private static String buildMessage(String name, Optional<String> description) {
      if (description.isPresent()) {
        return format("The name '%s' is an invalid name. %s",
          name,
          description.get());
      } else {
        return format("The name '%s' is an invalid name.", name);
      }
    }
  }

  public static class GroupNameException extends PropertyValidationException {
    public GroupNameException(String message) {
      super(message);
    }

    public static void validate(ContactProperty2 property) throws GroupNameException {
      // Null and empty group names both fail, and the message shows the offending value inside
      // parentheses.
      if (isNullOrEmpty(property.getGroupName())) {
        throw new GroupNameException(format("invalid group name (%s)", property.getGroupName()));
      }
    }
  }
}
