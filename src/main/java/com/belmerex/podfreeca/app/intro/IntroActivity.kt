/*
 * Shows a swipeable intro of seven pages and lets the user skip to the main screen. In onCreate
 * the layout is set and the top container is padded by the status bar height. Then the lazily
 * built pager adapter is filled with image-and-text pages and attached to the ViewPager along with
 * a dot indicator. Tapping the skip text opens MainActivity with a fade and closes this screen.
 */
package com.belmerex.podfreeca.app.intro

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.main.MainActivity
import com.belmerex.podfreeca.util.ScreenUtils
import com.belmerex.podfreeca.util.SpanUtils
import app.BaseActivity
import app.resource.ViewIds
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.topPadding
import me.relex.circleindicator.CircleIndicator

class IntroActivity: BaseActivity() {
    /**
     * Built on first access, which happens inside onCreate, with this activity as its context.
     */
    private val tutorialPagerAdapter by lazy {
        IntroPagerAdapter(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        // pad the container with the screen inset
        findViewById<ConstraintLayout>(ViewIds.constraintLayout_container).topPadding = ScreenUtils.getStatusBarHeight()
        // The list is emptied before the adds below, so the pager holds exactly these seven pages
        // in this order.
        tutorialPagerAdapter.clear()
        tutorialPagerAdapter.addItem(IntroPagerAdapter.IntroItem(R.drawable.intro_001,
                SpanUtils.concat(SpanUtils.span("재미난 세상만사가\n내귀에 쏙쏙!\n팟프리카!", bold = true))))
        tutorialPagerAdapter.addItem(IntroPagerAdapter.IntroItem(R.drawable.intro_002,
                SpanUtils.concat(SpanUtils.span("나만의 오디오\n방송 시작!", bold = true))))
        // Pages three and four join a bold headline span with a second, non-bold span given a 0.6f
        // argument.
        tutorialPagerAdapter.addItem(IntroPagerAdapter.IntroItem(R.drawable.intro_003,
                SpanUtils.concat(SpanUtils.span("나도 AJ로 데뷔한다!\n", bold = true),
                            SpanUtils.span("\n팟프리카에선 누구나\n오디오자키(AJ)가 될 수 있어요.", 0.6f))))

        tutorialPagerAdapter.addItem(IntroPagerAdapter.IntroItem(R.drawable.intro_004,
                SpanUtils.concat(SpanUtils.span("내 별풍선을 받아라!\n", bold = true),
                        SpanUtils.span("\n재미있는 오디오, 좋아하는 AJ에게\n별풍선을 쏴보세요!", 0.6f))))
        tutorialPagerAdapter.addItem(IntroPagerAdapter.IntroItem(R.drawable.intro_005,
                SpanUtils.concat(SpanUtils.span("즐거운 수다가 넘치는\n엔터테인먼트 방송!", bold = true))))
        tutorialPagerAdapter.addItem(IntroPagerAdapter.IntroItem(R.drawable.intro_006,
                SpanUtils.concat(SpanUtils.span("전문 지식이 쏙쏙\n전문가 AJ", bold = true))))
        tutorialPagerAdapter.addItem(IntroPagerAdapter.IntroItem(R.drawable.intro_007,
                SpanUtils.concat(SpanUtils.span("유명 BJ를 다시 만나는\nAJ 방송", bold = true))))
        findViewById<ViewPager>(ViewIds.viewPager).apply {
            adapter = tutorialPagerAdapter
            // Keeps two pages on each side of the current one alive, so nearby pages are not
            // rebuilt while the user swipes.
            offscreenPageLimit = 2
            // The indicator is bound after the adapter is set, so it sees the pages already added.
            this@IntroActivity.findViewById<CircleIndicator>(ViewIds.indicator).setViewPager(this)
        }

        // coroutine click listener
        findViewById<TextView>(ViewIds.textView_skip).onClick {

            startActivity(Intent(this@IntroActivity, MainActivity::class.java))
            overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out)
            // Finishing removes the intro from the back stack, so Back from MainActivity does not
            // return here.
            finish()

        }
    }


}
