/*
 * Stand-in for OkGo's PostRequest: a form-encoded POST sent by OkHttp off the main thread, whose
 * callback runs on the main thread: onStart, then onSuccess (a 2xx status) or onError (another
 * status, or an I/O failure), then onFinish.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(String key, int value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final StringCallback callback) {
        callback.onStart((Request) this);
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(form.build()).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, false, new Response<>(null, -1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Response<String> result = new Response<>(response.body().string(), response.code(), response.message());
                deliver(call, callback, response.isSuccessful(), result);
            }
        });
    }

    private static void deliver(final Call call, final StringCallback callback, final boolean success, final Response<String> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (call.isCanceled()) return;
            if (success) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
