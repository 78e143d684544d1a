/*
 * Shows a RecyclerView list of question numbers, tinted to mark which questions were attempted.
 * Callers push data through addDatainList, which replaces both backing lists and triggers a full
 * rebind. onBindViewHolder then hands each AtemptNonAttemptDto to its view holder. Taps travel
 * back out through the onItemClick callback with the item's questionNumber rather than the adapter
 * position.
 */
package com.jalsanor.loksewa.PlayQuize

import android.content.Context
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jalsanor.loksewa.R

class ShowQuestionListAdapter(val context: Context) :
    RecyclerView.Adapter<ShowQuestionListAdapter.ShowQuestionListViewHolder>() {

    private var questionList = mutableListOf<AtemptNonAttemptDto>()
    private var selectCorrectAnswerList = mutableListOf<SelectCorrectAnswerDTO>()
    /**
     * Set by the host screen to receive the tapped item's questionNumber; taps do nothing while it
     * is null.
     */
    var onItemClick: ((questionNumber: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowQuestionListViewHolder {
        val viewHolder = ShowQuestionListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.question_list_item_layout, parent, false)
        )
        return viewHolder
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    override fun onBindViewHolder(holder: ShowQuestionListViewHolder, position: Int) {
        holder.setData(questionList[position], position)
    }

    fun addDatainList(
        newQuestionList: List<AtemptNonAttemptDto>,
        newSelectedCorrectAnswerList: List<SelectCorrectAnswerDTO>
    ) {
        // Clearing before adding replaces the lists rather than appending, so repeated calls don't
        // duplicate rows; notifyDataSetChanged then redraws every row because no finer-grained
        // change is computed.
        questionList.clear()
        selectCorrectAnswerList.clear()
        questionList.addAll(newQuestionList)
        selectCorrectAnswerList.addAll(newSelectedCorrectAnswerList)
        this.notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    inner class ShowQuestionListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var currentItem: AtemptNonAttemptDto? = null
        var position: Int? = null

        init {
            // Registered once per holder; the listener reads currentItem at tap time, so a
            // recycled holder reports the question it is currently bound to.
            itemView.setOnClickListener {
                currentItem?.questionNumber?.let { questionNumber ->
                    onItemClick?.invoke(questionNumber)
                }
            }
        }

        fun setData(currentItem: AtemptNonAttemptDto, position: Int) {
            this.currentItem = currentItem
            this.position = position
            itemView.findViewById<TextView>(R.id.question_number).text =
                (currentItem.questionNumber).toString()

            if (currentItem.attempt) {
                // backgroundTintList exists only from API 21, so on older devices the number keeps
                // its default background in both states.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    itemView.findViewById<TextView>(R.id.question_number).backgroundTintList =
                        context.resources.getColorStateList(R.color.colorAttempted)

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    itemView.findViewById<TextView>(R.id.question_number).backgroundTintList =
                        context.resources.getColorStateList(R.color.colorNonAttempted)
            }
        }
    }
}
