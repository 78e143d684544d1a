/*
 * Feeds the home screen's news list. addNewsToList swaps in a full list, getItemCount limits how
 * many rows the RecyclerView asks for, and NewsViewHolder binds each item's title and image.
 * Tapping a row starts NewsDetails with the bound item's title, content and image path as extras.
 */
package com.jalsanor.loksewa.Home

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jalsanor.loksewa.News.NewsDetails
import com.jalsanor.loksewa.News.NewsDto
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Util.ImageViewLoaderForNews

class HomeNewsAdapter(val context: Context): RecyclerView.Adapter<HomeNewsAdapter.NewsViewHolder>() {

    var newsList= ArrayList<NewsDto>()
    private val NEWS_TITLE="com.jalsanor.loksewa.newsTitle"
    private val NEWS_CONTENT="com.jalsanor.loksewa.newsContent"
    private val NEWS_IMAGE="com.jalsanor.loksewa.newsImage"

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): NewsViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.third_category_news_layout,parent,false)
        return NewsViewHolder(view)
    }

    // Home screen shows at most three news items
    override fun getItemCount(): Int {
        // The list keeps every item and only the count is capped, so with five items rows 0 to 2
        // are bound and items 3 and 4 are never shown.
        return if (newsList.size>3){
            3
        } else {
            newsList.size
        }
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val currentNews=newsList[position]
        holder.setData(currentNews,position)
    }

    /**
     * Clears before adding so that repeated loads don't duplicate entries; the argument is
     * non-null, unlike in the exam set adapter.
     */
    fun addNewsToList(newNewsList: List<NewsDto>){
        newsList.clear()
        newsList.addAll(newNewsList)
        notifyDataSetChanged()
    }


    inner class NewsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var currentNews: NewsDto? = null
        var position:Int?=null
        init {
            // The listener reads currentNews when tapped, so a recycled holder sends the item it
            // shows at that moment.
            itemView.findViewById<ConstraintLayout>(R.id.mainLayout).setOnClickListener {
                val intent = Intent(context, NewsDetails::class.java)
                intent.putExtra(NEWS_TITLE,currentNews?.title)
                intent.putExtra(NEWS_CONTENT,currentNews?.content)
                intent.putExtra(NEWS_IMAGE,currentNews?.path)
                context.startActivity(intent)
            }
        }
        fun setData(currentNews: NewsDto,position: Int){
            itemView.findViewById<TextView>(R.id.news_title).text=currentNews.title
            ImageViewLoaderForNews.loadImage(context,currentNews.path,itemView.findViewById(R.id.newsIV))
            this.currentNews=currentNews
            this.position=position
        }
    }
}
