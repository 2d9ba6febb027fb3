/*
 * Signals a client error by passing HTTP status 400 and the given reason to HttpException.
 */
package com.hubspot.content;

public class BadRequestException2 extends HttpException
{
    
    public BadRequestException2( String reason )
    {
        super( 400, reason );
    }

}
