/*
 * Maps each brand to the string it sends as a query parameter.
 */
package com.lorriro.radiocorp.core.models

enum class BrandDefinition(val brandQueryParam: String) {
    slam("slam"),
    nl100("100pnl")
}
