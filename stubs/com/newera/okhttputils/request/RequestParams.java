// Stand-in for the okhttputils library (not served by any registry): the query or form parameters of
// a request, in the order they were put.
package com.newera.okhttputils.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
