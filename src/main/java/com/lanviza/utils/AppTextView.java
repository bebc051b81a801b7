/*
 * TextView that marks itself selected in every constructor. With ellipsize set to marquee, a
 * selected TextView scrolls its text without needing focus.
 */
package com.lanviza.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppTextView extends AppCompatTextView {
    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        rotate();
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        rotate();
    }

    public AppTextView(Context context) {
        super(context);
        init();
        rotate();
    }
    private void rotate(){
        this.setSelected(true);
    }
    private void init() {
        if (isInEditMode()) {
            return;
        }
    }


}
