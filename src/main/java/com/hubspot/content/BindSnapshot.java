/*
 * Lets a JDBI SQL object method take a RowSnapshot annotated with @BindSnapshot. JDBI asks
 * BindSnapshotFactory for a binder, and on each call that binder sets ten named parameters from
 * the snapshot's getters.
 */
package com.hubspot.content;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.skife.jdbi.v2.SQLStatement;
import org.skife.jdbi.v2.sqlobject.Binder;
import org.skife.jdbi.v2.sqlobject.BinderFactory;
import org.skife.jdbi.v2.sqlobject.BindingAnnotation;

/**
 * Binds a {@link RowSnapshot} under the column names of the row_snapshots tables (":portal_id",
 * ":row_data", ":authored_at", ...). The row data is bound as its JSON text.
 */
@BindingAnnotation(BindSnapshot.BindSnapshotFactory.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface BindSnapshot {

  class BindSnapshotFactory implements BinderFactory {
    @Override
    public Binder<BindSnapshot, RowSnapshot<?>> build(Annotation annotation) {
      return new Binder<BindSnapshot, RowSnapshot<?>>() {
        @Override
        public void bind(SQLStatement<?> q, BindSnapshot bind, RowSnapshot<?> row) {
          // The snapshot is read without a null check, so a null argument throws a
          // NullPointerException here.
          q.bind("id", row.getId());
          q.bind("portal_id", row.getPortalId());
          q.bind("row_id", row.getRowId());
          // A missing row data node is bound as SQL null; otherwise its toString text is bound.
          q.bind("row_data", row.getRowData() == null ? null : row.getRowData().toString());
          q.bind("transaction_id", row.getTransactionId());
          q.bind("created", row.getCreated());
          q.bind("table_name", row.getTableName());
          q.bind("username", row.getUsername());
          q.bind("author", row.getAuthor());
          // The authored_at parameter takes its value from getAuthorAt.
          q.bind("authored_at", row.getAuthorAt());
        }
      };
    }
  }
}
