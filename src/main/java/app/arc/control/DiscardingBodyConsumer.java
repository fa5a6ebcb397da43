/*
 * An RxJava consumer for OkHttp response bodies that does nothing with what it receives, shared
 * through one static instance.
 */
package app.arc.control;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public final class DiscardingBodyConsumer implements Consumer<ResponseBody> {

    public static final DiscardingBodyConsumer INSTANCE = new DiscardingBodyConsumer();

    private DiscardingBodyConsumer() {}

    // The response body is deliberately ignored.
    @Override
    public final void accept(ResponseBody responseBody) {
    }

}
