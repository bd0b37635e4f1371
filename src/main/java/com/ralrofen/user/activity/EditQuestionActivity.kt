/*
 * Shows one question decoded from the intent's JSON extra inside a QuestionView and lets the user
 * pick a new answer. The submit button is enabled only while the selected answer differs from the
 * stored one. A successful update writes the answer into the entity, posts an UpdateAnswerEvent
 * carrying it, and closes the screen.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import com.ralrofen.common.data.entity.QuestionEntity
import com.ralrofen.common.event.UpdateAnswerEvent
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.user.R
import com.ralrofen.user.view.QuestionView

@Route(path = "/user/editFunQuestion")
class EditQuestionActivity : BaseActivity() {

    private val flQuestion by bind<FrameLayout>(R.id.flQuestion)
    private val btnAnswer by bind<Button>(R.id.btnAnswer)
    private val svQuestionView by bind<ScrollView>(R.id.svQuestionView)
    /**
     * Required before any handler runs; initView assigns it before building the view or listeners.
     */
    private lateinit var questionEntity: QuestionEntity
    private lateinit var mQuestionView: QuestionView
    private var mAnswerId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_question
    }

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.question_title))
        // With no extra, a default QuestionEntity is serialized and parsed back, giving a
        // default-valued entity.
        questionEntity = JsonUtil.fromJson(intent?.extras?.getString("question_data_key") ?: JsonUtil.toJson(QuestionEntity()), QuestionEntity::class.java)
        // Starts equal to the stored answer, so there is nothing to submit until the user picks a
        // different one.
        mAnswerId = questionEntity.answerId
        initQuestionView()
        initListener()
    }

    private fun initListener() {
        btnAnswer.click { answerQuestion(mAnswerId, questionEntity.questionId) }
        btnAnswer.isEnabled = false
    }

    private fun answerQuestion(answerId: String, questionId: String) {
        // On success the entity takes the new answer id before the event is posted, so receivers
        // see the updated answer. On error the message is toasted and the screen stays open.
        ApiService.api.updateAnswerQuestion(questionId, answerId).compose(RxUtil.ioMain()).compose(withLoading()).subscribe(
            HttpResultSubscriber(this, success = {
                questionEntity.answerId = answerId
                EventBusHelper.post(UpdateAnswerEvent(questionEntity))
                finish()
            }, error = {
                ToastUtils.textToast(it.message)
            }))
    }

    private fun initQuestionView() {
        mQuestionView = QuestionView(this)
        mQuestionView.setQuestionViewItemClickListener(object : QuestionView.QuestionViewItemClickListener {
            override fun itemClick(answerId: String) {
                mAnswerId = answerId
                // For example, with stored answer "a", tapping "b" enables the button and tapping
                // "a" again disables it.
                btnAnswer.isEnabled = mAnswerId != questionEntity.answerId
            }
        })
        // Index 0 places the question view beneath the frame's other children.
        flQuestion.addView(mQuestionView, 0)
        showQuestionView()
    }

    private fun showQuestionView() {
        mQuestionView.refresh(questionEntity)
        // Deferred 10 ms through the view's message queue, so the scroll runs after the current
        // main-thread work instead of inside refresh.
        svQuestionView.postDelayed({ svQuestionView.scrollTo(0, 0) }, 10)
    }
}
