/*
 * Shows home-screen category tiles, each with an icon and a title, in a RecyclerView. Tiles cycle
 * through three layouts by position. Each bind passes a QuestionSetDto to the holder, which picks
 * the icon source by connectivity and keeps the DTO for its click listener. Tapping "Model Set",
 * "News" or "Practice" hides the home scroll view and layout and swaps a fragment into the content
 * frame, while any other title starts ExamSetDetailActivity. addNewQuestionSetinList replaces the
 * whole list and redraws every tile.
 */
package com.jalsanor.loksewa.Home

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalsanor.loksewa.ExamSet.ExamSetDetailActivity
import com.jalsanor.loksewa.News.NewsFragment
import com.jalsanor.loksewa.Practice.PracticeFragment
import com.jalsanor.loksewa.QuestionSet.QuestionSetDto
import com.jalsanor.loksewa.QuestionSet.QuestionSetFragment
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Util.CheckInternet

class HomeQuestionSetAdapter(val context: Context, val contentFrame: Int, val fm: FragmentManager,
                             val mainScrillView: NestedScrollView, val mainConstraintLayout: ConstraintLayout)
    : RecyclerView.Adapter<HomeQuestionSetAdapter.HomeQuestionSetViewHolder>() {
    /**
     * Scratch field for the view inflated in onCreateViewHolder; each call overwrites it before
     * the view is handed to a new holder.
     */
    private lateinit var view: View

    /**
     * Replaced wholesale by addNewQuestionSetinList and indexed directly by onBindViewHolder.
     */
    var questionSetList: ArrayList<QuestionSetDto> = ArrayList()
    /**
     * These three keys name the extras put on the ExamSetDetailActivity intent.
     */
    val QUESTION_SET_NAME = "com.jalsanor.loksewa.Home.title"
    val TERM_ID = "com.jalsanor.loksewa.Home.termId"
    val RETURN_TYPE = "com.jalsanor.loksewa.Home.returnType"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeQuestionSetViewHolder {

        // The viewType comes from getItemViewType, so position 4 gives 4 % 3 = 1 and inflates the
        // second layout.
        when (viewType) {
            0 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.first_category_first_item_layout, parent, false)
            }
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.first_category_second_item_layout, parent, false)
            }
            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.first_category_third_item_layout, parent, false)
            }
        }
        return HomeQuestionSetViewHolder(view)
    }

    override fun getItemCount(): Int {
        return questionSetList.size
    }

    override fun onBindViewHolder(holder: HomeQuestionSetViewHolder, position: Int) {
        // Positions come from getItemCount, so they stay within questionSetList's bounds.
        val currentQuestionSet = questionSetList[position]
        holder.setData(currentQuestionSet, position)
    }

    // Items cycle through the three item layouts
    override fun getItemViewType(position: Int): Int {
        return when {
            position % 3 == 0 -> 0
            position % 3 == 1 -> 1
            else -> 2
        }
    }

    /**
     * Delegates to the base class, so items get no stable ids of their own.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    fun addNewQuestionSetinList(newQuestionSet: List<QuestionSetDto>) {
        // Clearing before adding makes the call a full replacement, not an append, and
        // notifyDataSetChanged rebinds every visible tile.
        questionSetList.clear()
        questionSetList.addAll(newQuestionSet)
        notifyDataSetChanged()
    }

    inner class HomeQuestionSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var currentQuestionSet: QuestionSetDto? = null
        private var position: Int? = null
        private lateinit var mainLayout: ConstraintLayout

        init {
            // Every one of the three item layouts must contain mainLayout, category_first_icon and
            // category_first_name, because all three are looked up here and in setData.
            mainLayout = itemView.findViewById(R.id.mainLayout)
            // The listener is attached once per holder, so it reads currentQuestionSet at tap time
            // to act on the item most recently bound.
            mainLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The match is exact and case-sensitive, so "model set" falls through to the
                    // activity branch. A tap before any bind compares null and also lands there.
                    if (currentQuestionSet?.title.equals("Model Set", ignoreCase = false)) {
                        val ft = fm.beginTransaction()
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        // Views are hidden and this tap's own transaction is committed 100 ms
                        // after the click, on the thread that created this Handler.
                        Handler().postDelayed({
                            mainScrillView.visibility = View.GONE
                            mainConstraintLayout.visibility = View.GONE
                            // Replacing into content_frame and adding to the back stack lets Back
                            // pop the fragment.
                            ft.replace(R.id.content_frame, QuestionSetFragment())
                            ft.addToBackStack(null)
                            ft.commit()
                        }, 100)
                    } else if (currentQuestionSet?.title.equals("News", ignoreCase = false)) {
                        val ft = fm.beginTransaction()
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        Handler().postDelayed({
                            mainScrillView.visibility = View.GONE
                            mainConstraintLayout.visibility = View.GONE
                            ft.replace(R.id.content_frame, NewsFragment())
                            ft.addToBackStack(null)
                            ft.commit()
                        }, 100)
                    } else if (currentQuestionSet?.title.equals("Practice", ignoreCase = false)) {
                        val ft = fm.beginTransaction()
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        Handler().postDelayed({
                            mainScrillView.visibility = View.GONE
                            mainConstraintLayout.visibility = View.GONE
                            ft.replace(R.id.content_frame, PracticeFragment())
                            ft.addToBackStack(null)
                            ft.commit()
                        }, 100)

                    } else {
                        // Any title other than the three above opens the detail screen with the
                        // item's termId and title, and "sets" as the return type.
                        Log.d("testingtesting::", currentQuestionSet.toString())
                        val intent = Intent(context, ExamSetDetailActivity::class.java)
                        intent.putExtra(TERM_ID, currentQuestionSet?.termId)
                        intent.putExtra(QUESTION_SET_NAME, currentQuestionSet?.title)
                        intent.putExtra(RETURN_TYPE, "sets")
                        context.startActivity(intent)
                    }
                }
            })
        }

        fun setData(currentQuestionSet: QuestionSetDto, position: Int) {
            // When offline, the tile loads the item's drawable. When online, it loads the
            // thumbnail into the same icon view.
            val isNetworkAvailable = CheckInternet().isNetworkAvailable(context)
            if (!isNetworkAvailable) {
                Glide.with(context).load(currentQuestionSet.drawable).into(itemView.findViewById<ImageView>(R.id.category_first_icon))
            } else {
                Glide.with(context).load(currentQuestionSet.thumbnail).into(itemView.findViewById<ImageView>(R.id.category_first_icon))
            }
            val categoryTitle = itemView.findViewById<TextView>(R.id.category_first_name)
            categoryTitle.text = currentQuestionSet.title
            // Saved so the click listener from init sees this item after the holder is recycled
            // for a new position.
            this.currentQuestionSet = currentQuestionSet
            this.position = position
        }
    }

}
