/*
 * Compares two Bundles by content, recursing into nested Bundles and using equals for every other
 * value.
 */
package com.lorriro.radiocorp.core.util

import android.os.Bundle

fun Bundle.equalsBundle(otherBundle: Bundle?): Boolean {
    if (otherBundle == null) {
        return false
    }

    // Equal sizes plus the containsKey check below mean both bundles must hold exactly the same
    // keys.
    if (this.size() != otherBundle.size()) {
        return false
    }

    val keySet = HashSet(this.keySet())
    keySet.addAll(otherBundle.keySet())

    for (key in keySet) {
        if (!this.containsKey(key) || !otherBundle.containsKey(key)) {
            return false
        }

        val a = this.get(key)
        val b = otherBundle.get(key)

        if (a is Bundle && b is Bundle) {
            if (!a.equalsBundle(b)) {
                return false
            }
        } else if (a == null && b != null) {
            return false
        } else if (a != null && a != b) {
            return false
        }
    }

    return true
}
