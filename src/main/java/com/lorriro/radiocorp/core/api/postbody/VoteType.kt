/*
 * Vote strings; SongVote.vote is a plain String and accepts any value.
 */
package com.lorriro.radiocorp.core.api.postbody

object VoteType {
   const val UP = "up"
   const val DOWN = "down"
}
