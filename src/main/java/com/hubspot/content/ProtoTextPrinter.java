/*
 * Writes a reflective, protobuf-text-style dump of a message. The output is a "# className"
 * header, then one line per set field, named in snake_case and indented two spaces per nesting
 * level, followed by extensions by number and any unknown fields. printFields finds fields from
 * the message's getters and setters, and printField and printFields call each other to handle
 * lists and nested messages.
 */
package com.hubspot.content;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class ProtoTextPrinter {
  private static final String LIST_SUFFIX = "List";
  private static final String OR_BUILDER_LIST_SUFFIX = "OrBuilderList";
  private static final String BYTES_SUFFIX = "Bytes";

  /**
   * Every field line begins with a newline, so the output has no trailing newline; a message with
   * only id set to 7, printed under the name Foo, gives "# Foo" followed by "id: 7" on the next
   * line.
   */
  static String print(final ProtoMessage message, String className) {
    StringBuilder buffer = new StringBuilder();
    buffer.append("# ").append(className);
    printFields(message, buffer, 0);
    return buffer.toString();
  }

  /**
   * Reflectively prints the fields of the given message
   */
  private static void printFields(final ProtoMessage message, final StringBuilder buffer,
      int indentLevel) {
    // Every declared method goes into setters by name, whatever its arity. Zero-argument ones go
    // into methods, and zero-argument getters go into a TreeSet, so fields print in alphabetical
    // order of getter name.
    Map<String, Method> methods = new HashMap<>();
    Map<String, Method> setters = new HashMap<>();
    Set<String> sortedMethods = new TreeSet<>();
    for (Method method : message.getClass().getDeclaredMethods()) {
      setters.put(method.getName(), method);
      if (method.getParameterTypes().length == 0) {
        methods.put(method.getName(), method);
        if (method.getName().startsWith("get")) {
          sortedMethods.add(method.getName());
        }
      }
    }

    for (String methodName : sortedMethods) {
      String suffix = methodName.replaceFirst("get", "");
      // Repeated fields: getTagNamesList prints each element under tag_names. Getters ending in
      // OrBuilderList are kept out of this branch.
      if (suffix.endsWith(LIST_SUFFIX) && !suffix.endsWith(OR_BUILDER_LIST_SUFFIX)) {
        String fieldName = suffix.substring(0, 1).toLowerCase() + suffix.substring(1, suffix.length() - LIST_SUFFIX.length());
        Method getMethod = methods.get("get" + suffix);
        if (getMethod != null) {
          Object value = ProtoMessageBase.invoke(getMethod, message);
          printField(buffer, indentLevel, toSnakeCase(fieldName), value);
          continue;
        }
      }

      // A getter without a matching set method is never printed, whatever its value.
      Method setMethod = setters.get("set" + suffix);
      if (setMethod == null) {
        continue;
      }

      // Skip the bytes accessor of a field that also has its own plain getter.
      if (suffix.endsWith(BYTES_SUFFIX) && methods.containsKey("get" + suffix.substring(0, suffix.length() - BYTES_SUFFIX.length()))) {
        continue;
      }

      String fieldName = suffix.substring(0, 1).toLowerCase() + suffix.substring(1);
      Method getMethod = methods.get("get" + suffix);
      Method hasMethod = methods.get("has" + suffix);
      if (getMethod != null) {
        Object value = ProtoMessageBase.invoke(getMethod, message);
        // If a has method exists, its result decides; if not, the value prints only when
        // isDefaultValue says it differs from its type's default.
        if (hasMethod == null ? !isDefaultValue(value) : (Boolean) ProtoMessageBase.invoke(hasMethod, message)) {
          printField(buffer, indentLevel, toSnakeCase(fieldName), value);
        }
      }
    }

    // Extensions print after the regular fields, each named by its number in brackets, such as
    // [100].
    if (message instanceof ProtoMessageBase.Extendable) {
      for (Iterator iterator = ((ProtoMessageBase.Extendable) message).extensions.iterator(); iterator.hasNext();) {
        Map.Entry extension = (Map.Entry) iterator.next();
        printField(buffer, indentLevel, "[" + ((ProtoMessageBase.ExtensionDescriptor) extension.getKey()).getNumber() + "]", extension.getValue());
      }
    }

    // The cast requires every message passed here to be a ProtoMessageBase.
    if (((ProtoMessageBase) message).unknownFields != null) {
      ((ProtoMessageBase) message).unknownFields.appendTo(buffer, indentLevel);
    }
  }

  /**
   * The defaults are false, 0, 0.0, the empty string, the empty ByteString2, the identical default
   * instance and an enum's first constant; any other type counts as non-default.
   */
  private static boolean isDefaultValue(Object value) {
    if (value instanceof Boolean) {
      return !(Boolean) value;
    } else if (value instanceof Integer) {
      return (Integer) value == 0;
    } else if (value instanceof Float) {
      return (Float) value == 0.0f;
    } else if (value instanceof Double) {
      return (Double) value == 0.0;
    } else if (value instanceof String) {
      return value.equals("");
    } else if (value instanceof ByteString2) {
      return value.equals(ByteString2.EMPTY);
    } else if (value instanceof ProtoMessage) {
      return value == ((ProtoMessage) value).getDefaultInstanceForType();
    } else if (value instanceof Enum) {
      return ((Enum)value).ordinal() == 0;
    }

    return false;
  }

  @SuppressWarnings("unchecked")
  static final void printField(StringBuilder buffer, int indent, String name, Object value) {
    // Lists are flattened: each element prints on its own line under the same name, and an empty
    // list prints nothing.
    if (value instanceof List) {
      for (Object nestedValue : (List) value) {
        printField(buffer, indent, name, nestedValue);
      }
    } else {
      buffer.append('\n');

      for (int i = 0; i < indent; ++i) {
        buffer.append(' ');
      }

      buffer.append(name);

      if (value instanceof String) {
        buffer.append(": \"").append(ByteStringEscaper.escapeText((String) value)).append('"');
      } else if (value instanceof ByteString2) {
        buffer.append(": \"").append(ByteStringEscaper.escapeByteString((ByteString2) value)).append('"');
      } else if (value instanceof ProtoMessageBase) {
        // A nested message opens a brace, prints its fields at the indent plus two, and closes the
        // brace at the original indent.
        buffer.append(" {");
        printFields((ProtoMessageBase) value, buffer, indent + 2);
        buffer.append("\n");
        for (int i = 0; i < indent; ++i) {
          buffer.append(' ');
        }
        buffer.append("}");
      } else {
        buffer.append(": ").append(value.toString());
      }
    }
  }

  /**
   * Puts an underscore before each uppercase letter and lowercases it, so tagNames becomes
   * tag_names and uRLPath becomes u_r_l_path.
   */
  private static final String toSnakeCase(String input) {
    StringBuilder result = new StringBuilder();

    for (int i = 0; i < input.length(); i++) {
      char ch = input.charAt(i);
      if (Character.isUpperCase(ch)) {
        result.append("_");
      }

      result.append(Character.toLowerCase(ch));
    }

    return result.toString();
  }
}
