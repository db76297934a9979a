// Stand-in for the XRecyclerView library (not served by any registry here): only the members this app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * A RecyclerView that shows the adapter it is given at positions 1..n, between a pull-refresh
 * header row (position 0) and a load-more footer row (position n + 1, while loading more is
 * enabled). Both rows have no height until they have something to show. Pulling down at the top
 * past PULL_DP and letting go starts a refresh; scrolling down until the last item is visible
 * starts a load. Each stays running until refreshComplete() / loadMoreComplete().
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int PULL_DP = 60;

    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing = false;
    private boolean isLoadingData = false;
    private float mDownY = -1;

    private FrameLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private ImageView mArrowView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private FrameLayout mFooterView;
    private LinearLayout mFooterContent;
    private WrapAdapter mWrapAdapter;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArrowView = new ImageView(context);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderText = new TextView(context);
        mHeaderContent = row(context, mArrowView, mHeaderProgress, mHeaderText);
        mHeaderView = holderView(context, mHeaderContent);
        TextView footerText = new TextView(context);
        footerText.setText("正在加载...");
        mFooterContent = row(context, new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), footerText);
        mFooterView = holderView(context, mFooterContent);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Here a load is checked on every downward scroll step, while the library checks
                // only once scrolling comes to rest.
                if (dy > 0) {
                    loadMoreIfAtEnd();
                }
            }
        });
    }

    private LinearLayout row(Context context, View... children) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        for (View child : children) {
            row.addView(child);
        }
        row.setVisibility(View.GONE);
        return row;
    }

    private FrameLayout holderView(Context context, View content) {
        FrameLayout holder = new FrameLayout(context);
        holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setArrowImageView(int resId) {
        mArrowView.setImageResource(resId);
    }

    public void setRefreshProgressStyle(int style) {
        // The stand-in shows one plain spinner whatever the style.
    }

    public void setLoadingMoreProgressStyle(int style) {
        // The stand-in shows one plain spinner whatever the style.
    }

    /**
     * The header is hidden at once here, while the library's header first shows a finished state
     * for a short moment and then scrolls shut.
     */
    public void refreshComplete() {
        isRefreshing = false;
        mHeaderContent.setVisibility(View.GONE);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mWrapAdapter.observer);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * Here the header row appears at full height as soon as a pull starts, while in the library
     * the header's visible height grows with the finger and a release refreshes once that height
     * passes the header's own measured height, not a fixed distance.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullRefreshEnabled && mLoadingListener != null && !isRefreshing) {
            // The header row has no height at rest, so it is laid out only while the list is at its top.
            boolean atTop = mHeaderView.getParent() != null;
            float pull = ev.getY() - mDownY;
            boolean farEnough = mDownY >= 0 && pull > PULL_DP * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = atTop ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!atTop) {
                        mDownY = -1;
                    } else if (mDownY < 0) {
                        mDownY = ev.getY();
                    } else if (pull > 0) {
                        showHeader(true, farEnough ? "释放立即刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (atTop && farEnough) {
                        isRefreshing = true;
                        showHeader(false, "正在刷新...");
                        mLoadingListener.onRefresh();
                    } else {
                        mHeaderContent.setVisibility(View.GONE);
                    }
                    mDownY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mHeaderContent.setVisibility(View.GONE);
                    mDownY = -1;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showHeader(boolean arrow, String text) {
        mArrowView.setVisibility(arrow ? View.VISIBLE : View.GONE);
        mHeaderProgress.setVisibility(arrow ? View.GONE : View.VISIBLE);
        mHeaderText.setText(text);
        mHeaderContent.setVisibility(View.VISIBLE);
    }

    private void loadMoreIfAtEnd() {
        // Only LinearLayoutManager and its GridLayoutManager subclass get past this check, so a
        // StaggeredGridLayoutManager never loads more here, unlike the library, which also reads
        // that manager's last visible positions.
        if (mLoadingListener == null || !loadingMoreEnabled || isLoadingData || isRefreshing || mWrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // The footer has no height yet, so the last row counted as visible is the app's last item.
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= mWrapAdapter.getItemCount() - 2) {
            isLoadingData = true;
            mFooterContent.setVisibility(View.VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    /** The app's adapter with the header row before it and the footer row after it. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;
        // Item notifications are passed on whole: callers count the header row themselves in some
        // places (notifyItemChanged(i + 1)) and not in others.
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + (loadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position > adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return new ViewHolder(viewType == TYPE_HEADER ? mHeaderView : mFooterView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position > 0 && position <= adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
