/*
 * Static shortcuts that build a request from only a URL and run it either on a client the caller
 * gives or on a throwaway single-use client.
 */
package com.hubspot.content;

import java.io.IOException;

@Deprecated
public class HttpUtil
{
    /**
     * Builds with all builder defaults and leaves closing the client to the caller.
     */
    public static HttpClient2 createDefaultClient()
    {
        return HttpClient2
                .builder()
                .build();
    }

    @Deprecated
    public static HttpResponse2 executeGet(String url) throws IOException
    {
        return executeRequest(buildRequest(url));
    }

    @Deprecated
    public static HttpResponse2 execute(HttpClient2 httpClient, String url) throws IOException
    {
        return httpClient.execute(buildRequest(url));
    }

    @Deprecated
    public static HttpRequest2 buildRequest(String url) {
        return HttpRequest2
                .newBuilder()
                .setUrl(url)
                .build();
    }

    @Deprecated
    public static HttpResponse2 executeRequest(HttpRequest2 httpRequest) throws IOException {
        // Builds a new single-use client for each call and closes it in finally, so it is released
        // even when execute throws.
        HttpClient2 httpClient = HttpClient2
                .builder()
                .setSingleUse(true)
                .build();
        try {
            return httpClient.execute(httpRequest);
        }
        finally {
            httpClient.close();
        }
    }
}
