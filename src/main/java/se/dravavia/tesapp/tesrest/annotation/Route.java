/*
 * Kept at RUNTIME so it can be read by reflection. A method annotated without a value counts as a
 * TES route.
 */
package se.dravavia.tesapp.tesrest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The server part a TesService method belongs to. InterceptorService refuses TES routes in
 * DM80-only mode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Route {
    Server value() default Server.TES;

    enum Server {
        TES,
        DM80
    }
}
