/*
 * Stand-in for React Native (no open registry serves it): marks a native module method the JS side
 * may call.
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {

    /**
     * True when the JS side waits for the method's return value.
     */
    boolean isBlockingSynchronousMethod() default false;
}
