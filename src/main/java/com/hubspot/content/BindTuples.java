/*
 * Expands a collection of equal-length lists into a SQL tuple list such as (:a,:b),(:c,:d), and
 * binds each element to its own generated placeholder. The customizer factory builds the
 * placeholder text and defines it as a template attribute named by value. On a classpath-located
 * statement it also applies a StringTemplate 3 locator. The binder factory binds the elements
 * under the same generated keys, so both must walk the tuples in the same order. TupleUtils holds
 * the shared size check and key format.
 */
package com.hubspot.content;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

import org.skife.jdbi.v2.ClasspathStatementLocator;
import org.skife.jdbi.v2.SQLStatement;
import org.skife.jdbi.v2.sqlobject.Binder;
import org.skife.jdbi.v2.sqlobject.BinderFactory;
import org.skife.jdbi.v2.sqlobject.BindingAnnotation;
import org.skife.jdbi.v2.sqlobject.SqlStatementCustomizer;
import org.skife.jdbi.v2.sqlobject.SqlStatementCustomizerFactory;
import org.skife.jdbi.v2.sqlobject.SqlStatementCustomizingAnnotation;
import org.skife.jdbi.v2.sqlobject.stringtemplate.UseStringTemplate3StatementLocator;
import org.skife.jdbi.v2.sqlobject.stringtemplate.UseStringTemplate3StatementLocatorImpl;

@Retention(RetentionPolicy.RUNTIME)
@SqlStatementCustomizingAnnotation(BindTuples.BindTuplesCustomizerFactory.class)
@BindingAnnotation(BindTuples.BindTuplesFactory.class)
@MetaAnnotation
public @interface BindTuples {
    String value();

    /**
     * Method-level and type-level use both throw, so the annotation works only on a parameter
     * whose argument is the tuple collection.
     */
    public static class BindTuplesCustomizerFactory<T> implements SqlStatementCustomizerFactory {
        @Override
        public SqlStatementCustomizer createForMethod(Annotation annotation, Class sqlObjectType, Method method) {
            throw new UnsupportedOperationException("Not supported on method");
        }

        @Override
        public SqlStatementCustomizer createForType(Annotation annotation, Class sqlObjectType) {
            throw new UnsupportedOperationException("Not supported on type");
        }

        @Override
        @SuppressWarnings("unchecked")
        public SqlStatementCustomizer createForParameter(Annotation annotation, Class sqlObjectType, Method method, final Object arg) {
            final String tupleName = ((BindTuples) annotation).value();
            final StringBuilder builder = new StringBuilder();

            // check and convert
            final Collection<List<?>> tuples = TupleUtils.toTuples(tupleName, arg);

            // place key declarations here
            IterableOps.enumerate(tuples).forEach(
                tuplePair -> {
                    // For two pairs under name t this yields
                    // (:__t_0_0,:__t_0_1),(:__t_1_0,:__t_1_1), with commas only between values and
                    // between tuples.
                    int index = tuplePair.getFirst();
                    List<?> tuple = tuplePair.getSecond();
                    builder.append("(");
                    for (int i = 0; i < tuple.size(); i++) {
                        builder.append(":");
                        TupleUtils.appendKey(builder, tupleName, index, i);
                        if (i < tuple.size() - 1) {
                            builder.append(",");
                        }
                    }
                    builder.append(")");
                    if (index < tuples.size() - 1) {
                        builder.append(",");
                    }
                }
            );

            // An empty collection yields an empty string here.
            final String expansion = builder.toString();

            // The expansion is a template attribute, so for a ClasspathStatementLocator the
            // customizer applies the StringTemplate 3 locator for the SQL object type to
            // substitute it.
            return statement -> {
                statement.define(tupleName, expansion);
                if (statement.getStatementLocator() instanceof ClasspathStatementLocator) {
                    new UseStringTemplate3StatementLocator.LocatorFactory().createForType(UseStringTemplate3StatementLocatorImpl.defaultInstance(), sqlObjectType).apply(statement);
                }
            };
        }
    }

    /**
     * Keys come from TupleUtils.makeKey, so they match the placeholder names the customizer wrote.
     */
    public static class BindTuplesFactory implements BinderFactory {
        @Override
        public Binder build(Annotation annotation) {
            final String tupleName = ((BindTuples) annotation).value();
            return (statement, b, arg) -> {
                // bind key values here

                final Collection<List<?>> tuples = TupleUtils.toTuples(tupleName, arg);
                IterableOps.enumerate(tuples).forEach(
                    tuplePair -> {
                        final int index = tuplePair.getFirst();
                        final List<?> tuple = tuplePair.getSecond();
                        IterableOps.enumerate(tuple).forEach(
                            fieldPair -> {
                                final int fieldIndex = fieldPair.getFirst();
                                final Object field = fieldPair.getSecond();
                                // For name t, the value at tuple 1, position 0 is bound as
                                // __t_1_0.
                                statement.bind(TupleUtils.makeKey(tupleName, index, fieldIndex), field);
                            }
                        );
                    }
                );
            };
        }
    }

    /**
     * Non-instantiable helpers shared by both factories; the constructor throws even if reached
     * through reflection.
     */
    static class TupleUtils {
        private TupleUtils() {
            throw new AssertionError();
        }

        /**
         * Unchecked cast, then every list must share one size, while an empty collection passes;
         * lists of sizes 2 and 3 give two distinct counts and are rejected.
         */
        private static Collection<List<?>> toTuples(String tupleName, Object arg) {
            @SuppressWarnings("unchecked") final Collection<List<?>> tuples = (Collection<List<?>>) arg;
            long sizes = tuples.stream().mapToInt(List::size).distinct().count();


            if (!tuples.isEmpty() && sizes != 1) {
                throw new IllegalArgumentException("Tuples of different sizes found in " + tupleName);
            }

            return tuples;
        }

        /**
         * Writes the key without a colon, so the customizer can prefix one and the binder can use
         * the bare name.
         */
        private static StringBuilder appendKey(StringBuilder builder, String tupleName, int tupleIndex, int valueIndex) {
            return builder.append("__")
                    .append(tupleName)
                    .append("_")
                    .append(tupleIndex)
                    .append("_")
                    .append(valueIndex);
        }

        private static String makeKey(String tupleName, int tupleIndex, int valueIndex) {
            return appendKey(new StringBuilder(), tupleName, tupleIndex, valueIndex).toString();
        }
    }
}
