// Stand-in for xUtils 2's HttpUtils: GET and file download with HttpURLConnection on a worker
// thread, the results posted to the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing in this stub, unlike xUtils 2, whose send returns an HttpHandler that can
     * cancel the request.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        start(callBack, () -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(open(method, url), body, callBack);
            return body.toString(StandardCharsets.UTF_8.name());
        });
    }

    public void download(String url, String target, RequestCallBack<File> callBack) {
        start(callBack, () -> {
            File file = new File(target);
            try (OutputStream out = new FileOutputStream(file)) {
                copy(open(HttpRequest.HttpMethod.GET, url), out, callBack);
            }
            return file;
        });
    }

    private interface Call<T> {
        T run() throws Exception;
    }

    private <T> void start(RequestCallBack<T> callBack, Call<T> call) {
        new Thread(() -> {
            try {
                ResponseInfo<T> info = new ResponseInfo<>(call.run());
                main.post(() -> callBack.onSuccess(info));
            } catch (Exception e) {
                HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString());
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }).start();
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            throw new HttpException("HTTP " + status);
        }
        return connection;
    }

    private void copy(HttpURLConnection connection, OutputStream out, RequestCallBack<?> callBack) throws Exception {
        long total = connection.getContentLengthLong();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = connection.getInputStream()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                long done = current;
                main.post(() -> callBack.onLoading(total, done, false));
            }
        }
    }
}
