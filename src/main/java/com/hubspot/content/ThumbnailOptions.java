/*
 * Describes how a thumbnail is produced: output format, encoder quality, auto-rotation policy and
 * scaling method. The nested builder implements the same interface, so it both collects these
 * values and can be read as the options themselves. Each scaling choice carries the imgscalr
 * method it maps to.
 */
package com.hubspot.content;

import org.imgscalr.Scalr;

public interface ThumbnailOptions extends BuilderSource<ThumbnailOptions.ThumbnailOptionsBuilder> {
    ImageFormat getFormat();
    float getQuality();
    AutoRotateMode getAutoRotate();
    ScalingMethod getScalingMethod();

    enum AutoRotateMode {
        OFF,
        WHEN_POSSIBLE,
        REQUIRED
    }

    /**
     * Several names share one imgscalr method, and HIGH_QUALITY maps to ULTRA_QUALITY, so distinct
     * enum names do not always mean distinct resizing.
     */
    enum ScalingMethod {
        AUTOMATIC(Scalr.Method.AUTOMATIC),
        FASTEST(Scalr.Method.SPEED),            //same as fast
        FAST(Scalr.Method.SPEED),               //same as fastest
        BALANCED(Scalr.Method.BALANCED),
        QUALITY(Scalr.Method.QUALITY),
        HIGH_QUALITY(Scalr.Method.ULTRA_QUALITY);

        private final Scalr.Method scalrMethod;

        ScalingMethod(Scalr.Method scalrMethod) {
            this.scalrMethod = scalrMethod;
        }

        public Scalr.Method getScalrMethod() {
            return this.scalrMethod;
        }
    }

    /**
     * Implements ThumbnailOptions itself, so a builder with only some fields set can already be
     * read as options; each setter returns this for chaining.
     */
    class ThumbnailOptionsBuilder extends ImmutableBuilderBase<ThumbnailOptions, ThumbnailOptionsBuilder> implements ThumbnailOptions {
        /**
         * Has no default and stays null until setFormat is called, unlike the other three fields.
         */
        private ImageFormat format;
        /**
         * Defaults are quality 0.75, no auto-rotation and automatic scaling; setQuality does no
         * range check, so any float is accepted.
         */
        private float quality = 0.75F;
        private AutoRotateMode autoRotate = AutoRotateMode.OFF;
        private ScalingMethod scalingMethod = ScalingMethod.AUTOMATIC;

        @Override
        public ImageFormat getFormat() {
            return format;
        }

        public ThumbnailOptionsBuilder setFormat(ImageFormat format) {
            this.format = format;
            return this;
        }

        @Override
        public float getQuality() {
            return quality;
        }

        public ThumbnailOptionsBuilder setQuality(float quality) {
            this.quality = quality;
            return this;
        }

        public AutoRotateMode getAutoRotate() {
            return autoRotate;
        }

        public ThumbnailOptionsBuilder setAutoRotate(AutoRotateMode autoRotate) {
            this.autoRotate = autoRotate;
            return this;
        }

        public ScalingMethod getScalingMethod() { return scalingMethod; }

        public ThumbnailOptionsBuilder setScalingMethod(ScalingMethod scalingMethod) {
            this.scalingMethod = scalingMethod;
            return this;
        }
    }
}
