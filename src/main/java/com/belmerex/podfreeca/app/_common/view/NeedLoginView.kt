/*
 * A frame view that inflates a guide layout, fills its texts with a sign-in prompt and forwards
 * taps on the subtitle or action text to onClickToSignIn.
 */
package com.belmerex.podfreeca.app._common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.util.ScreenUtils

import kotlinx.android.synthetic.main.layout_guide_view.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class NeedLoginView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Read at tap time, so it can be set after construction; while null, taps do nothing.
     */
    var onClickToSignIn: (() -> Unit)? = null

    init{
        // Attaches the layout to this view, so the synthetic view references below resolve only
        // after this call.
        View.inflate(context, R.layout.layout_guide_view, this)

        // 모바일 화면 사이즈에 따라 컨테이너 크기 조절
        container.layoutParams.width = ScreenUtils.getScreenWidth()

       textView_title.also { it.text = "로그인이 필요합니다" }
       textView_sub_title.also { it.text = "예시캐스트에 로그인 하시어 더욱 유용한 기능을 이용하세요" }
       textView_go_action.also { it.text = "로그인 하러 가기 >" }

        textView_sub_title.onClick {
            onClickToSignIn?.invoke()
        }

        textView_go_action.onClick {
            onClickToSignIn?.invoke()
        }
    }
}
