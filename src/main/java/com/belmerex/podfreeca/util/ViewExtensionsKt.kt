/*
 * Extension helpers for views, compiled into the class ViewExtensionsKt. Margin setters convert
 * dip to pixels and write them into MarginLayoutParams, and countValid caps the length of an
 * EditText. justOneClick returns a throttled click Disposable that clearLater can add to a
 * CompositeDisposable such as BaseActivity's. The fade helpers set visibility at once and call
 * back when their alpha animation ends.
 */
@file:JvmName("ViewExtensionsKt")

package com.belmerex.podfreeca.util

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.EditText
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.jetbrains.anko.dip

/**
 * 为View增加左外边距
 *
 * */
fun View.leftMargin(margin: Int) {
    // Only MarginLayoutParams are changed. Any other params type, or null, leaves the view
    // untouched.
    val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
    // The margin is taken in dip and stored in pixels for this context.
    layoutParams?.leftMargin = context.dip(margin)
}

/**
 * 为View增加顶部外边距
 *
 * */
fun View.topMargin(margin: Int) {
    val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
    layoutParams?.topMargin = context.dip(margin)
}

/**
 * 限制输入框的最大长度
 * @param maxLength 最大长度
 * @param onLimit 到达长度上限时的回调
 * */
fun EditText.countValid(maxLength:Int, onLimit:(() -> Unit)?) {
    addTextChangedListener(object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Reads the EditText's own text, not s. Trimming with setText fires this callback again,
        // but the length then equals maxLength, so nothing more happens. Example: with maxLength
        // 10, a 12-character paste keeps the first 10 characters, puts the cursor at 10 and calls
        // onLimit once.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val newStr = text.toString()
            val length = newStr.length
            if (maxLength < length) {
                //超出最大长度
                setText(newStr.substring(0, maxLength))
                setSelection(maxLength)
                onLimit?.invoke()
            }
        }
    })
}

/**
 * 为View增加右外边距
 *
 * */
fun View.rightMargin(margin: Int) {
    val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
    layoutParams?.rightMargin = context.dip(margin)
}

/**
 * 为View增加底部外边距
 *
 * */
fun View.bottomMargin(margin: Int) {
    val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
    layoutParams?.bottomMargin = context.dip(margin)
}

/**
 * 节流点击事件
 *
 * */
fun View.justOneClick(duration:Long = 300L, onClick: () -> Unit): Disposable = RxView.clicks(this)
    .throttleFirst(duration, TimeUnit.MILLISECONDS)
    .subscribe(Consumer<Any> {
        // throttleFirst passes the first click of each duration window and drops the rest. With
        // 300 ms, clicks at 0, 100 and 350 ms run onClick at 0 and 350.
        onClick()
    },ErrorIgnoringConsumer,EmptyAction)

/**
 * 以渐现的动画效果显示
 *
 * */
fun View.visibleFadeIn(duration:Long = 0L, work: (() -> Unit)? = null) {
    visibility = View.VISIBLE
    val animation = AlphaAnimation(0f, 1f)
    animation.apply {
        interpolator = AccelerateInterpolator()
        this.duration = duration
        setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                work?.invoke()
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
    }
    //延迟清除动画
    postDelayed({
        // Posted for the same duration, so the animation is removed once it should have ended.
        // With the default duration of 0, both run almost at once.
        clearAnimation()
    }, animation.duration)
    //开启动画
    startAnimation(animation)
}

private val viewIdCounter = AtomicInteger(1)

/**
 * 获取全局唯一的View ID
 *
 * */
fun nextViewId(): Int {
    // View.generateViewId is missing below API 17. Instead, a compare-and-set loop returns the
    // counter's current value and advances it, retrying if another thread changed it first. After
    // 0x00FFFFFF the counter wraps to 1, so results stay in 1..0x00FFFFFF; for example, counter 5
    // returns 5 and stores 6.
    if (Build.VERSION.SDK_INT < 17) {
        while (true) {
            val result = viewIdCounter.get()
            var newValue = result + 1
            if (newValue > 0x00FFFFFF) {
                newValue = 1
            }
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result
            }
        }
    }
    // From API 17 on, the platform generator is used and viewIdCounter is left untouched.
    return View.generateViewId()
}

/**
 * 将Disposable交给CompositeDisposable容器，便于稍后统一清理
 *
 * */
fun Disposable.clearLater(subscription: CompositeDisposable) {
    subscription.add(this)
}

/**
 * 以渐隐的动画效果隐藏
 *
 * */
fun View.goneFadeOut(duration:Long = 0L, work: (() -> Unit)? = null) {
    // Visibility becomes GONE immediately, before the fade starts. work runs from onAnimationEnd.
    visibility = View.GONE

    val animation = AlphaAnimation(1f, 0f)
    animation.apply {
        interpolator = AccelerateInterpolator()
        this.duration = duration
        setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                work?.invoke()
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
    }
    //延迟清除动画
    postDelayed({
        clearAnimation()
    }, animation.duration)
    //开启动画
    startAnimation(animation)
}

/**
 * View可见性的快捷操作
 *
 * */
fun View.visibleOrGone(visible:Boolean) {
    // false gives GONE, not INVISIBLE, so the view also gives up its layout space.
    if (visible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

/**
 * The fragment's view; the support library's Fragment has no requireView() of its own.
 */
fun android.support.v4.app.Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this has no view")
