/*
 * Enumerates the click-tracking URL formats. Each constant has a number and a registered
 * encoder/decoder pair that turns a ClickRequest into a URL string and back. The static block maps
 * numbers to constants and registers the codecs, and fromVersion looks a constant up by number.
 * Version one is URL-safe Base64 of the raw protobuf bytes, version two gzips before encoding, and
 * version three gzips and uses Base64Codec, retrying a failed decode once after collapsing "..."
 * to ".".
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.ClickProtos.ClickRequest;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;

public enum TrackingUrlVersion {
  VERSION_ONE(1),
  VERSION_TWO(2),
  VERSION_THREE(3);

  public static final String QUEUE_NAME_PROPERTY = "email.click.tracking.queue.name";

  /**
   * Enum constants are created before these static fields, so values() already returns all three
   * here.
   */
  private static final Map<Integer, TrackingUrlVersion> versionsByNumber = new HashMap<>(
      values().length);
  private static final Map<TrackingUrlVersion, Function<String, ClickRequest>> decoders = new HashMap<>(
      values().length);
  private static final Map<TrackingUrlVersion, Function<ClickRequest, String>> encoders = new HashMap<>(
      values().length);

  static {
    for (TrackingUrlVersion version : values()) {
      // Numbers must be unique; a duplicate would overwrite the earlier constant in this map.
      versionsByNumber.put(version.version, version);
    }

    register(VERSION_ONE, new V1Encoder(), new V1Decoder());
    register(VERSION_TWO, new V2Encoder(), new V2Decoder());
    register(VERSION_THREE, new V3Encoder(), new V3Decoder());
  }

  private static void register(
      final TrackingUrlVersion version,
      final Function<ClickRequest, String> encoder,
      final Function<String, ClickRequest> decoder) {
    encoders.put(version, encoder);
    decoders.put(version, decoder);
  }

  /**
   * An unregistered number such as 4 throws NullPointerException from checkNotNull.
   */
  public static TrackingUrlVersion fromVersion(final int version) {
    final TrackingUrlVersion r = versionsByNumber.get(version);
    Preconditions.checkNotNull(r);
    return r;
  }

  private final int version;

  TrackingUrlVersion(final int version) {
    this.version = version;
  }

  public Function<String, ClickRequest> getDecoder() {
    final Function<String, ClickRequest> decoder = decoders.get(this);
    if (decoder != null) {
      return decoder;
    }

    // Reached only for a constant that was never passed to register.
    throw new IllegalArgumentException(
        String.format("Could not find a decoder for schema=%s", this.toString()));
  }

  public Function<ClickRequest, String> getEncoder() {
    final Function<ClickRequest, String> encoder = encoders.get(this);
    if (encoder != null) {
      return encoder;
    }

    throw new IllegalArgumentException(
        String.format("Could not find encoder for schema=%s", this.toString()));
  }

  public String encode(final ClickRequest data) {
    return getEncoder().apply(data);
  }

  /**
   * Produces text such as "TrackingUrlVersion{version=2, name=VERSION_TWO}", which appears in the
   * codec lookup error messages.
   */
  @Override
  public String toString() {
    return Objects.toStringHelper(this).add("version", version).add("name", this.name()).toString();
  }

  /**
   * For example, VERSION_THREE gives "v3".
   */
  public String getPrefix() {
    return String.format("v%d", version);
  }

  static class V1Encoder implements Function<ClickRequest, String> {

    private V1Encoder() {}

    public String encode(ClickRequest trackingData) {
      return Base64.encodeBase64URLSafeString(trackingData.toByteArray());
    }

    @Override
    public String apply(ClickRequest trackingData) {
      return encode(trackingData);
    }
  }

  static class V1Decoder implements Function<String, ClickRequest> {

    private V1Decoder() {}

    public ClickRequest decode(String data) {
      try {
        // A protobuf parse failure is rethrown unchecked with the cause attached.
        return ClickRequest.parseFrom(Base64.decodeBase64(data));
      } catch (InvalidProtocolBufferException e) {
        throw new RuntimeException("Error parsing TrackingUrl from encodedUrl", e);
      }
    }

    @Override
    public ClickRequest apply(String data) {
      return decode(data);
    }
  }

  static class V2Encoder implements Function<ClickRequest, String> {

    private V2Encoder() {}

    public String encode(ClickRequest clickRequest) {
      return Base64.encodeBase64URLSafeString(Gzip.compress(clickRequest.toByteArray()));
    }

    @Override
    public String apply(ClickRequest clickRequest) {
      return encode(clickRequest);
    }
  }

  static class V2Decoder implements Function<String, ClickRequest> {

    private V2Decoder() {}

    public ClickRequest decode(String data) {
      try {
        // Any runtime failure, including one from decompression, is also wrapped under the same
        // message.
        return ClickRequest.parseFrom(Gzip.decompress(Base64.decodeBase64(data)));
      } catch (InvalidProtocolBufferException e) {
        throw new RuntimeException("Error parsing TrackingUrl from encodedUrl", e);
      } catch (RuntimeException e) {
        throw new RuntimeException("Error parsing TrackingUrl from encodedUrl", e);
      }
    }

    @Override
    public ClickRequest apply(String data) {
      return decode(data);
    }
  }

  /**
   * Decodes the compressed format; if that fails, retries after collapsing every "..." in the
   * input to ".".
   */
  static class V3Decoder implements Function<String, ClickRequest> {
    private V3Decoder() {}

    public ClickRequest decode(@Nullable final String data) {
      final String input = Strings.nullToEmpty(data);
      try {

        // The first attempt runs on the raw input; a null input becomes "" first.
        return ClickRequest.parseFrom(Gzip.decompress(Base64Codec.decode(input)));
      } catch (Exception ex) {
        // Any exception triggers a single retry. replaceAll works left to right without overlap,
        // so "ab...cd" becomes "ab.cd" but "....." becomes "...".
        final String newData = input.replaceAll("\\.\\.\\.", ".");
        try {
          return ClickRequest.parseFrom(Gzip.decompress(Base64Codec.decode(newData)));
        } catch (InvalidProtocolBufferException e) {
          throw Throwables.propagate(e);
        }
      }
    }

    @Override
    public ClickRequest apply(@Nullable final String data) {
      return decode(data);
    }
  }

  static class V3Encoder implements Function<ClickRequest, String> {
    private V3Encoder() {}

    public String encode(final ClickRequest input) {
      return Base64Codec.encode(Gzip.compress(input.toByteArray()));
    }

    @Override
    public String apply(final ClickRequest input) {
      return encode(input);
    }
  }
}
