// Stand-in for the okhttputils library (not served by any registry): what a request hands its result
// to: the listener, and the class to parse the body into or the file to download to.
package com.newera.okhttputils.listener;

public class DisposeDataHandle {
    public DisposeDataListener mListener;
    public Class<?> mClass;
    public String mSource;

    public DisposeDataHandle(DisposeDataListener listener) {
        this.mListener = listener;
    }

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }

    public DisposeDataHandle(DisposeDataListener listener, String source) {
        this.mListener = listener;
        this.mSource = source;
    }
}
