/*
 * Static helpers that turn field path sets into comma-separated text, plain or camel-cased, and
 * back again. They also build sets from names or field numbers and check each dotted path against
 * a message descriptor. Descriptors come from ProtoUtil.NumberedItem(klass), and name validation
 * walks one path segment at a time through nested message types. Normalize, union, difference and
 * merging values into a builder all work through a FieldPathOps built from the input sets. The
 * class holds no state and cannot be instantiated.
 */
package com.hubspot.content;

import com.google.common.base.CaseFormat;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.primitives.Ints;
import com.hubspot.content.FieldPathSet.FieldPathSetBuilder;
import com.hubspot.content.MessageValue.ProtoMessageBuilder;
import com.hubspot.content.ProtoDescriptors.FieldDescriptor;
import com.hubspot.content.ProtoDescriptors.MessageDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers for field path sets. Methods that build sets from names
 * skip empty names.
 */
public class FieldPaths {
  private FieldPaths() {
  }

  private static final String SEPARATOR = ",";
  private static final String DELIMITER = ",";
  private static final String DOT_REGEX = "\\.";

  /**
   * Joins the names with commas and drops empty ones, so ["a", "", "b.c"] yields "a,b.c"; an empty
   * set yields "".
   */
  public static String toCsv(FieldPathSet fieldPaths) {
    StringBuilder buffer = new StringBuilder();
    boolean first = true;
    for (String fieldName : fieldPaths.getValuesList()) {
      if (fieldName.isEmpty()) { continue; }
      if (first) {
        first = false;
      } else {
        buffer.append(SEPARATOR);
      }
      buffer.append(fieldName);
    }
    return buffer.toString();
  }

  public static FieldPathSet parseCsv(String csv) {
    // String.split drops trailing empty pieces and fromNames skips inner ones, so "a,,b," gives
    // ["a", "b"]. The null class means no path is validated.
    return fromNames(null, Arrays.asList(csv.split(DELIMITER)));
  }

  public static FieldPathSet parseTyped(Class<? extends MessageValue> klass, String csv) {
    // Splits the same way as parseCsv, but every non-empty name must be a valid path for klass or
    // an IllegalArgumentException is thrown.
    return fromNames(klass, Arrays.asList(csv.split(DELIMITER)));
  }

  public static FieldPathSet fromNames(Class<? extends MessageValue> klass, Iterable<String> names) {
    FieldPathSetBuilder builder = FieldPathSet.newBuilder();
    for (String name : names) {
      if (name.isEmpty()) { continue; }
      // Validation runs only when a class is given, and the first bad name aborts the whole build.
      if (klass != null && !isValidPath(klass, name)) {
        throw new IllegalArgumentException(name + " is not a valid path for " + klass);
      }
      builder.addValues(name);
    }
    return builder.build();
  }

  public static FieldPathSet fromNumbers(Class<? extends MessageValue> klass, int... numbers) {
    return fromNumberList(klass, Ints.asList(numbers));
  }

  public static FieldPathSet fromNumberList(Class<? extends MessageValue> klass,
                                        Iterable<Integer> numbers) {
    // Numbers are looked up only among the top-level fields of the descriptor, so nested paths
    // cannot be built this way. An unknown number raises IllegalArgumentException naming it.
    MessageDescriptor desc = ProtoUtil.NumberedItem(klass).getDescriptor();
    FieldPathSetBuilder builder = FieldPathSet.newBuilder();
    for (Integer number : numbers) {
      FieldDescriptor field = desc.findFieldByNumber(number);
      Preconditions.checkArgument(field != null,
                    String.format("%s is not a valid field number for %s.", number, klass));
      builder.addValues(field.getName());
    }
    return builder.build();
  }

  public static String toCamelCsv(FieldPathSet fieldPaths) {
    List<String> tranforms = new ArrayList<String>(fieldPaths.count());
    for (String fieldPath : fieldPaths.getValuesList()) {
      if (fieldPath.isEmpty()) { continue; }
      // Each whole path is converted, so "user_id" becomes "userId". Empty names are skipped, so
      // no stray commas appear.
      tranforms.add(CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, fieldPath));
    }
    return Joiner.on(SEPARATOR).join(tranforms);
  }

  public static FieldPathSet parseCamelCsv(String camelCsv) {
    // Guava's Splitter keeps empty pieces, which the loop then skips. "userId,name" becomes
    // ["user_id", "name"].
    Iterable<String> fields = Splitter.on(SEPARATOR).split(camelCsv);
    FieldPathSetBuilder builder = FieldPathSet.newBuilder();
    for (String fieldPath : fields) {
      if (fieldPath.isEmpty()) { continue; }
      builder.addValues(CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, fieldPath));
    }
    return builder.build();
  }

  public static boolean allValidFor(Class<? extends MessageValue> klass, FieldPathSet fieldPaths) {
    MessageDescriptor desc = ProtoUtil.NumberedItem(klass).getDescriptor();
    return allValid(desc, fieldPaths);
  }

  /**
   * An empty set is valid; otherwise the first invalid path returns false.
   */
  public static boolean allValid(MessageDescriptor desc, FieldPathSet fieldPaths) {
    for (String fieldPath : fieldPaths.getValuesList()) {
      if (!isValidPathIn(desc, fieldPath)) { return false; }
    }
    return true;
  }

  public static boolean isValidPath(Class<? extends MessageValue> klass, String fieldPath) {
    MessageDescriptor desc = ProtoUtil.NumberedItem(klass).getDescriptor();
    return isValidPathIn(desc, fieldPath);
  }

  public static boolean isValidPathIn(MessageDescriptor desc, String fieldPath) {
    // split takes a regex, so the dot is escaped. A path of only dots such as "." yields no pieces
    // and is rejected on the next line.
    String[] fieldNames = fieldPath.split(DOT_REGEX);
    if (fieldNames.length == 0) { return false; }
    MessageDescriptor md = desc;
    // For "a.b.c", a and b must be singular message fields so the walk continues into their types,
    // while c may be any field. Any segment after a repeated or scalar field fails at the null
    // check.
    for (String fieldName : fieldNames) {
      if (md == null) { return false; }
      FieldDescriptor fd = md.findFieldByName(fieldName);
      if (fd == null) { return false; }
      // If the field is repeated or not of type MESSAGE, then field
      // must be last element, which will end the loop in the next
      // iteration setting md == null.
      if (fd.isRepeated() || fd.getType() != FieldDescriptor.Type.MESSAGE) {
        md = null;
      } else {
        md = fd.getMessageType();
      }
    }
    return true;
  }

  public static FieldPathSet normalize(FieldPathSet fieldPaths) {
    return new FieldPathOps(fieldPaths).build();
  }

  /**
   * Combine an arbitrary number of {@link FieldPathSet}s into one.
   */
  public static FieldPathSet union(FieldPathSet lhs, FieldPathSet rhs,
                                   FieldPathSet... rest) {
    // Sets are merged left to right into one FieldPathOps, so union(a, b, c) merges a, then b,
    // then c, and builds once.
    FieldPathOps ops = new FieldPathOps(lhs).merge(rhs);
    for (FieldPathSet more : rest) ops.merge(more);
    return ops.build();
  }

  /**
   * Copies each path of {@code rhs} out of {@code lhs} into a new set.
   */
  public static FieldPathSet difference(FieldPathSet lhs, FieldPathSet rhs) {
    FieldPathOps lhsOps = new FieldPathOps(lhs);
    // The result starts empty and receives only what lhsOps copies for each path of rhs.
    FieldPathOps rv = new FieldPathOps();
    for (String paths : rhs.getValuesList()) {
      lhsOps.copyPath(paths, rv);
    }
    return rv.build();
  }

  /**
   * Options for {@link #mergeInto}. All are off by default.
   */
  public static final class Options {
    /**
     * Each flag starts false, so new Options() is the all-off setting that mergeInto uses when
     * none is passed.
     */
    private boolean optionOne = false;
    private boolean optionTwo = false;
    private boolean optionThree = false;

    public boolean isOptionOne() { return optionOne; }
    public boolean isOptionTwo() { return optionTwo; }
    public boolean isOptionThree() { return optionThree; }

    public void setOptionOne(boolean flag) { this.optionOne = flag; }
    public void setOptionTwo(boolean flag) { this.optionTwo = flag; }
    public void setOptionThree(boolean flag) { this.optionThree = flag; }
  }

  /**
   * Merge the values from {@code from} with the provided set of
   * {@link FieldPathSet} into the {@code builder}.
   */
  public static void mergeInto(FieldPathSet fieldPaths,
                                MessageValue from,
                                ProtoMessageBuilder builder,
                                Options options) {
    // Builds a fresh FieldPathOps from the path set on each call and hands the merge to it.
    new FieldPathOps(fieldPaths).mergeInto(from, builder, options);
  }

  public static void mergeInto(FieldPathSet fieldPaths,
                               MessageValue from,
                               ProtoMessageBuilder builder) {
    mergeInto(fieldPaths, from, builder, new Options());
  }
}
