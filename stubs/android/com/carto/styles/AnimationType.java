// Stand-in for the Carto engine's AnimationType (not served here).
package com.carto.styles;

public enum AnimationType {
    ANIMATION_TYPE_SMOOTHSTEP, ANIMATION_TYPE_SPRING
}
