/*
 * Shows a paged list of settled orders with pull-to-refresh and load-more. onRefresh and
 * onLoadMoreRequested set isRefreshFlag and lastId, then getRequest posts "Order/Finished" with
 * lastId as the cursor. The response is read off the main thread and handed to setMessage on it.
 * setMessage parses the reply, stores the returned last_id as the next cursor, and either replaces
 * or appends the adapter's data. Swipe and load-more are each switched off while the other runs
 * and switched back on when a result or error arrives. Tapping an item child opens the order's url
 * through ArouterUtils.
 */
package com.soldeto.inst.record.hasclear;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.soldeto.inst.R;
import com.soldeto.inst.adapter.RecordChoseAdapter;
import com.soldeto.inst.base.BaseFragment;
import com.soldeto.inst.bean.RecordBean;
import com.soldeto.inst.http.ApiService;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HasClearRecordFragment extends BaseFragment<HasClearView, HasClearPresenter> implements HasClearView,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rvHasClearRecord;
    private View mEmptyRvview;
    private RecordChoseAdapter recordAdapter;
    /**
     * Holds only the latest page; each response overwrites it, and the adapter keeps the
     * accumulated list.
     */
    private ArrayList<RecordBean.ResultBean.OrderBean> mOrderList = new ArrayList<>();
    /**
     * Paging cursor: "0" asks for the first page, and after each successful reply it holds the
     * server's last_id.
     */
    private String lastId = "0";
    /**
     * True when the pending request came from onRefresh, so setMessage replaces the data instead
     * of appending to it.
     */
    private boolean isRefreshFlag;
    Observable<ResponseBody> call;
    /**
     * Subscription of the most recent request only; each getRequest overwrites it, and
     * onDestroyView disposes it.
     */
    Disposable disposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_hasclear, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.slr_hasclear_record);
        rvHasClearRecord = (RecyclerView) view.findViewById(R.id.rv_hasclear_record);
        refreshLayout.setColorSchemeResources(R.color.color_0085EC);
        refreshLayout.setOnRefreshListener(this);
        rvHasClearRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated against the RecyclerView's parent for layout params but not attached;
        // setMessage attaches it through setEmptyView only when the server returns no orders at
        // all.
        mEmptyRvview = getActivity().getLayoutInflater().inflate(R.layout.fragment_record_empty, (ViewGroup) rvHasClearRecord.getParent(), false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs the views from onCreateView and getActivity, so it runs here, after both
        // exist.
        initData();
    }

    private void initData() {
        // This dialog is hidden in onNext after setMessage, or in onError.
        showProgressBarDialog("");
        recordAdapter = new RecordChoseAdapter(0);
        rvHasClearRecord.setAdapter(recordAdapter);
        // The listener is registered before onRefresh, which switches load-more off again until
        // the first page decides whether more pages exist.
        recordAdapter.setOnLoadMoreListener(this, rvHasClearRecord);
        recordAdapter.openLoadAnimation();
        onRefresh();
        recordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes the adapter's accumulated data, not mOrderList, which holds only
            // the last page.
            RecordBean.ResultBean.OrderBean orderBean = (RecordBean.ResultBean.OrderBean) adapter.getData().get(position);
            String url = orderBean.getUrl();
            ArouterUtils.startActivity(getActivity(), url);
        });
    }

    @Override
    public void showSuccess(String result) {
    }

    @Override
    public void showFailure(String message) {
        toast(message);
    }

    @Override
    public void showProgressBar(boolean enable) {
        if (enable) {
            showProgressBarDialog("");
        } else {
            hideProgressBarDialog();
        }
    }

    @Override
    public HasClearPresenter createPresenter() {
        return new HasClearPresenter();
    }

    @Override
    public HasClearView createView() {
        return this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the support library's child fragment manager so it is not reused after detach
        try {
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is off while the first page loads, so a scroll cannot send a second request
        // with the old cursor.
        recordAdapter.setEnableLoadMore(false);
        lastId = "0";
        isRefreshFlag = true;
        getRequest();
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe is off during load-more so a refresh cannot run alongside it; setMessage or
        // onError turns it back on.
        refreshLayout.setEnabled(false);
        isRefreshFlag = false;
        getRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void getRequest() {
        // A new ApiService is created on every request.
        ApiService apiService = RetrofitUtils.newInstence().create(ApiService.class);
        call = apiService.appRequest("Order/Finished", RetrofitMap.getOrderList(lastId));//已结清订单列表
        // The network call runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // If reading the body fails, onError is called directly so the
                            // controls are still restored.
                            setMessage(value.string());
                            hideProgressBarDialog();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure stops the spinner, re-enables swipe and marks load-more as
                        // failed, so neither control stays locked.
                        hideProgressBarDialog();
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                        recordAdapter.loadMoreFail();
                        toast(JsonAnalysisUtils.getFailureStr(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void setMessage(String body) {
        JSONObject obj;
        try {
            // jsonAnalysis or the parsing below may throw; the catch at the end resets the
            // controls without a toast.
            obj = JsonAnalysisUtils.jsonAnalysis(getActivity(), body);
            String code = obj.optString("code");
            String message = obj.optString("message");
            String result = obj.optString("result");
            // Only code "1000" counts as success; any other code goes to the toast branch.
            if (code.equals("1000")) {
                Gson gson = new Gson();
                RecordBean recordBean = gson.fromJson(body, RecordBean.class);
                // The cursor is stored before the size checks, so the next load-more sends the
                // last_id from this reply.
                lastId = recordBean.getResult().getLast_id();
                mOrderList = (ArrayList<RecordBean.ResultBean.OrderBean>) recordBean.getResult().getOrder();
                if (mOrderList.size() != 0) {
                    if (isRefreshFlag) {
                        // Fewer than 20 orders marks the last page. Example: a refresh returning
                        // 12 orders sets them and ends load-more; one returning 20 enables
                        // load-more, so the next scroll sends the new last_id.
                        if (mOrderList.size() < 20) {
                            recordAdapter.setNewData(mOrderList);
                            refreshLayout.setRefreshing(false);
                            recordAdapter.loadMoreEnd();
                        } else {
                            recordAdapter.setNewData(mOrderList);
                            refreshLayout.setRefreshing(false);
                            recordAdapter.setEnableLoadMore(true);
                        }
                    } else {
                        // On load-more the page is appended; under 20 orders ends paging,
                        // otherwise loadMoreComplete lets the next load-more fire.
                        recordAdapter.addData(mOrderList);
                        if (mOrderList.size() < 20)
                            recordAdapter.loadMoreEnd();
                        else
                            recordAdapter.loadMoreComplete();
                        // Swipe is turned back on only here, since only load-more turned it off.
                        refreshLayout.setEnabled(true);
                    }
                } else {
                    // lastId here is the value just returned. If it is not "0", paging stops and
                    // the swipe comes back; if it is "0", there are no orders at all, so the list
                    // is cleared, the spinner stops and the empty view shows.
                    if (!lastId.equals("0")) {
                        recordAdapter.loadMoreEnd();
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                    } else {
                        recordAdapter.setNewData(mOrderList);
                        recordAdapter.loadMoreEnd();
                        refreshLayout.setRefreshing(false);
                        recordAdapter.setEmptyView(mEmptyRvview);
                    }
                }
            } else {
                // A non-"1000" code shows the code and message, then resets the controls as on a
                // network error.
                toast(code, message);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
                recordAdapter.loadMoreFail();
            }
            // Runs after every parsed reply, whatever its code, but not when parsing throws.
            SPUtils.setClickHas("");
        } catch (Exception e) {
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
            recordAdapter.loadMoreFail();
        }
    }
}
