/*
 * A ViewModel that only holds the API and the brand definition; it declares no members of its own.
 */
package com.lorriro.radiocorp.ui.actions

import androidx.lifecycle.ViewModel
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition

class CampaignsViewModel(
    private val api: RadiocorpAPI,
    private val brandDefinition: BrandDefinition
) : ViewModel()
