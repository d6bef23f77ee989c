/**
 * Stand-in for the ObjectBox 1.x API (not served): marks a field that is not stored. Boxes store
 * only the properties of the generated EntityInfo, which leaves such fields out.
 */
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Transient {
}
