package ioBase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

/**
 * Annotation says to disable optimizations and assert if optimization can be done.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface NotOptimized {
    // Free text explaining why optimization is disabled.
    @NotNull String reason() default "";
}
