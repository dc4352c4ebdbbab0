// Part of the stand-in for the Neshan services SDK (not served here): a retrofit2.Call answered on
// this machine; enqueue works on a background thread and calls back on the main looper, as
// Retrofit does on Android.
package org.neshan.servicessdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocalCall<T> implements Call<T> {
    private final Callable<T> answer;
    private volatile boolean executed;
    private volatile boolean canceled;

    public LocalCall(Callable<T> answer) {
        this.answer = answer;
    }

    @Override
    public Response<T> execute() throws IOException {
        // Unlike Retrofit, a second execute or enqueue of the same call is not rejected with
        // IllegalStateException; the answer simply runs again.
        executed = true;
        try {
            return Response.success(answer.call());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response<T> response = execute();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Retrofit reports a canceled call through onFailure; here a
                            // successful response to a canceled call is dropped with no callback.
                            if (!canceled)
                                callback.onResponse(LocalCall.this, response);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(LocalCall.this, e);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new LocalCall<>(answer);
    }

    @Override
    public Request request() {
        // Retrofit returns the call's HTTP request here.
        throw new UnsupportedOperationException("answered from places.tsv, no HTTP request");
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
