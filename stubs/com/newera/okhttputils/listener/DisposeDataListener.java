// Stand-in for the okhttputils library (not served by any registry): the callback that receives a
// request's result on the main thread.
package com.newera.okhttputils.listener;

public interface DisposeDataListener {

    /** The response body (a String), or the object parsed from it when the handle names a class. */
    void onSuccess(Object responseObj);

    /** The failure: an OkHttpException with its message. */
    void onFailure(Object reasonObj);
}
