/*
 * Carries the single required presenter argument of the presenter detail screen and converts it to
 * and from a Bundle or a SavedStateHandle under the key "presenter". Each conversion checks at run
 * time whether Presenter is Parcelable or Serializable and stores or reads it to match, throwing
 * UnsupportedOperationException if it is neither. Both readers reject a missing key or a null
 * value with IllegalArgumentException, so a built instance holds a non-null presenter.
 */
package com.lorriro.radiocorp.ui.presenter

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.lorriro.radiocorp.core.models.Presenter

import java.io.Serializable

data class PresenterDetailArgs(
  val presenter: Presenter
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable,
    // and the key must match the one fromBundle reads.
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

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Presenter::class.java)) {
      result.set("presenter", this.presenter as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Presenter::class.java)) {
      result.set("presenter", this.presenter as Serializable)
    } else {
      throw UnsupportedOperationException(Presenter::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PresenterDetailArgs {
      // Sets the class loader so the Bundle can unmarshal the app's Presenter class when it reads
      // the stored value.
      bundle.setClassLoader(PresenterDetailArgs::class.java.classLoader)
      val __presenter : Presenter?
      if (bundle.containsKey("presenter")) {
        if (Parcelable::class.java.isAssignableFrom(Presenter::class.java) ||
            Serializable::class.java.isAssignableFrom(Presenter::class.java)) {
          // A value of another type under this key makes the cast throw ClassCastException, while
          // null passes the cast and is rejected below.
          __presenter = bundle.get("presenter") as Presenter?
        } else {
          throw UnsupportedOperationException(Presenter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__presenter == null) {
          throw IllegalArgumentException("Argument \"presenter\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"presenter\" is missing and does not have an android:defaultValue")
      }
      return PresenterDetailArgs(__presenter)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PresenterDetailArgs {
      val __presenter : Presenter?
      if (savedStateHandle.contains("presenter")) {
        if (Parcelable::class.java.isAssignableFrom(Presenter::class.java)
            || Serializable::class.java.isAssignableFrom(Presenter::class.java)) {
          // The handle's typed get returns the value as Presenter?, so a null stored under the key
          // reaches the check below.
          __presenter = savedStateHandle["presenter"]
        } else {
          throw UnsupportedOperationException(Presenter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__presenter == null) {
          throw IllegalArgumentException("Argument \"presenter\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"presenter\" is missing and does not have an android:defaultValue")
      }
      return PresenterDetailArgs(__presenter)
    }
  }
}
