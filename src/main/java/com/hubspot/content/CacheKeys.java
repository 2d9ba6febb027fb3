/*
 * Builds colon-separated cache key strings from an environment context, a data version, a numeric
 * id, a short type code and, in some overloads, an object type. The environment context is read
 * from ZkBootstrap on every call. Overloads without an explicit version read it from a bootstrap
 * property. The int overloads widen the id to long and delegate to the long overloads. Every path
 * ends in joinKey, which puts the segments together in a fixed order, with version defaulted to an
 * empty string when null.
 */
package com.hubspot.content;

import org.apache.commons.lang.StringUtils;

public class CacheKeys {
  /**
   * Name of the bootstrap property that buildKey reads when no explicit data version is passed;
   * the lookup happens on each call rather than once, so a changed property takes effect on the
   * next key built.
   */
  private static final String dataVersionKey = "memcache.data.version";

  /**
   * Each constant equals its numeric suffix and is written into the key as plain decimal text, so
   * giving two constants the same value would make their keys collide for the same id.
   */
  public static final short typeCode0 = 0;
  public static final short typeCode1 = 1;
  public static final short typeCode2 = 2;
  public static final short typeCode3 = 3;
  public static final short typeCode4 = 4;
  public static final short typeCode5 = 5;
  public static final short typeCode6 = 6;
  public static final short typeCode7 = 7;
  public static final short typeCode8 = 8;
  public static final short typeCode9 = 9;
  public static final short typeCode10 = 10;
  public static final short typeCode11 = 11;
  public static final short typeCode12 = 12;
  public static final short typeCode13 = 13;
  public static final short typeCode14 = 14;
  public static final short typeCode15 = 15;
  public static final short typeCode16 = 16;
  public static final short typeCode17 = 17;
  public static final short typeCode18 = 18;
  public static final short typeCode19 = 19;
  public static final short typeCode20 = 20;
  public static final short typeCode21 = 21;
  public static final short typeCode22 = 22;
  public static final short typeCode23 = 23;
  public static final short typeCode24 = 24;
  public static final short typeCode25 = 25;
  public static final short typeCode26 = 26;
  public static final short typeCode27 = 27;
  public static final short typeCode28 = 28;
  public static final short typeCode29 = 29;
  public static final short typeCode30 = 30;
  public static final short typeCode31 = 31;
  public static final short typeCode32 = 32;
  public static final short typeCode33 = 33;
  public static final short typeCode34 = 34;
  public static final short typeCode35 = 35;
  public static final short typeCode36 = 36;
  public static final short typeCode37 = 37;
  public static final short typeCode38 = 38;
  public static final short typeCode39 = 39;
  public static final short typeCode40 = 40;
  public static final short typeCode41 = 41;
  public static final short typeCode42 = 42;
  public static final short typeCode43 = 43;
  public static final short typeCode44 = 44;
  public static final short typeCode45 = 45;
  public static final short typeCode46 = 46;
  public static final short typeCode47 = 47;
  public static final short typeCode48 = 48;
  public static final short typeCode49 = 49;
  public static final short typeCode50 = 50;
  public static final short typeCode51 = 51;
  public static final short typeCode52 = 52;
  public static final short typeCode53 = 53;
  public static final short typeCode54 = 54;
  public static final short typeCode55 = 55;
  public static final short typeCode56 = 56;
  public static final short typeCode57 = 57;
  public static final short typeCode58 = 58;
  public static final short typeCode59 = 59;
  public static final short typeCode60 = 60;
  public static final short typeCode61 = 61;
  public static final short typeCode62 = 62;
  public static final short typeCode63 = 63;
  public static final short typeCode64 = 64;
  public static final short typeCode65 = 65;
  public static final short typeCode66 = 66;
  public static final short typeCode68 = 68;
  public static final short typeCode69 = 69;
  public static final short typeCode70 = 70;
  public static final short typeCode71 = 71;
  public static final short typeCode72 = 72;
  public static final short typeCode73 = 73;
  public static final short typeCode74 = 74;
  public static final short typeCode75 = 75;
  public static final short typeCode76 = 76;
  public static final short typeCode77 = 77;
  public static final short typeCode78 = 78;
  public static final short typeCode79 = 79;
  public static final short typeCode80 = 80;
  public static final short typeCode81 = 81;
  public static final short typeCode82 = 82;
  public static final short typeCode83 = 83;
  public static final short typeCode84 = 84;
  public static final short typeCode85 = 85;
  public static final short typeCode86 = 86;
  public static final short typeCode87 = 87;
  public static final short typeCode89 = 89;

  /**
   * Four segments only, with no object type. With context "qa", version "5", id 42 and typeCode3
   * this yields "qa:5:42:3". A missing version gives "qa::42:3".
   */
  public static String buildKey(int id, short typeCode) {
    return joinKey(ZkBootstrap.getEnvContext(),
        StringUtils.defaultString(ZkBootstrap.getBootstrapProperties().getProperty(dataVersionKey).orNull()), String.valueOf(id),
        String.valueOf(typeCode));
  }

  /**
   * Widening to long does not change String.valueOf output, so id 42 as int or long produces the
   * same key.
   */
  public static String buildKey(int id, short typeCode, String objectType) {
    return buildKey((long)id, typeCode, objectType);
  }

  public static String buildKey(int id, short typeCode, String objectType, String dataVersion) {
    return buildKey((long) id, typeCode, objectType, dataVersion);
  }

  /**
   * A null property value is passed through as is; the four-argument overload turns it into an
   * empty segment.
   */
  public static String buildKey(long id, short typeCode, String objectType) {
    return buildKey(id, typeCode, objectType, ZkBootstrap.getBootstrapProperties().getProperty(dataVersionKey).orNull());
  }

  /**
   * Only dataVersion is defaulted here. A null objectType is rendered by StringUtils.join as an
   * empty last segment, e.g. "qa:5:42:3:".
   */
  public static String buildKey(long id, short typeCode, String objectType, String dataVersion) {
    return joinKey(ZkBootstrap.getEnvContext(), StringUtils.defaultString(dataVersion), String.valueOf(id),
        String.valueOf(typeCode), objectType);
  }

  /**
   * Segments are joined without escaping, so a segment that itself contains ':' shifts where the
   * later segments appear to start.
   */
  private static String joinKey(String... keys) {
    return StringUtils.join(keys, ":");
  }
}
