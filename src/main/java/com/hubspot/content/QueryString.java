package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

// Repeated parameters (?foo=bar&foo=baz) are not supported; a later value replaces an earlier one.
public class QueryString implements Cloneable {

  /**
   * By default, query parameter keys and values are encoded in the URL.
   */
  private boolean encoded = true;

  /**
   * Map of query parameters.
   */
  private Map<String, String> map = new TreeMap<String, String>();

  /**
   * Default empty QueryString constructor.
   */
  public QueryString() {

  }

  /**
   * Constructor which starts out with a populated query string Map.
   *
   * @param map of query parameter keys and values.
   */
  public QueryString(Map<String, String> map) {
    this();

    // Entries are copied, so later changes to the passed map don't show here. A null map throws
    // NullPointerException, and so do null keys, because the TreeMap uses natural ordering.
    this.map.putAll(map);
  }

  /**
   * Return the value of the given parameter name, or null if not present.
   *
   * @param name name of the query parameter to retrieve the value of.
   * @return value of the query parameter (nullable)
   */
  public String get(String name) {
    return map.get(name);
  }

  /**
   * Add a param with no value (Ex: "?blah&foo=bar", blah is the empty parameter).
   *
   * @param name the query parameter name to add.
   */
  public void addEmptyParameter(String name) {
    // Stored as an empty string, which toString renders as the bare key, e.g. "?blah".
    map.put(name, "");
  }

  /**
   * Add a parameter name and value to the map. If the value is null or empty, ignore it.
   *
   * @param name  non-null name of the query parameter to add to the map.
   * @param value value of the query parameter to add to the map..
   * @return an empty string if the value was ignored, else the previous value or null.
   */
  public String putParameter(String name, String value) {
    // Never null out a value in the map if the value coming in is null.
    if (Strings.isNullOrEmpty(value)) {
      // An ignored value leaves any existing entry untouched. map.put also returns "" when the
      // previous value was an empty parameter.
      return "";
    }

    return map.put(name, value);
  }

  /**
   * Add a parameter name and value to the map. If the value is empty or null, ignore it.
   *
   * @param name  non-null name of the query parameter to add to the map.
   * @param value value of the query parameter to add to the map..
   * @return an empty string if the value was ignored, else the previous value or null.
   */
  public String putObjectParameter(String name, Object value) {
    // Never null out a value in the map if the value coming in is null.
    if (value == null) {
      // Passing "" on to putParameter leaves the map unchanged and returns "".
      return putParameter(name, "");
    }

    return putParameter(name, value.toString());
  }

  /**
   * Add a parameter name and value to the map only if it is not null or empty.
   *
   * @param name  non-null name of the query parameter to add to the map.
   * @param value value of the query parameter to add to the map..
   * @return null unless already present then it returns the original value.
   */
  public String putParameterIfNotEmpty(String name, String value) {
    // Never null out a value in the map if the value coming in is null.
    if (Strings.isNullOrEmpty(value)) {
      // Null is returned here and also when a new key is inserted, so the return doesn't tell
      // these apart.
      return null;
    }

    return map.put(name, value);
  }

  /**
   * Add a parameter name and string value of the object to the map only if the object is not null.
   *
   * @param name  non-null name of the query parameter to add to the map.
   * @param value value of the query parameter to add to the map..
   * @return null if the object is null, else the result of {@link #putParameter(String, String)}.
   */
  public String putObjectIfNotNull(String name, Object value) {
    // Never null out a value in the map if the value coming in is null.
    if (value == null) {
      return null;
    }

    // A non-null object whose toString is empty is ignored by putParameter, which returns "".
    return putParameter(name, value.toString());
  }

  /**
   * Remove the query parameter using it's name as the lookup.
   *
   * @param name the specific name of the query parameter to remove from this URL.
   * @return true if there was successfully a query parameter removed, else false.
   */
  public boolean removeParameter(String name) {
    // TreeMap.remove throws NullPointerException for a null key under natural ordering, hence the
    // guard.
    if (name != null) {
      String value = map.remove(name);
      // An empty parameter ("") still counts as removed.
      return (value != null);
    }

    return false;
  }

  /**
   * Specifies whether query parameter keys and values should be URL encoded in the URL.
   *
   * @param encoded whether to encode the query parameter keys and values.
   */
  public void setEncoded(boolean encoded) {
    this.encoded = encoded;

  }

  /**
   * Whether or not the QueryString keys and values should be URL-encoded. This includes reserved
   * characters such as '%20'. The default is true (URL-encode the URL).
   *
   * @return whether to encode the query parameter keys and values.
   */
  public boolean getEncoded() {
    return encoded;
  }

  /**
   * URL-decode input string to a UTF-8 string.
   */
  public static String urlDecode(String input) {
    try {
      // Every Java platform must support UTF-8, so the catch below is not expected to run.
      // Malformed '%' escapes throw IllegalArgumentException from URLDecoder instead. A '+'
      // decodes to a space.
      return URLDecoder.decode(input, "UTF-8");
    }
    catch (UnsupportedEncodingException ex) {
      throw new RuntimeException(String.format("Failed to decode a URL=%s", input), ex);
    }
  }

  /**
   * URL-encode input string.
   */
  public static String urlEncode(String input) {
    try {
      // Spaces become '+' and reserved characters become %XX, e.g. "a b&c" -> "a+b%26c".
      return URLEncoder.encode(input, "UTF-8");
    }
    catch (UnsupportedEncodingException ex) {
      throw new RuntimeException(String.format("Failed to encode a URL=%s", input), ex);
    }
  }

  /**
   * Serializes the QueryString in a URL-friendly way.
   *
   * @return String of the serialized QueryString.
   */
  @Override
  public String toString() {
    StringBuffer url = new StringBuffer();

    boolean first = true;
    // TreeMap yields keys in sorted order, not insertion order, e.g. {b=2, a=1} -> "?a=1&b=2". An
    // empty map yields "".
    for (String key : map.keySet()) {
      // Format query string properly
      if (first) {
        url.append("?");
        first = false;
      }
      else {
        url.append("&");
      }

      // URL-encode if necessary
      String encodedKey = encoded ? urlEncode(key) : key;
      // nullToEmpty is needed because URLEncoder.encode rejects null, and values copied in through
      // the constructor may be null.
      String encodedValue = encoded ? urlEncode(Strings.nullToEmpty(map.get(key)))
                                    : map.get(key);

      // Append key & value
      url.append(encodedKey);
      // A null or empty value produces just the key, with no '='.
      if (!Strings.isNullOrEmpty(encodedValue)) {
        url.append("=");
        url.append(encodedValue);
      }
    }

    return url.toString();
  }

  /**
   * Copies the QueryString object.
   *
   * @return new QueryString object.
   */
  public QueryString copy() {
    QueryString copy = new QueryString(map);
    // The map is copied through the constructor, so the copy's parameters can change
    // independently.
    copy.setEncoded(this.encoded);

    return copy;
  }

  /**
   * Parse a QueryString from an actual query string. This will do the proper URL unescaping.
   *
   * @param queryString query string
   * @return QueryString object
   */
  public static QueryString parse(String queryString) throws Exception {
    QueryString result = new QueryString();
    // Input is the part after '?', as URL.getQuery returns it; a leading '?' would become part of
    // the first key. Keys and values are decoded.
    result.setEncoded(true);

    if (!Strings.isNullOrEmpty(queryString)) {
      // For a repeated key, the later value replaces the earlier one.
      String[] paramValuePairs = queryString.split("&");

      for (int i = 0; i < paramValuePairs.length; i++) {
        // Handle a parameter missing its value
        String paramValuePair = paramValuePairs[i];
        if (!paramValuePair.contains("=")) {
          result.addEmptyParameter(urlDecode(paramValuePair));
        }
        else {
          String[] pair = paramValuePair.split("=", 2);
          String key = urlDecode(pair[0]);

          // Only the first '=' separates key from value; "a=" arrives here with an empty value and
          // becomes an empty parameter.
          if (pair.length == 1 || pair[1].isEmpty()) {
            result.addEmptyParameter(key);
          }
          else {
            result.putParameter(key, urlDecode(pair[1]));
          }
        }
      }
    }

    return result;
  }

  @Override
  public int hashCode() {
    // The encoded flag is part of equality, so equal maps with different flags are unequal.
    return Objects.hashCode(encoded, map);
  }

  @Override
  public boolean equals(Object object) {
    // Basic reference and instance equality checks.
    if (this == object) {
      return true;
    }
    else if (!(object instanceof QueryString)) {
      return false;
    }
    else {
      // Safe to cast.
      QueryString other = (QueryString) object;

      // Compare type-specific fields.
      return Objects.equal(this.encoded, other.encoded)
          && Objects.equal(this.map, other.map);
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Returns copy() rather than super.clone(), so the map is never shared.
    return copy();
  }
}
