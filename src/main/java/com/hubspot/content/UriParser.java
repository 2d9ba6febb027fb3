/*
 * Parses a URI string, first strictly with java.net.URI and, if that fails, by splitting it at the
 * first '?' and '#' and passing path, query and fragment to UrlBuilder2; both paths return a
 * normalized URI.
 */
package com.hubspot.content;

import java.net.URI;
import java.net.URISyntaxException;

public class UriParser {

	private UriParser() {
	}

	public static URI parse(String input) throws URISyntaxException {
		try {
			return new URI(input).normalize();
		}
		catch (URISyntaxException e) {
			try {
				return parseWithSeparators(input).normalize();
			}
			catch (UriBuilderException f) {
				// throw original exception
				throw e;
			}
		}
	}

	/**
	 * Allow certain characters in URIs that are otherwise not allowed 
	 */
	private static URI parseWithSeparators(String input) {
		
		// Only the first '?' and '#' count; for "p?q#f" the path is "p", query "q", fragment "f",
		// while for "a#b?c" everything after '#' is the fragment "b?c".
		int queryStart = input.indexOf('?');
		int fragmentStart = input.indexOf('#');

		boolean hasFragment = fragmentStart >= 0;
		// a '?' after the '#' belongs to the fragment
		boolean hasQuery = queryStart >= 0 && (!hasFragment || queryStart < fragmentStart);
				
		UrlBuilder2 builder = null;

		if (hasQuery) {
			builder = UrlBuilder2.fromPath(input.substring(0, queryStart));			
		} else if (hasFragment) {
			builder = UrlBuilder2.fromPath(input.substring(0, fragmentStart));
		} else {
			builder = UrlBuilder2.fromPath(input);
		}
		
		if (hasQuery) {
			if (hasFragment) {
				builder.replaceQuery(input.substring(queryStart + 1, fragmentStart));
			} else {
				builder.replaceQuery(input.substring(queryStart + 1));
			}
		}
	
		if (hasFragment) {
			builder.fragment(input.substring(fragmentStart + 1));
		}

		return builder.build();
	}
}
