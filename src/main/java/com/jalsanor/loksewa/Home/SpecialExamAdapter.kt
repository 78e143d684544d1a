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
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar

class SpecialExamAdapter(val context: Context) : RecyclerView.Adapter<SpecialExamAdapter.SpecialExamViewHolder>() {
    /**
     * Intent extra keys. The receiving activities must read the same strings.
     */
    val QUESTION_SET_ID = "com.jalsanor.loksewa.QuestionSet.SetId"
    val TYPE = "com.jalsanor.loksewa.QuestionSet.type"
    private var PAGE_ID = "com.jalsanor.loksewa.QuestionSet.pageId"
    private var SUBSCRIPTION = "com.jalsanor.loksewa.QuestionSet.subscription"
    private var PRICE = "com.jalsanor.loksewa.QuestionSet.subscription"
    var QUESTION_SET_NAME = "com.jalsanor.loksewa.Home.title"

    val TERM_ID = "com.jalsanor.loksewa.Home.termId"
    val SET_TYPE = "com.jalsanor.loksewa.PlayQuize.setType"
    var specialQuestion = ArrayList<SpecialExamResponseDto>()
    inner class SpecialExamViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

        private val mainLayout: ConstraintLayout = itemView.findViewById(R.id.mainLayout)
        // Kept so the single click listener set in init always reads the item bound most recently
        // to this recycled holder.
        var currentValue: SpecialExamResponseDto? = null
        fun setData(currentValue: SpecialExamResponseDto) {

            this.currentValue = currentValue
            Picasso.with(context)
                    .load("amfnmnf")
                    .into(itemView.category_first_icon)
            itemView.category_first_name.text = currentValue.name
        }

        init {
            mainLayout.setOnClickListener(View.OnClickListener {

                // The current time is formatted as text and compared as text with startTime and
                // endTime, so both must use this same pattern.
                val currentDateTimeString = SimpleDateFormat("MM/dd/yyyy HH:mm aa").format(Calendar.getInstance().time)
                Log.d("getCurrentDateTime", "" + currentDateTimeString+"\n"+currentValue?.startTime.toString())

                // Opens only when startTime <= now <= endTime, with both ends inclusive. If no
                // item is bound yet, the bound is the text "null", which sorts after any digit, so
                // the start check fails.
                if (currentDateTimeString.compareTo(currentValue?.startTime.toString())>=0){
                    if (currentDateTimeString.compareTo(currentValue?.endTime.toString())<=0){
                        //activity exam
                        if (currentValue?.taxonomy.equals("lists")){
                            val intent: Intent = Intent(context, ExamSetDetailActivity::class.java)
                            // Casting to Serializable? selects that putExtra overload.
                            intent.putExtra(TERM_ID, currentValue?.termId as Serializable?)
                            intent.putExtra(QUESTION_SET_NAME, currentValue?.name)
                            context?.startActivity(intent)
                        }else{
                            val intent: Intent = Intent(context, PlayQuizeActivity::class.java)
                            intent.putExtra(QUESTION_SET_ID, currentValue?.termId as Serializable?)
                            intent.putExtra(TYPE, "questions")
                            intent.putExtra(QUESTION_SET_NAME, currentValue?.name)
                            intent.putExtra(SET_TYPE, currentValue?.taxonomy)

                            context?.startActivity(intent)
                        }

                    }else{
                        Toast.makeText(context, "Time is up! Please try another exam!", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(context, "Wait! Exam is not started yet!", Toast.LENGTH_SHORT).show()
                }
            })
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialExamAdapter.SpecialExamViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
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
     * Replaces the whole list, then redraws every row.
     */
    fun addDatainList(newList: List<SpecialExamResponseDto>) {
        specialQuestion.clear()
        specialQuestion.addAll(newList)
        notifyDataSetChanged()
    }



}
