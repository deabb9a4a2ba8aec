/*
 * Background styles a home page section can use, chosen per section in HomepageConfig.
 */
package com.lorriro.radiocorp.config

enum class HomepageSectionBackground {
    Pattern,
    Primary,
    Secondary,
    Background,
    BackgroundDark,
    Window
}
