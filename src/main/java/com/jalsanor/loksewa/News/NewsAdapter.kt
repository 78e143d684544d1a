/*
 * Feeds a RecyclerView with news items from an in-memory list that only grows, and opens
 * NewsDetails when a row's main layout is tapped. Each inner view holder keeps the item it last
 * bound, so the click listener set once at creation reads whatever item currently fills the row.
 * The extra keys must equal those NewsDetails reads.
 */
package com.jalsanor.loksewa.News

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Util.ImageViewLoaderForNews
import com.jalsanor.loksewa.Util.RecyclerViewItemAnimator

class NewsAdapter(val context: Context) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {
    private val newsList = ArrayList<NewsDto>()
    /**
     * Starts at -1 and is replaced on every bind by the value
     * RecyclerViewItemAnimator.setAnimation returns, so it carries state across all holders.
     */
    private var lastPostion = -1

    /**
     * Intent extra keys; a mismatch with the copies in NewsDetails leaves the detail screen with
     * null values.
     */
    val NEWS_TITLE = "com.jalsanor.loksewa.newsTitle"
    val NEWS_CONTENT = "com.jalsanor.loksewa.newsContent"
    val NEWS_IMAGE = "com.jalsanor.loksewa.newsImage"

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.third_category_news_layout, parent, false)
        return NewsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return newsList.size
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val currentNews = newsList[position]
        holder.setData(currentNews, position)
    }

    /**
     * Appends rather than replaces, so passing the same items again shows them twice; the whole
     * list is then redrawn.
     */
    fun addNewsToList(newNewsList: List<NewsDto>) {
        newsList.addAll(newNewsList)
        notifyDataSetChanged()
    }

    inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var currentNews: NewsDto? = null
        var position: Int? = null

        init {

            // Set once per holder and reads currentNews only at click time, so it follows
            // rebinding; a tap before any bind sends null extras.
            itemView.findViewById<ConstraintLayout>(R.id.mainLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val intent = Intent(context, NewsDetails::class.java)
                    intent.putExtra(NEWS_TITLE, currentNews?.title)
                    intent.putExtra(NEWS_CONTENT, currentNews?.content)
                    intent.putExtra(NEWS_IMAGE, currentNews?.path)
                    context.startActivity(intent)
                }
            })
        }

        /**
         * Stores the item and position last, after the views and animation are updated, for the
         * click listener above to use.
         */
        fun setData(currentNews: NewsDto, position: Int) {
            itemView.findViewById<TextView>(R.id.news_title).text = currentNews.title
            ImageViewLoaderForNews.loadImage(context, currentNews.path, itemView.findViewById(R.id.newsIV))
            lastPostion = RecyclerViewItemAnimator.setAnimation(context, itemView, position, lastPostion)
            this.currentNews = currentNews
            this.position = position
        }
    }
}
