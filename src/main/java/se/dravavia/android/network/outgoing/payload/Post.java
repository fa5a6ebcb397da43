/*
 * Base for outgoing posts. Every subclass is tagged Post and sent with the STORED message type
 * unless it overrides these methods. Callback answers acks, nacks and failures without taking any
 * action.
 */
package se.dravavia.android.network.outgoing.payload;

import org.a.b_2;
import org.a.c_2;

import se.dravavia.android.network.outgoing.MessageCallback;
import se.dravavia.android.network.outgoing.payload.types.Ackable;
import se.dravavia.android.network.outgoing.payload.types.Nackable;

public abstract class Post extends Payload {

    @Override
    public String getTag() {
        return "Post";
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.STORED;
    }

    public static class Callback extends MessageCallback implements Ackable, Nackable{
        private static b_2 LOGGER = c_2.a(Callback.class);

        @Override
        public void onNack() {
            LOGGER.d("Received Nack, doing nothing.");
        }

        @Override
        public void onAck() {
            LOGGER.d("Received Ack, doing nothing.");
        }

        /**
         * Takes no action. The logged text speaks of storing and resending, which this class does
         * not do itself.
         */
        @Override
        public void onFailure() {
            LOGGER.d("Post failed, doing nothing message should have been stored and will be resent at a later time. ");
        }
    }

}
