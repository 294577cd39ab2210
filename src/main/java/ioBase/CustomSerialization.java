/*
 * Annotation carrying a single optional string element named descriptoin.
 */
package ioBase;

import org.jetbrains.annotations.NotNull;

public @interface CustomSerialization {
	@NotNull
	String descriptoin() default "";
}
