// Stand-in for the okhttputils library (not served by any registry): the failure handed to
// DisposeDataListener.onFailure.
package com.newera.okhttputils;

public class OkHttpException extends Exception {
    /** The HTTP status, or -1 when the request got no response. */
    private final int ecode;

    public OkHttpException(int ecode, String emsg) {
        super(emsg);
        this.ecode = ecode;
    }

    @Override
    public String toString() {
        return ecode + ": " + getMessage();
    }
}
