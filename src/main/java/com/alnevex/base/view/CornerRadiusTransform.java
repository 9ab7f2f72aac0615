package com.alnevex.base.view;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image displayer that rounds the corners of the loaded bitmap by a radius in pixels
 * (half the image size gives a circle).
 */
public class CornerRadiusTransform extends RoundedBitmapDisplayer {

    /**
     * The radius in pixels goes straight to RoundedBitmapDisplayer.
     */
    public CornerRadiusTransform(int radius) {
        super(radius);
    }
}
