/*
 * Shows a list of notices fetched from the server. onCreateView binds the views, builds the API
 * client, layout manager and adapter, then calls initNotice once. initNotice sends one
 * asynchronous request, and its callback updates the screen. A good reply hands the returned news
 * list to the adapter, an error reply shows a toast, and a network failure shows a snackbar plus a
 * retry button that calls initNotice again. Both callback methods first check that the fragment's
 * view still exists before touching any widget.
 */
package com.jalsanor.loksewa.Notice

import android.app.Activity
import android.os.Bundle
import android.support.constraint.ConstraintLayout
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
import com.google.gson.JsonParser
import com.jalsanor.loksewa.News.NewsAdapter
import com.jalsanor.loksewa.NewsByTaxonomy.NewsByTaxonomyDto
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.CustomSnackbar
import com.jalsanor.loksewa.Util.ErrorMessageDto

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoticeFragment: Fragment() {
    private lateinit var newsProgress:ProgressBar
    private lateinit var newsRecyclerView:RecyclerView
    private lateinit var layoutManagerForNews:RecyclerView.LayoutManager
    private lateinit var newsAdapter:NewsAdapter
    private lateinit var apiInterface:ApiInterface
    private lateinit var retryBtn:Button
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.fragment_news,container,false)
        newsRecyclerView=view.findViewById(R.id.newsRecyclerView)
        newsProgress=view.findViewById(R.id.newsProgress)
        retryBtn=view.findViewById(R.id.retryBtn)
        (activity as AppCompatActivity).supportActionBar?.title="Notices"
        // Built here, before initNotice runs, because initNotice and every retry reuse this
        // apiInterface.
        apiInterface=ApiClient.getClient().create(ApiInterface::class.java)
        // Created once and attached to the RecyclerView only when a successful reply with a body
        // arrives.
        layoutManagerForNews=LinearLayoutManager(context)
        newsAdapter=NewsAdapter(context as Activity)
        // Starts the first request as soon as the views and helpers above are ready.
        initNotice()
        return view
    }

    /**
     * Each call sends a fresh request with term_id set to 52 and the JSON header. It shows the
     * progress bar until a reply path hides it.
     */
    internal fun initNotice(){
        val hashMap=HashMap<String,Int>()
        hashMap["term_id"]=52
        val header="application/json"
        newsProgress.visibility= View.VISIBLE
        apiInterface.gettingNoticesGK(header,hashMap).enqueue(object :Callback<NewsByTaxonomyDto>{
            override fun onFailure(call: Call<NewsByTaxonomyDto>?, t: Throwable?) {
                // The failure may come after the user left this screen, when its view is gone.
                if (view == null) return
                // The snackbar needs the view's mainLayout, which is why the null-view guard above
                // comes first.
                CustomSnackbar.CheckErrorResponse(view!!.findViewById<ConstraintLayout>(R.id.mainLayout),context as Activity)
                retryBtn.visibility=View.VISIBLE
                // A new listener is set on each failure and replaces the earlier one. A click
                // hides the button and sends the request again.
                retryBtn.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        retryBtn.visibility=View.GONE
                        initNotice()
                    }
                })
                Log.d("responseFailure:",t!!.message.toString())
                newsProgress.visibility=View.GONE
            }

            override fun onResponse(call: Call<NewsByTaxonomyDto>?, response: Response<NewsByTaxonomyDto>?) {
                // The reply may come after the user left this screen, when its view is gone.
                if (view == null) return
                if(response!=null){
                    if(response.isSuccessful){
                        if(response.body()!=null){
                            newsProgress.visibility=View.GONE
                            // The layout manager and adapter are attached only here, so the list
                            // stays empty until the first successful reply with a body.
                            newsRecyclerView.layoutManager=layoutManagerForNews
                            newsRecyclerView.adapter=newsAdapter
                            newsAdapter.addNewsToList(response.body()!!.newsDetailsDto.news)

                        }else{
                            newsProgress.visibility=View.GONE
                            Toast.makeText(context,"Server response is null", Toast.LENGTH_SHORT).show()
                        }
                    }
                    else{
                        newsProgress.visibility=View.GONE
                        // The error body is expected as JSON matching ErrorMessageDto. If parsing
                        // fails, the exception is printed and a general message is shown.
                        val jsonParser= JsonParser()
                        try {
                            // If errorBody() is null, the !! throws inside the try, so the general
                            // message below is shown instead.
                            val json =jsonParser.parse(response.errorBody()!!.string())
                            val errorMessageDto=Gson().fromJson(json,ErrorMessageDto::class.java)
                            Toast.makeText(context, errorMessageDto.message, Toast.LENGTH_SHORT).show()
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
