/*
 * Unchecked exception that UrlBuilder2's build methods declare, with constructors for every mix of
 * message and cause.
 */
package com.hubspot.content;

public class UriBuilderException extends RuntimeException
{
    private static final long serialVersionUID = 956255913370721193L;

    public UriBuilderException()
    {
        super();
    }

    public UriBuilderException(String message)
    {
        super(message);
    }

    public UriBuilderException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UriBuilderException(Throwable cause)
    {
        super(cause);
    }
}
