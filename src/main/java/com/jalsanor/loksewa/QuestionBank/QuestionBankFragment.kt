/*
 * Fetches one list of question sets from the API and shows it in a scrolling list, with a progress
 * bar while the request runs. onCreateView builds the view, the RecyclerView and its adapter, then
 * calls initQuestionSet, which sends the request asynchronously through Retrofit. A successful
 * reply with a body goes to the adapter in two forms. A network failure shows a snackbar, a toast
 * and a retry button whose click starts the same request again. The callbacks read fields bound in
 * onCreateView, so initQuestionSet must only run after that binding is done.
 */
package com.jalsanor.loksewa.QuestionBank

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalsanor.loksewa.ExamSet.ExamSetDTO
import com.jalsanor.loksewa.QuestionSet.QuestionSetAdapter
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.CustomSnackbar
import com.jalsanor.loksewa.Util.ErrorMessageDto

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestionBankFragment : Fragment() {
    private lateinit var questionSetProgress: ProgressBar

    /**
     * Built with the hosting activity, so the fragment must be attached to an Activity when
     * onCreateView runs, or the cast fails.
     */
    private lateinit var questionSetAdapter: QuestionSetAdapter

    private lateinit var questionSetRecyclerView: RecyclerView

    // Layout Manager
    private lateinit var layoutManagerForQuestionSet : RecyclerView.LayoutManager

    // Api Interface
    private lateinit var apiInterface: ApiInterface

    // Retry btn
    private lateinit var retryBtn: Button


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_question_set, container, false)

        // Change Title
        (activity as AppCompatActivity).supportActionBar?.title = "Question Bank"

        // Api Interface initialization
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        // View Binding
        questionSetRecyclerView = view.findViewById(R.id.questionSetRecyclerView)
        questionSetProgress = view.findViewById(R.id.questionSetProgress)

        // Set Layout Manager
        layoutManagerForQuestionSet = LinearLayoutManager(context)

        // Adapter Initialization
        questionSetAdapter = QuestionSetAdapter(context as Activity)

        // Set Adapter
        questionSetRecyclerView.layoutManager = layoutManagerForQuestionSet
        questionSetRecyclerView.adapter = questionSetAdapter

        // Bound before initQuestionSet is called, because the failure callback shows this button
        // and attaches its listener.
        retryBtn = view.findViewById(R.id.retryBtn)


        // Called from onCreateView, so a fresh request is sent each time the fragment's view is
        // created again, such as when it comes back from the back stack.
        initQuestionSet()

        return view

    }

    /**
     * On Android, Retrofit runs these callbacks on the main thread, which is why they can change
     * views directly.
     */
    fun initQuestionSet() {
        // term_id and taxonomy are fixed values, and both maps go to the API call unchanged.
        val preQuestions = HashMap<String, Int>()
        preQuestions["term_id"] = 65
        val queries = HashMap<String, String>()
        queries["taxonomy"] = "sets"
        // Shown before each request, including every retry. Every reply and the failure hide it
        // again.
        questionSetProgress.visibility = View.VISIBLE
        apiInterface.gettingQuestionSetByQuestionTaxonomy("application/json", preQuestions, queries)
            .enqueue(object : Callback<ExamSetDTO> {
                // Retrofit calls this only when no HTTP reply arrived. HTTP error statuses reach
                // onResponse instead.
                override fun onFailure(call: Call<ExamSetDTO>?, t: Throwable?) {
                    // The failure may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    // Snack Bar For Error
                    CustomSnackbar.CheckErrorResponse(view!!.findViewById<ConstraintLayout>(R.id.mainLayout),context as Activity)
                    Log.d("responseFailure:",t!!.message.toString())

                    questionSetProgress.visibility = View.GONE
                    retryBtn.visibility = View.VISIBLE
                    // A new listener replaces the old one on every failure. A click sends a new
                    // request and hides the button until a later failure shows it again.
                    retryBtn.setOnClickListener(
                            object: View.OnClickListener{
                                override fun onClick(view: View?) {
                                    initQuestionSet()
                                    retryBtn.visibility = View.GONE
                                }
                            }
                    )

                    // t is already known to be non-null here, because of the !! in the log call
                    // above.
                    Toast.makeText(context,t.message.toString(), Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<ExamSetDTO>?,
                    response: Response<ExamSetDTO>?
                ) {
                    // The reply may come after the user left this screen, when its view is gone.
                    if (view == null) return
                    if (response != null) {
                        // isSuccessful is true only for status codes 200 to 299.
                        if (response.isSuccessful){
                            val responseBody = response.body()

                            if (responseBody != null){
                                questionSetProgress.visibility = View.GONE
                                // The adapter gets the setList first and then the whole DTO.
                                questionSetAdapter.addNewSetInList(responseBody.setList)
                                questionSetAdapter.addExamsetDtoInList(responseBody)

                            }
                            else{
                                questionSetProgress.visibility = View.GONE
                                Toast.makeText(context, "Server Response is null", Toast.LENGTH_SHORT).show()
                            }
                        }
                        else{
                            // This is a non-2xx reply. The progress bar is hidden before the error
                            // body is read, so it goes away even if parsing throws.
                            questionSetProgress.visibility = View.GONE

                            val gsonJsonParser = JsonParser()
                            try {
                                // The error body is expected to be JSON that maps onto
                                // ErrorMessageDto. Any read or parse failure is caught, printed,
                                // and a general message is shown.
                                val errorBody = response.errorBody().string()
                                val element = gsonJsonParser.parse(errorBody)
                                val responseObject: ErrorMessageDto = Gson().fromJson(element,ErrorMessageDto::class.java )

                                Toast.makeText(context,responseObject.message, Toast.LENGTH_SHORT).show()

                            }catch (e: java.lang.Exception){
                                e.printStackTrace()
                                Toast.makeText(context, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

            })
    }

}
