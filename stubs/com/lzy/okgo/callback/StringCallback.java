/*
 * Part of the OkGo stand-in (see OkGo): the callback that gets the answer as text.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    /**
     * No answer, or not a 2xx one; the screens add their own message.
     */
    public void onError(Response<String> response) {
    }
}
