/*
 * Builds the navigation action from the program detail screen to the presenter detail screen. The
 * action pairs its action id with a Bundle that stores the chosen Presenter under the "presenter"
 * key. Callers obtain it only through the companion factory, since the outer class has a private
 * constructor.
 */
package com.lorriro.radiocorp.ui.programdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.Presenter
import java.io.Serializable

class ProgramDetailFragmentDirections private constructor() {
    private data class ActionProgramDetailFragmentToPresenterDetail(
        val presenter: Presenter
    ) : NavDirections {
        override val actionId: Int = R.id.action_programDetailFragment_to_presenterDetail

        override val arguments: Bundle get() {
            val result = Bundle()
            // The Bundle is rebuilt on every read of arguments, with Parcelable tried before
            // Serializable. If Presenter is neither, every read throws
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(Presenter::class.java)) {
                result.putParcelable("presenter", this.presenter as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Presenter::class.java)) {
                result.putSerializable("presenter", this.presenter as Serializable)
            } else {
                throw UnsupportedOperationException(Presenter::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionProgramDetailFragmentToPresenterDetail(presenter: Presenter): NavDirections =
                ActionProgramDetailFragmentToPresenterDetail(presenter)
    }
}
