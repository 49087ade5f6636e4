/*
 * Part of the OkGo stand-in (see OkGo): the answer handed to the callback.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
