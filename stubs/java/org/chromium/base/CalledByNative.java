// Stand-in for the Chromium base library's annotation (the engine's native renderer is not part of
// this project): marks the Java methods that native code calls.
package org.chromium.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike Chromium's, this stub has no value element naming an inner class.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface CalledByNative {
}
