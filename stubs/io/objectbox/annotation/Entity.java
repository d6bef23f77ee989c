/** Stand-in for the ObjectBox 1.x API (not served): marks a class whose objects a Box stores. */
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Entity {
}
