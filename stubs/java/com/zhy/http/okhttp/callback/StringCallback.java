// Stands in for com.zhy.http.okhttp.callback.StringCallback (okhttputils, not served by Maven
// Central): receives the body of a call, or its failure, on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * In okhttputils, StringCallback extends Callback<String>, which also offers the onBefore, onAfter
 * and inProgress hooks and parses the body itself in parseNetworkResponse; this stub declares only
 * the two result methods.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
