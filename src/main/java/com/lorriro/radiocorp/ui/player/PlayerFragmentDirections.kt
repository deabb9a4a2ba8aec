/*
 * Builds the navigation action from the player screen to the article screen, carrying an optional
 * content item id, a category and an optional slug. The only way to get an instance is the
 * companion factory, because the outer constructor and the data class are both private. The
 * Navigation component then reads actionId and arguments from the returned NavDirections.
 */
package com.lorriro.radiocorp.ui.player

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.ContentItemCategory
import java.io.Serializable

class PlayerFragmentDirections private constructor() {
  private data class ActionPlayer2ToArticleFragment(
    public val contentItemId: String? = null,
    public val category: ContentItemCategory = ContentItemCategory.none,
    public val slug: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_player2_to_articleFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("contentItemId", this.contentItemId)
        // The category goes in as Parcelable or as Serializable, depending on which one the enum
        // type implements. If it implements neither, the "category" key is left out of the bundle.
        if (Parcelable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
          result.putParcelable("category", this.category as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
          result.putSerializable("category", this.category as Serializable)
        }
        result.putString("slug", this.slug)
        return result
      }
  }

  public companion object {
    public fun actionPlayer2ToArticleFragment(
      contentItemId: String? = null,
      category: ContentItemCategory = ContentItemCategory.none,
      slug: String? = null,
    ): NavDirections = ActionPlayer2ToArticleFragment(contentItemId, category, slug)
  }
}
