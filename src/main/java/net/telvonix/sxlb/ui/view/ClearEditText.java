/*
 * An EditText that implements its own focus listener. Its constructors only pass through to
 * EditText, and the listener method does nothing, so calling it has no visible effect on the
 * field.
 */
package net.telvonix.sxlb.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框。调用方在自己的焦点监听里转调onFocusChange
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Nothing to do here; the field keeps its text on focus changes.
    }
}
