/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, the JPEG codec factory that the JDK no longer
 * has. Only the members the eye diagram's Save Image calls; the encoder writes through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }

    /**
     * Returns settings of the default quality (0.75) for the image.
     */
    public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi) {
        // Unlike the JDK's, ignores the image.
        return new JPEGEncodeParam();
    }
}
