/*
 * Stand-in for the OkGo network library, which no registry serves: only what this app calls. The
 * requests go out through OkHttp. The server address setting, the system property zzq.server
 * (for example http://127.0.0.1:8380), points every request for the fixed server named in the code
 * at that address instead: scheme, host and port replaced, path and query kept.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * The url as the server address setting has it; unchanged when the setting is not given.
     */
    public static String address(String url) {
        String server = System.getProperty("zzq.server");
        // Real OkGo has no such method; a url not on the fixed server passes unchanged.
        return server == null ? url : url.replaceFirst("^http://203\\.0\\.113\\.10:\\d+", server);
    }
}
