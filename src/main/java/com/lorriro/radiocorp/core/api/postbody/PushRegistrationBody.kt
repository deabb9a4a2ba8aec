/*
 * Holds the brand and device token for push registration; deviceType defaults to "android".
 */
package com.lorriro.radiocorp.core.api.postbody

data class PushRegistrationBody(val brand: String, val deviceToken: String, val deviceType: String = "android")
