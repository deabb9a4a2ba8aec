/*
 * Marker annotation with no members, kept in source only and not in bytecode.
 */
package com.lorriro.radiocorp.core.api.postbody

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class VoteTypeConstraint
