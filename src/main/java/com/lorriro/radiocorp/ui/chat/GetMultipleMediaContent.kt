/*
 * Extends the multiple-content picker contract so its intent also carries EXTRA_MIME_TYPES,
 * letting the picker accept the given MIME types besides the launch input.
 */
package com.lorriro.radiocorp.ui.chat

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContracts

class GetMultipleMediaContent(vararg val mimeTypes: String): ActivityResultContracts.GetMultipleContents() {

    override fun createIntent(context: Context, input: String): Intent {
        val intent = super.createIntent(context, input)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        return intent
    }
}
