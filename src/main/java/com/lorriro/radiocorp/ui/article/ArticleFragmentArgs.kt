/*
 * Carries the article screen's three navigation arguments and converts them to and from a Bundle
 * or a SavedStateHandle under the keys "contentItemId", "category" and "slug". The two writer
 * methods put the same keys that the two companion readers look up. Any key that is missing on
 * reading falls back to the constructor default: null for both strings and
 * ContentItemCategory.none for category.
 */
package com.lorriro.radiocorp.ui.article

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lorriro.radiocorp.core.models.ContentItemCategory
import java.io.Serializable

data class ArticleFragmentArgs(
  val contentItemId: String? = null,
  val category: ContentItemCategory = ContentItemCategory.none,
  val slug: String? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("contentItemId", this.contentItemId)
    // Category is stored as a Parcelable if its class implements that, otherwise as a
    // Serializable; if it is neither, no "category" key is written, and reading the bundle back
    // then gives ContentItemCategory.none.
    if (Parcelable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
      result.putParcelable("category", this.category as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
      result.putSerializable("category", this.category as Serializable)
    }
    result.putString("slug", this.slug)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("contentItemId", this.contentItemId)
    if (Parcelable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
      result.set("category", this.category as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
      result.set("category", this.category as Serializable)
    }
    result.set("slug", this.slug)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ArticleFragmentArgs {
      // The class loader is set before any read so that a Parcelable category can be unmarshalled
      // with this app's classes.
      bundle.setClassLoader(ArticleFragmentArgs::class.java.classLoader)
      var __contentItemId : String?
      if (bundle.containsKey("contentItemId")) {
        __contentItemId = bundle.getString("contentItemId")
      } else {
        __contentItemId = null
      }
      var __category : ContentItemCategory?
      if (bundle.containsKey("category")) {
        if (Parcelable::class.java.isAssignableFrom(ContentItemCategory::class.java) ||
            Serializable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
          // A "category" key that is present but holds null is rejected rather than defaulted,
          // because the field is non-null; only an absent key yields none.
          __category = bundle.get("category") as ContentItemCategory?
          if (__category == null) {
            throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
          }
        } else {
          // This branch fires only when the key exists but the class supports neither storage
          // form, so the value cannot have been written by toBundle.
          throw UnsupportedOperationException(ContentItemCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __category = ContentItemCategory.none
      }
      var __slug : String?
      if (bundle.containsKey("slug")) {
        __slug = bundle.getString("slug")
      } else {
        __slug = null
      }
      return ArticleFragmentArgs(__contentItemId, __category, __slug)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArticleFragmentArgs {
      var __contentItemId : String?
      if (savedStateHandle.contains("contentItemId")) {
        // Values read from the handle are taken as stored, without a type check at this point.
        __contentItemId = savedStateHandle["contentItemId"]
      } else {
        __contentItemId = null
      }
      var __category : ContentItemCategory?
      if (savedStateHandle.contains("category")) {
        if (Parcelable::class.java.isAssignableFrom(ContentItemCategory::class.java) ||
            Serializable::class.java.isAssignableFrom(ContentItemCategory::class.java)) {
          // For example, a handle whose "category" was set to null throws on the next line, while
          // a handle with no "category" key at all gives ContentItemCategory.none.
          __category = savedStateHandle["category"]
          if (__category == null) {
            throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(ContentItemCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __category = ContentItemCategory.none
      }
      var __slug : String?
      if (savedStateHandle.contains("slug")) {
        __slug = savedStateHandle["slug"]
      } else {
        __slug = null
      }
      return ArticleFragmentArgs(__contentItemId, __category, __slug)
    }
  }
}
