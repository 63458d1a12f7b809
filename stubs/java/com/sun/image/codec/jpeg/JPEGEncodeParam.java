/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam, the JPEG encoder settings that the JDK no
 * longer has. Only the quality is kept; javax.imageio always writes baseline JPEG.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    private float quality = 0.75f;

    JPEGEncodeParam() {
    }

    /**
     * Sets the quality, 0 (smallest file) to 1 (best image). forceBaseline has no effect.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }

    float getQuality() {
        return quality;
    }
}
