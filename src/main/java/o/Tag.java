/*
 * A runtime-retained javax.inject qualifier that tells otherwise identical injected bindings apart
 * by its string value.
 */
package o;

import javax.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
    String value() default "";
}
