package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The library's TextView, for layouts and for the app's text effects.
 */
public class ZUTextView extends TextView {

    /**
     * Only constructors that take attributes exist, so instances come from XML layouts.
     */
    public ZUTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZUTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
