// Stand-in for MediaResizer's global setup (not served here): keeps the application context, which
// the media scan after a video copy needs.
package pyxis.uzuki.live.mediaresizer;

import android.content.Context;

public final class MediaResizerGlobal {
    public static final MediaResizerGlobal INSTANCE = new MediaResizerGlobal();

    private Context context;

    private MediaResizerGlobal() {
    }

    public void initializeApplication(Context context) {
        this.context = context.getApplicationContext();
    }

    Context getContext() {
        return context;
    }
}
