/*
 * Shows each answered quiz record as a list row with its numbered question, the attempt's text and
 * the correct option's text, and marks wrong attempts with a distinct background and red text.
 * Records come in only through addSolutionInList, which appends them and redraws the whole list.
 * onBindViewHolder then passes each record and its position to the holder's setData, which fills
 * that row's views.
 */
package com.jalsanor.loksewa.PlayQuize

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalsanor.loksewa.R
import kotlinx.android.synthetic.main.custom_select_correct_answer_adatper_layout.view.*

class ShowSolutionAdapter(val context: Context) :
    RecyclerView.Adapter<ShowSolutionAdapter.ShowSolutionViewHolder>() {
    // Backing list for the rows. It starts empty, so nothing shows until addSolutionInList is
    // called, and nothing here ever removes from it.
    private var solutionList = ArrayList<Record>()
    inner class ShowSolutionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var currentDetails: Record? = null
        var position: Int? = null
        fun setData(currentDetails: Record, position: Int) {
            this.currentDetails = currentDetails
            this.position = position
            // Numbering is one-based: the row at position 0 reads "Q.N.1 " followed by the title
            // and a trailing space.
            itemView.question.text = "Q.N."+(position+1)+" "+currentDetails.title+" "
            itemView.your_answer.text = currentDetails.attemptText
            itemView.correct_answer.text = currentDetails.correctOptionText
            // A wrong answer gets the wrong-answer background and red text for the attempt, both
            // loaded from the adapter's context. A right one gets the layout's plain styling back,
            // as a recycled holder may have shown a wrong answer.
            if(!currentDetails.right){
                itemView.main_layout.background = context.resources.getDrawable(R.drawable.wrong_answer_background)
                itemView.your_answer.setTextColor(context.resources.getColor(R.color.colorRed))
            }else{
                itemView.main_layout.background = null
                itemView.your_answer.setTextColor(context.resources.getColor(R.color.colorAttempted))
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowSolutionViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.custom_select_correct_answer_adatper_layout, parent, false)
        return ShowSolutionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return solutionList.size
    }

    override fun onBindViewHolder(holder: ShowSolutionViewHolder, position: Int) {
        holder.setData(solutionList[position],position)
    }

    // Appends rather than replaces, so passing the same list twice shows each record twice.
    // notifyDataSetChanged then rebinds every visible row.
    fun addSolutionInList(newSolutionList:ArrayList<Record>){
        solutionList.addAll(newSolutionList)
        notifyDataSetChanged()
    }

    // Both overrides return the base results, so rows have no stable ids and all share one view
    // type.
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

}
