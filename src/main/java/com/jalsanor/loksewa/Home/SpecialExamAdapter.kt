/*
 * Shows special exams in a RecyclerView and, on a tap, opens an exam only inside its time window.
 * addDatainList replaces the backing list and refreshes it, onCreateViewHolder inflates a row, and
 * onBindViewHolder hands each item to setData, which stores it in the holder. The click listener
 * is attached once per holder and reads the stored item when tapped. It compares the current time
 * with the item's startTime and endTime, then launches either the exam set detail screen or the
 * quiz screen, passing the item's termId, name and taxonomy as extras.
 */
package com.jalsanor.loksewa.Home

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.jalsanor.loksewa.ExamSet.ExamSetDetailActivity
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.SpecialExam.SpecialExamResponseDto
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.first_category_second_item_layout.view.*
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The context is used for image loading, building intents and showing toasts. Items arrive later
 * through addDatainList.
 */
class SpecialExamAdapter(val context: Context) : RecyclerView.Adapter<SpecialExamAdapter.SpecialExamViewHolder>() {
    /**
     * These are intent extra keys. The same termId goes under QUESTION_SET_ID for the quiz screen
     * and under TERM_ID for the exam set detail screen.
     */
    val QUESTION_SET_ID = "com.jalsanor.loksewa.QuestionSet.SetId"
    val TYPE = "com.jalsanor.loksewa.QuestionSet.type"
    private var PAGE_ID = "com.jalsanor.loksewa.QuestionSet.pageId"
    private var SUBSCRIPTION = "com.jalsanor.loksewa.QuestionSet.subscription"
    private var PRICE = "com.jalsanor.loksewa.QuestionSet.price"
    var QUESTION_SET_NAME = "com.jalsanor.loksewa.Home.title"

    val TERM_ID = "com.jalsanor.loksewa.Home.termId"
    val SET_TYPE = "com.jalsanor.loksewa.PlayQuize.setType"
    /**
     * This is the backing list for getItemCount and onBindViewHolder. Changes made through
     * addDatainList are followed by a refresh.
     */
    var specialQuestion = ArrayList<SpecialExamResponseDto>()
    /**
     * The class is inner so that setData and the click listener can reach the adapter's context
     * and extra keys.
     */
    inner class SpecialExamViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

        private val mainLayout: ConstraintLayout = itemView.findViewById(R.id.mainLayout)
        // Each bind overwrites this value, so a reused holder's listener acts on the item it shows
        // now. Before the first bind it is null, and the ?. chains cope with that.
        var currentValue: SpecialExamResponseDto? = null
        fun setData(currentValue: SpecialExamResponseDto) {

            this.currentValue = currentValue
            Picasso.with(context)
                    .load("amfnmnf")
                    .into(itemView.category_first_icon)
            itemView.category_first_name.text = currentValue.name
        }

        init {
            // The listener is set once, when the holder is created, rather than on every bind. It
            // reads currentValue at tap time.
            mainLayout.setOnClickListener(View.OnClickListener {

                // The current time is formatted to the minute in the pattern of startTime and
                // endTime, with Latin digits, and all three are parsed back to dates to compare.
                val dateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm aa", Locale.US)
                val currentDateTimeString = dateFormat.format(Calendar.getInstance().time)
                Log.d("getCurrentDateTime", "" + currentDateTimeString+"\n"+currentValue?.startTime.toString())
                // Seconds are dropped, so a bound equal to the current minute passes. For example,
                // with endTime 10:00 and the clock at 10:00:45, now parses as 10:00 and the end
                // check still holds.
                val currentDateTime = dateFormat.parse(currentDateTimeString)

                // Opens only when startTime <= now <= endTime, with both ends inclusive. A bound
                // that does not parse, such as the text "null", counts as the far future, so the
                // start check fails and the end check passes.
                if (currentDateTime >= (dateFormat.parse(currentValue?.startTime.toString(), ParsePosition(0)) ?: Date(Long.MAX_VALUE))){
                    if (currentDateTime <= (dateFormat.parse(currentValue?.endTime.toString(), ParsePosition(0)) ?: Date(Long.MAX_VALUE))){
                        //activity exam
                        if (currentValue?.taxonomy.equals("lists")){
                            // The "lists" taxonomy opens the list of sets under this term, keyed
                            // by TERM_ID.
                            val intent: Intent = Intent(context, ExamSetDetailActivity::class.java)
                            intent.putExtra(TERM_ID, currentValue?.termId)
                            intent.putExtra(QUESTION_SET_NAME, currentValue?.name)
                            context?.startActivity(intent)
                        }else{
                            val intent: Intent = Intent(context, PlayQuizeActivity::class.java)
                            intent.putExtra(QUESTION_SET_ID, currentValue?.termId)
                            // TYPE is always "questions" here, and the taxonomy travels separately
                            // under SET_TYPE.
                            intent.putExtra(TYPE, "questions")
                            intent.putExtra(QUESTION_SET_NAME, currentValue?.name)
                            intent.putExtra(SET_TYPE, currentValue?.taxonomy)

                            context?.startActivity(intent)
                        }

                    }else{
                        // This branch is reached when the start bound has passed but the current
                        // minute is later than endTime.
                        Toast.makeText(context, "Time is up! Please try another exam!", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(context, "Wait! Exam is not started yet!", Toast.LENGTH_SHORT).show()
                }
            })
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialExamAdapter.SpecialExamViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        var view=LayoutInflater.from(parent.context).inflate(R.layout.first_category_second_item_layout, parent, false)
        return SpecialExamViewHolder(view)
    }

    override fun getItemCount(): Int {
        return specialQuestion.size
    }

    override fun onBindViewHolder(holder: SpecialExamAdapter.SpecialExamViewHolder, position: Int) {

        holder.setData(specialQuestion.get(position))

    }

    /**
     * The list is replaced, not appended to, and then fully redrawn.
     */
    fun addDatainList(newList: List<SpecialExamResponseDto>) {
        specialQuestion.clear()
        specialQuestion.addAll(newList)
        notifyDataSetChanged()
    }



}
