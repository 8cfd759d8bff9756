// Stand-in for the okhttputils library (not served by any registry): the failure handed to
// DisposeDataListener.onFailure, its message telling what went wrong.
package com.newera.okhttputils;

public class OkHttpException extends Exception {
    public OkHttpException(String emsg) {
        super(emsg);
    }
}
