package kotlin.streams.jdk8

import java.util.StringJoiner

object `StreamsKt$$ExternalSyntheticApiModelOutline5` {
    @JvmStatic
    fun lookup(instance: ClassValue<*>, type: Class<*>?): Any? {
        // ClassValue computes the value once per class and caches it for later lookups.
        return instance.get(type)
    }

    @JvmStatic
    fun newJoiner(charSequence: CharSequence?, charSequence2: CharSequence?, charSequence3: CharSequence?): StringJoiner {
        // StringJoiner throws NullPointerException if any of delimiter, prefix or suffix is null.
        return StringJoiner(charSequence, charSequence2, charSequence3)
    }
}
