/*
 * Holds two chat-channel switches, each marked with the IntToBoolean adapter qualifier.
 */
package com.lorriro.radiocorp.core.models

import com.lorriro.radiocorp.core.jsonadapters.IntToBoolean

data class ChatConfiguration(
    @IntToBoolean val whatsappChatEnabled: Boolean,
    @IntToBoolean val customChatEnabled: Boolean
)
