/*
 * Header for the paper detail list. It inflates its layout into itself and stretches its container
 * to the screen width. setPaperDetail then fills the title, banner image, tag line and HTML
 * description from one PaperDetail. Child views are found through a cache kept for the view's
 * lifetime.
 */
package com.belmerex.podfreeca.app.paperdetail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.base.module.ImageViewLoadKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.component.server.response.PaperDetail;
import com.belmerex.podfreeca.util.HtmlTextView;
import com.belmerex.podfreeca.util.ScreenUtils;

import app.resource.ViewIds;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

public final class PaperDetailHeaderView extends FrameLayout {
    private HashMap _$_findViewCache;

    /**
     * Caches each child lookup by id, and entries stay valid because the children come from one
     * inflation. A missing id is stored as null and looked up again.
     */
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Changes the container's existing layout params in place. It runs from the constructor right
     * after inflation, before the container is first measured.
     */
    private final void updateContainerWidth() {
        ConstraintLayout container = (ConstraintLayout)this._$_findCachedViewById(ViewIds.constraintLayout_container);
        Intrinsics.checkExpressionValueIsNotNull(container, "constraintLayout_container");
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
    }

    public final void setPaperDetail(PaperDetail paperDetail) {
        Intrinsics.checkParameterIsNotNull(paperDetail, "paperDetail");
        TextView titleView = (TextView)this._$_findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tv_title");
        titleView.setText((CharSequence)paperDetail.getTitle());
        ImageView bannerView = (ImageView)this._$_findCachedViewById(ViewIds.iv_banner);
        Intrinsics.checkExpressionValueIsNotNull(bannerView, "iv_banner");
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "this.context");
        // The six arguments after the image URL are their defaults. Only the view, context and
        // image are used.
        ImageViewLoadKt.load(bannerView, context, paperDetail.getImg(), 0, 0, 0, 0, null, null);
        // An empty tag list hides the tag line (8 is View.GONE). Otherwise the line is shown (0 is
        // View.VISIBLE) and filled.
        boolean tagsEmpty = paperDetail.getTags().isEmpty();
        if(tagsEmpty) {
            TextView hiddenTagView = (TextView)this._$_findCachedViewById(ViewIds.tv_tag);
            Intrinsics.checkExpressionValueIsNotNull(hiddenTagView, "tv_tag");
            hiddenTagView.setVisibility(8);
        } else {
            TextView shownTagView = (TextView)this._$_findCachedViewById(ViewIds.tv_tag);
            Intrinsics.checkExpressionValueIsNotNull(shownTagView, "tv_tag");
            shownTagView.setVisibility(0);
            TextView tagView = (TextView)this._$_findCachedViewById(ViewIds.tv_tag);
            Intrinsics.checkExpressionValueIsNotNull(tagView, "tv_tag");
            // Only the separator differs from the defaults: it is empty, because each tag already
            // ends with two spaces. For example, tags a and b become "# a  # b  ".
            String tagText = SequencesKt.joinToString(SequencesKt.map(CollectionsKt.asSequence((Iterable)paperDetail.getTags()), TagTitleMapper.instance), "", "", "", -1, "...", null);
            tagView.setText((CharSequence)tagText);
        }

        // The description is set as HTML through the view's own setHtmlText.
        HtmlTextView descriptionView = (HtmlTextView)this._$_findCachedViewById(ViewIds.tv_description);
        descriptionView.setHtmlText(paperDetail.getDescription());
    }

    /**
     * Inflation must come before updateContainerWidth, which looks up the container inside the
     * inflated layout.
     */
    public PaperDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(context, R.layout.layout_paper_detail_header, (ViewGroup)this);
        updateContainerWidth();
    }

    // Default-argument constructor: bit 2 of mask drops the attributes.
    public PaperDetailHeaderView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
