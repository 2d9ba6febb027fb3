/*
 * Carries an optional width, height and length plus three boolean switches for a resize request,
 * in a mutable bean whose setters return this so that calls can be chained.
 */
package com.hubspot.content.model;

import java.util.Optional;

public class ResizeParams
{
    /**
     * Dimensions start as Optional.empty() rather than null, so a default instance reports no
     * width, height or length, and all three flags start false.
     */
    private Optional<Integer> width = Optional.empty();
    private Optional<Integer> height = Optional.empty();
    private Optional<Integer> length = Optional.empty();
    private boolean upsize = false;
    private boolean upscale = false;
    private boolean noresize = false;

    public ResizeParams()
    {
    }

    /**
     * Stores the given Optionals and flags exactly as passed, with no check of how they relate to
     * each other.
     */
    public ResizeParams( final Optional<Integer> width,
                         final Optional<Integer> height,
                         final Optional<Integer> length,
                         final boolean upsize,
                         final boolean upscale,
                         final boolean noresize )
    {
        this.width = width;
        this.height = height;
        this.length = length;
        this.upsize = upsize;
        this.upscale = upscale;
        this.noresize = noresize;
    }

    public Optional<Integer> getWidth()
    {
        return width;
    }

    /**
     * Returns this for chaining, e.g. new
     * ResizeParams().setWidth(Optional.of(200)).setUpscale(true) yields width 200, empty height
     * and length, upscale true.
     */
    public ResizeParams setWidth( Optional<Integer> width )
    {
        this.width = width;
        return this;
    }

    public Optional<Integer> getHeight()
    {
        return height;
    }

    public ResizeParams setHeight( Optional<Integer> height )
    {
        this.height = height;
        return this;
    }

    public Optional<Integer> getLength()
    {
        return length;
    }

    public ResizeParams setLength( Optional<Integer> length )
    {
        this.length = length;
        return this;
    }

    public boolean getUpsize()
    {
        return upsize;
    }

    public ResizeParams setUpsize( boolean upsize )
    {
        this.upsize = upsize;
        return this;
    }

    public boolean getUpscale()
    {
        return upscale;
    }

    public ResizeParams setUpscale( boolean upscale )
    {
        this.upscale = upscale;
        return this;
    }

    public boolean getNoresize()
    {
        return noresize;
    }

    public ResizeParams setNoresize( boolean noresize )
    {
        this.noresize = noresize;
        return this;
    }
}
