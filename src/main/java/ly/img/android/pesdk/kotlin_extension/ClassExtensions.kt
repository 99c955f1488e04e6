/*
 * Reads the Java class name, so the class must be loadable here.
 */
package ly.img.android.pesdk.kotlin_extension

import kotlin.reflect.KClass

/**
 * Throws NoClassDefFoundError when the class of a module that is left out can't be loaded.
 */
fun throwIfClassNotPresent(type: KClass<*>) {
  type.java.name
}
