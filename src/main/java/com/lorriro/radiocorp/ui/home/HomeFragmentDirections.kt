/*
 * Builds navigation actions from the home screen: the companion's factory functions return
 * NavDirections objects that pair an action id with the Bundle of arguments the destination reads.
 * The article action packs an optional item id, a category and an optional slug; the program
 * detail action packs a required program id; the player action carries no arguments. The private
 * data classes keep construction behind the factories, and their equality follows their fields.
 */
package com.lorriro.radiocorp.ui.home

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.ContentItemCategory

import java.io.Serializable

class HomeFragmentDirections private constructor() {
  private data class ActionNavigationHomeToArticleFragment(
    val contentItemId: String? = null,
    val category: ContentItemCategory = ContentItemCategory.none,
    val slug: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_home_to_articleFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("contentItemId", this.contentItemId)
        // Checked at runtime, so the category is stored through whichever interface its type
        // implements, Parcelable first; if it implements neither, the key is left out of the
        // bundle.
        if (Parcelable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
          result.putParcelable("category", this.category as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
          result.putSerializable("category", this.category as Serializable)
        }
        result.putString("slug", this.slug)
        return result
      }
  }

  private data class ActionNavigationHomeToProgramDetailFragment(
    val programId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_home_to_programDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("programId", this.programId)
        return result
      }
  }

  companion object {
    fun actionNavigationHomeToArticleFragment(
      contentItemId: String? = null,
      category: ContentItemCategory = ContentItemCategory.none,
      slug: String? = null
    ): NavDirections = ActionNavigationHomeToArticleFragment(contentItemId, category, slug)

    fun actionNavigationHomeToProgramDetailFragment(programId: String): NavDirections =
        ActionNavigationHomeToProgramDetailFragment(programId)

    fun actionNavigationHomeToPlayer2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_player2)
  }
}
