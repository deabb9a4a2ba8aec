/*
 * Shows campaign header images in a list that scrolls as if endless. While at least one campaign
 * is stored, the count is Int.MAX_VALUE and each position is mapped back onto the stored list by
 * its remainder. A tap on an image reports that campaign to the listener as an Article.
 */
package com.lorriro.radiocorp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign

class CampaignsAdapter(val listener: Article.OnArticleClickedListener): RecyclerView.Adapter<CampaignsAdapter.CampaignViewHolder>() {

    private val data = mutableListOf<Article>()
    private val actualItemCount: Int
        get() = data.size

    fun updateData(items: List<HomepageCampaign>) {
        data.clear()
        // Adding HomepageCampaign items to a list of Article compiles only because each campaign
        // is an Article.
        data.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CampaignViewHolder {
        return CampaignViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rv_campaign, parent, false) as ImageView)
    }

    override fun onBindViewHolder(holder: CampaignViewHolder, position: Int) {
        // actualItemCount is never zero here, because getItemCount returns 0 for an empty list;
        // with three campaigns, position 7 binds 7 % 3 = 1, the second campaign.
        holder.bind(data[position % actualItemCount], listener)
    }

    // Endless list: positions wrap around the campaigns in onBindViewHolder
    override fun getItemCount(): Int = if (data.isEmpty()) 0 else Int.MAX_VALUE

    class CampaignViewHolder(itemView: ImageView): RecyclerView.ViewHolder(itemView) {
        private val img: ImageView by lazy { itemView }

        fun bind(campaign: Article, listener: Article.OnArticleClickedListener) {
            with(img) {
                setOnClickListener { listener.onArticleClicked(campaign) }
                Glide.with(img).load(campaign.headerImage).into(img)
            }
        }
    }
}
