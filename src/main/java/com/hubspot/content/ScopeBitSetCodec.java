package com.hubspot.content;

import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.util.Providers;
import com.google.protobuf.ByteString;

import java.util.Set;

/**
 * Handles conversion of scopeIds, scopeNames and protobuf forms
 */
public class ScopeBitSetCodec {

  private final Provider<ScopeRegistry> scopesProvider;

  @Inject
  public ScopeBitSetCodec(final Provider<ScopeRegistry> scopesProvider) {
    this.scopesProvider = scopesProvider;
  }

  /**
   * @deprecated use the guice injected constructor.
   */
  @Deprecated
  public ScopeBitSetCodec(final ScopeRegistry scopes) {
    this.scopesProvider = Providers.of(scopes);
  }

  /**
   * Bit i of byte n stands for id 1 + i + 8n. For example, byte 1 with only bit 1 set gives id 10.
   * Empty input gives an empty set.
   */
  public Set<Integer> toIds(final ByteString protoBytes) {
    final Set<Integer> scopeIds = Sets.newHashSet();
    int byteNum = 0;
    for (byte by : protoBytes.toByteArray()) {
      for (int i = 0; i < 8; i++) {
        if ((by & (1 << i)) != 0) {
          scopeIds.add(1 + i + byteNum * 8);
        }
      }
      byteNum++;
    }

    return scopeIds;
  }

  /**
   * The registry is taken from the provider on each call. Ids it does not know are dropped.
   */
  public Set<String> toScopeNames(final ByteString protoBytes) {
    final ScopeRegistry scopes = scopesProvider.get();

    return scopes.getNamesByIds(toIds(protoBytes));
  }

  public ByteString toBytes(final Set<Integer> scopeIds) {
    if (scopeIds.isEmpty()) {
      return ByteString.EMPTY;
    }

    // Ids are 1-based. For example, max id 10 needs (10 + 7) / 8 = 2 bytes, and id 10 sets bit 1
    // of byte 1, matching toIds.
    final int maxIdWeNeedToFit = Ordering.natural().max(scopeIds);

    // what we're doing here is creating an array that will be able to help us
    // shove bits into it by lining up the 1 and up bits with each of the scopeIds
    final byte[] bytes = new byte[(maxIdWeNeedToFit + 7) / 8];

    for (Integer scopeId : scopeIds) {
      int scope = scopeId;
      bytes[(scope - 1) / 8] |= (1 << ((scope - 1) % 8));
    }


    return ByteString.copyFrom(bytes);
  }

  public ByteString toBytesFromNames(final Set<String> scopeNames) {
    final ScopeRegistry scopes = scopesProvider.get();

    return toBytes(scopes.getIdsByNames(scopeNames));
  }
}
