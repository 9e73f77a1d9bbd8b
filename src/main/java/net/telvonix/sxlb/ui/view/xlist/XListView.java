/*
 * Adds a pull-to-refresh header and a load-more footer to ListView and reports both through
 * IXListViewListener. onTouchEvent grows the header while the list is at its top; on release it
 * either starts a refresh or collapses the header. onScrollStateChanged and a tap on the footer
 * both start a load-more. mPullRefreshing and mPullLoading block repeats until the owner calls
 * stopRefresh or stopLoadMore. The client's scroll listener is kept aside and forwarded.
 */
package net.telvonix.sxlb.ui.view.xlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * It always owns one header row at position 0 (the pull-refresh header, 0 px high unless pulled
 * or refreshing), so data rows start at position 1. The load-more footer shows only while
 * pull-load is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // The finger moves this many pixels for every pixel the header grows.
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListViewListener;
    // The client's scroll listener; XListView keeps the real one for itself and forwards.
    private OnScrollListener mScrollListener;

    private TextView mHeaderHint;
    /**
     * Header height in pixels that a pull must pass to trigger a refresh; it is also the footer's
     * height and the header's height while refreshing.
     */
    private int mRefreshHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;

    private TextView mFooterHint;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Calls super because the overridden setOnScrollListener only stores the client's
        // listener, and this class must stay the real listener to see idle states.
        super.setOnScrollListener(this);
        // 60 dp in pixels, so at density 2 this is 120 px.
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        mHeaderHint = newHint(context, "下拉刷新");
        // Zero height keeps the header row invisible until a pull makes it taller.
        header.addView(mHeaderHint, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterHint = newHint(context, "查看更多");
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer row stays in the adapter even while its hint is GONE, so getCount always
        // counts it.
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight));
        addFooterView(footer, null, false);
    }

    private TextView newHint(Context context, String text) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(Color.GRAY);
        hint.setText(text);
        return hint;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears any pending load, so a newly enabled footer can start one at once.
        mPullLoading = false;
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Also ends a load-more, because some screens call only this after either kind of load.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
        stopLoadMore();
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private int getHeaderHeight() {
        // Read from the layout params rather than the measured height, so a height set earlier in
        // the same gesture is seen before the next layout pass.
        return mHeaderHint.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // An upward move can push the computed height below zero, so it is clamped.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mHeaderHint.getLayoutParams();
        lp.height = height;
        mHeaderHint.setLayoutParams(lp);
        // While refreshing, the hint keeps its refresh text whatever the height.
        if (!mPullRefreshing) {
            mHeaderHint.setText(height > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mHeaderHint.setText("正在刷新...");
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Refuses while pull-load is disabled, while a load is running or while a refresh is
        // running, so at most one load is pending and none overlaps a refresh.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts tracking when a MOVE arrives with no DOWN seen here, so the first delta is zero
        // instead of being measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows only when the list is at its top and is being pulled down.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Divides finger travel by PULL_RATIO, so 90 px of pull adds 50 px. At density
                    // 2 the finger must therefore travel more than 216 px to pass the 120 px
                    // threshold.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    // Keeps the list pinned at its first row while the header grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
                    // A release past the threshold starts a refresh at exactly mRefreshHeight; a
                    // release short of it snaps the header back to zero.
                    if (getHeaderHeight() > mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // The event is always handed on, so normal scrolling and flinging still happen alongside
        // the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Coming to rest with the footer in view loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
