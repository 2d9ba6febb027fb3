package com.hubspot.content;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.protobuf.Message;

import java.util.Map;

/**
 * Stores custom proto-json transcoders for various proto types.
 *
 * The backing map is concurrent, so transcoders may be registered and looked up from any thread
 * at any point. Registering a second transcoder for the same proto class throws an
 * IllegalStateException. Classes without a registered transcoder fall back to {@link ProtoJsonCodec}
 * in {@link #getTranscoder(Class)}.
 */
public final class TranscoderRegistry {

  /**
   * Keys are exact classes, so a transcoder registered for a class does not apply to its
   * subclasses.
   */
  private static final Map<Class<? extends Message>, ProtoSerializer2<?>> transcoders = Maps.newConcurrentMap();

  /**
   * One shared codec with default options serves every class that has no registered transcoder.
   */
  private static final ProtoSerializer2<Message> defaultTranscoder = new ProtoJsonCodec();

  public static <T extends Message> void register(Class<T> protobufClazz, ProtoSerializer2<? super T> transcoder) {
    checkNotNull(protobufClazz);
    checkNotNull(transcoder);
    // Duplicates are detected only through putIfAbsent returning a previous mapping for the same
    // class.
    if (transcoders.putIfAbsent(protobufClazz, transcoder) != null) {
      throw new IllegalStateException(String.format("Two transcoders registered for Proto: %s",
                                                    protobufClazz.getCanonicalName()));
    }

  }

  public static <T extends Message> void registerIfAbsent(Class<T> protobufClazz, ProtoSerializer2<? super T> transcoder) {
    // Any transcoder already present for this class is kept, and the new one is dropped without
    // error.
    checkNotNull(protobufClazz);
    checkNotNull(transcoder);
    transcoders.putIfAbsent(protobufClazz, transcoder);
  }

  @SuppressWarnings("unchecked")
  public static <T extends Message> ProtoSerializer2<T> getTranscoder(Class<T> protobufClazz) {
    checkNotNull(protobufClazz);
    return transcoders.containsKey(protobufClazz) ?
           ((ProtoSerializer2<T>)transcoders.get(protobufClazz)) :
           ((ProtoSerializer2<T>)(ProtoSerializer2)defaultTranscoder);
  }

  @SuppressWarnings("unchecked")
  public static <T extends Message> Optional<ProtoSerializer2<T>> findTranscoder(Class<T> protobufClazz) {
    checkNotNull(protobufClazz);
    // Unlike getTranscoder, this has no default fallback. The parser and printer rely on an absent
    // result to fall back to their own recursive handling.
    return Optional.fromNullable((ProtoSerializer2<T>) transcoders.get(protobufClazz));
  }

  private TranscoderRegistry() {
    // Static-only holder. Even reflective construction fails.
    throw new AssertionError();
  }

}
