/*
 * A do-nothing RxJava consumer of OkHttp response bodies, reached only through its static instance
 * since the constructor is private.
 */
package app.arc.control;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public final class IgnoringBodyConsumer implements Consumer<ResponseBody> {

    public static final IgnoringBodyConsumer INSTANCE = new IgnoringBodyConsumer();

    private IgnoringBodyConsumer() {}

    // The response body is deliberately ignored.
    @Override
    public final void accept(ResponseBody responseBody) {
    }

}
