/*
 * Shows an info page for one question set before its quiz, where the user either plays for free or
 * is told to pay. onCreate binds the views, reads the page id, subscription flag and price from
 * the launching intent, then requests the page content. The request uses pageId and the reply
 * handler reads subscription and price, so the intent must be read before the request is sent. On
 * a successful reply, the first entry of the returned list fills both titles and the web view. The
 * button then either shows a payment message or opens PlayQuizeActivity with that entry's title
 * and page id.
 */
package com.jalsanor.loksewa.QuestionSet

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MiddleWareQuestionSetActivity : AppCompatActivity() {

    // Api Interface
    private lateinit var apiInterface : ApiInterface

    private lateinit var backTxt: TextView
    private lateinit var middlePageTitle: TextView
    private lateinit var titleView: TextView
    private lateinit var webContainer : WebView
    private lateinit var payBtn: Button

    // Page id for the middle page request
    private var pageId: Int ? = null

    // Intent Key
    private var PAGE_ID = "com.jalsanor.loksewa.QuestionSet.pageId"
    /**
     * These keys are read in getIntentValue. The launching screen must store its extras under
     * these exact strings, or the defaults apply.
     */
    private var SUBSCRIPTION = "com.jalsanor.loksewa.QuestionSet.subscription"
    private var PRICE = "com.jalsanor.loksewa.QuestionSet.price"

    /**
     * These keys are written into the intent for PlayQuizeActivity, which has to read them with
     * the same strings.
     */
    val QUESTION_SET_NAME = "com.jalsanor.loksewa.Home.title"
    val QUESTION_SET_ID = "com.jalsanor.loksewa.QuestionSet.SetId"
    val TYPE = "com.jalsanor.loksewa.QuestionSet.type"
    val SET_TYPE = "com.jalsanor.loksewa.PlayQuize.setType"

    //if it true subscription else free
    private var subscription: Boolean = false
    /**
     * Used only in the pay button text, and only when subscription is true.
     */
    private var price: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_middle_ware_question_set)

        // Api Interface Initialization
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        // View Binding
        bindView()

        // Get Intent Value
        getIntentValue()

        //Calling Api for Middle Page
        initMiddlePageApi()

        // Opens MainActivity and finishes this screen, so this screen does not stay on the back
        // stack.
        backTxt.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }




    }

    /**
     * getIntentValue always sets pageId to the extra or to 0, so after onCreate page_id is sent
     * every time, as 0 when the intent carried none.
     */
    private fun initMiddlePageApi() {
        val queries = HashMap<String,Int>()

        if (pageId != null){
            queries["page_id"] = pageId!!;
        }
        apiInterface.gettingMiddlePageContent("application/json", queries).enqueue(
                object: Callback<List<MiddlewareDto>>{
                    // There is no retry here. A network failure only shows a toast and logs the
                    // message, and the content views keep the visibility the layout gave them.
                    override fun onFailure(call: Call<List<MiddlewareDto>>?, t: Throwable?) {
                        Toast.makeText(applicationContext, "Something went wrong with our server", Toast.LENGTH_SHORT).show();
                        Log.d("Alexalex:",t?.message);
                    }

                    // Only a 2xx reply changes the screen. Any other status leaves it as it was.
                    override fun onResponse(
                        call: Call<List<MiddlewareDto>>?,
                        response: Response<List<MiddlewareDto>>?
                    ) {
                        // Check for the Http response error code
                        if (response!!.isSuccessful) {
                            // Show the views
                            middlePageTitle.visibility = View.VISIBLE;
                            titleView.visibility = View.VISIBLE;
                            webContainer.visibility = View.VISIBLE;
                            payBtn.visibility = View.VISIBLE;
                            // Preparing the Response List Object
                            val responseList = response.body();
                            // Text View Initialization
                            middlePageTitle.text = responseList!!.get(0).title;
                            // Both title views show the same value, taken from the first list
                            // entry.
                            titleView.text = responseList!!.get(0).title;
                            // Web View Initialization
                            webContainer.loadDataWithBaseURL(null, responseList!!.get(0).content, "text/html", "UTF-8", null)
                            // Pay button initialization
                            // Used for changing button text
                            if(subscription) {
                                // For example, subscription true and a price of "500" gives the
                                // text Pay Now(Rs. 500).
                                payBtn.text = "Pay Now(Rs. $price)"
                            }
                            else{
                                payBtn.text = "Play Free"
                            }
                            // Button on click listener
                            payBtn.setOnClickListener {
                                // subscription is read at click time, but it is only set in
                                // getIntentValue, so this branch always matches the button text
                                // chosen above.
                                if(subscription){
                                    Toast.makeText(applicationContext, "Pay Via Esewa", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    // If subscription isn't required then send user to quize directly
                                    val intent = Intent(this@MiddleWareQuestionSetActivity, PlayQuizeActivity::class.java)
                                    intent.putExtra(QUESTION_SET_NAME, responseList!!.get(0).title)
                                    // The entry's pageId is passed to the quiz as its question set
                                    // id.
                                    intent.putExtra(QUESTION_SET_ID, responseList!!.get(0).pageId)
                                    // TYPE is sent empty and SET_TYPE as sets, the same taxonomy
                                    // value the question bank request uses.
                                    intent.putExtra(TYPE,"")
                                    intent.putExtra(SET_TYPE,"sets")
                                    startActivity(intent)
                                }

                            }
                        }

                    }

                }
        )

    }
    private fun getIntentValue() {
        // When an extra is absent, the page id falls back to 0, subscription to false (free), and
        // price to null.
        pageId = intent.getIntExtra(PAGE_ID,0)
        subscription = intent.getBooleanExtra(SUBSCRIPTION, false)
        price = intent.getStringExtra(PRICE)
    }

    /**
     * Must run before initMiddlePageApi and the back listener are set up, because both use these
     * lateinit views.
     */
    private fun bindView() {
        middlePageTitle = findViewById(R.id.titleMiddle)
        backTxt = findViewById(R.id.back_txt);
        titleView = findViewById(R.id.title)
        webContainer = findViewById(R.id.contentPage)
        payBtn = findViewById(R.id.pay_btn)
    }
}
