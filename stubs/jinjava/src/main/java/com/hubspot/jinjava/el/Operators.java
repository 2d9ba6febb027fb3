// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.el;

import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.lib.fn.ELFunctionDefinition;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Values and operators of the expression language. */
final class Operators {
  private Operators() {
  }

  static String str(Object o) {
    return o == null ? "" : String.valueOf(o);
  }

  private static boolean integral(Object o) {
    return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte;
  }

  private static Number num(Object o) {
    if (o instanceof Number) {
      return (Number) o;
    }
    if (o instanceof Boolean) {
      return (Boolean) o ? 1 : 0;
    }
    if (o == null) {
      return 0;
    }
    String s = o.toString().trim();
    try {
      return s.matches("-?\\d+") ? (Number) Long.valueOf(s) : (Number) Double.valueOf(s);
    } catch (NumberFormatException e) {
      throw new InterpretException("Not a number: '" + s + "'");
    }
  }

  private static Number narrow(long l) {
    return l == (int) l ? (Number) (int) l : (Number) l;
  }

  static Object arithmetic(String op, Object a, Object b) {
    if (op.equals("+")) {
      if (a instanceof List && b instanceof List) {
        List<Object> list = new ArrayList<>((List<?>) a);
        list.addAll((List<?>) b);
        return list;
      }
      if (a instanceof String || b instanceof String) {
        return str(a) + str(b);
      }
    }
    Number x = num(a);
    Number y = num(b);
    boolean ints = integral(x) && integral(y);
    switch (op) {
      case "+":
        return ints ? narrow(x.longValue() + y.longValue()) : (Object) (x.doubleValue() + y.doubleValue());
      case "-":
        return ints ? narrow(x.longValue() - y.longValue()) : (Object) (x.doubleValue() - y.doubleValue());
      case "*":
        return ints ? narrow(x.longValue() * y.longValue()) : (Object) (x.doubleValue() * y.doubleValue());
      case "/":
        return x.doubleValue() / y.doubleValue();
      case "//":
        if (ints) {
          return narrow(Math.floorDiv(x.longValue(), y.longValue()));
        }
        return Math.floor(x.doubleValue() / y.doubleValue());
      case "%":
        return ints ? narrow(Math.floorMod(x.longValue(), y.longValue())) : (Object) (x.doubleValue() % y.doubleValue());
      default:
        throw new InterpretException("Unknown operator " + op);
    }
  }

  static boolean equal(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) {
      return ((Number) a).doubleValue() == ((Number) b).doubleValue();
    }
    if (a instanceof Enum || b instanceof Enum) {
      return Objects.equals(str(a), str(b));
    }
    return Objects.equals(a, b);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static Object compare(String op, Object a, Object b) {
    switch (op) {
      case "==":
        return equal(a, b);
      case "!=":
        return !equal(a, b);
      case "in":
        return contains(b, a);
      case "not in":
        return !contains(b, a);
      default:
        break;
    }
    int c;
    if (a instanceof Number && b instanceof Number) {
      c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    } else if (a instanceof Comparable && b != null && a.getClass().isInstance(b)) {
      c = ((Comparable) a).compareTo(b);
    } else if (a == null || b == null) {
      return false;
    } else {
      c = str(a).compareTo(str(b));
    }
    switch (op) {
      case "<":
        return c < 0;
      case "<=":
        return c <= 0;
      case ">":
        return c > 0;
      default:
        return c >= 0;
    }
  }

  private static boolean contains(Object container, Object item) {
    if (container == null) {
      return false;
    }
    if (container instanceof Map) {
      return ((Map<?, ?>) container).containsKey(item);
    }
    if (container instanceof String) {
      return item != null && ((String) container).contains(str(item));
    }
    for (Object o : asList(container)) {
      if (equal(o, item)) {
        return true;
      }
    }
    return false;
  }

  static List<?> asList(Object o) {
    if (o instanceof List) {
      return (List<?>) o;
    }
    List<Object> list = new ArrayList<>();
    if (o instanceof Collection) {
      list.addAll((Collection<?>) o);
    } else if (o instanceof Map) {
      list.addAll(((Map<?, ?>) o).keySet());
    } else if (o instanceof Iterable) {
      ((Iterable<?>) o).forEach(list::add);
    } else if (o != null && o.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(o); i++) {
        list.add(Array.get(o, i));
      }
    } else if (o != null) {
      list.add(o);
    }
    return list;
  }

  static Object index(Object target, Object index) {
    if (target == null || index == null) {
      return null;
    }
    if (target instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) target;
      Object v = map.get(index);
      return v != null || !(index instanceof Number) ? v : map.get(str(index));
    }
    if (index instanceof Number && (target instanceof List || target.getClass().isArray() || target instanceof String)) {
      int i = ((Number) index).intValue();
      int size = target instanceof String ? ((String) target).length() : target instanceof List ? ((List<?>) target).size() : Array.getLength(target);
      if (i < 0) {
        i += size;
      }
      if (i < 0 || i >= size) {
        return null;
      }
      if (target instanceof String) {
        return String.valueOf(((String) target).charAt(i));
      }
      return target instanceof List ? ((List<?>) target).get(i) : Array.get(target, i);
    }
    return property(target, str(index));
  }

  /** A map's entry, else a bean getter (name, getName, isName; snake_case read as camelCase), else a public field. */
  static Object property(Object target, String name) {
    if (target == null) {
      return null;
    }
    if (target instanceof Map) {
      return ((Map<?, ?>) target).get(name);
    }
    String camel = camel(name);
    String cap = Character.toUpperCase(camel.charAt(0)) + camel.substring(1);
    Class<?> type = target.getClass();
    for (String m : Arrays.asList("get" + cap, "is" + cap, camel)) {
      Method method = method(type, m, 0);
      if (method != null) {
        return invoke(method, target);
      }
    }
    if (target instanceof List && name.equals("size")) {
      return ((List<?>) target).size();
    }
    for (Field f : type.getFields()) {
      if ((f.getName().equals(name) || f.getName().equals(camel)) && !Modifier.isStatic(f.getModifiers())) {
        try {
          return f.get(target);
        } catch (IllegalAccessException e) {
          return null;
        }
      }
    }
    return null;
  }

  static Object call(Object target, String name, List<Object> args) {
    if (target == null) {
      return null;
    }
    if (target instanceof Map && name.equals("items") && args.isEmpty()) {
      return new ArrayList<>(((Map<?, ?>) target).entrySet());
    }
    Method method = method(target.getClass(), name, args.size());
    if (method == null) {
      method = method(target.getClass(), camel(name), args.size());
    }
    if (method == null) {
      throw new InterpretException("No method " + name + "() with " + args.size() + " arguments on " + target.getClass().getSimpleName());
    }
    Class<?>[] types = method.getParameterTypes();
    Object[] values = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      values[i] = ELFunctionDefinition.convertArgument(args.get(i), types[i]);
    }
    return invoke(method, target, values);
  }

  private static Method method(Class<?> type, String name, int arity) {
    for (Method m : type.getMethods()) {
      if (m.getName().equals(name) && m.getParameterCount() == arity && !Modifier.isStatic(m.getModifiers())) {
        try {
          m.setAccessible(true);
        } catch (RuntimeException e) {
          // left as is: public methods of public types need no access change
        }
        return m;
      }
    }
    return null;
  }

  private static Object invoke(Method method, Object target, Object... args) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException) {
        throw (RuntimeException) e.getCause();
      }
      throw new InterpretException(method.getName() + "(): " + e.getCause(), e.getCause());
    } catch (IllegalAccessException | RuntimeException e) {
      throw new InterpretException(method.getName() + "(): " + e, e);
    }
  }

  private static String camel(String name) {
    StringBuilder sb = new StringBuilder();
    boolean up = false;
    for (char c : name.toCharArray()) {
      if (c == '_') {
        up = sb.length() > 0;
      } else {
        sb.append(up ? Character.toUpperCase(c) : c);
        up = false;
      }
    }
    return sb.length() == 0 ? name : sb.toString();
  }
}
