/*
 * Shows the current affair sets as a news list. onCreateView inflates the layout, binds the views,
 * builds the Retrofit ApiInterface and the list objects, and then calls initNotice. initNotice
 * posts a term_id map and shows the progress bar while the call is queued. A successful body is
 * handed to NewsAdapter. A network failure shows a snackbar and a retry button that runs
 * initNotice again, and an error status toasts the server's message. The callbacks use the
 * lateinit fields, so these must be assigned before the first request.
 */
package com.jalsanor.loksewa.CurrentAffairSet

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

import com.jalsanor.loksewa.News.NewsAdapter
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface

import android.support.constraint.ConstraintLayout
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalsanor.loksewa.NewsByTaxonomy.NewsByTaxonomyDto
import com.jalsanor.loksewa.Util.CustomSnackbar
import com.jalsanor.loksewa.Util.ErrorMessageDto

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurrentAffairSetFragment : Fragment() {

    //UI
    private lateinit var newsRecyclerView : RecyclerView
    private lateinit var newsProgress : ProgressBar

    //Adapter
    private lateinit var newsAdapter: NewsAdapter
    /**
     * Built once per view, but only attached to the RecyclerView when a successful body arrives.
     */
    private lateinit var layoutManagerForNews: RecyclerView.LayoutManager
    private lateinit var apiInterface: ApiInterface
    private lateinit var retryBtn : Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_news, container, false)
        newsRecyclerView = view.findViewById(R.id.newsRecyclerView)
        newsProgress = view.findViewById(R.id.newsProgress)
        retryBtn = view.findViewById(R.id.retryBtn)

        //Setting Title
        (activity as AppCompatActivity).supportActionBar?.title ="Current Affair Sets"
        // A new ApiInterface is created each time the view is built.
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        layoutManagerForNews = LinearLayoutManager(context)
        newsAdapter = NewsAdapter(context as Activity)
        // Called last because the request and its callbacks read newsProgress, retryBtn,
        // apiInterface and newsAdapter, which must already be assigned.
        initNotice()
        return view
    }

    fun initNotice() {
        // The request parameter is a map with one key, "term_id", whose value here is 63.
        val term_id = HashMap<String, Int>()
        term_id["term_id"] = 63
        // The progress bar shows from here until one of the callback branches hides it.
        newsProgress.visibility= View.VISIBLE
        apiInterface.gettingNoticesGK("application/json", term_id)
            .enqueue(object : Callback<NewsByTaxonomyDto> {
                override fun onFailure(call: Call<NewsByTaxonomyDto>?, t: Throwable?) {
                    // The failure may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    // The snackbar is anchored to the mainLayout view inside this fragment's
                    // layout.
                    CustomSnackbar.CheckErrorResponse(view!!.findViewById<ConstraintLayout>(R.id.mainLayout), context as Activity)
                    retryBtn.visibility= View.VISIBLE
                    // The listener is set again on each failure. A tap hides the button and
                    // repeats the whole request, so the progress bar shows again.
                    retryBtn.setOnClickListener {
                        retryBtn.visibility=View.GONE
                        initNotice()
                    }
                    Log.d("responseFailure:", t!!.message.toString())
                    newsProgress.visibility= View.GONE
                }

                override fun onResponse(
                    call: Call<NewsByTaxonomyDto>?,
                    response: Response<NewsByTaxonomyDto>?
                ) {
                    // The reply may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    // When the response is null, none of the branches below run.
                    response?.let {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                newsProgress.visibility= View.GONE
                                // The layout manager and adapter are attached only here, so the
                                // list stays unattached until a body arrives; a later retry
                                // attaches the same objects again.
                                newsRecyclerView.layoutManager=layoutManagerForNews
                                newsRecyclerView.adapter=newsAdapter
                                // The adapter receives the news list nested in the body's
                                // newsDetailsDto.
                                newsAdapter.addNewsToList(response.body()!!.newsDetailsDto.news)
                            } ?: run {
                                // A successful status with no body hides the progress bar and
                                // toasts a notice instead of filling the list.
                                newsProgress.visibility= View.GONE
                                Toast.makeText(context, "Server response is null", Toast.LENGTH_SHORT).show()
                            }

                        } else {
                            newsProgress.visibility= View.GONE
                            // The error body is parsed as ErrorMessageDto to toast its message. If
                            // it is missing or not that JSON, the exception is printed and a
                            // general message is shown.
                            val parser = JsonParser()
                            try {
                                // errorBody() is read as a string and parsed into a JSON tree
                                // before Gson maps it onto ErrorMessageDto.
                                val element = parser.parse(response.errorBody()!!.string())
                                var errorDto: ErrorMessageDto =
                                        Gson().fromJson(element, ErrorMessageDto::class.java)
                                Toast.makeText(context, errorDto.message, Toast.LENGTH_SHORT).show()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                Toast.makeText(context, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

            })
    }
}
