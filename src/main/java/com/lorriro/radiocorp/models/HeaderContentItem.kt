/*
 * A list header item whose id is "-1" and whose two text fields both hold the title.
 */
package com.lorriro.radiocorp.models

import com.lorriro.radiocorp.core.models.ContentItemBase

class HeaderContentItem(title: String) : ContentItemBase("-1", title, title)
