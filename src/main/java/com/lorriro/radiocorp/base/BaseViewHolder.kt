/*
 * Base for view holders built on a view binding, whose bind takes the row's data and an optional
 * click callback that defaults to null.
 */
package com.lorriro.radiocorp.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewHolder<TViewBinding : ViewBinding, TData>(protected val viewBinding: TViewBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {
    abstract fun bind(data: TData, clickListener: ((TData) -> Unit)? = null)
}
