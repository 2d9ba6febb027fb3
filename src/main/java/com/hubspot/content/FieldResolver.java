/*
 * Contract for resolving names to jOOQ fields and column names of a table, and for looking up a
 * field by name.
 */
package com.hubspot.content;

import java.util.Optional;

public interface FieldResolver {
	<T> org.jooq.Field<T> field(String p1, Class<T> p2, org.jooq.Table<?> p3);

	String fieldName(String p1, org.jooq.Table<?> p2);

	Optional<String> findField(String p1);
}
