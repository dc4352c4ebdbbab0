// Stand-in for the Carto engine's MarkerStyle (not served here): a marker's size, image and animation.
package com.carto.styles;

import com.carto.graphics.Bitmap;

public class MarkerStyle {
    final float size;
    final Bitmap bitmap;
    final AnimationStyle animationStyle;

    MarkerStyle(float size, Bitmap bitmap, AnimationStyle animationStyle) {
        this.size = size;
        this.bitmap = bitmap;
        this.animationStyle = animationStyle;
    }
}
