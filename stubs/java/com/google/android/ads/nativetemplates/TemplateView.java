// Stand-in for the AdMob native templates' TemplateView: a plain FrameLayout that shows an "Ad"
// label once a native ad is set, on the background from the style.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private TextView label;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.mainBackgroundColor != null) {
            setBackground(styles.mainBackgroundColor);
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (label == null) {
            label = new TextView(getContext());
            label.setText("Ad");
            addView(label);
        }
        Log.i("TemplateView", "native ad shown");
    }
}
