// Stand-in for the native-ad templates module's TemplateView: a plain FrameLayout that shows the
// label "Ad" while a native ad is set.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    private final TextView label;
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Ignores the style, which the templates module applies to its views.
     */
    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * Shows only the label, whereas the module fills its views from the ad.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        label.setVisibility(View.VISIBLE);
    }

    public void destroyNativeAd() {
        nativeAd = null;
        label.setVisibility(View.GONE);
    }
}
