/*
 * Part of the OkGo stand-in (see OkGo): a POST that sends a multipart form of its params and files.
 */
package com.lzy.okgo.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final Map<String, List<File>> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        this.files.put(key, files);
        return this;
    }

    @Override
    okhttp3.Request.Builder build() {
        // Always multipart here, even without files; real OkGo sends a url-encoded form then
        // unless multipart is asked for.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, List<File>> key : files.entrySet()) {
            for (File file : key.getValue()) {
                form.addFormDataPart(key.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream")));
            }
        }
        return new okhttp3.Request.Builder().url(url).post(form.build());
    }
}
