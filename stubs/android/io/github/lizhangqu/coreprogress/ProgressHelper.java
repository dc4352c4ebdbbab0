// Stand-in for coreprogress's ProgressHelper (not served here): wraps an okhttp RequestBody so that
// the bytes written to the connection are counted and reported on the main looper.
package io.github.lizhangqu.coreprogress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class ProgressHelper {

    private ProgressHelper() {
    }

    public static RequestBody withProgress(final RequestBody body, final ProgressUIListener listener) {
        if (listener == null)
            return body;
        final Handler main = new Handler(Looper.getMainLooper());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUIProgressStart(total);
                    }
                });
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long now = written;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUIProgressChanged(now, total, total > 0 ? (float) now / total : 0f);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                counting.flush();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUIProgressFinish();
                    }
                });
            }
        };
    }
}
