/*
 * Reports at most one referenced property: the object type paired with the subclass's property
 * name, or an empty set when that name is null or empty.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.protobuf.GeneratedMessageV3;

import java.util.Collections;
import java.util.Set;

public abstract class BasePropertyNameReference<T extends GeneratedMessageV3>
    extends AbstractProtoHolder<T> implements ObjectTypeProvider
{
  @Override
  public Set<Pair2<CrmObjectProtos.ClientType, String>> getPropertyReferences() {
    if (!Strings.isNullOrEmpty(getPropertyName())) {
      return Collections.singleton(new Pair2<>(getObjectType(), getPropertyName()));
    }

    return Collections.emptySet();
  }

  abstract String getPropertyName();
}
