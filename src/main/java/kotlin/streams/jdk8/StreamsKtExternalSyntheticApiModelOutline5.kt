/*
 * Two static helpers forward to JDK calls: one reads a ClassValue's value for a class, the other
 * builds a StringJoiner.
 */
package kotlin.streams.jdk8

import java.util.StringJoiner

object `StreamsKt$$ExternalSyntheticApiModelOutline5` {
    @JvmStatic
    fun lookup(instance: ClassValue<*>, type: Class<*>?): Any? {
        // ClassValue computes the value for a class on its first request and returns the cached
        // value afterwards.
        return instance.get(type)
    }

    @JvmStatic
    fun newJoiner(delimiter: CharSequence?, prefix: CharSequence?, suffix: CharSequence?): StringJoiner {
        return StringJoiner(delimiter, prefix, suffix)
    }
}
