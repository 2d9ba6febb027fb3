/*
 * Inspects and extends URL query strings using regular expressions and string splicing. It can
 * test whether a parameter is present, read its raw value, or append URL-encoded name/value pairs
 * ahead of any fragment. Both readers reject blank inputs with IllegalArgumentException and match
 * parameter names case-insensitively.
 */
package com.hubspot.content;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class UrlQueryUtils {


  public static class QueryParam2 {
    private final String name;
    private final String value;

    public QueryParam2(String name, String value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return this.name;
    }

    public String getValue() {
      return this.value;
    }
  }

  public static Boolean hasQueryParam(String targetUrl, String param) {
    checkArgument(StringUtils.isNotBlank(targetUrl), "Please provide a url");
    checkArgument(StringUtils.isNotBlank(param), "Please provide a query parameter to check for");

    // The name is regex-quoted, so its characters match literally. It must follow '?' or '&' and
    // be followed by '='. For example, "?param" with no '=' and "?xparam=1" both return false when
    // checking "param".
    return Pattern.compile(String.format(".*?[?&]%s=.*$", Pattern.quote(param)), Pattern.CASE_INSENSITIVE)
                  .matcher(targetUrl)
                  .matches();
  }

  public static String getQueryParamValue(String targetUrl, String param)  {
    String value = "";
    checkArgument(StringUtils.isNotBlank(targetUrl), "Please provide a url");
    checkArgument(StringUtils.isNotBlank(param), "Please provide a query parameter to check for");

    Matcher matcher = Pattern.compile(String.format(".*?[?&]%s=([^&#]*).*$", Pattern.quote(param)), Pattern.CASE_INSENSITIVE)
                             .matcher(targetUrl);

    if (matcher.matches()) {
      value = matcher.group(1);
    }

    return value;
  }

  public static String appendQueryParams(String url, List<? extends QueryParam2> queryParams) {
    checkArgument(!Strings.isNullOrEmpty(url));
    boolean urlHasQueryParams = url.contains("?");

    // if the url contains url fragments, we want to insert the query parameters before the fragments
    int queryParamInsertIndex = (url.lastIndexOf('#') > url.indexOf('?')) ? url.lastIndexOf('#') : url.length();

    StringBuilder updatedUrl = new StringBuilder(url.substring(0, queryParamInsertIndex));
    for (QueryParam2 queryParam : queryParams) {
      String paramName;
      String paramValue;
      try {
        paramName = URLEncoder.encode(queryParam.getName(), "UTF-8");
        paramValue = URLEncoder.encode(queryParam.getValue(), "UTF-8");
      } catch (UnsupportedEncodingException x) {
        throw new RuntimeException(x);
      }

      // Only the first appended pair uses '?', and only if the original URL had none. Every later
      // pair uses '&'.
      if (!urlHasQueryParams) {
        urlHasQueryParams = true;
        updatedUrl.append("?");
      } else {
        updatedUrl.append("&");
      }
      updatedUrl.append(paramName).append("=").append(paramValue);
    }

    if (queryParamInsertIndex < url.length()) {
      updatedUrl.append(url.substring(queryParamInsertIndex, url.length()));
    }

    return updatedUrl.toString();
  }
}
