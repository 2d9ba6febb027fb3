/*
 * Computes a perceptual hash of an image and packs it into a long. The image is scaled to a
 * square, drawn into a grayscale raster, run through a two-dimensional discrete cosine transform,
 * and each low-frequency coefficient becomes one bit by comparison with their mean. The
 * normalization table is built once per instance from the configured size, and every hash reuses
 * it.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.imgscalr.Scalr;

public class PerceptualHasher {
    private static final int DEFAULT_SIZE = 32;
    /**
     * With the defaults, the image becomes 32x32 and the top-left 8x8 block of coefficients is
     * used; the bits come from the 7x7 part that skips row 0 and column 0, giving 49 bits.
     * hashSize must be at most 9 so that the (hashSize-1)^2 bits fit in 64.
     */
    private static final int DEFAULT_HASH_SIZE = 8;

    private final int size;
    private final int hashSize;
    /**
     * Indexed by frequency u or v inside dct, so its length must equal size.
     */
    private final double[] cosineTable;

    public PerceptualHasher() {
        this(DEFAULT_SIZE, DEFAULT_HASH_SIZE);
    }

    public PerceptualHasher(int size, int hashSize) {
        this.size = size;
        this.hashSize = hashSize;
        cosineTable = buildCosineTable(size);
    }

    /**
     * Any failure becomes absent, including a stream that ImageIO cannot decode: read returns null
     * there, and checkNotNull then throws.
     */
    public Optional<Long> tryHash(InputStream image) {
        try {
            return Optional.of(hash(image));
        } catch (Exception e) {
            return Optional.absent();
        }
    }

    public long hash(InputStream image) throws Exception {
        return hash(ImageIO.read(image));
    }

    public long hash(BufferedImage image) throws Exception {
        Preconditions.checkNotNull(image);

        // resize
        image = resize(image, size, size);

        // convert to grayscale
        image = toGrayscale(image);

        // copy image over into 2d array of grayscale pixel values
        double[][] matrix = new double[size][size];
        // matrix is indexed [x][y], so the first index runs across columns; the gray raster is
        // always size x size, so these bounds match the array.
        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                matrix[i][j] = getGrayLevel(image, i, j);
            }
        }

        // compute the discrete cosine transform
        matrix = dct(matrix);

        // average of the lowest hashSize x hashSize coefficients, leaving out the DC term
        double runningAverage = 0;
        for (int i = 0; i < hashSize; i++) {
            for (int j = 0; j < hashSize; j++) {
                runningAverage += matrix[i][j];
            }
        }
        // Sums the whole hashSize x hashSize block, then removes the DC term matrix[0][0] and
        // divides by one less; with hashSize 8 this is the mean of 63 coefficients, which includes
        // the first row and column that the bit loop skips.
        double average = (runningAverage - matrix[0][0]) / ((hashSize * hashSize) - 1);

        // one bit per coefficient outside the first row and column, set when it is above the average
        long hash = 0;
        int x = 0;
        for (int i = 0; i < hashSize; i++) {
            for (int j = 0; j < hashSize; j++) {
                if (i != 0 && j != 0) {
                    // Bit x is set when the coefficient exceeds the average, and x advances only
                    // for included coefficients, so bits run row by row: matrix[1][1] is bit 0 and
                    // matrix[1][2] is bit 1. Adding distinct powers of two is the same as OR-ing
                    // them.
                    hash += matrix[i][j] > average ? 1L << x : 0L;
                    x++;
                }
            }
        }

        return hash;
    }

    public BufferedImage resize(BufferedImage image, int width, int height) {
        return Scalr.resize(image, Scalr.Method.SPEED, width, height);
    }

    private BufferedImage toGrayscale(BufferedImage image) {
        // The raster is always size x size whatever the shape of the scaled image; any pixels the
        // drawn image does not cover stay at zero.
        BufferedImage grayImg = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_GRAY);
        Graphics graphics = grayImg.getGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return grayImg;
    }

    private static int getGrayLevel(BufferedImage image, int x, int y) {
        // In a byte-gray raster getRGB returns equal red, green and blue channels, so the low 8
        // bits give the gray level, from 0 to 255.
        return (image.getRGB(x, y) & 0xFF);
    }

    private static double[] buildCosineTable(int size) {
        double[] table = new double[size];

        // DCT normalization factors: 1/sqrt(2) for the first entry, 1 for the rest
        for (int i = 1; i < size; i++) {
            table[i] = 1;
        }
        table[0] = 1 / Math.sqrt(2.0);

        return table;
    }

    private double[][] dct(double[][] matrix) {
        final int N = this.size;
        final double[][] Cu = new double[N][N];
        for (int u=0; u<N; u++) {
            for (int v=0; v<N; v++) {
                double sum = 0.0;
                for (int i=0; i<N; i++) {
                    for (int j=0; j<N; j++) {
                        // Direct quadruple-loop form with no cached cosines: for size 32 that is
                        // 32^4 = 1,048,576 products of two cosines per hash.
                        sum+= Math.cos(((2*i+1)/(2.0*N))*u*Math.PI)*Math.cos(((2*j+1)/(2.0*N))*v*Math.PI)*(matrix[i][j]);
                    }
                }
                // The fixed /4 equals the usual 2/N factor only when N is 8; for other sizes every
                // coefficient is scaled by the same positive constant, which leaves each
                // above-average comparison, and so the hash, unchanged.
                sum*=((cosineTable[u]*cosineTable[v])/4.0);
                Cu[u][v] = sum;
            }
        }
        return Cu;
    }
}
