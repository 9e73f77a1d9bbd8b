/*
 * The title bar inflates header_layout into itself and keeps references to five of its child
 * views. The public methods only change the text, visibility or click listeners of those views.
 * Their starting visibility comes from the layout XML. The back view starts with a listener that
 * finishes the hosting Activity.
 */
package net.telvonix.sxlb.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvonix.sxlb.R;

/**
 * The title bar of a screen: a back button on the left, the title, and on the right a text, an
 * image button or a refresh spinner.
 */
public class HeaderLayout extends RelativeLayout {

    private TextView leftBack;
    private TextView title;
    private TextView rightText;
    private ImageButton rightImage;
    private ProgressBar refresh;

    /**
     * This is the only constructor, so the view is always built with an AttributeSet, as layout
     * inflation supplies.
     */
    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header_layout, this, true);
        leftBack = (TextView) findViewById(R.id.header_left_back);
        title = (TextView) findViewById(R.id.header_title);
        rightText = (TextView) findViewById(R.id.header_right_text);
        rightImage = (ImageButton) findViewById(R.id.header_right_image);
        refresh = (ProgressBar) findViewById(R.id.header_refresh);
        // The view's context must be the Activity itself. Any other context type makes this cast
        // throw ClassCastException when the back view is tapped.
        leftBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void showTitle(String text) {
        title.setText(text);
    }

    /** Shows the back button, which finishes the screen unless given another listener. */
    public void showLeftBackButton() {
        leftBack.setVisibility(VISIBLE);
    }

    /**
     * Replaces the default finish listener, so the caller decides what happens on back.
     */
    public void showLeftBackButton(OnClickListener listener) {
        leftBack.setVisibility(VISIBLE);
        leftBack.setOnClickListener(listener);
    }

    public void isShowBackButton(boolean show) {
        // GONE, not INVISIBLE, so the hidden view frees its space in the bar.
        leftBack.setVisibility(show ? VISIBLE : GONE);
    }

    public void isShowRightText(boolean show) {
        rightText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightText(String text) {
        // Setting the text also makes the view visible, so callers don't need a separate
        // isShowRightText(true).
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * drawableRes is a drawable resource id. The button stays hidden until this first call.
     */
    public void showRightImageButton(int drawableRes, OnClickListener listener) {
        rightImage.setImageResource(drawableRes);
        rightImage.setOnClickListener(listener);
        rightImage.setVisibility(VISIBLE);
    }

    /** Shows the spinner while the screen's data is being refreshed. */
    public void isShowRefresh(Activity activity, boolean show) {
        // GONE takes the spinner out of the layout while no refresh is running.
        refresh.setVisibility(show ? VISIBLE : GONE);
    }
}
