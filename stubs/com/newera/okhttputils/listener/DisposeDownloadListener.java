// Stand-in for the okhttputils library (not served by any registry): the callback of a download;
// onSuccess receives the written java.io.File.
package com.newera.okhttputils.listener;

public interface DisposeDownloadListener extends DisposeDataListener {
}
