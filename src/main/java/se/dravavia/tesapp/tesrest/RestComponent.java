/*
 * Exposes the ServerHandler of the REST dependency graph. Initializer.init assembles that graph
 * from the connectivity manager, the user agent and the context.
 */
package se.dravavia.tesapp.tesrest;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Gives the application its one {@link ServerHandler}.
 */
public interface RestComponent {
    ServerHandler getServerHandler();

    final class Initializer {
        private Initializer() {
        }

        public static RestComponent init(ConnectivityManager connectivityManager, String userAgent,
                Context context) {
            // Each call builds a separate component with its own module instances.
            return DaggerRestComponent.builder()
                    .environmentModule(new EnvironmentModule(context, connectivityManager))
                    .restModule(new RestModule(context, userAgent))
                    .build();
        }
    }
}
