/*
 * Fetches a list of general-knowledge items from the server and shows it in a RecyclerView.
 * onCreateView inflates the fragment_news layout, finds its views, sets the action bar title,
 * builds the Retrofit service and a NewsAdapter, then calls initGeneralKnowledge. That method
 * posts a fixed term_id. On success it attaches the layout manager and adapter and hands the
 * returned news list to the adapter; on failure it shows a retry button that calls it again. Error
 * responses are parsed as ErrorMessageDto and their message is toasted.
 */
package com.jalsanor.loksewa.GK

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalsanor.loksewa.News.NewsAdapter
import com.jalsanor.loksewa.NewsByTaxonomy.NewsByTaxonomyDto
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.ErrorMessageDto

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GeneralKnowledgeFragment : Fragment() {



    /**
     * Assigned in onCreateView before initGeneralKnowledge first runs; every request goes through
     * it.
     */
    private lateinit var apiInterface: ApiInterface
    lateinit var layoutManagerForNews: RecyclerView.LayoutManager
    lateinit var newsAdapter: NewsAdapter
    lateinit var newsProgress:ProgressBar
    lateinit var newsRecyclerView: RecyclerView
    lateinit var retryBtn: Button
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The three ids looked up below must exist in fragment_news.
        val view = inflater.inflate(R.layout.fragment_news, container, false)
        newsRecyclerView = view.findViewById(R.id.newsRecyclerView)

        newsProgress = view.findViewById(R.id.newsProgress)

        retryBtn = view.findViewById(R.id.retryBtn)

        (activity as AppCompatActivity).supportActionBar?.title = "General Knowledge"

        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        layoutManagerForNews = LinearLayoutManager(context)
        // Built once per view creation, so every list loaded through retries goes to this same
        // adapter.
        newsAdapter = NewsAdapter(context as Activity)
        initGeneralKnowledge()



        return view
    }

    fun initGeneralKnowledge(){
        val jsonObject:HashMap<String,Int> = HashMap()
        // The value 54 is sent unchanged as term_id; changing it changes which term the server is
        // asked for.
        jsonObject.put("term_id",54)
        // Shown at the start of each attempt, retries included, and hidden in each handled
        // outcome.
        newsProgress.visibility = View.VISIBLE
        apiInterface.gettingNoticesGK("application/json",jsonObject).
            enqueue(object : Callback<NewsByTaxonomyDto>{
                override fun onFailure(call: Call<NewsByTaxonomyDto>?, t: Throwable?) {
                    Log.d("responseFailure:",t!!.message.toString())
                    // The retry button appears only after a failed call.
                    retryBtn.visibility = View.VISIBLE

                    // Each failure installs a new listener, replacing the previous one, so a click
                    // starts exactly one new attempt.
                    retryBtn.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Hidden before retrying so it cannot be pressed again while that
                            // request is in flight; it reappears only if the attempt fails too.
                            retryBtn.visibility = View.GONE
                            initGeneralKnowledge()
                        }

                    })
                    newsProgress.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<NewsByTaxonomyDto>?,
                    response: Response<NewsByTaxonomyDto>?
                ) {
                    // The reply may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    if(response!=null){
                        if (response.isSuccessful){
                            if (response.body()!=null){
                                newsProgress.visibility = View.GONE
                                // The layout manager and adapter are attached only when data
                                // arrives, so the list shows nothing until the first successful
                                // response.
                                newsRecyclerView.layoutManager = layoutManagerForNews
                                newsRecyclerView.adapter = newsAdapter
                                // The items come from the news list nested inside newsDetailsDto
                                // of the response body.
                                newsAdapter.addNewsToList(response.body()!!.newsDetailsDto.news)
                            }else{
                                newsProgress.visibility = View.GONE
                                Toast.makeText(context,"Server response is null",Toast.LENGTH_SHORT).show()
                            }
                        }else{
                            // Hidden before parsing, so the bar is gone whether parsing succeeds
                            // or throws.
                            newsProgress.visibility = View.GONE
                            var jsonParser = JsonParser()
                            try {
                                // A missing error body throws on !! and, like unparsable JSON, is
                                // caught and answered with the generic message below.
                                var jsonElement: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                                var error = Gson().fromJson(jsonElement,ErrorMessageDto::class.java)

                                // Shows the message field of the parsed error object.
                                Toast.makeText(context,error.message,Toast.LENGTH_SHORT).show()

                            }catch (e:Exception){
                                e.printStackTrace()
                                Toast.makeText(context, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

            })
    }


}
