/*
 * Builds the home screen: a banner slider, two horizontal rows of question and exam sets, a
 * special-exam row, a vertical news list and a notification label. On creation it reads a "check"
 * flag from the "checking" preferences and tests connectivity, then fills the views from one of
 * three sources: fresh network requests, lists held in App, or a local database with bundled
 * banner images. Each request is enqueued through Retrofit. On success it feeds an adapter and,
 * except for the notification text, passes the list to an App setter. On an HTTP error it turns
 * the error body into an ErrorMessageDto and toasts its message. Navigation taps hide the two home
 * containers and replace content_frame through the child fragment manager after 100 ms, and
 * swipe-to-refresh re-runs most requests.
 */
package com.jalsanor.loksewa.Home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalsanor.loksewa.App
import com.jalsanor.loksewa.CurrentUserProfile.CurrentUserDetailsActivity
import com.jalsanor.loksewa.Login.LoginActivity
import com.jalsanor.loksewa.NewsByTaxonomy.NewsByTaxonomyDto
import com.jalsanor.loksewa.QuestionSet.QuestionSetDto
import com.jalsanor.loksewa.QuestionSet.QuestionSetFragment
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Register.RegisterActivity
import com.jalsanor.loksewa.RegisterAndLoginSplash.RegisterAndLoginSplash
import com.jalsanor.loksewa.RoomDatabase.GetInstanceFromDatabase
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Slidder.SliderDto
import com.jalsanor.loksewa.SpecialExam.SpecialExamResponseDto
import com.jalsanor.loksewa.Util.CheckInternet
import com.jalsanor.loksewa.Util.ErrorMessageDto
import com.jalsanor.loksewa.Util.LoginChecker

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The callbacks enqueued here write to views and adapters held in the fields below, so those
 * fields must be assigned in onCreateView before any init method is called.
 */
class HomeFragment : Fragment() {
    /**
     * Log tag for the failure logs of the special-exam, notification, exam-set and question-set
     * requests; the news and slider requests log under "responseFailure:" instead.
     */
    var TAG = "HomeFagment"

    /**
     * Taken from the inflater in onCreateView. The callbacks use it for the App setters, and the
     * offline branches use it for the database lookup.
     */
    private lateinit var mContext: Context

    /**
     * Filled only by addInitialQuestionSet; each call appends three more entries.
     */
    private val initialQuestionSet = ArrayList<QuestionSetDto>()

    //adapter
    private lateinit var newsAdapter: HomeNewsAdapter
    /**
     * Gets the shared transaction ft, the container id and the two home containers at
     * construction.
     */
    private lateinit var homeExamSetAdapter: HomeExamSetAdapter
    /**
     * Gets childFragmentManager itself rather than a transaction.
     */
    private lateinit var questionSetAdapter: HomeQuestionSetAdapter
    /**
     * Filled by initSpecialExam or from App.specialData; its heading specialExamTxtV stays hidden
     * until data arrives.
     */
    private lateinit var specialAdapter: SpecialExamAdapter

    //layout
    private lateinit var navModelSet: LinearLayout
    /**
     * Bottom-navigation item that opens either the user details or the login screen.
     */
    private lateinit var navProfile: LinearLayout

    /**
     * Built in onCreateView before any init method runs; each init method enqueues its call
     * through it, so calling one earlier would hit an uninitialized lateinit.
     */
    private lateinit var apiInterface: ApiInterface

    //layout manager
    private lateinit var layoutManagerForNews: RecyclerView.LayoutManager
    /**
     * Both set rows scroll horizontally, while the news list uses a vertical LinearLayoutManager.
     */
    private lateinit var layoutManagerForQuestionSet: RecyclerView.LayoutManager
    private lateinit var layoutManagerForExamSet: RecyclerView.LayoutManager

    //recycler view
    private lateinit var recyclerViewForNews: RecyclerView
    private lateinit var recyclerViewForQuestionSet: RecyclerView
    private lateinit var recyclerViewExamSet: RecyclerView
    private lateinit var specialRecyclerView: RecyclerView

    //progress bar
    private lateinit var newsProgressBar: ProgressBar
    /**
     * Spinner for the slider request. initSlidder may look it up again, and upDateData hides it.
     */
    lateinit var progressBar: ProgressBar

    //layout
    private lateinit var mainLayout: ConstraintLayout
    lateinit var ft: FragmentTransaction
    lateinit var mSlider: SliderLayout
    /**
     * Heading of the exam-set row, made visible together with recyclerViewExamSet whenever exam
     * sets are added.
     */
    private lateinit var upcommingLabel: TextView
    private lateinit var homeIv: ImageView
    private lateinit var specialExamTxtV: TextView
    /**
     * Assigned in onViewCreated, not onCreateView. upDateData reads it only inside its delayed
     * block.
     */
    private lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var mainConstraintLayout: ConstraintLayout
    /**
     * Hidden along with mainConstraintLayout before another fragment is put into content_frame.
     * Refresh hides it for 3000 ms.
     */
    lateinit var mainScrollView: NestedScrollView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        (activity as AppCompatActivity).supportActionBar?.title = "Home"
        // The casts of context to Activity below require the fragment to be attached to an
        // Activity while this method runs.
        mContext = inflater.context
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        //layout
        mainLayout = view.findViewById(R.id.home_frag)
        navModelSet = view.findViewById(R.id.nv_model_set)
        navProfile = view.findViewById(R.id.nv_people)
        newsAdapter = HomeNewsAdapter(context as Activity)
        // This transaction from childFragmentManager is handed to the exam-set adapter, which never
        // commits it. The question-set adapter and the model-set click begin a fresh transaction
        // per tap, as one can be committed only once.
        ft = childFragmentManager.beginTransaction()
        mSlider = view.findViewById(R.id.slidder)
        mainScrollView = view.findViewById(R.id.mainScrollView)
        upcommingLabel = view.findViewById(R.id.upcomming_label)
        specialExamTxtV = view.findViewById(R.id.special_exam)
        specialRecyclerView = view.findViewById(R.id.recycler_for_special_exam)
        mainConstraintLayout = view.findViewById(R.id.mainConstrantLayout)
        // The exam-set adapter gets the same two containers that the navigation taps hide, plus
        // the shared transaction ft.
        homeExamSetAdapter = HomeExamSetAdapter(
            context as Activity,
            R.id.content_frame,
            ft,
            mainScrollView,
            mainConstraintLayout
        )
        // Unlike the exam-set adapter, this one receives the manager, so it can begin its own
        // transactions.
        questionSetAdapter = HomeQuestionSetAdapter(
            context as Activity,
            R.id.content_frame,
            childFragmentManager,
            mainScrollView,
            mainConstraintLayout
        )
        //Recyclerview
        recyclerViewForNews = view.findViewById(R.id.recyclerview_third_category)
        // The "first" and "second" category lists are the question-set and exam-set rows. The
        // "third" is news.
        recyclerViewForQuestionSet = view.findViewById(R.id.recyclerview_first_category)
        recyclerViewExamSet = view.findViewById(R.id.recyclerview_second_category)

        //layoutmanager
        layoutManagerForNews = LinearLayoutManager(context)
        layoutManagerForQuestionSet = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        layoutManagerForExamSet = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        //progressbar
        newsProgressBar = view.findViewById(R.id.newsProgress)
        progressBar = view.findViewById(R.id.progressBar)

        // setting layout to each recyclerview
        recyclerViewForQuestionSet.layoutManager = layoutManagerForQuestionSet
        recyclerViewExamSet.layoutManager = layoutManagerForExamSet
        recyclerViewForQuestionSet.adapter = questionSetAdapter
        recyclerViewExamSet.adapter = homeExamSetAdapter
        recyclerViewForNews.layoutManager = layoutManagerForNews
        recyclerViewForNews.adapter = newsAdapter

        // Fixed size tells RecyclerView that adapter changes never alter the row's own dimensions,
        // so it skips re-measuring.
        specialRecyclerView.setHasFixedSize(true)
        specialRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        specialAdapter = SpecialExamAdapter(context as Activity)
        specialRecyclerView.adapter = specialAdapter

        //shared preferences to initialize the data
        val pref = (context as Activity).getSharedPreferences("checking", Context.MODE_PRIVATE)
        val isFirst = pref.getBoolean("check", false)

        if (isFirst) {
            App.setPref(context as Activity, false)
            // On a first visit with a network, all five requests below run in parallel. Each fills
            // its own row as its callback arrives, in no fixed order.
            if (CheckInternet().isNetworkAvailable(context)) {

                initSlidder(view)

                initQuestionSet()
                initExamSet()
                initNews(view)
                initSpecialExam()
            } else {
                // No news request is made offline, so the news spinner is hidden at once.
                newsProgressBar.visibility = View.GONE
                // Offline, three bundled drawables replace server banners. Every slide, like the
                // server-driven ones, leads to gotoRegisterPage on click.
                val textSliderView1 = TextSliderView(context)
                val textSliderView2 = TextSliderView(context)
                val textSliderView3 = TextSliderView(context)
                textSliderView1
                    .description("")
                    .image(R.drawable.sliderbanner1)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                        override fun onSliderClick(slider: BaseSliderView?) {
                            gotoRegisterPage()
                        }
                    })
                textSliderView2
                    .description("")
                    .image(R.drawable.sliderbanner2)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                        override fun onSliderClick(slider: BaseSliderView?) {
                            gotoRegisterPage()
                        }
                    })
                textSliderView3
                    .description("")
                    .image(R.drawable.sliderbanner3)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                        override fun onSliderClick(slider: BaseSliderView?) {
                            gotoRegisterPage()
                        }
                    })
                mSlider.addSlider(textSliderView1)
                mSlider.addSlider(textSliderView2)
                mSlider.addSlider(textSliderView3)
                // Passed to the slider library as 4000 ms, the same value used in every branch
                // that builds slides.
                mSlider.setDuration(4000)
                // topQuestionSetInstance and newsInstance may be null and are then skipped, but
                // lowerQuestionSetInstance is dereferenced with !!, so it must be non-null
                // whenever this branch runs.
                val getInstanceFromDatabase = GetInstanceFromDatabase(mContext)
                getInstanceFromDatabase.topQuestionSetInstance?.let {
                    questionSetAdapter.addNewQuestionSetinList(it)
                }
                upcommingLabel.visibility = View.VISIBLE
                recyclerViewExamSet.visibility = View.VISIBLE
                val homeDtoList = ArrayList<QuestionSetDto>()
                // Each cached row is copied field by field into a QuestionSetDto, because the
                // exam-set adapter takes a list of that type. For example, two cached rows yield a
                // two-item list.
                for (homeDto in getInstanceFromDatabase.lowerQuestionSetInstance!!) {
                    homeDtoList.add(QuestionSetDto(homeDto.title, homeDto.url, homeDto.thumbnail, homeDto.drawable, homeDto.termId))
                }
                homeExamSetAdapter.addNewQuestionSetinList(homeDtoList)
                getInstanceFromDatabase.newsInstance?.let {
                    newsAdapter.addNewsToList(it)
                }
                // Logs the cached news count. When newsInstance is null, the safe call yields null
                // and the message is "null".
                Log.d(
                    "testingtesting",
                    getInstanceFromDatabase.newsInstance?.size.toString()
                )
                // The toast is the only notice of being offline. The database content appears
                // without any other marker.
                Toast.makeText(context, "Please Check internet", Toast.LENGTH_SHORT).show()
            }

        } else {
            //if is second time user is visiting this page
            if (CheckInternet().isNetworkAvailable(context)) {
                //checking for slidder image
                if (App.sliders != null) {
                    for (sliderDto in App.sliders!!) {
                        val textSliderView = TextSliderView(context)

                        textSliderView
                            .description("")
                            .image(sliderDto.path)
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                                override fun onSliderClick(slider: BaseSliderView) {
                                    gotoRegisterPage()
                                }
                            })
                        mSlider.addSlider(textSliderView)
                    }
                    mSlider.setDuration(4000)
                }

                //checking for news
                newsProgressBar.visibility = View.GONE
                if (App.news != null) {
                    newsAdapter.addNewsToList(App.news!!)
                }
                //checking for generalquestion set
                if (App.questions != null) {
                    // Each list is used only when its App field is non-null. A null field leaves
                    // that row in its initial state.
                    questionSetAdapter.addNewQuestionSetinList(App.questions!!)
                }
                //checking for examset
                if (App.newquestions != null) {
                    // The label and row are shown for any non-null list, so an empty
                    // App.newquestions shows the heading with no items.
                    upcommingLabel.visibility = View.VISIBLE
                    recyclerViewExamSet.visibility = View.VISIBLE
                    homeExamSetAdapter.addNewQuestionSetinList(App.newquestions!!)
                }
                //checking for specialDta
                if (App.specialData != null && App.specialData!!.size > 0) {
                    specialExamTxtV.visibility = View.VISIBLE
                    specialAdapter.addDatainList(App.specialData!!)
                }
            } else {
                // Same offline fallback as in the first-visit branch: bundled banners, then
                // database rows, then a toast. The news spinner is hidden a few lines below, and
                // no size is logged.
                val textSliderView1 = TextSliderView(context)
                val textSliderView2 = TextSliderView(context)
                val textSliderView3 = TextSliderView(context)
                textSliderView1
                    .description("")
                    .image(R.drawable.sliderbanner1)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                        override fun onSliderClick(slider: BaseSliderView?) {
                            gotoRegisterPage()
                        }
                    })
                textSliderView2
                    .description("")
                    .image(R.drawable.sliderbanner2)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                        override fun onSliderClick(slider: BaseSliderView?) {
                            gotoRegisterPage()
                        }
                    })
                textSliderView3
                    .description("")
                    .image(R.drawable.sliderbanner3)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                        override fun onSliderClick(slider: BaseSliderView?) {
                            gotoRegisterPage()
                        }
                    })
                mSlider.addSlider(textSliderView1)
                mSlider.addSlider(textSliderView2)
                mSlider.addSlider(textSliderView3)
                mSlider.setDuration(4000)
                val getInstanceFromDatabase = GetInstanceFromDatabase(mContext)
                getInstanceFromDatabase.topQuestionSetInstance?.let {
                    questionSetAdapter.addNewQuestionSetinList(it)
                }
                newsProgressBar.visibility = View.GONE
                upcommingLabel.visibility = View.VISIBLE
                recyclerViewExamSet.visibility = View.VISIBLE
                val homeDtoList = ArrayList<QuestionSetDto>()
                // As above, lowerQuestionSetInstance must be non-null here or !! throws.
                for (homeDto in getInstanceFromDatabase.lowerQuestionSetInstance!!) {
                    homeDtoList.add(QuestionSetDto(homeDto.title, homeDto.url, homeDto.thumbnail, homeDto.drawable, homeDto.termId))
                }
                homeExamSetAdapter.addNewQuestionSetinList(homeDtoList)
                getInstanceFromDatabase.newsInstance?.let {
                    newsAdapter.addNewsToList(it)
                }
                Toast.makeText(context, "Please Check internet", Toast.LENGTH_SHORT).show()

            }

        }
        // Here view is the local inflated layout, which shadows Fragment.getView(); the latter is
        // still null until this method returns.
        homeIv = view!!.findViewById(R.id.homeIV)
        //toolbar icon click
        homeIv.visibility = View.GONE
        homeIv.setOnClickListener {
            gotoHomeFragement()
        }

        navProfile.setOnClickListener {
            // A logged-in user goes to the profile screen. Otherwise a toast is shown and
            // LoginActivity is started, with the home screen left underneath.
            if (LoginChecker.isLoggedIn(context as Activity)) {
                startActivity(Intent(context, CurrentUserDetailsActivity::class.java))
            } else {
                Toast.makeText(context, "Please Login First", Toast.LENGTH_SHORT).show()
                startActivity(Intent(context, LoginActivity::class.java))
            }
        }
        navModelSet.setOnClickListener {
            // The transition is set on a fresh transaction for this tap, which is committed later
            // inside the delayed block.
            val ft = childFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Handler() binds to the looper of the calling thread, here the main thread. The block
            // therefore runs on the UI thread 100 ms after the tap.
            val handler = Handler()
            handler.postDelayed({
                // Both home containers are hidden before the replace so the new fragment in
                // content_frame is not drawn under them. addToBackStack(null) lets back pop
                // QuestionSetFragment off again.
                mainScrollView.visibility = View.GONE
                mainConstraintLayout.visibility = View.GONE
                ft.replace(R.id.content_frame, QuestionSetFragment())
                ft.addToBackStack(null)
                ft.commit()
            }, 100)
        }
        // The notification label is requested in every branch, offline ones included. Its failure
        // only logs.
        initNotification()
        return view
    }

    /**
     * This runs on swipe-to-refresh. It re-issues every request except the slider and, after a
     * fixed 3000 ms, ends the refresh and shows the scroll view again, whether or not the
     * responses have arrived.
     */
    private fun upDateData(view: View) {
        // The scroll view stays hidden until the delayed block below shows it again, even if
        // responses arrive sooner.
        mainScrollView.visibility = View.GONE
        progressBar.visibility = View.GONE
        newsProgressBar.visibility = View.GONE
        // The slider request is not repeated, so the existing slides stay. The other five requests
        // are enqueued together and finish in any order.
        initExamSet()
        initNews(view)
        initNotification()
        initQuestionSet()
        initSpecialExam()

        // The 3000 ms delay is fixed. A response that arrives later still updates its adapter
        // after the scroll view is already visible.
        Handler().postDelayed({
            swipeRefresh.isRefreshing = false
            mainScrollView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            newsProgressBar.visibility = View.GONE
        }, 3000)

    }

    /**
     * This runs after onCreateView returns, so the initial requests are already enqueued before
     * swipeRefresh is looked up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh = view.findViewById(R.id.swiprefresh)
        // The four colors are the ones the refresh spinner cycles through while spinning.
        swipeRefresh.setColorScheme(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        // The view is forwarded through upDateData to initNews.
        swipeRefresh.setOnRefreshListener { upDateData(view) }
    }


    /**
     * Special exams: on success the heading is shown and the list is added. The list is passed to
     * App only while the fragment still has a context.
     */
    private fun initSpecialExam() {
        val call = apiInterface.gettingSpecialExams("application/json")
        call.enqueue(object : Callback<List<SpecialExamResponseDto>> {
            override fun onFailure(call: Call<List<SpecialExamResponseDto>>?, t: Throwable?) {
                // On a network failure the heading stays hidden and only a log line is written.
                Log.d(TAG, "falure::" + t?.message.toString())

            }

            override fun onResponse(call: Call<List<SpecialExamResponseDto>>?, response: Response<List<SpecialExamResponseDto>>?) {
                if (response != null) {
                    if (response.isSuccessful) {
                        specialExamTxtV.visibility = View.VISIBLE
                        // body()!! requires a successful response to carry a body. A null body
                        // throws here.
                        specialAdapter.addDatainList(response.body()!!)
                        if (context != null) {
                            App.setPrefForSpecialExam(response.body()!!, context!!)
                        }
                    } else {
                        // Shared error path: the raw error body is parsed as JSON, mapped to
                        // ErrorMessageDto and its message toasted. A null errorBody (the !! is
                        // inside the try) or a non-JSON body raises an exception that is caught
                        // and only printed.
                        val parser = JsonParser()
                        try {
                            val json = parser.parse(response.errorBody()!!.string())
                            val responseBodyDto = Gson().fromJson(json, ErrorMessageDto::class.java)
                            Toast.makeText(context, responseBodyDto.message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }

        })
    }

    private fun initNotification() {
        val call = apiInterface.gettingNotification("application/json")
        // The endpoint's body is read as a plain String and used as label text.
        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>?, t: Throwable?) {
                Log.d(TAG, "falure::" + t?.message.toString())
            }

            override fun onResponse(call: Call<String>?, response: Response<String>?) {
                if (response != null) {
                    if (response.isSuccessful) {
                        // The elvis return covers a response that arrives after the fragment's
                        // view is gone, and a layout with no subscribe_label.
                        val notificationLabel =
                            view?.findViewById<TextView>(R.id.subscribe_label) ?: return
                        // A null body is accepted, since TextView.setText treats null text as
                        // empty.
                        notificationLabel.text = response.body()
                    } else {
                        val parser = JsonParser()
                        try {
                            val json = parser.parse(response.errorBody()!!.string())
                            val responseBodyDto = Gson().fromJson(json, ErrorMessageDto::class.java)
                            Toast.makeText(context, responseBodyDto.message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        })

    }

    /**
     * Exam sets: on success the heading and row become visible, the list is appended through the
     * adapter and passed to App.setNewQuestionSets with mContext.
     */
    private fun initExamSet() {
        val call = apiInterface.gettingExamNav("application/json")
        call.enqueue(object : Callback<List<QuestionSetDto>> {
            override fun onFailure(call: Call<List<QuestionSetDto>>?, t: Throwable?) {
                Log.d(TAG, "failure::" + t?.message.toString())
            }

            override fun onResponse(call: Call<List<QuestionSetDto>>?, response: Response<List<QuestionSetDto>>?) {
                if (response != null) {
                    if (response.isSuccessful) {
                        upcommingLabel.visibility = View.VISIBLE
                        recyclerViewExamSet.visibility = View.VISIBLE
                        // body() is read twice with !!, so a successful response with no body
                        // throws before anything is stored.
                        homeExamSetAdapter.addNewQuestionSetinList(response.body()!!)
                        App.setNewQuestionSets(response.body()!!, mContext)

                    } else {
                        val parser = JsonParser()
                        try {
                            val json = parser.parse(response.errorBody()!!.string())
                            val responseBodyDto = Gson().fromJson(json, ErrorMessageDto::class.java)
                            Toast.makeText(context, responseBodyDto.message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }

        })
    }

    /**
     * Adds three fixed tiles with empty url and thumbnail, a local drawable and termId 0. For
     * example, calling it twice gives six entries.
     */
    private fun addInitialQuestionSet() {
        initialQuestionSet.add(QuestionSetDto("Model Sets", "", "", R.drawable.model_set, 0))
        initialQuestionSet.add(QuestionSetDto("Practice", "", "", R.drawable.practice, 0))
        initialQuestionSet.add(QuestionSetDto("News", "", "", R.drawable.news, 0))
    }

    /**gotting GENERAL question sets from server and display in first recycler view**/
    private fun initQuestionSet() {
        // Written from inside the callback, which runs after this method has already returned.
        var numberofQuestionSet = 0
        val call = apiInterface.gettingQuestionSets("application/json")
        call.enqueue(object : Callback<List<QuestionSetDto>> {
            override fun onFailure(call: Call<List<QuestionSetDto>>?, t: Throwable?) {
                // The failure is logged only while the fragment still has a context.
                if (context != null) {
                    Log.d(TAG, "failure::" + t?.message.toString())
                }
            }

            override fun onResponse(call: Call<List<QuestionSetDto>>?, response: Response<List<QuestionSetDto>>?) {
                if (response != null) {
                    if (response.isSuccessful) {
                        numberofQuestionSet = response.body()!!.size
                        // The whole body goes to the adapter and then to App.setPrefForQuestionSet
                        // with mContext.
                        questionSetAdapter.addNewQuestionSetinList(response.body()!!)
                        App.setPrefForQuestionSet(
                            response.body()!!,
                            mContext
                        )

                    } else {
                        val parser = JsonParser()
                        try {
                            val json = parser.parse(response.errorBody()!!.string())
                            val responseBodyDto = Gson().fromJson(json, ErrorMessageDto::class.java)
                            Toast.makeText(context, responseBodyDto.message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        })

    }

    /**gotting News from server and display in third recycler view**/
    private fun initNews(view: View) {
        // The query map carries a single term_id entry, sent with the news request.
        val map = HashMap<String, Int>()
        map["term_id"] = 53


        val call = apiInterface.gettingNoticesGK("application/json", map)
        // The news spinner is shown before the call is enqueued. Each callback path with a
        // non-null response hides it again, and so does the failure path.
        newsProgressBar.visibility = View.VISIBLE
        call.enqueue(object : Callback<NewsByTaxonomyDto> {
            override fun onFailure(call: Call<NewsByTaxonomyDto>?, t: Throwable?) {
                // Retrofit passes a non-null Throwable to onFailure. A null message still prints,
                // as "null".
                Log.d("responseFailure:", t!!.message.toString())
                newsProgressBar.visibility = View.GONE
            }

            override fun onResponse(
                call: Call<NewsByTaxonomyDto>?,
                response: Response<NewsByTaxonomyDto>?
            ) {
                if (response != null) {
                    if (response.isSuccessful) {
                        newsProgressBar.visibility = View.GONE
                        // Both body() and newsDetailsDto must be non-null. Their news list feeds
                        // the adapter and then App.saveNews.
                        newsAdapter.addNewsToList(response.body()!!.newsDetailsDto!!.news)
                        App.saveNews(response.body()!!.newsDetailsDto!!.news, mContext)
                    } else {
                        newsProgressBar.visibility = View.GONE
                        val parser = JsonParser()
                        try {
                            val json = parser.parse(response.errorBody()!!.string())
                            val responseBodyDto = Gson().fromJson(json, ErrorMessageDto::class.java)
                            Toast.makeText(context, responseBodyDto.message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }

        })
    }

    //click home icon
    private fun gotoHomeFragement() {
        // The transition is set before the delay. The transaction is then committed inside the
        // posted block.
        val ft = childFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        val handler = Handler()

        // Same 100 ms pattern and fresh transaction as the model-set click. This way it does not
        // touch the shared ft.
        handler.postDelayed({
            val scrollView = mainScrollView
            scrollView.visibility = View.GONE
            // The constraint layout is looked up again through the fragment's view, so that view
            // must still exist when the block runs 100 ms later.
            val constraintLayout = this@HomeFragment.view!!.findViewById<ConstraintLayout>(R.id.mainConstrantLayout)
            constraintLayout.visibility = View.GONE
            // RegisterAndLoginSplash replaces content_frame and is added to the back stack, so
            // back pops it off again.
            ft.replace(R.id.content_frame, RegisterAndLoginSplash())
            ft.addToBackStack(null)
            ft.commit()
        }, 100)

    }


    //initialize slidder
    private fun initSlidder(iniView: View?) {
        // progressBar is assigned again only when a view is passed; onCreateView has already
        // assigned it.
        if (iniView != null) {
            progressBar = iniView.findViewById(R.id.progressBar)
        }
        // The spinner stays visible until a callback arrives. Each path with a non-null response
        // hides it, and so does the failure path.
        progressBar.visibility = View.VISIBLE
        val call = apiInterface.sliderBanner("application/json")
        call.enqueue(object : Callback<List<SliderDto>> {
            override fun onFailure(call: Call<List<SliderDto>>?, t: Throwable?) {
                Log.d("responseFailure:", t!!.message.toString())
                progressBar.visibility = View.GONE
            }

            override fun onResponse(call: Call<List<SliderDto>>?, response: Response<List<SliderDto>>?) {
                if (response != null) {
                    if (response.isSuccessful) {
                        progressBar.visibility = View.GONE
                        val sliderList = response.body()!!
                        // The full list is passed to App.setSharedPrefValue before any slides are
                        // built.
                        App.setSharedPrefValue(response.body()!!)
                        // One TextSliderView per returned item, loading its image from
                        // sliderDto.path. For example, a three-item list adds three slides, each
                        // opening the register page on click.
                        for (sliderDto in sliderList) {
                            val textSliderView = TextSliderView(context)

                            textSliderView
                                .description("")
                                .image(sliderDto.path)
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                                    override fun onSliderClick(slider: BaseSliderView) {
                                        gotoRegisterPage()
                                    }
                                })
                            mSlider.addSlider(textSliderView)
                        }
                        mSlider.setDuration(4000)
                    } else {
                        progressBar.visibility = View.GONE
                        val parser = JsonParser()
                        try {
                            val json = parser.parse(response.errorBody()!!.string())
                            val responseBodyDto = Gson().fromJson(json, ErrorMessageDto::class.java)
                            Toast.makeText(context, responseBodyDto.message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        })
    }

    /**
     * Starts RegisterActivity and then finishes the host activity. Back from the register screen
     * therefore does not return here.
     */
    fun gotoRegisterPage() {
        val registerIntent = Intent(context, RegisterActivity::class.java)
        startActivity(registerIntent)
        activity?.finish()
    }

    /**
     * onStop comes before onDestroyView, so the fragment's view still exists for this lookup. The
     * lookup returns the same slidder widget stored in the mSlider field.
     */
    override fun onStop() {
        val mSlider = view!!.findViewById<SliderLayout>(R.id.slidder)
        // Auto-cycling is stopped while the fragment is not visible. No code here starts it again.
        mSlider.stopAutoCycle()
        super.onStop()
    }
}
