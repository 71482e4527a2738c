package discount

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import app.ui.binding.LoadingDialogBinding

/**
 * The app's loading dialog: the logo animation and an optional text. With a timeout set, it
 * stays up at least that long, so that a fast answer does not make it flicker.
 */
class LoadingDialog2 @JvmOverloads constructor(
    context: Context,
    cancelable: Boolean = false,
    private val cancelableOutside: Boolean = false,
    private val text: String? = null,
) : Dialog(context) {
    private val binding = LoadingDialogBinding.inflate(layoutInflater)
    private val handler = Handler(Looper.getMainLooper())
    private var minShowMs = 0L
    private var shownAt = 0L
    private var onDismiss: (() -> Unit)? = null

    init {
        setCancelable(cancelable)
        setOnDismissListener { onDismiss?.invoke() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(cancelableOutside)
        binding.descText.text = text
        binding.descText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setTimeout(ms: Int): LoadingDialog2 {
        minShowMs = ms.toLong()
        return this
    }

    fun setOnDismiss(action: (() -> Unit)?): LoadingDialog2 {
        onDismiss = action
        return this
    }

    override fun show() {
        super.show()
        shownAt = SystemClock.elapsedRealtime()
    }

    /** Dismisses once the dialog has been up for its timeout, then runs action. */
    fun dismissThen(action: () -> Unit) {
        val wait = shownAt + minShowMs - SystemClock.elapsedRealtime()
        handler.postDelayed({
            dismiss()
            action()
        }, wait.coerceAtLeast(0))
    }
}
