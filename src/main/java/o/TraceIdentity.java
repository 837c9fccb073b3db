/*
 * Documented javax.inject qualifier annotation, retained at runtime, for telling injected bindings
 * apart.
 */
package o;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
@Documented
public @interface TraceIdentity {
}
