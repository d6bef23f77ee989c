/** Stand-in for the ObjectBox 1.x API (not served): marks an entity's long id field. */
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Id {
}
