/*
 * Shows a bottom-anchored dialog with two wheels that pick a minimum and a maximum index from two
 * string lists. The two wheels keep the minimum at or below the maximum: when one wheel moves past
 * the other's last settled index, it pulls the other wheel to the same position. Every item change
 * gives a short vibration tick. Done passes both indices to the listener, and Back just closes the
 * dialog.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.Flog
import com.zyyoona7.wheel.WheelView

class MinMaxPickerDialog(context: Context, val minData: List<String>, val maxData: List<String>, var minIndex: Int = 0, var maxIndex: Int = 0, private val titleStr: String? = null, private val dataPickListener: OnDataPickListener? = null) : Dialog(context, R.style.MoreDialog) {
    /**
     * Resolved once at construction. Android 12 (S) and later read the default vibrator from
     * VibratorManager; earlier versions use VIBRATOR_SERVICE directly.
     */
    private val vibrator: Vibrator? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val manager: VibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            manager.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    /**
     * These views are assigned only in onCreate, so reading them before the dialog is first shown
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tvBack: TextView
    lateinit var tvTitle: TextView
    lateinit var tvDone: TextView
    lateinit var wvMin: WheelView<String>
    lateinit var wvMax: WheelView<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_min_max_picker, null, false)
        setContentView(contentView)
        val window: Window? = this@MinMaxPickerDialog.window
        if (window != null) {
            // Anchors the sheet to the bottom edge at full screen width and lets its height follow
            // the content.
            window.setGravity(Gravity.BOTTOM)
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        tvBack = contentView.findViewById<TextView>(R.id.tvBack)
        tvTitle = contentView.findViewById<TextView>(R.id.tvTitle)
        tvDone = contentView.findViewById<TextView>(R.id.tvDone)
        wvMin = contentView.findViewById(R.id.wvMin)
        wvMax = contentView.findViewById(R.id.wvMax)

        // A null title keeps whatever text the layout already holds.
        if (titleStr != null) tvTitle.text = titleStr
        wvMin.setData(minData)
        // The start position is set before the listener is attached, so the first placement runs
        // neither the cross-adjust nor the vibration below.
        wvMin.setSelectedItemPosition(minIndex)
        wvMin.setOnWheelChangedListener(object: WheelView.OnWheelChangedListener {
            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
                // maxIndex changes only in the other wheel's onWheelSelected, so this compares
                // against the last settled max. For example, with max settled at 4, moving min to
                // 7 pushes the max wheel to 7. Both lists are indexed alike, so they should line
                // up position for position.
                if (newPosition > maxIndex) {
                    wvMax.setSelectedItemPosition(newPosition)
                }
                vSimple(vibrator, 5, 255)
            }

            override fun onWheelScroll(scrollOffsetY: Int) {

            }

            // The stored index moves only when the wheel settles, not on each item passed while
            // scrolling.
            override fun onWheelSelected(position: Int) {
                minIndex = position
            }

            override fun onWheelScrollStateChanged(state: Int) {

            }

        })
        wvMax.setData(maxData)
        wvMax.setSelectedItemPosition(maxIndex)
        // Only the max wheel has the wheel sound turned on.
        wvMax.setSoundEffect(true)
        wvMax.setOnWheelChangedListener(object: WheelView.OnWheelChangedListener {
            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
                // Mirrors the min wheel: a max below the settled min drags the min wheel down to
                // it.
                if (newPosition < minIndex) {
                    wvMin.setSelectedItemPosition(newPosition)
                }
                vSimple(vibrator, 5, 255)
            }

            override fun onWheelScroll(scrollOffsetY: Int) {

            }

            override fun onWheelSelected(position: Int) {
                maxIndex = position
            }

            override fun onWheelScrollStateChanged(state: Int) {

            }
        })


        tvDone.isAllCaps = true
        // Reports the settled indices first, then stops any vibration still running, then cancels
        // the dialog.
        tvDone.click {
            dataPickListener?.onDataPick(minIndex, maxIndex)
            stop(vibrator)
            cancel()
        }

        tvBack.click {
            stop(vibrator)
            cancel()
        }

    }

    /**
     * Fires one vibration only if the device reports a vibrator. On O and later the amplitude must
     * be 1 to 255 (255 is the strongest); the older call ignores amplitude.
     */
    fun vSimple(vibrator: Vibrator?, milliseconds: Long, amplitude: Int) {
        vibrator?.takeIf { it.hasVibrator() }?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrate(VibrationEffect.createOneShot(milliseconds, amplitude))
            } else {
                vibrate(milliseconds)
            }
        }
    }

    /**
     * repeat is an index into timings at which the pattern loops, and -1 plays it once. Below O
     * the amplitudes are dropped.
     */
    fun vComplicated(vibrator: Vibrator?, timings: LongArray, amplitude: IntArray, repeat: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createWaveform(timings, amplitude, repeat))
        } else {
            vibrator?.vibrate(timings, repeat)
        }
    }

    fun stop(vibrator: Vibrator?) {
        vibrator?.cancel()
    }

    /**
     * Logs the concrete class name each time the dialog is shown.
     */
    override fun show() {
        super.show()
        Flog.e("lifeCycle dialog", "show==${javaClass.name}")
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda taking the two indices.
     */
    fun interface OnDataPickListener {
        fun onDataPick(minIndex: Int, maxIndex: Int)
    }
}
