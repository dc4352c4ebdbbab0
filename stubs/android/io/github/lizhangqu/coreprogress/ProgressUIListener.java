// Stand-in for coreprogress's ProgressUIListener (not served here): upload progress reported on the
// main thread by a body wrapped with ProgressHelper.withProgress.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {

    public void onUIProgressStart(long totalBytes) {
    }

    /** percent runs from 0 to 1; totalBytes is -1 when the body's length is unknown. */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent);

    public void onUIProgressFinish() {
    }
}
