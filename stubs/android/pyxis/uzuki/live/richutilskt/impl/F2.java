// Stand-in for RichUtilsKt's two-argument function type F2 (not served here); MediaResizer's callback.
package pyxis.uzuki.live.richutilskt.impl;

public interface F2<A, B> {
    void invoke(A one, B two);
}
