package app.arc.control;

import d.b.v.c_2;

import okhttp3.ResponseBody;

public final class IgnoringBodyConsumer implements c_2<ResponseBody> {

    /**
     * Stateless shared instance; construction is private, so reuse INSTANCE.
     */
    public static final IgnoringBodyConsumer INSTANCE = new IgnoringBodyConsumer();

    private IgnoringBodyConsumer() {}

    // The response body is deliberately ignored.
    @Override
    public final void a(ResponseBody responseBody) {
    }

}
