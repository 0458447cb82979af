/* Stand-in for the BaseRecyclerViewAdapterHelper library's BaseQuickAdapter, written from what this
 * app calls; not the library's code. A working list adapter: one layout per row, an empty view, load
 * more at the end of the list, and child-view clicks. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_EMPTY = 1;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected final int mLayoutResId;
    /** Held by reference, like the app's own RecyclerAdapter: the caller's list is the data. */
    protected List<T> mData;

    private View emptyView;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    private RecyclerView attachedRecyclerView;
    private boolean loadMoreEnabled;
    private boolean loadMoreEnded;
    private boolean loading;

    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this.mLayoutResId = layoutResId;
        this.mData = new ArrayList<T>();
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Replaces the rows (null means none) and starts a new load-more sequence. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    /** Appends rows after the current ones. */
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged(); // the empty-view row, if any, goes away
        } else {
            notifyItemRangeInserted(oldSize, newData.size());
        }
    }

    /** The view shown as the only row while there is no data. */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    /** Row animations are not part of this stand-in; rows simply appear. */
    public void openLoadAnimation() {
    }

    // ---- load more ----

    /** Turns load-more on; the request is posted to the given RecyclerView. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreRecyclerView = recyclerView;
        loadMoreEnabled = true;
        loadMoreEnded = false;
        loading = false;
    }

    /** On: ready to ask again (also after loadMoreEnd). Off: never asks. */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        loading = false;
        if (enable) {
            loadMoreEnded = false;
        }
    }

    /** The requested page has arrived; the next time the last row shows, ask again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** There are no more pages: stop asking until re-enabled or new data is set. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnded = true;
    }

    /** The requested page failed; the next time the last row shows, ask again. */
    public void loadMoreFail() {
        loading = false;
    }

    private void maybeRequestLoadMore(int position) {
        if (loadMoreListener == null || !loadMoreEnabled || loadMoreEnded || loading
                || position != mData.size() - 1) {
            return;
        }
        loading = true;
        final RequestLoadMoreListener listener = loadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                // State may have changed (refresh, end) between binding and this run.
                if (loading && loadMoreEnabled && !loadMoreEnded && loadMoreListener == listener) {
                    listener.onLoadMoreRequested();
                } else {
                    loading = false;
                }
            }
        };
        RecyclerView target = loadMoreRecyclerView != null ? loadMoreRecyclerView : attachedRecyclerView;
        if (target != null) {
            target.post(request);
        } else {
            request.run();
        }
    }

    // ---- clicks ----

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    // ---- RecyclerView.Adapter ----

    private boolean showingEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Unlike the library's BaseQuickAdapter, no header, footer or load-more row is counted
        // here: the count is the data rows only, or 1 while the empty view shows.
        return showingEmptyView() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showingEmptyView() ? TYPE_EMPTY : TYPE_DATA;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            box.addView(emptyView);
            K holder = (K) new BaseViewHolder(box);
            holder.setAdapter(this);
            return holder;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        K holder = (K) new BaseViewHolder(itemView);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            return;
        }
        convert(holder, mData.get(position));
        maybeRequestLoadMore(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (attachedRecyclerView == recyclerView) {
            attachedRecyclerView = null;
        }
    }
}
