/*
 * Declares an empty ViewModel for the presenter detail screen, holding no state.
 */
package com.lorriro.radiocorp.ui.presenter

import androidx.lifecycle.ViewModel

class PresenterDetailViewModel : ViewModel() {



}
