/*
 * Shows question sets as clickable rows, and opens a different screen for a tapped row depending
 * on the first exam set added. Rows come only from setList, which is filled through
 * addNewSetInList. setExamDto is never displayed and only decides where a click leads. Each view
 * holder keeps the set it last bound, so its click handler, attached once at creation, sends that
 * row's id, title or price as Intent extras under the key strings declared at the top.
 */
package com.jalsanor.loksewa.QuestionSet

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalsanor.loksewa.ExamSet.ExamSetDTO
import com.jalsanor.loksewa.ExamSet.ExamSetDetailActivity
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity
import com.jalsanor.loksewa.PlayQuize.PlayQuizeDto
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Util.ImageViewLoaderForQuestionSets
import com.jalsanor.loksewa.Util.RecyclerViewItemAnimator

class QuestionSetAdapter(val context: Context) :
    RecyclerView.Adapter<QuestionSetAdapter.QuestionSetViewHolder>() {
    private var setList: ArrayList<PlayQuizeDto> = ArrayList()
    private var setExamDto =ArrayList<ExamSetDTO>()
    /**
     * Highest position animated so far, shared by all rows; each bind hands it to
     * RecyclerViewItemAnimator.setAnimation and stores the returned value.
     */
    private var lastPostion = -1
    /**
     * These are Intent extra keys, and the opened activity has to read the values back under these
     * exact strings.
     */
    private var PAGE_ID = "com.jalsanor.loksewa.QuestionSet.pageId"
    private var SUBSCRIPTION = "com.jalsanor.loksewa.QuestionSet.subscription"
    private var PRICE = "com.jalsanor.loksewa.QuestionSet.price"
    val QUESTION_SET_ID = "com.jalsanor.loksewa.QuestionSet.SetId"
    val TYPE = "com.jalsanor.loksewa.QuestionSet.type"
    var QUESTION_SET_NAME = "com.jalsanor.loksewa.Home.title"
    val TERM_ID="com.jalsanor.loksewa.Home.termId"
    val SET_TYPE = "com.jalsanor.loksewa.PlayQuize.setType"


    override fun onCreateViewHolder(parent: ViewGroup, position: Int): QuestionSetViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_questionset_item_layout, parent, false)
        return QuestionSetViewHolder(view)
    }

    override
    fun getItemCount(): Int {
        return setList.size
    }

    override fun onBindViewHolder(holder: QuestionSetViewHolder, position: Int) {
        val currentSet = setList[position]
        holder.setData(currentSet, position)
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows its rows twice; null adds
     * nothing but still refreshes the list.
     */
    fun addNewSetInList(newSetList: List<PlayQuizeDto>?) {
        if (newSetList != null) {
            setList.addAll(newSetList)
        }
        notifyDataSetChanged()
    }
    /**
     * Only the first exam set added is ever read, by the click handler; later ones are stored but
     * do not change where a tap leads.
     */
    fun addExamsetDtoInList(examSetDTO: ExamSetDTO){
      setExamDto.add(examSetDTO)
      notifyDataSetChanged()


    }

    inner class QuestionSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var currentSet: PlayQuizeDto? = null
        var position: Int? = null

        /**
         * The listener is attached once per holder and reads currentSet when tapped, so it follows
         * whichever set was bound last; addExamsetDtoInList must have been called before any tap,
         * since the first exam set is indexed directly.
         */
        init {
            itemView.findViewById<ConstraintLayout>(R.id.mainLayout)
                .setOnClickListener {

                    if (setExamDto[0]?.returnType.equals("sets")) {

                        val intent = Intent(context, MiddleWareQuestionSetActivity::class.java)
                        intent.putExtra(PAGE_ID, currentSet?.Id)
                        intent.putExtra(SUBSCRIPTION, currentSet?.isPremium)
                        intent.putExtra(PRICE, currentSet?.price)
                        context.startActivity(intent)
                    } else if (setExamDto[0].type.equals("lists")) {

                        val intent = Intent(context, ExamSetDetailActivity::class.java)
                        intent.putExtra(TERM_ID, currentSet?.Id)
                        intent.putExtra(QUESTION_SET_NAME, currentSet?.title)
                        context.startActivity(intent)

                    } else {

                        // Any other type opens the quiz, always with the fixed values "questions"
                        // and "faculty".
                        val intent = Intent(context, PlayQuizeActivity::class.java)
                        intent.putExtra(QUESTION_SET_ID, currentSet?.Id)
                        intent.putExtra(TYPE, "questions")
                        intent.putExtra(QUESTION_SET_NAME, currentSet?.title)
                        intent.putExtra(SET_TYPE, "faculty")
                        context.startActivity(intent)
                    }
                }



        }

        /**
         * Called from onBindViewHolder on every bind, so a reused view gets its title, price and
         * image set again here.
         */
        fun setData(currentSet: PlayQuizeDto, position: Int) {
            this.currentSet = currentSet
            this.position = position
            itemView.findViewById<TextView>(R.id.questionSetTitle).text = currentSet.title
            // The label appears only for a non-empty price, e.g. "250" shows as "Rs.  250"; a reused
            // row hides the price it showed before.
            if (currentSet.price != null && !currentSet.price.equals("")) {
                itemView.findViewById<TextView>(R.id.price).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.price).text =
                    "Rs.  " + currentSet.price
            } else {
                itemView.findViewById<TextView>(R.id.price).visibility = View.GONE
            }
            val imageView = itemView.findViewById<ImageView>(R.id.questionSetImage)
            ImageViewLoaderForQuestionSets.loadImage(context, "", imageView)
            lastPostion = RecyclerViewItemAnimator.setAnimation(context, itemView, position, lastPostion)
        }

    }
}
