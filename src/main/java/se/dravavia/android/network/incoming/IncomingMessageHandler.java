/*
 * Handles one message read from a connection on a worker thread: run matches it against the given
 * outgoing request, if any, and routes it by type to that request's callback. Unmatched Post
 * messages go to the PushReceiver according to the type of their payload, while other unmatched
 * messages are only logged, except that an unmatched Error with status "Illegal command" forces
 * connection.c(). The id match is checked first, so a Post reaches push handling only when no
 * outgoing request is given or its id differs.
 */
package se.dravavia.android.network.incoming;

import org.a.b_2;
import org.a.c_2;

import se.dravavia.android.network.b.a_2;
import se.dravavia.android.network.incoming.messages.IncomingError;
import se.dravavia.android.network.incoming.messages.IncomingMessage;
import se.dravavia.android.network.incoming.messages.IncomingPost;
import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.posts.AlarmMessage;
import se.dravavia.android.network.incoming.posts.AlarmStatusDto;
import se.dravavia.android.network.outgoing.MessageCallback;
import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.payload.types.Ackable;
import se.dravavia.android.network.outgoing.payload.types.Nackable;
import se.dravavia.android.network.outgoing.payload.types.Responsible;

public class IncomingMessageHandler implements Runnable {
    private static final b_2 logger = c_2.a(IncomingMessageHandler.class);

    /**
     * May be null; Posts are then logged and dropped.
     */
    private final PushReceiver pushReceiver;
    private final a_2 connection;
    /**
     * May be null, in which case every message takes the unmatched branches.
     */
    private final OutgoingMessage outgoing;
    private final IncomingMessage incoming;
    /**
     * Set in run only on an id match, from the outgoing request.
     */
    private MessageCallback callback;

    public IncomingMessageHandler(PushReceiver pushReceiver, a_2 connection, OutgoingMessage outgoing, IncomingMessage incoming) {
        this.pushReceiver = pushReceiver;
        this.connection = connection;
        this.outgoing = outgoing;
        this.incoming = incoming;
    }

    @Override
    public void run() {
        logger.a("Handling job from {} on thread {}", connection, Thread.currentThread().getId());
        // A reply matches by message id, and each branch below gives the callback one outcome.
        if (outgoing != null && outgoing.getMsgId() == incoming.MessageID) {
            callback = outgoing.getCallback();

            switch (incoming.getType()) {
                case Error: {
                    IncomingError error = (IncomingError) incoming;
                    logger.d("Received error msg from {}; {}", connection, error.Status);
                    callback.onError(error);

                    // The callback has already been told of the error before the connection is
                    // dropped.
                    if(connection.g()) {
                        // An error on an authorized connection: drop the connection
                        logger.e("Forcing disconnect on {}, client was authorized but received error", connection);
                        connection.c();
                    }
                    break;
                }

                case Ack: {
                    // Ack is delivered only to callbacks implementing Ackable; any other callback
                    // gets onFailure, so the request still receives an outcome.
                    if (callback instanceof Ackable) {
                        ((Ackable) callback).onAck();
                    } else {
                        logger.e("Our outgoing message wasn't Ackable, not sure how to Ack this, failing request");
                        callback.onFailure();
                    }
                    break;
                }

                case Nack: {
                    if (callback instanceof Nackable) {
                        ((Nackable) callback).onNack();
                    } else {
                        logger.e("Our outgoing message wasn't Nackable, not sure how to Nack this, failing request");
                        callback.onFailure();
                    }
                    break;
                }

                // Response data is passed as-is to a Responsible callback; Nack above follows the
                // same pattern with Nackable.
                case Response: {
                    IncomingResponse response = (IncomingResponse) incoming;
                    if (callback instanceof Responsible) {
                        ((Responsible) callback).onResponse(response.Data);
                    } else {
                        logger.e("Our outgoing message wasn't Responsible, not sure how to handle this, failing request");
                        callback.onFailure();
                    }
                    break;
                }

                // Any other reply type fails the request rather than leaving its callback without
                // an outcome.
                default:
                    logger.e("Someone added a message type but didnt add handling for it..");
                    callback.onFailure();
                    break;
            }

        } else if(incoming.getType() == IncomingMessage.Type.Post) {
            // The message is cast to IncomingPost and routed by the type of its Data payload.
            IncomingPost incomingPost = (IncomingPost)incoming;
            if (pushReceiver != null) {
                if (incomingPost.Data != null) {
                    logger.b("{} sent us a Post of type {}", connection, incomingPost.Data.getType());

                    switch (incomingPost.Data.getType()) {
                        case Alarm:
                            // The casts rely on getType: AlarmMessage reports Alarm and
                            // AlarmStatusDto reports AlarmStatus; Alarm also passes connection.d.
                            pushReceiver.alarmReceived(incomingPost.MessageID, (AlarmMessage) incomingPost.Data, connection.d, connection);
                            break;

                        case AlarmStatus:
                            pushReceiver.alarmStatusReceived(incomingPost.MessageID, (AlarmStatusDto) incomingPost.Data, connection);
                            break;

                        // Unknown payload types are logged and dropped, with no callback or reply.
                        default:
                            logger.e("Someone added a data type but didn't add handling for it.");
                            break;
                    }
                } else {
                    logger.e("Received a Post without Data, not sure how to deal with this?");
                }
            } else {
                logger.d("Received a Push but not PushReceiver subscribed");
            }

        } else {
            // This covers replies whose id does not match, or any reply when outgoing is null;
            // calling equals on the constant keeps a null Status from throwing.
            logger.e("Unknown {}", incoming);
            if (incoming.getType() == IncomingMessage.Type.Error && "Illegal command".equals(((IncomingError) incoming).Status)) {
                logger.e("Illegal command found, forcing disconnect on {}", connection);
                connection.c();
            }
        }

        logger.b("Handling finished for {}", incoming);
    }
}
