package com.hubspot.content;

import com.google.common.base.Strings;

import java.net.URL;

/**
 * Models a generic URL. Handles parsing from and building of Strings.</br>
 * </br>
 * Common URL structure for valid URLs. Components surrounded by <> are required and
 * optional components are (surrounded by []):</br>
 * <http|https>//[<username>:<password>@]<host>[:<port>]/<path>[<queryString>][#<fragment>]
 * </br>
 * </br>
 * Things to note:</br>
 * -a '/' separator is only added before <path> if a path is set.</br>
 * -basic-auth credentials are made-up of <username> and <password> and joined by ':'.</br>
 */
@Deprecated
public class UrlBuilder {

  public static final String HTTP_SCHEME = "http";
  public static final String HTTPS_SCHEME = "https";

  // Components can be decomposed from URLs.
  private String scheme;
  private String username;
  private String password;
  private String host;
  private int port;
  private String path;
  private QueryString queryString;
  private String fragment;

  /**
   * Create a new and empty UrlBuilder.
   */
  public UrlBuilder() {
    queryString = new QueryString();
  }

  /**
   * Create a UrlBuilder with the given urlString.
   *
   * @param urlString string to parse into UrlBuilder params (becomes accessable as public methods)
   */
  public UrlBuilder(String urlString) {
    try {
      // Any failure here, including MalformedURLException or a decode error, is rethrown below as
      // IllegalArgumentException with the cause kept.
      URL u = new URL(urlString);
      setScheme(u.getProtocol());

      // Assemble the url and break down into pieces (we don't use the
      // query-string in the URL, we keep that in a separate value).
      String userInfo = u.getUserInfo();
      if (!Strings.isNullOrEmpty(userInfo)) {
        if (userInfo.contains(":")) {
          String[] userInfoPair = userInfo.split(":", 2);
          setUsername(QueryString.urlDecode(userInfoPair[0]));
          setPassword(QueryString.urlDecode(userInfoPair[1]));
        }
        else {
          setUsername(QueryString.urlDecode(userInfo));
        }
      }

      setHost(u.getHost());
      // URL.getPort returns -1 when no port is given. build writes only ports above 0, so the port
      // is then omitted.
      setPort(u.getPort());

      // URL.getPath returns "" when there is no path; setPath stores that as null.
      setPath(u.getPath());

      // getQuery returns null when there is no query, and parse turns that into an empty
      // QueryString.
      setQueryString(QueryString.parse(u.getQuery()));

      setFragment(u.getRef());
    }
    catch (Exception ex) {
      throw new IllegalArgumentException(String.format("Given URL is not well formed: %s", urlString), ex);
    }
  }

  /**
   * Get the fragment value of the URL (the stuff after the '#' sign).
   *
   * @return the fragment
   */
  public String getFragment() {
    return fragment;
  }

  /**
   * Set the fragment of this url (the stuff after the '#' sign -- pass null to remove it from the
   * URL).
   *
   * @param fragment the fragment to set or null to omit it from the URL.
   * @return $this
   */
  public UrlBuilder setFragment(String fragment) {
    // Every String setter stores empty strings as null, so getters return null rather than "".
    this.fragment = Strings.emptyToNull(fragment);
    return this;
  }

  /**
   * Get the url's host.
   *
   * @return the host
   */
  public String getHost() {
    return host;
  }

  /**
   * Set the url's host.
   *
   * @param host the host to set
   * @return $this
   */
  public UrlBuilder setHost(String host) {
    this.host = Strings.emptyToNull(host);
    return this;
  }

  /**
   * Get the password for URL authentication.
   *
   * @return the password
   */
  public String getPassword() {
    return password;
  }

  /**
   * Set the URL password for basic URL authentication (pass null to remove it).
   *
   * @param password passed null to remove the password.
   * @return $this
   */
  public UrlBuilder setPassword(String password) {
    this.password = Strings.emptyToNull(password);
    return this;
  }

  /**
   * Get the path WITHOUT the query string.
   *
   * @return the path of the url
   */
  public String getPath() {
    return path;
  }

  /**
   * Set the URL path.
   *
   * @param path the path to set or pass null to remove the path component.
   * @return $this
   */
  public UrlBuilder setPath(String path) {
    this.path = Strings.emptyToNull(path);
    return this;
  }

  /**
   * Get the URL port.
   *
   * @return the URL port.
   */
  public int getPort() {
    return port;
  }

  /**
   * Set the URL port.
   *
   * @param port the port to set
   * @return $this
   */
  public UrlBuilder setPort(int port) {
    this.port = port;
    return this;
  }

  /**
   * Get the query string of the URL.
   *
   * @return the queryString
   */
  public QueryString getQueryString() {
    // Returns the live object, so changes to it affect build().
    return queryString;
  }

  /**
   * Get the URL scheme, i.e. http or https etc.
   *
   * @return the scheme
   */
  public String getScheme() {
    return scheme;
  }

  /**
   * Set the scheme or leave null to remove the scheme from the URL.
   *
   * @param scheme the scheme to set (pass null to allow it to remain null)
   * @return $this
   */
  public UrlBuilder setScheme(String scheme) {
    this.scheme = Strings.emptyToNull(scheme);
    return this;
  }

  /**
   * Is this URL secure (basically, is it https or not)?
   *
   * @return true if the URL scheme is 'https', else false (there is no scheme set or is not https).
   */
  public boolean isSecure() {
    // The comparison ignores case because the scheme is stored exactly as given.
    return this.scheme != null && this.scheme.equalsIgnoreCase("https");
  }

  /**
   * Get the username of the URL.
   *
   * @return the username
   */
  public String getUsername() {
    return username;
  }

  /**
   * Set the username on the URL or pass null to remove it.
   *
   * @param username the username to set or pass null to omit it from the URL
   * @return $this
   */
  public UrlBuilder setUsername(String username) {
    this.username = Strings.emptyToNull(username);
    return this;
  }

  /**
   * Add a query string param (key-value pair) to this URL.
   *
   * @param key   the query parameter key (can't be null).
   * @param value the String value of the query parameter.
   * @return $this
   */
  public UrlBuilder setQueryParameter(String key, String value) {
    // A null or empty value is ignored and does not remove an existing parameter.
    this.queryString.putParameterIfNotEmpty(key, value);
    return this;
  }

  /**
   * Add a query string param (key-value pair) to this URL.
   *
   * @param key   the query parameter key (can't be null).
   * @param value the object value (toString()) of the query parameter.
   * @return $this
   */
  public UrlBuilder setQueryObject(String key, Object value) {
    // A null value is ignored; any other object is stored via its toString.
    this.queryString.putObjectIfNotNull(key, value);
    return this;
  }

  /**
   * Set the entire queryString of this URL to a different QueryString object.
   *
   * @param queryString The query parameters that will REPLACE the existing query fields and values of
   *                    this URL.
   * @return $this
   */
  public UrlBuilder setQueryString(QueryString queryString) {
    if (queryString == null) {
      throw new IllegalArgumentException("Please pass a non-null QueryString object.");
    }

    // Stores the reference, so later changes to the passed object show up in build().
    this.queryString = queryString;

    return this;
  }

  /**
   * Build a URL String out of this UrlBuilder.
   *
   * @return a complete URL string.
   */
  public String build() {
    StringBuilder buf = new StringBuilder();

    // Add the scheme, e.g. http:// or https://
    if (!Strings.isNullOrEmpty(this.scheme)) {
      buf.append(this.scheme);
      buf.append("://");
    }

    // Add username:password@ block for basic authentication.
    if (!Strings.isNullOrEmpty(this.username)) {
      // Credentials are URL-encoded, as the constructor decodes them. The password is written only
      // when a username is present.
      buf.append(QueryString.urlEncode(this.username));

      // Append ':password' only if it's supplied (nullable).
      if (!Strings.isNullOrEmpty(this.password)) {
        buf.append(":");
        buf.append(QueryString.urlEncode(this.password));
      }
      buf.append("@");
    }

    // Add the host and the port.
    if (!Strings.isNullOrEmpty(this.host)) {
      // Without a scheme, no "//" is written before the host.
      buf.append(this.host);
      if (port > 0) {
        buf.append(":");
        buf.append(Integer.toString(port));
      }
    }

    // Add the path, but only honor the '/' separator if there is a path.
    if (!Strings.isNullOrEmpty(this.path)) {
      // A '/' is added only when missing, e.g. "a/b" -> "/a/b".
      if (!this.path.startsWith("/")) {
        buf.append("/");
      }

      buf.append(this.path);
    }

    // Append the queryString.
    String queryString = this.queryString.toString();
    // QueryString.toString already starts with '?' and is "" when there are no parameters.
    if (!Strings.isNullOrEmpty(queryString)) {
      buf.append(queryString);
    }

    // Add a url fragment.
    if (!Strings.isNullOrEmpty(this.fragment)) {
      buf.append("#");
      // The fragment is written as stored, without encoding.
      buf.append(this.fragment);
    }

    return buf.toString();
  }
}
