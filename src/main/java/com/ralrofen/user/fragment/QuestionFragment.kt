/*
 * Shows server-provided questions one at a time in a single QuestionView and lets the user answer
 * or skip the question at the head of questionList. getQuestionList loads the queue, then
 * initQuestionView builds the view and shows the first entry. Answering or skipping calls the API
 * first; only on success is the head removed, the view refreshed with the next entry and an event
 * posted carrying the new current question, or null once the queue is empty. The lateinit fields
 * are assigned only after a non-empty load.
 */
package com.ralrofen.user.fragment

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.ralrofen.common.data.entity.QuestionEntity
import com.ralrofen.common.event.AnswerQuestionEvent
import com.ralrofen.common.event.NeedNextAnswerQuestionEvent
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.view.QuestionView

class QuestionFragment : BaseFragment() {
    private val flQuestion: FrameLayout by bind(R.id.flQuestion)
    private val mScrollView: ScrollView by bind(R.id.mScrollView)
    private val lnlContent: LinearLayout by bind(R.id.lnlContent)
    private val tvTips: TextView by bind(R.id.tvTips)
    private val viewLine: View by bind(R.id.view_line)
    private val btnSkip: Button by bind(R.id.btnSkip)
    private val dataLoading: DataLoadingView by bind(R.id.dataLoading)

    /**
     * Queue of pending questions; index 0 is the one on screen, and answer and skip remove from
     * the front.
     */
    private val questionList: MutableList<QuestionEntity> = mutableListOf()
    /**
     * Current question; the answer click listener reads its questionId when clicked.
     */
    private lateinit var mQuestionBean: QuestionEntity
    private lateinit var mQuestionView: QuestionView

    override fun getLayoutResId(): Int {
        return R.layout.fragment_question
    }

    override fun initView(root: View) {
        getQuestionList()
        initListener()
    }

    private fun initListener() {
        btnSkip.click {
            // Reads index 0, so it relies on at least one loaded question.
            skipQuestion(questionList[0].questionId)
        }
    }

    private fun skipQuestion(questionId: String) {
        showLoading()
        ApiService.api.skipQuestion(questionId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(null, {
                // Runs only after the server accepts the skip; with three questions, one skip
                // leaves two, the new head is shown and the button stays visible because 2 != 1.
                questionList.removeAt(0)
                btnSkip.visible(questionList.size != 1)
                if (questionList.isNotEmpty()) {
                    mQuestionView.refresh(questionList[0])
                    mQuestionBean = questionList[0]
                    // The boolean is true here for a skip and false after an answer; a null
                    // question means none remain.
                    EventBusHelper.post(NeedNextAnswerQuestionEvent(true, mQuestionBean))
                } else {
                    EventBusHelper.post(NeedNextAnswerQuestionEvent(true, null))
                }

                tvTips.gone()
                viewLine.gone()
            }, {
                ToastUtils.textToast(it.message)
            }, {
                dismissLoading()
            })
            )
    }

    private fun getQuestionList() {
        dataLoading.showLoading()
        ApiService.api.getQuestionList()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                if (it.isNotEmpty()) {
                    dataLoading.showContentView()
                    questionList.addAll(it)
                    initQuestionView()
                } else {
                    dataLoading.showEmptyView()
                }
                // Runs for empty results too; a size of 0 keeps the skip button hidden.
                btnSkip.visible(questionList.size > 1)
            }, {
                ToastUtils.textToast(it.message)
            }))
    }

    private fun initQuestionView() {
        activity?.let {
            mQuestionView = QuestionView(it)
            mQuestionView.setQuestionViewItemClickListener(object :
                QuestionView.QuestionViewItemClickListener {
                // Uses mQuestionBean at click time, so it answers whichever question is current
                // then, not the one shown when the listener was set.
                override fun itemClick(answerId: String) {
                    answerQuestion(answerId, mQuestionBean.questionId)
                }
            })
        }

        flQuestion.addView(mQuestionView, 0)
        showQuestionView(questionList[0])
        // Must follow showQuestionView, because showQuestionBoard shows the skip button
        // unconditionally; this hides it again when only one question loaded.
        btnSkip.visible(questionList.size != 1)
    }

    private fun answerQuestion(answerId: String, questionId: String) {
        showLoading()
        ApiService.api.answerQuestion(questionId, answerId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                // Stores the chosen answer on the entity before posting, so AnswerQuestionEvent
                // carries the answered question.
                mQuestionBean.answerId = answerId
                EventBusHelper.post(AnswerQuestionEvent(mQuestionBean))
                questionList.removeAt(0)
                btnSkip.visible(questionList.size > 1)
                if (questionList.isNotEmpty()) {
                    mQuestionView.refresh(questionList[0])
                    mQuestionBean = questionList[0]
                    EventBusHelper.post(NeedNextAnswerQuestionEvent(false, mQuestionBean))
                } else {
                    // Unlike skipping the last question, answering it switches the loader to its
                    // empty view.
                    dataLoading.showEmptyView()
                    EventBusHelper.post(NeedNextAnswerQuestionEvent(false, null))
                }
                tvTips.gone()
                viewLine.gone()

            }, {
                ToastUtils.textToast(it.message)
            }, {
                dismissLoading()
            }))
    }

    private fun showQuestionView(questionResBean: QuestionEntity) {
        mQuestionBean = questionResBean
        showQuestionBoard()
        mQuestionView.refresh(mQuestionBean)
        // The scroll to the top is posted with a 10 ms delay rather than run at once, so it
        // happens after the refreshed content is laid out.
        mScrollView.postDelayed({ mScrollView.scrollTo(0, 0) }, 10)
    }

    /**
     * Reveals every part of the board, the skip button included; callers set btnSkip's visibility
     * afterwards.
     */
    private fun showQuestionBoard() {
        mQuestionView.visible()
        lnlContent.visible()
        tvTips.visible()
        viewLine.visible()
        btnSkip.visible()
    }
}
