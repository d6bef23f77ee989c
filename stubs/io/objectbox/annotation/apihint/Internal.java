/** Stand-in for the ObjectBox 1.x API (not served): marks generated members meant for ObjectBox only. */
package io.objectbox.annotation.apihint;

public @interface Internal {
}
