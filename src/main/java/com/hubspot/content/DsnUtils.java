/*
 * Turns a Sentry DSN string into a URI and builds a Raven client from that URI; RavenRegistry
 * calls both.
 */
package com.hubspot.content;

import com.getsentry.raven.Raven;
import com.getsentry.raven.RavenFactory;
import com.getsentry.raven.dsn.Dsn;
import com.google.common.base.CharMatcher;

import java.net.URI;
import java.util.Optional;

public class DsnUtils {

    public static URI buildUri(String dsn, Optional<Integer> portalIds) {
        // Surrounding whitespace is trimmed first, so a DSN read with a trailing newline still
        // parses.
        UrlBuilder2 builder = UrlBuilder2.fromUriString(CharMatcher.WHITESPACE.trimFrom(dsn));

        if (portalIds.isPresent()) {
            builder = builder.queryParam("raven.async.threads", Integer.toString(portalIds.get()));
        }

        return builder.build();
    }

    public static Raven createRaven(URI uri) {
        return RavenFactory.ravenInstance(new Dsn(uri.toString()));
    }
}
