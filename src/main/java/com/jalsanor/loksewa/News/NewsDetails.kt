/*
 * Shows one news item received through intent extras: its title in both the toolbar and the
 * header, its HTML content in a WebView, and an image only when a path was sent. The back text
 * opens MainActivity and finishes this screen.
 */
package com.jalsanor.loksewa.News

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Util.ImageViewLoaderForNews

class NewsDetails : AppCompatActivity() {
    private lateinit var newsTitle: TextView
    private lateinit var contentView: WebView
    private lateinit var toolbarTitle: TextView
    private lateinit var newsImage: ImageView
    private lateinit var backText: TextView
    private var title: String? = null
    private var content: String? = null
    private var image: String? = null
    /**
     * Must match the keys NewsAdapter writes into the intent.
     */
    private val NEWS_TITLE = "com.jalsanor.loksewa.newsTitle"
    private val NEWS_CONTENT = "com.jalsanor.loksewa.newsContent"
    private val NEWS_IMAGE = "com.jalsanor.loksewa.newsImage"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)
        newsTitle = findViewById(R.id.title)
        contentView = findViewById(R.id.webContentView)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        newsImage = findViewById(R.id.news_image)
        // Must run before the views are filled, since title, content and image stay null until the
        // extras are read.
        getIntentValue()
        toolbarTitle.text = title
        newsTitle.text = title
        // The content string is rendered as HTML in UTF-8 with no base URL.
        contentView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        backText = findViewById(R.id.back_txt);
        // With no image path, the image view keeps the visibility set in the layout.
        if (image != null) {
            newsImage.visibility = View.VISIBLE
            ImageViewLoaderForNews.loadImage(applicationContext, image!!, newsImage)
        }

        backText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens a new MainActivity instead of returning to the previous screen, then
                // finishes this one.
                startActivity(Intent(this@NewsDetails, MainActivity::class.java))
                finish()
            }
        })
    }

    private fun getIntentValue() {
        title = intent.getStringExtra(NEWS_TITLE)
        content = intent.getStringExtra(NEWS_CONTENT)
        image = intent.getStringExtra(NEWS_IMAGE)
    }
}
