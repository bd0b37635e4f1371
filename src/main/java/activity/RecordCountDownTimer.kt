/*
 * Counts down the recording limit in 100 ms ticks, writing elapsed time and remaining seconds back
 * into RecordActivity.
 */
package activity

import android.annotation.SuppressLint
import android.os.CountDownTimer

internal class RecordCountDownTimer(
    private val activity: RecordActivity,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 100) {

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        activity.recordedTime = activity.maxDuration - millisUntilFinished

        // For example, 12345 ms left gives 1 + 12 = 13, shown as 00:13.
        var sec = 1 + millisUntilFinished / 1000
        activity.tvTime.text = "00:" + (if (sec < 10) "0$sec" else "$sec")
    }

    override fun onFinish() {

    }
}
