package o;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets this marker be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@MarkerAnnotation
@Documented
public @interface TraceIdentity {
}
