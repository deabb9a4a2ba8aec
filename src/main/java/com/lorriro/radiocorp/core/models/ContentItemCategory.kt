/*
 * Enumerates the kinds of content item, including a none member.
 */
package com.lorriro.radiocorp.core.models

enum class ContentItemCategory {
    action, video, music, news, toplist, playlist, program, highlighted, agenda, none
}
