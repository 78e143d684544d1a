/*
 * Backs a RecyclerView of question sets. A caller replaces the whole list through
 * addNewQuestionSetinList, and each row is inflated from one layout and filled by
 * HomeQuestionSetViewHolder.setData. Tapping a row opens ExamSetDetailActivity. The holder keeps
 * the last bound QuestionSetDto, and its click listener, set once when the holder is built, reads
 * that field at tap time, so the extras match the item the row currently shows.
 */
package com.jalsanor.loksewa.Home

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentTransaction
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jalsanor.loksewa.ExamSet.ExamSetDetailActivity
import com.jalsanor.loksewa.QuestionSet.QuestionSetDto
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Util.CheckInternet
import com.jalsanor.loksewa.Util.ImageViewLoader

class HomeExamSetAdapter(     val context: Context, val contentFrame: Int, val ft: android.support.v4.app.FragmentTransaction, val mainScrillView: NestedScrollView, val mainConstraintLayout: android.support.constraint.ConstraintLayout): RecyclerView.Adapter<HomeExamSetAdapter.HomeQuestionSetViewHolder>() {

    private lateinit var view: View
    var questionSetList= ArrayList<QuestionSetDto>()
    /**
     * Extra keys under which the click listener passes the term id, the title and a fixed return
     * type to ExamSetDetailActivity; the receiving screen must read the same strings.
     */
    val TERM_ID="com.jalsanor.loksewa.Home.termId"
    val QUESTION_SET_NAME="com.jalsanor.loksewa.Home.title"
    val RETURN_TYPE="com.jalsanor.loksewa.Home.returnType"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeQuestionSetViewHolder {

        // The inflated row is also stored in the shared view field, so that field only ever holds
        // the most recently created row.
        view =
            LayoutInflater.from(parent.context).inflate(R.layout.first_category_second_item_layout, parent, false)
        return HomeQuestionSetViewHolder(view)

    }

    override fun getItemCount(): Int {
        return questionSetList.size

    }


    override fun onBindViewHolder(holder: HomeQuestionSetViewHolder, position: Int) {
        val currentQuestionSet= questionSetList[position]
        holder.setData(currentQuestionSet,position)

    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * Replaces rather than appends: a null argument leaves the list empty, and
     * notifyDataSetChanged redraws every row.
     */
    fun addNewQuestionSetinList(newQuestionSet: List<QuestionSetDto>?){
        questionSetList.clear()
        if (newQuestionSet !=null) {
            questionSetList.addAll(newQuestionSet)
        }
        notifyDataSetChanged()
    }

    inner class HomeQuestionSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mainLayout: ConstraintLayout = itemView.findViewById(R.id.mainLayout)
        var currentQuestionSet: QuestionSetDto?= null
        private var position:Int?=null
        init {
            // Registered once per holder. Holders are recycled, so the listener reads
            // currentQuestionSet when tapped rather than capturing a value here; before any bind,
            // both extras would be null.
            mainLayout.setOnClickListener {
                val intent = Intent(context, ExamSetDetailActivity::class.java)
                intent.putExtra(TERM_ID,currentQuestionSet?.termId)
                intent.putExtra(QUESTION_SET_NAME,currentQuestionSet?.title)
                intent.putExtra(RETURN_TYPE,"faculty")
                context.startActivity(intent)
            }
        }
        /**
         * Called from onBindViewHolder. The thumbnail and title are set on every bind because a
         * recycled row still shows its previous item.
         */
        fun setData(currentQuestionSet: QuestionSetDto, position: Int){
            if (!CheckInternet().isNetworkAvailable(context)) {
                ImageViewLoader.loadImage(context,currentQuestionSet.thumbnail, itemView.findViewById(R.id.category_first_icon))
            }
            else {
                ImageViewLoader.loadImage(context,currentQuestionSet.thumbnail,itemView.findViewById(R.id.category_first_icon))
            }

            itemView.findViewById<TextView>(R.id.category_first_name).text=currentQuestionSet.title
            this.currentQuestionSet=currentQuestionSet
            this.position=position
        }

    }


}
