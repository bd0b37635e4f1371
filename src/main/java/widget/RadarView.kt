/*
 * Plays a radar loading animation on views inflated from layout_loading_anim. One view spins,
 * three rings grow and fade on a 3000 ms loop started 1000 ms apart, and a point fades in at a new
 * random spot every 1000 ms. startAnim sets isMoving and starts everything, while stopAnim clears
 * the flag before clearing the animations. isMoving gates both the delayed ring starts and the
 * point's restart chain. The ring scale and the point's range are computed once from the screen
 * width, in initLayout.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.spark.R
import java.util.Random

class RadarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var vRadar: View
    private lateinit var vCircle0: View
    private lateinit var vCircle1: View
    private lateinit var vCircle2: View
    private lateinit var vPoint: View
    private var scaleMultiple = 0f //放大倍数

    /**
     * Upper bound for each axis of the point's offset from the center: half the screen width minus
     * 20dp. For example, a 1080px screen at density 3 gives 540 - 60 = 480px.
     */
    private var maxBlackPointRadius = 0.0

    var isMoving = false
        get() = field
        private set

    private var random: Random? = null

    init {
        initLayout()
    }

    private fun initLayout(){
        ConstraintLayout.inflate(context, R.layout.layout_loading_anim, this)
        vRadar = findViewById(R.id.v_radar)
        vCircle0 = findViewById(R.id.v_circle_0)
        vCircle1 = findViewById(R.id.v_circle_1)
        vCircle2 = findViewById(R.id.v_circle_2)
        vPoint = findViewById(R.id.v_point)

        // Reduces to (screenWidth + 100dp) / 100dp, for example (1080 + 300) / 300 = 4.6 at
        // density 3. A ring 100dp across would then grow to the screen width plus 100dp.
        scaleMultiple = ((ScreenUtil.screenWidth + dpToPx(100)) / 2f * 2) / dpToPx(100).toFloat()
        //扫描背景大小
        maxBlackPointRadius = ScreenUtil.screenWidth / 2.toDouble() - dpToPx(20)
    }

    //获取旋转动画
    private fun getRotateAnimation(): RotateAnimation {
        // Runs from 360 to 0 degrees around the view's center, so the sweep turns
        // counterclockwise, one full turn every 2000 ms.
        val rotateAnimation = RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 2000
        rotateAnimation.repeatCount = Animation.INFINITE //无限循环
        rotateAnimation.repeatMode = RotateAnimation.RESTART
        rotateAnimation.interpolator = LinearInterpolator()//旋转均速
        return rotateAnimation
    }

    //停止动画
    fun stopAnim() {
        // Clear this first so the point's end callback and the rings still to come (startAnim's
        // delayed posts) do not start another round.
        isMoving = false
        vRadar.clearAnimation()
        vCircle0.clearAnimation()
        vCircle1.clearAnimation()
        vCircle2.clearAnimation()
        vPoint.clearAnimation()
    }


    //开始动画
    fun startAnim() {
        isMoving = true
        vRadar.startAnimation(getRotateAnimation())
        vCircle0.startAnimation(getAnimationSet())
        // The 1000 and 2000 ms delays place the three 3000 ms ring loops a third of a cycle apart.
        // The isMoving check skips a ring if stopAnim ran before its post fired.
        postDelayed({ if (isMoving) vCircle1.startAnimation(getAnimationSet()) }, 1000)
        postDelayed({ if (isMoving) vCircle2.startAnimation(getAnimationSet()) }, 2000)
        startPointAnim()
    }


    //放大+渐变
    private fun getAnimationSet(): AnimationSet {
        val scaleAnimation = ScaleAnimation(
            1f,
            scaleMultiple,
            1f,
            scaleMultiple,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )//放大动画
        scaleAnimation.setDuration(3000)//动画时间
        scaleAnimation.fillAfter = false//动画之后停留在动画结束的地方 --false
        scaleAnimation.repeatCount = Animation.INFINITE //设置放大动画循环播放
        scaleAnimation.repeatMode = Animation.RESTART
        scaleAnimation.interpolator = LinearInterpolator()//均速

        val alphaAnimation = AlphaAnimation(0.5f, 0f)//渐变动画
        alphaAnimation.setDuration(3000)//动画时间
        alphaAnimation.fillAfter = true//动画之后停留在动画结束的地方
        alphaAnimation.repeatCount = Animation.INFINITE //设置渐变动画循环播放
        alphaAnimation.interpolator = LinearInterpolator()//均速
        alphaAnimation.repeatMode = Animation.RESTART
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        return animationSet
    }


    /**
     * Picks x and y in [0, maxBlackPointRadius). If both fall within size, one axis is pushed out
     * by size so the point stays off the central square. For example, with size 210 at density 3,
     * x=100 and y=150 may become x=310. nextInt throws if maxBlackPointRadius rounds down to 0 or
     * less.
     */
    private fun startPointAnim() {
        val size = dpToPx(70)
        if (random == null) {
            random = Random()
        }
        var x = random!!.nextInt(maxBlackPointRadius.toInt())
        var y = random!!.nextInt(maxBlackPointRadius.toInt())
        if (x <= size && y <= size) {
            if (random!!.nextInt(2) == 0) {
                x += size
            } else {
                y += size
            }
        }
        // nextInt(10) yields five even values out of ten, so each axis is negated with even odds.
        vPoint.translationX = (x * if (random!!.nextInt(10) % 2 == 0) -1 else 1).toFloat()
        vPoint.translationY = (y * if (random!!.nextInt(10) % 2 == 0) -1 else 1).toFloat()

        vPoint.alpha = 1.0f
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1000
        anim.fillAfter = true
        //动画监听
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Each finished fade-in moves the point and starts the next fade-in, so the chain
            // keeps running until isMoving turns false.
            override fun onAnimationEnd(animation: Animation) {
                //动画完成之后启动新动画
                if (isMoving) {
                    startPointAnim()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        vPoint.startAnimation(anim)
    }


    //dp转px
    private fun dpToPx(dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5).toInt()
    }

}
