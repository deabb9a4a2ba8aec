/*
 * Binds a header row by showing its text uppercased with the device's default locale, and ignores
 * the click callback.
 */
package com.lorriro.radiocorp.base

import com.lorriro.radiocorp.databinding.RvHeaderviewBinding
import java.util.Locale

class HeaderViewHolder(viewBinding: RvHeaderviewBinding) :
    BaseViewHolder<RvHeaderviewBinding, String>(
        viewBinding
    ) {

    override fun bind(data: String, clickListener: ((String) -> Unit)?) {
        viewBinding.title.text = data.uppercase(Locale.getDefault())
    }
}
