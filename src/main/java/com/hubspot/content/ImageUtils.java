package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.guava.shaded.base.Strings;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.imaging.ImageInfo;
import org.apache.commons.imaging.ImageInfo.ColorType;
import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.common.ImageMetadata.ImageMetadataItem;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.util.EncodingUtils;
import org.apache.tika.Tika;
import org.apache.tika.io.IOUtils;
import org.imgscalr.Scalr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ImageUtils is a convenience class to provide common functionality for working with images.
 * This provides general helper and compute functions. I/O operations assume you will close resources.
 */
@Singleton
public class ImageUtils {
    private static final Logger LOG = LoggerFactory.getLogger(ImageUtils.class);

    // Characters left unencoded when re-encoding an image URL
    private static final BitSet URL_SAFE_CHARS = buildUrlSafeChars();
    private static final ImmutableSet<ColorType> CMYK_TYPES =
            Sets.immutableEnumSet(ColorType.YCCK, ColorType.CMYK);

    private final HttpClient2 httpClient;
    private final Tika tika;
    private final Value2<Integer> jpegAreaThreshold;

    private final PerceptualHasher perceptualHasher;

    /**
     * Construct an ImageUtils instance.
     *
     * @param httpClient A HttpClient2 to be used for utility methods requiring an HttpClient2 instance.
     * @param tika A Tika instance to be used for utility methods requiring a Tika instance.
     * @param jpegAreaThreshold Progressive jpegs will be used for any image of at least this size in pixels.
     */
    @Inject
    public ImageUtils(@Named(ContentRepositoryModule.HTTP_CLIENT_NAME) HttpClient2 httpClient,
                      @Named(ContentRepositoryModule.TIKA_CLIENT_NAME) Tika tika,
                      @Named("image.utils.progressive.jpeg.area.threshold.pixels") Value2<Integer> jpegAreaThreshold) {
        this.httpClient = httpClient;
        this.tika = tika;
        this.jpegAreaThreshold = jpegAreaThreshold;
        this.perceptualHasher = new PerceptualHasher();
    }

    /**
     * Compare a url's image's perceptual hash to a provided hash.
     * No on-disk caching involved so make sure your image
     * servers can handle the load.
     *
     * @param url The URL of the image to fetch, hash, and compare.
     * @param expectedHash The known perceptual hash to compare against.
     * @return True if the hashes match.
     */
    public boolean matchesHash(String url, long expectedHash) {
        try {
            long urlHash = hashUrl(url);
            return urlHash == expectedHash;
        } catch (Exception ex) {
            LOG.error("Caught exception when attempting to compare images", ex);
        }
        return false;
    }

    /**
     * Compare a url's image's perceptual hash to a second URL.
     * No on-disk caching involved so make sure your image
     * servers can handle the load.
     *
     * @param url The URL of the first image to fetch, hash, and compare.
     * @param secondUrl The second URL of the image to fetch, hash, and compare to the first.
     * @return True if the two images match.
     */
    public boolean matchesFromUrl(String url, String secondUrl) {
        try {
            long secondHash = hashUrl(secondUrl);
            return matchesHash(url, secondHash);
        } catch (Exception ex) {
            LOG.error("Caught {} when attempting to compare images",
                      ex.getClass().getSimpleName(), ex);
        }
        return false;
    }

    /**
     * Determines whether two buffered images are the same images
     * perceptually.
     *
     * @param hostedImage The image to compare.
     * @param sourceImage The image to compare against.
     * @return True if the images match. False if not or exception occurs.
     */
    public boolean sameImage(BufferedImage hostedImage, BufferedImage sourceImage) {
        try {
            long hostedImageHash = 0;
            long sourceImageHash = 0;
            hostedImageHash = perceptualHasher.hash(hostedImage);
            sourceImageHash = perceptualHasher.hash(sourceImage);
            return hostedImageHash == sourceImageHash;
        } catch (Exception ex) {
            LOG.error("Caught exception when attempting to compare images", ex);
        }
        return false;
    }

    /**
     * Determines whether two buffered images are the same images
     * perceptually.
     *
     * @param hostedImage The input stream for first image.
     * @param sourceImage The input stream for second image.
     * @return True if the image are the same. False if they differ, or if an exception occurs.
     */
    public boolean sameImage(InputStream hostedImage, InputStream sourceImage) {
        try {
            Optional<BufferedImage> hostedBufferedImage = readImage(hostedImage);
            Optional<BufferedImage> sourceBufferedImage = readImage(sourceImage);
            if (!hostedBufferedImage.isPresent() || !sourceBufferedImage.isPresent()) {
                return false;
            }
            return sameImage(hostedBufferedImage.get(), sourceBufferedImage.get());
        } catch (Exception ex) {
            LOG.warn("Received exception on compare of images", ex);
        }
        return false;
    }

    /**
     * Get the image content at the given URL, as a buffer.
     *
     * @param url The URL to fetch the image from.
     * @return Optional.of(contentBytes) if any.
     */
    public Optional<byte[]> fetchBytes(URL url) {
        Optional<InputStream> stream = fetchStream(url);
        if (stream.isPresent()) {
            try (InputStream content = stream.get()) {
                return Optional.of(IOUtils.toByteArray(content));
            } catch (Exception ex) {
                throw Throwables.propagate(ex);
            }
        } else {
            return Optional.absent();
        }
    }

    /**
     * Get the image content at the given URL as a stream.
     * NOTE: The InputStream returned must be closed by the caller.
     *
     * @param url The URL to fetch the image from.
     * @return Optional.of(contentByteInputStream) if any.
     */
    public Optional<InputStream> fetchStream(URL url) {
        boolean attemptReEncode = false;
        HttpResponse2 response;
        try {
            response = httpClient.execute(HttpRequest2.newBuilder()
                                        .setUrl(url.toString())
                                        .build());
            //only try to re-encode the URL for certain status codes
            int status = response.getStatusCode();
            if (status == 200) {
                Optional<InputStream> result = Optional.fromNullable(response.getAsInputStream());
                if (result.isPresent() && isImageStream(result.get())) {
                    return result;
                }
            } else if (status == 403) {
                attemptReEncode = true;
            }

        } catch (IllegalArgumentException ex) {
            attemptReEncode = true;
        } catch (RuntimeException ex) {
            if (isCircularRedirect(ex)) {
                LOG.warn("Circular redirect while fetching image from {}", url);
                return Optional.absent();
            }

            for (Throwable t : com.google.common.base.Throwables.getCausalChain(ex)) {
                if (t instanceof URISyntaxException) {
                    attemptReEncode = true;
                    break;
                }
            }

            if (!attemptReEncode) {
                LOG.warn("Error fetching image from {}", url, ex);
                return Optional.absent();
            }
        } catch (IOException ex) {
            LOG.warn("Error fetching image from {}", url, ex);
            return Optional.absent();
        }

        if (attemptReEncode) {
            return fetchEncodedStream(url);
        }

        return Optional.absent();
    }

    private Optional<InputStream> fetchEncodedStream(URL url) {
        String imageUrlEnc;

        try {
            byte[] urlBytes = url.toString().getBytes(StandardCharsets.UTF_8);
            BitSet safeChars = URL_SAFE_CHARS;
            String encoded = EncodingUtils.getAsciiString(URLCodec.encodeUrl(safeChars, urlBytes));
            imageUrlEnc = encoded;
        } catch (RuntimeException ex) {
            LOG.error("Caught URI exception when encoding path {}", url, ex);
            return Optional.absent();
        }

        LOG.info("Encoded imageUrl: {}", imageUrlEnc);

        try {
            HttpResponse2 imageResponse = httpClient.execute(HttpRequest2.newBuilder()
                                                               .setUrl(imageUrlEnc)
                                                               .build());

            LOG.info("Photo response: {}", imageResponse.getStatusCode());

            Optional<InputStream> result = Optional.fromNullable(imageResponse.getAsInputStream());
            if (result.isPresent() && isImageStream(result.get())) {
                return result;
            }
        } catch (IOException | RuntimeException ex) {
            if (isCircularRedirect(ex)) {
                LOG.warn("Circular redirect while fetching image from {}", url);
            } else {
                LOG.warn("Error fetching image from {}", imageUrlEnc, ex);
            }
            return Optional.absent();
        }

        return Optional.absent();
    }

    private boolean isCircularRedirect(Exception ex) {
        for (Throwable t : com.google.common.base.Throwables.getCausalChain(ex)) {
            if (t instanceof CircularRedirectException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Detect the mime type of the input stream.
     *
     * @param stream The InputStream to attempt to detect the mime type of.
     * @return Optional String containing the mime type if any.
     */
    public Optional<String> detectMimeType(InputStream stream) {
        if (stream == null)
            return Optional.absent();

        try {
            return Optional.fromNullable(Strings.emptyToNull(tika.detect(stream)));
        } catch (IOException ex) {
            LOG.warn("Caught IOException when attempting to get mime type from input stream", ex);
            return Optional.absent();
        }
    }

    /**
     * Detect the mime type from the input stream.
     *
     * @param stream The InputStream to attempt to detect the mime type of.
     * @return Optional of found MimeType.
     */
    public Optional<ImageFormat> detectFormat(InputStream stream) {
        Optional<String> mime = detectMimeType(stream);
        if (!mime.isPresent())
            return Optional.absent();

        try {
            return ImageFormat.fromMimeType(new MimeType(mime.get()));
        } catch (MimeTypeParseException ex) {
            LOG.warn("Failed to convert '{}' to a MimeType", mime.get());
            return Optional.absent();
        }
    }

    /**
     * Get the mime type of the given URL or an empty string.
     *
     * @param url The URL to get the Content-Type from.
     * @return The mime type. If return string is empty, assume an invalid URL was given.
     */
    public Optional<String> getMimeType(URL url) {
        if (url == null) {
            return Optional.absent();
        }
        HttpResponse2 response;
        try {
            response = httpClient.execute(HttpRequest2.newBuilder()
                                        .setMethod(HttpMethod.HEAD)
                                        .setUrl(url.toString())
                                        .build());
            return Optional.fromNullable(Strings.emptyToNull(response.getHeader("Content-Type")));
        } catch (RuntimeException ex) {
            if (isCircularRedirect(ex)) {
                LOG.warn("URL hit a circular redirect: {}", url);
            } else {
                LOG.error("Unable to getMimeType {}", url);
            }
        } catch (SocketTimeoutException ex) {
            LOG.error("Connection timed out");
        } catch (UnknownHostException ex) {
            LOG.error("Invalid host given to getMimeType {}", url);
        } catch (IOException ex) {
            LOG.warn("Failed to open connection with IOException", ex);
        }
        return Optional.absent();
    }

    /**
     * Generate a map of a file's metadata.
     *
     * @param source The image to read metadata from.
     * @return a Map<String, String> full of image metadata.
     */
    public Optional<Map<String, String>> readMetadata(InputStream source)
            throws ImageReadException, IOException {
        Optional<ImageMetadata> metadata = Optional.fromNullable(Imaging.getMetadata(source, ""));
        Optional<Map<String, String>> metadataOutput = Optional.absent();
        Map<String, String> metadataStuff = new HashMap<String, String>();
        if (metadata.isPresent()) {
            for (ImageMetadataItem item : metadata.get().getItems()) {
                if (item == null) {
                    continue;
                }
                String metadataLine = item.toString();
                metadataStuff.put(metadataLine.split(":", 2)[0], metadataLine.split(":", 2)[1]);
            }
        }
        if (!metadataStuff.isEmpty()) {
            metadataOutput = Optional.of(metadataStuff);
        }

        return metadataOutput;
    }

    /**
     * Generate a BufferedImage from the InputStream.
     * IMPORTANT NOTE:
     * If the image was read from a network, be sure to close the InputStream when finished.
     *
     * @param imageStream The image reader for the image to load.
     * @return A loaded image.
     */
    public Optional<BufferedImage> readImage(InputStream imageStream)
            throws ImageReadException, IOException {
        try {
            return Optional.fromNullable(ImageIO.read(imageStream));
        } catch (IIOException ex) {
            LOG.error("Error reading image", ex);
            return Optional.absent();
        }
    }

    /**
     * Convert an image from one format to another
     *
     * @param from format to convert from
     * @param to format to convert to
     * @param imageBytes to to convert
     *
     * @return image bytes in the target format
     */
    public Optional<byte[]> convert(ImageFormat from, ImageFormat to, byte[] imageBytes) throws Exception {
        if (from == to)
            return Optional.of(imageBytes);

        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            if (!ImageIO.write(readImage(new ByteArrayInputStream(imageBytes)).get(), to.name(), out)) {
                return Optional.absent();
            }
            return Optional.of(out.toByteArray());
        }
    }

    /**
     * Get an Dimension() instance of the the given image's dimensions.
     *
     * @param imageContent the bytes of the image to get the dimensions of.
     * @return An Optional wrapper around a java.awt.Dimension object with width and height.
     */
    public Optional<Dimension> readDimensions(InputStream imageContent) {
        Optional<Dimension> imageSize = Optional.absent();

        try {
            imageSize = Optional.fromNullable(Imaging.getImageSize(imageContent, imageContent
                    .toString()));
        } catch (NegativeArraySizeException ex){
            LOG.error("Failed to get dimensions due to corrupt image", ex);
        } catch (ImageReadException ex) {
            LOG.warn("Failed to get dimensions due to image read exception", ex);
        } catch (IOException ex) {
            LOG.warn("Failed to get dimensions due to image io exception", ex);
        }
        return imageSize;
    }

    /**
     * Determine whether or not the URL is of an image or not.
     * Grabs URL mime type using getMimeType(URL) then checks
     * for the string "image" in the mime type.
     *
     * @param imageUrl the URL to check for an image for.
     * @return True if a mimeType was found and it contained the string "image"
     */
    public boolean isImageUrl(URL imageUrl) {
        Optional<String> mimeType = getMimeType(imageUrl);
        return mimeType.isPresent() && mimeType.get().contains("image");
    }

    /**
     * Determine whether or not the stream is of an image input.
     *
     * @param stream the input stream to check for an image.
     * @return True if a mimeType was found and it contained the string "image"
     */
    public boolean isImageStream(InputStream stream) {
        Optional<String> mimeType = detectMimeType(stream);
        return mimeType.isPresent() && mimeType.get().contains("image");
    }

    /**
     * Generate a numeric hash for the image at the url.
     *
     * @param imageUrl The URL of the image to hash.
     * @return A numeric image hash.
     */
    public long hashUrl(String imageUrl) throws Exception {
        try (InputStream imageContent = httpClient.execute(HttpRequest2.newBuilder()
                                                            .setUrl(imageUrl)
                                                            .build()).getAsInputStream()) {
            return perceptualHasher.hash(imageContent);
        }
    }

    /**
     * Attempt to generate a numeric hash without resorting to using the file's URL.
     *
     * @param hostedImage The stream of the image file to attempt to generate a hash from.
     * @return An Optional<Long> for the hash.
     */
    public Optional<Long> tryHash(InputStream hostedImage) {
        return perceptualHasher.tryHash(hostedImage);
    }

    /**
     * Grab an image's info as a ImageInfo instance.
     *
     * @param imageBytes the bytes of the image to read the info of.
     * @return An Optional<ImageInfo> containing the image info or Optional.absent().
     */
    public Optional<ImageInfo> readInfo(byte[] imageBytes) {
        try {
            return Optional.fromNullable(Imaging.getImageInfo(imageBytes));
        } catch (ImageReadException | IOException ex) {
            LOG.info("Could not read image info", ex);
            return Optional.absent();
        }
    }

    public Optional<ImageInfo.ColorType> colorTypeOf(Optional<ImageInfo> imageInfo) {
        if (imageInfo.isPresent()) {
            return Optional.fromNullable(imageInfo.get().getColorType());
        } else {
            return Optional.absent();
        }
    }

    /**
     * Resize the given image into the specified width/height and ThumbnailOptions
     * <p/>
     * NOTE: if the source image is of an unsupported color type, an absent Optional<> is returned.
     * 
     * NOTE: animated gifs are not resized as this will destroy the animation.
     * 
     * @param imageBytes The byte array of the image.
     * @param width The desired width of the image.
     * @param height The desired height of the image.
     * @param options The resize image options.
     * @return The Optional byte array of image content.
     */
    public Optional<byte[]> resize(byte[] imageBytes, int width, int height, ThumbnailOptions options) {
        if (isAnimatedGif(imageBytes)) {
            return Optional.absent();
        }

        Optional<ColorType> colorType = colorTypeOf(readInfo(imageBytes));
        if (!isResizable(colorType.orNull())) {
            LOG.info("cannot resize {} images yet", colorType.get());
            return Optional.absent();
        }

        try {
            Optional<BufferedImage> image = readImage(new ByteArrayInputStream(imageBytes));
            if (!image.isPresent()) {
                LOG.info("Could not read image for resizing");
                return Optional.absent();
            }

            BufferedImageOp imageOp = resizeOp(options);
            ImageFormat format = targetFormat(imageBytes, options);

            if ((format == ImageFormat.GIF) && (options.getAutoRotate() == ThumbnailOptions.AutoRotateMode.REQUIRED)) {
                return Optional.absent();
            }

            BufferedImage resized = Scalr.resize(image.get(),
                    options.getScalingMethod().getScalrMethod(),
                    Scalr.Mode.FIT_EXACT,
                    width,
                    height,
                    imageOp);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            if (format == ImageFormat.JPEG) {
                writeJpeg(resized, outputStream, options.getQuality());
            } else {
                if (!ImageIO.write(resized, format.name().toLowerCase(), outputStream)) {
                    return Optional.absent();
                }
            }

            outputStream.flush();
            byte[] resizedImage = outputStream.toByteArray();
            outputStream.close();

            image.get().flush();
            resized.flush();

            return Optional.of(resizedImage);
        } catch (Exception ex) {
            throw Throwables.propagate(ex);
        }
    }

    private ImageFormat targetFormat(byte[] imageBytes, ThumbnailOptions options) {
        if (options.getFormat() != null) {
            return options.getFormat();
        }

        ImageFormat detected = OptionalConverter.getOrThrow(detectFormat(new ByteArrayInputStream(imageBytes)),
                "cannot infer desired type from image");

        if (detected == ImageFormat.TIFF) {
            return ImageFormat.PNG;
        } else {
            return detected;
        }
    }

    private BufferedImageOp resizeOp(ThumbnailOptions options) {
        if (options.getFormat() == ImageFormat.GIF) {
            return null;
        }

        switch (options.getAutoRotate()) {
            case WHEN_POSSIBLE:
                return Scalr.OP_ANTIALIAS;
            case REQUIRED:
                return Scalr.OP_ANTIALIAS;
            default:
                return null;
        }
    }

    private boolean isAnimatedGif(byte[] imageBytes) {
        ImageReader reader = ImageIO.getImageReadersBySuffix("GIF").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(imageBytes))) {
            reader.setInput(in);
            return reader.getNumImages(true) > 1;
        } catch (Exception e) {
            return false;
        } finally {
            reader.dispose();
        }
    }

    /**
     * Writes a BufferedImage as JPEG format to the provided OutputStream
     */
    public void writeJpeg(BufferedImage image, OutputStream output, float compression) throws IOException {
       ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
       try {
           MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(output);
           IIOImage outputImage = new IIOImage(image, null, null);

           ImageWriteParam param = writer.getDefaultWriteParam();
           param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
           param.setCompressionQuality(compression);
           if (isProgressive(image)) {
               param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
           }

           writer.setOutput(stream);
           writer.write(null, outputImage, param);
       } finally {
           writer.dispose();
       }
    }

    private boolean isProgressive(BufferedImage image) {
        return (image.getWidth() * image.getHeight()) >= jpegAreaThreshold.get();
    }

    /**
     * Resize the given image into the specified width/height as the specified format
     * <p/>
     * NOTE: if the source image is of an unsupported color type, an absent Optional<> is returned.
     *
     * @param imageBytes The byte array of the image.
     * @param width The desired width of the image.
     * @param height The desired height of the image.
     * @param format The desired image format.
     * @return The Optional byte array of image content.
     */
    public Optional<byte[]> resize(byte[] imageBytes, int width, int height, ImageFormat format) {
        return resize(
                imageBytes,
                width,
                height,
                new ThumbnailOptions.ThumbnailOptionsBuilder().setFormat(format).buildCopy());
    }

    /**
     * Resize the given image into the specified width, using the same ratio to get height. Output image format defaults to given type.
     * <p/>
     * NOTE: if the source image is of an unsupported color type, an absent Optional<> is returned.
     *
     * @param imageBytes The byte array of the image.
     * @param width The desired width of the image.
     * @param format The desired image format.
     * @return The Optional byte array of image content.
     */
    public Optional<byte[]> resizeToWidth(byte[] imageBytes, int width, ImageFormat format) {
        // If we can't read the original image dimensions, we can't resize.
        Optional<Dimension> dimensions = readDimensions(new ByteArrayInputStream(imageBytes));
        if (!dimensions.isPresent()) {
            LOG.error("Could not detect dimensions for image.");
            return Optional.absent();
        }

        LOG.debug("Dimensions of source image: {}w x {}h", dimensions.get().getWidth(), dimensions.get().getHeight());

        double ratio = dimensions.get().getWidth() / dimensions.get().getHeight();
        LOG.debug("Ratio of source image: {}", ratio);

        int height;
        if (ratio <= 0) {
            LOG.error("Ratio of image must be greater than zero. Dimensions: {}w x {}h", dimensions.get().getWidth(), dimensions.get().getHeight());
            return Optional.absent();
        }
        height = (int) Math.ceil((width / ratio));

        LOG.debug("Height of resized image: {}", height);

        return resize(imageBytes, width, height, format);
    }

    public static boolean isResizable(ColorType type) {
        return !CMYK_TYPES.contains(type);
    }

    private static BitSet buildUrlSafeChars() {
        BitSet chars = new BitSet(256);

        // Alphanumeric chars
        for (int i = '0'; i <= '9'; i++) {
            chars.set(i);
        }
        for (int i = 'a'; i <= 'z'; i++) {
            chars.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            chars.set(i);
        }
        // Subcomponent chars
        chars.set(':');
        chars.set('@');
        chars.set('&');
        chars.set('=');
        chars.set('+');
        chars.set('$');
        chars.set(',');
        chars.set(';');
        // paths
        chars.set('/');
        chars.set('?');
        chars.set('%');

        // extras
        chars.set('-');
        chars.set('_');
        chars.set('.');
        chars.set('!');
        chars.set('~');
        chars.set('*');
        chars.set('\'');
        chars.set('(');
        chars.set(')');

        return chars;
    }
}
