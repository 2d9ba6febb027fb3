package com.hubspot.content;

import org.jooq.Field;

/**
 * Delegate for a nested ColumnSpec to attach join information
 */
public class JoinedNaming implements ColumnSpec {
  /**
   * Everything except the join is delegated, so a JoinedNaming behaves like its delegate in
   * mapping and in equals and hashCode. The join is read only by QueryBuilder's constructor.
   */
  private final ColumnSpec delegate;
  private final JoinSpec join;

  public JoinedNaming(ColumnSpec delegate, JoinSpec join) {
    this.delegate = delegate;
    this.join = join;
  }
  /* (non-Javadoc)
   * @see com.hubspot.content.ColumnSpec#names()
   */
  @Override
  public String[] names() {
    return delegate.names();
  }
  /* (non-Javadoc)
   * @see com.hubspot.content.ColumnSpec#toParam(org.jooq.Field)
   */
  @Override
  public <T2> FieldParam<T2> toParam(Field<T2> field) {
    return delegate.toParam(field);
  }
  /**
   * @return the delegate
   */
  public ColumnSpec getDelegate() {
    return delegate;
  }
  /**
   * @return the join
   */
  public JoinSpec getJoin() {
    return join;
  }
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    return delegate.equals(obj);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    return delegate.hashCode();
  }

}
