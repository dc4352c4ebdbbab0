// Stand-in for the Carto engine's AnimationStyle (not served here): a marker's fade and size
// animations and their durations in seconds; the stand-in map does not animate.
package com.carto.styles;

public class AnimationStyle {
    final AnimationType fadeAnimationType;
    final AnimationType sizeAnimationType;
    final float phaseInDuration;
    final float phaseOutDuration;

    AnimationStyle(AnimationType fade, AnimationType size, float phaseIn, float phaseOut) {
        fadeAnimationType = fade;
        sizeAnimationType = size;
        phaseInDuration = phaseIn;
        phaseOutDuration = phaseOut;
    }
}
