package ir.zalnetia.citizenqazvin;

import android.app.Application;
import android.content.Context;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

/**
 * Sets up BigImageViewer before ImageViewerActivity inflates a BigImageView, and keeps the
 * application context for code that has none (FileHandler's folder getters).
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This runs in Application.onCreate so that it happens before any Activity can inflate a
        // BigImageView.
        BigImageViewer.initialize(GlideImageLoader.with(this));
    }

    public static Context getContext() {
        return instance;
    }
}
