/*
 * Holds the single required programId navigation argument for the program detail screen. It
 * converts that argument to and from a Bundle or a SavedStateHandle, using the same "programId"
 * key in both directions. Both read paths throw IllegalArgumentException when the key is absent or
 * holds null, so a built instance always carries a non-null id.
 */
package com.lorriro.radiocorp.ui.programdetail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ProgramDetailFragmentArgs(
    val programId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("programId", this.programId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("programId", this.programId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProgramDetailFragmentArgs {
            // Sets the class loader before reading, so values in the bundle are unmarshalled with
            // the loader that loaded this class.
            bundle.setClassLoader(ProgramDetailFragmentArgs::class.java.classLoader)
            val __programId : String?
            if (bundle.containsKey("programId")) {
                __programId = bundle.getString("programId")
                // containsKey alone is not enough, because a key explicitly stored with null
                // passes that check, so the value is tested as well.
                if (__programId == null) {
                    throw IllegalArgumentException("Argument \"programId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"programId\" is missing and does not have an android:defaultValue")
            }
            return ProgramDetailFragmentArgs(__programId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ProgramDetailFragmentArgs {
            val __programId : String?
            if (savedStateHandle.contains("programId")) {
                // The value is read as String? and then checked, mirroring the Bundle path so both
                // sources fail the same way.
                __programId = savedStateHandle["programId"]
                if (__programId == null) {
                    throw IllegalArgumentException("Argument \"programId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"programId\" is missing and does not have an android:defaultValue")
            }
            return ProgramDetailFragmentArgs(__programId)
        }
    }
}
