/*
 * Builds the navigation action from the article screen to a presenter's detail screen by pairing
 * that action id with a Bundle that holds the chosen presenter under the key "presenter". Other
 * code obtains it only through the companion factory, since the outer constructor and the action
 * class are both private.
 */
package com.lorriro.radiocorp.ui.article

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.Presenter
import java.io.Serializable

class ArticleFragmentDirections private constructor() {
  private data class ActionArticleFragmentToPresenterDetail(
    val presenter: Presenter,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_articleFragment_to_presenterDetail

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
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
    public fun actionArticleFragmentToPresenterDetail(presenter: Presenter): NavDirections =
        ActionArticleFragmentToPresenterDetail(presenter)
  }
}
