/*
 * Shows a flat list of Stream items with one layout per row, and ListAdapter diffs each submitted
 * list with the given callback. Each row shows the stream's title, a now-playing subtitle built
 * from its metadata map, and its image, and it passes the Stream to the click lambda when tapped.
 * For example, nowArtist "A" and nowTitle "B" give the subtitle "A - B", and nowTitle alone gives
 * "B".
 */
package com.lorriro.radiocorp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.databinding.RvStreamListitemBinding

class PlayerStreamsAdapter(
    private val clickListener: (Stream) -> Unit,
    diffCallback: DiffUtil.ItemCallback<Stream>
) : ListAdapter<Stream, PlayerStreamsAdapter.StreamViewHolder>(diffCallback) {

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamViewHolder =
        StreamViewHolder(
            RvStreamListitemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override
    fun onBindViewHolder(holder: StreamViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(clickListener, item)
    }

    class StreamViewHolder(private val viewBinding: RvStreamListitemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(clickListener: (Stream) -> Unit, item: Stream) {
            // Set on every bind so a recycled row reports the stream it shows now.
            viewBinding.root.setOnClickListener {
                clickListener(item)
            }
            viewBinding.title.text = item.title
            // A missing metadata key is left out, so with neither key the subtitle is blank.
            viewBinding.subtitle.text =
                listOfNotNull(item.metadata["nowArtist"], item.metadata["nowTitle"]).joinToString(" - ")
            // Loading into the same view replaces the earlier request, so a recycled row does not
            // keep an older stream image.
            Glide.with(viewBinding.image).load(item.streamImage).into(viewBinding.image)
        }
    }
}
