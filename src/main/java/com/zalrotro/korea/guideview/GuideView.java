package com.zalrotro.korea.guideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of one guide page (layout guide_view, id iv_guide_view).
 */
public class GuideView extends ImageView {

    public GuideView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor. Without it, guide_view could not create the view.
     */
    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
