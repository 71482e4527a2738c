/*
 * Shows a discount offer as a bottom sheet that cannot be cancelled and opens fully expanded, with
 * the offer, original and savings prices, a countdown and a pulsing subscribe button. Construction
 * binds the texts and starts the countdown. show() logs an analytics event and, 300 ms later, runs
 * the entrance animation, whose badge animation ends by scaling the button in and starting its
 * endless pulse. The pulse and countdown are held in fields so dismiss() can stop them, and the
 * countdown closes the sheet when it runs out. The companion keeps a weak reference to the latest
 * dialog, so showDialog can close a showing one before opening another.
 */
package discount

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.model.DiscountOffer
import app.ui.binding.SubsDiscountBinding
import com.melviza.router.utils.AnalyticsEvents
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import easing.CubicBezierInterpolators
import com.melviza.router.R.string as StringRes
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 折扣优惠弹窗：以底部弹窗展示折扣价格、倒计时和订阅按钮。
 */
class DiscountOfferDialog private constructor(
    context: Context,
    private val data: DiscountOffer,
    private val onSubscribe: () -> Unit
) : BottomSheetDialog(context) {

    private lateinit var binding: SubsDiscountBinding

    // 动画管理
    private var countDownTimer: CountDownTimer? = null
    /**
     * Assigned only by startCtaPulse, so it refers to the looping pulse, which dismiss() stops.
     */
    private var animatorSet: AnimatorSet? = null

    init {
        binding = SubsDiscountBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        bindViews()
        setupClickListeners()
        // Back presses and outside touches do not close the sheet. It closes through the two
        // buttons, the countdown ending, or showDialog replacing it.
        setCancelable(false)
        // This listener can run after showDialog has already stored a newer dialog, so the
        // identity check leaves that newer reference in place.
        setOnDismissListener {
            // 清除指向当前弹窗的静态引用
            if (instance?.get() === this) {
                instance = null
            }
        }
        setOnShowListener {
            // The bottom sheet view is looked up only once the dialog is shown, so its behavior is
            // configured here rather than in init.
            configureSheet(it)
        }
    }

    /**
     * All price strings pair the same currency symbol with formatPrice output, and the renewal
     * line reuses the original price, not the offer price. This also starts the countdown, so the
     * timer runs from construction rather than from show().
     */
    private fun bindViews() {
        // 折扣胶囊
        binding.discountBadge.setDiscountPercentage(data.discountPercentage)

        // 价格文字（使用 string resource）
        binding.savingsText.text = context.getString(
            StringRes.subs_discount_savings_text,
            data.currencySymbol,
            formatPrice(data.savingsAmount)
        )

        binding.offerPrice.text = context.getString(
            StringRes.subs_discount_price_format,
            data.currencySymbol,
            formatPrice(data.offerPrice)
        )

        binding.originalPrice.text = context.getString(
            StringRes.subs_discount_original_price_format,
            data.currencySymbol,
            formatPrice(data.originalPrice)
        )
        // Adds the strike-through flag to the existing paint flags instead of replacing them.
        binding.originalPrice.paintFlags =
            binding.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // 续订信息
        binding.renewalInfo.text = context.getString(
            StringRes.subs_discount_renewal_info,
            data.currencySymbol,
            formatPrice(data.originalPrice)
        )

        // 观察价格布局完成后设置渐变
        observeOfferPriceLayout()

        // 启动倒计时
        startCountdown()
    }

    /**
     * Scales the button from the 0.95 by 0.94 size left by the entrance animation back to full
     * size over 300 ms, then begins the pulse.
     */
    private fun animateCtaIn() {
        binding.ctaButton.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { startCtaPulse() }
            .start()
    }

    private fun startCtaPulse() {
        // Returns without starting if the sheet has already closed, for example when the badge
        // animation ends after dismissal.
        if (!isShowing) return

        val scaleDownX = ObjectAnimator.ofFloat(binding.ctaButton, "scaleX", 1f, 0.95f).apply {
            duration = 500
        }
        val scaleDownY = ObjectAnimator.ofFloat(binding.ctaButton, "scaleY", 1f, 0.94f).apply {
            duration = 500
        }
        val scaleDown = AnimatorSet().apply {
            playTogether(scaleDownX, scaleDownY)
            interpolator = AccelerateDecelerateInterpolator()
        }

        val scaleUpX = ObjectAnimator.ofFloat(binding.ctaButton, "scaleX", 0.95f, 1f).apply {
            duration = 300
        }
        val scaleUpY = ObjectAnimator.ofFloat(binding.ctaButton, "scaleY", 0.94f, 1f).apply {
            duration = 300
        }
        val scaleUp = AnimatorSet().apply {
            playTogether(scaleUpX, scaleUpY)
            interpolator = DecelerateInterpolator()
        }

        // One cycle lasts 800 ms: 500 ms down to 0.95 by 0.94, then 300 ms back to 1. Restarting
        // from the end listener makes it loop for as long as the sheet is showing.
        animatorSet = AnimatorSet().apply {
            playSequentially(scaleDown, scaleUp)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 弹窗仍在显示时循环播放
                    if (isShowing) {
                        animation.start()
                    }
                }
            })
        }
        animatorSet?.start()
    }

    private fun startCountdown() {
        val remainingMs = data.remainingSeconds * 1000L
        // A zero or negative remaining time shows 00:00:00 and starts no timer, so the sheet stays
        // open until a button closes it.
        if (remainingMs <= 0) {
            binding.countdownTime.text = formatCountdown(0)
            return
        }

        // Ticks every 1000 ms. onFinish shows zero and closes the sheet through the overridden
        // dismiss().
        countDownTimer = object : CountDownTimer(remainingMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.countdownTime.text = formatCountdown(millisUntilFinished)
            }
            override fun onFinish() {
                binding.countdownTime.text = formatCountdown(0)
                dismiss()
            }
        }.start()
    }

    /**
     * Seconds are truncated and hours are not wrapped at 24. For 3725000 ms, 3725 s gives 1 h, 125
     * s % 3600 / 60 = 2 min and 5 s, so the result is "01:02:05", and 90000 s gives "25:00:00".
     * Locale.ENGLISH keeps the digits ASCII.
     */
    private fun formatCountdown(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return String.format(
            Locale.ENGLISH,
            "%02d:%02d:%02d",
            hours,
            minutes,
            seconds
        )
    }

    private fun formatPrice(price: Double): String {
        val locale = getLocale()
        // Prices whose whole part has five or more digits drop the decimals. In an English locale,
        // 12345.67 gives "12,346" and 999.5 gives "999.50". Grouping and decimal marks follow
        // getLocale().
        val format = if (price.toLong().toString().length >= 5) "%,.0f" else "%,.2f"
        return String.format(locale, format, price)
    }

    private fun getLocale(): Locale {
        val configuration = context.resources.configuration
        // Uses the first locale of the resources configuration and falls back to the JVM default
        // only when that list is empty.
        return if (configuration.locales.size() > 0) {
            configuration.locales[0]
        } else {
            Locale.getDefault()
        }
    }

    private fun observeOfferPriceLayout() {
        val textView = binding.offerPrice
        textView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so each registration handles
                    // exactly one layout pass.
                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    
                    val maxWidth = (binding.clPriceDetail.parent as? View)?.width
                    // maxWidth is null when the parent is not a View, and then the gradient is
                    // applied directly.
                    // A text already at 34 triggers no further layout, so it is not shrunk again.
                    val shrunk = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 34f, context.resources.displayMetrics)
                    // If the price row is as wide as its parent, the text is set to 34 sp and a
                    // new listener waits for the resulting layout. textSize reads back in pixels,
                    // which is why it is compared with the converted value.
                    if (maxWidth != null && binding.clPriceDetail.width >= maxWidth && textView.textSize != shrunk) {
                        // 价格区域过宽时缩小字号并重新观察布局
                        textView.textSize = 34f
                        observeOfferPriceLayout()
                    } else {
                        // 金色垂直渐变文字
                        val paint = textView.paint
                        val textFm = paint.fontMetrics
                        val textHeight = textFm.descent - textFm.ascent
                        if (textHeight > 0f) {
                            // The gradient runs over one line height from y 0 in the text's
                            // drawing coordinates, and CLAMP extends the end colors beyond it.
                            paint.shader = LinearGradient(
                                0f, 0f, 0f, textHeight,
                                Color.parseColor("#F8CA4C"),
                                Color.parseColor("#EAAE0A"),
                                Shader.TileMode.CLAMP
                            )
                            textView.invalidate()
                        }
                    }
                }
            }
        )
    }

    /**
     * 执行页面进入动画
     * - 折扣胶囊：淡入 + 放大，结束后 CTA 按钮恢复并开始脉冲
     * - 彩带动画：重新播放
     * - CTA 按钮：缩小
     */
    private fun playEntranceAnimation() {
        // 1. 折扣胶囊动画
        val capsule = binding.discountBadge
        // The badge animation and the button shrink share this curve and run for the same 300 ms.
        val elasticOutCurve = CubicBezierInterpolators.create(0.4f, 0.15f, 0.3f, 1.0f)
        
        val capsuleAnim = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(capsule, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(capsule, "scaleX", 0.79850745f, 1f),
                ObjectAnimator.ofFloat(capsule, "scaleY", 0.8f, 1f)
            )
            duration = 300
            interpolator = elasticOutCurve
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The button scale-in, and the pulse after it, start only when the badge
                    // finishes, which chains the stages.
                    animateCtaIn()
                }
            })
            start()
        }

        // 2. 播放彩带背景动画
        val confettiAnim = binding.confettiAnimation
        if (confettiAnim.isAnimating) {
            confettiAnim.cancelAnimation()
        }
        confettiAnim.visibility = View.VISIBLE
        confettiAnim.playAnimation()

        // 3. CTA 按钮缩小
        binding.ctaButton.animate()
            .scaleX(0.95f)
            .scaleY(0.94f)
            .setDuration(300)
            .setInterpolator(elasticOutCurve)
            .start()
    }

    private fun scheduleEntrance() {
        // Runs the entrance 300 ms after show(). If the dialog has no window, nothing is posted
        // and the entrance animation does not run.
        window?.decorView?.postDelayed({ playEntranceAnimation() }, 300)
    }

    private fun setupClickListeners() {
        binding.ctaButton.setOnClickListener {
            AnalyticsEvents.trackSubscribeClick(data.productId, data.offerId)
            // onSubscribe runs before dismiss(), while the sheet is still showing.
            onSubscribe()
            dismiss()
        }

        binding.laterButton.setOnClickListener {
            // track close event
            AnalyticsEvents.trackDiscountPopupClose(data.productId, data.offerId)
            dismiss()
        }
    }

    override fun dismiss() {
        // Every dismiss() call, including those from the timer, the buttons and showDialog, stops
        // the countdown and the pulse before the sheet closes.
        countDownTimer?.cancel()
        // Cancelling ends the pulse, and its end listener would start it again while showing.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        super.dismiss()
    }

    override fun show() {
        // super.show() comes first so the window exists when the entrance is posted to its decor
        // view.
        super.show()
        AnalyticsEvents.trackFlashDiscountShow(data.productId, data.offerId)
        scheduleEntrance()
    }

    private fun configureSheet(dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { sheet ->
                BottomSheetBehavior.from(sheet).apply {
                    // Opening expanded with skipCollapsed and dragging disabled keeps the user
                    // from swiping the sheet down. isHideable keeps the hidden state allowed.
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                    isDraggable = false
                    isHideable = true
                }
            }
    }

    companion object {
        /**
         * Held weakly, so this static field does not by itself keep a dialog alive.
         */
        private var instance: WeakReference<DiscountOfferDialog>? = null

        /**
         * 显示折扣弹窗
         */
        fun showDialog(
            context: Context,
            data: DiscountOffer,
            onSubscribe: () -> Unit
        ): DiscountOfferDialog {
            // 关闭旧实例
            instance?.get()?.let { oldDialog ->
                if (oldDialog.isShowing) {
                    // Only a showing dialog is dismissed. An old dialog that is not showing is
                    // simply replaced in instance.
                    oldDialog.dismiss()
                }
            }

            val dialog = DiscountOfferDialog(context, data, onSubscribe)
            instance = WeakReference(dialog)
            dialog.show()
            return dialog
        }
    }
}
