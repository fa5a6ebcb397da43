package app.arc.control;

import d.b.v.c_2;

import okhttp3.ResponseBody;

/**
 * Stateless; the private constructor keeps INSTANCE the only instance.
 */
public final class DiscardingBodyConsumer implements c_2<ResponseBody> {

    public static final DiscardingBodyConsumer INSTANCE = new DiscardingBodyConsumer();

    private DiscardingBodyConsumer() {}

    // The response body is deliberately ignored.
    @Override
    public final void a(ResponseBody responseBody) {
    }

}
