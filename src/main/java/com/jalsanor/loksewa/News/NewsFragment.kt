/*
 * Shows a news list for one fixed category. onCreateView inflates the layout, finds the views,
 * builds the API service, layout manager and adapter, then calls initNews. initNews sends the
 * request asynchronously and hands the rest to the callbacks. A good reply attaches the list and
 * passes the news to the adapter. A network failure shows a retry button, and an unsuccessful HTTP
 * reply shows a toast with the parsed error message. All lateinit fields are set before initNews
 * runs.
 */
package com.jalsanor.loksewa.News

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.NewsByTaxonomy.NewsByTaxonomyDto
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.ErrorMessageDto

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsFragment: Fragment() {

    /**
     * Reading any of these lateinit fields before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var newsAdapter: NewsAdapter
    private lateinit var apiInterface: ApiInterface
    private lateinit var layoutManagerForNews: RecyclerView.LayoutManager
    private lateinit var newsProgress: ProgressBar
    private lateinit var newsRecyclerView: RecyclerView
    private lateinit var retryBtn: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it; container only supplies layout params.
        val view = inflater.inflate(R.layout.fragment_news, container, false)
        newsRecyclerView = view.findViewById(R.id.newsRecyclerView)
        newsProgress = view.findViewById(R.id.newsProgress)
        retryBtn = view.findViewById(R.id.retryBtn)

        (this.activity as AppCompatActivity).supportActionBar?.setTitle("News")
        // A new service instance is made each time the view is created.
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        //Initializing LayoutManagers
        layoutManagerForNews = LinearLayoutManager(context)

        //Initializing Adapters
        newsAdapter = NewsAdapter(context as Activity)

        //init news
        initNews()
        return view
    }

    /**
     * Shows the progress bar and enqueues the request. It returns at once, and the callbacks below
     * later hide the bar.
     */
    fun initNews()
    {
        val params= HashMap<String, Int>()
        // The request filters by this fixed term_id, so each call asks for the same category.
        params["term_id"] = 53
        newsProgress.visibility=View.VISIBLE
        // The first argument is the "application/json" content type and the second is the term_id
        // map.
        apiInterface.gettingNoticesGK("application/json", params).enqueue(object : Callback<NewsByTaxonomyDto>{
            override fun onFailure(call: Call<NewsByTaxonomyDto>?, t: Throwable?) {
                Log.d("responseFailure:", t!!.message.toString())
                retryBtn.visibility= View.VISIBLE
                // setOnClickListener replaces any earlier listener, so repeated failures do not
                // stack handlers. A click hides the button and reissues the whole request.
                retryBtn.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        retryBtn.visibility=View.GONE
                        initNews()
                    }
                })
                newsProgress.visibility=View.GONE
            }

            // A null response takes no branch, so the progress bar stays visible.
            override fun onResponse(
                call: Call<NewsByTaxonomyDto>?,
                response: Response<NewsByTaxonomyDto>?
            ) {
                // The reply may come after the user left this screen, when its view is gone.
                if (view == null) return
                if (response != null)
                {
                    if (response.isSuccessful)
                    {
                        if (response.body()!=null)
                        {
                            newsProgress.visibility=View.GONE
                            // The same layout manager and adapter instances are attached again on
                            // every successful retry.
                            newsRecyclerView.layoutManager=layoutManagerForNews
                            newsRecyclerView.adapter=newsAdapter
                            // The null check above ensures body() is non-null here. The news list
                            // comes from news_detail.news.
                            newsAdapter.addNewsToList(response.body()!!.newsDetailsDto.news)
                        } else
                        {
                            newsProgress.visibility=View.GONE
                            Toast.makeText(context,"Server response is null", Toast.LENGTH_SHORT).show()
                        }
                    } else
                    {
                        newsProgress.visibility=View.GONE
                        val jsonParser = JsonParser()
                        try {
                            // A missing error body or unparseable JSON throws here and lands in
                            // the catch, which shows a general message.
                            val jsonElement= jsonParser.parse(response.errorBody()!!.string())
                            // The error JSON is mapped onto ErrorMessageDto, and its message is
                            // shown as-is.
                            val errorMessageDto: ErrorMessageDto = Gson().fromJson(jsonElement, ErrorMessageDto::class.java)
                            Toast.makeText(context,errorMessageDto.message, Toast.LENGTH_SHORT).show()
                        }catch (e:Exception)
                        {
                            e.printStackTrace()
                            // This catch also covers JSON that parses but does not fit
                            // ErrorMessageDto.
                            Toast.makeText(context, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
    }
}
