/*
 * Shows a paged list of unfinished repayment orders with pull-to-refresh and load-more. onRefresh
 * resets the cursor lastId to "0", and getRequest fetches a page on the io scheduler and hands the
 * body to setMessage on the main thread. setMessage parses the JSON with Gson and updates lastId
 * from the response. It replaces the adapter data on a refresh and appends it on load-more, chosen
 * by isRefreshFlag, and a page of fewer than 20 orders ends loading more. Refresh turns load-more
 * off and load-more turns swipe refresh off; the response, error and exception paths turn them
 * back on.
 */
package com.soldeto.inst.record.repayment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.soldeto.inst.R;
import com.soldeto.inst.adapter.RecordAdapter;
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

public class RepaymentRecordFragment extends BaseFragment<RepaymentView,RepaymentPresenter> implements RepaymentView,SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = RepaymentRecordFragment.class.getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rvRepaymentRecord;
    /**
     * Holds only the page parsed from the latest response; each response replaces it, while the
     * adapter keeps the accumulated rows.
     */
    private ArrayList<RecordBean.ResultBean.OrderBean> mOrderList= new ArrayList<>();
    /**
     * Paging cursor sent with each request; "0" asks for the first page, and each successful
     * response overwrites it with its last_id.
     */
    private String lastId = "0";
    private RecordAdapter recordAdapter;
    Observable<ResponseBody> call;
    /**
     * Subscription of the most recent getRequest call; each call overwrites it, and onDestroyView
     * disposes it if it is still active.
     */
    Disposable disposable;
    /**
     * True for a refresh and false for load-more; setMessage replaces the adapter data when true
     * and appends to it when false.
     */
    private boolean isRefreshFlag;
    private View mEmptyRvview;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_repayment,container,false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.slr_repayment_record);
        rvRepaymentRecord = (RecyclerView) view.findViewById(R.id.rv_repayment_record);
        refreshLayout.setColorSchemeResources(R.color.color_0085EC);
        refreshLayout.setOnRefreshListener(this);
        rvRepaymentRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty view is inflated against the RecyclerView's parent for its layout params but
        // not attached; setMessage gives it to the adapter when the first page comes back empty.
        mEmptyRvview = getActivity().getLayoutInflater().inflate(R.layout.fragment_record_empty, (ViewGroup) rvRepaymentRecord.getParent(), false);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
    private void initData() {
        // This dialog is hidden in getRequest's onNext or onError once the first page request
        // finishes.
        showProgressBarDialog("");
        recordAdapter= new RecordAdapter(0);
        rvRepaymentRecord.setAdapter(recordAdapter);
        recordAdapter.setOnLoadMoreListener(this,rvRepaymentRecord);
        recordAdapter.openLoadAnimation();
        // Starts the first page load; the adapter must already be set here because onRefresh calls
        // setEnableLoadMore on it.
        onRefresh();
        //页面跳转
        recordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Position indexes the adapter's accumulated data, not mOrderList, which holds
                // only the last page.
                RecordBean.ResultBean.OrderBean orderBean = (RecordBean.ResultBean.OrderBean) adapter.getData().get(position);
                String url = orderBean.getUrl();
                ArouterUtils.startWebActivity(getActivity(),url);
            }
        });
    }

        /**
         * Receives the presenter's response body and applies the same parsing and paging rules as
         * setMessage; an empty result changes nothing, not even the refresh indicator.
         */
        @Override
        public void showSuccess(final String result) {
            boolean empty = TextUtils.isEmpty(result);
            try {
                if(!empty){
                    JSONObject obj = JsonAnalysisUtils.jsonAnalysis(getActivity(), result);
                    String code = obj.optString("code");
                    String message = obj.optString("message");
                    String content = obj.optString("result");
                    if(code.equals("1000")){
                        Gson gson = new Gson();
                        RecordBean recordBean = gson.fromJson(result, RecordBean.class);
                        lastId = recordBean.getResult().getLast_id();
                        mOrderList = (ArrayList<RecordBean.ResultBean.OrderBean>) recordBean.getResult().getOrder();
                        if(mOrderList.size() !=0){
                            if(isRefreshFlag){
                                if(mOrderList.size() < 20){
                                    recordAdapter.setNewData(mOrderList);
                                    refreshLayout.setRefreshing(false);
                                    recordAdapter.loadMoreEnd();
                                }else{
                                    recordAdapter.setNewData(mOrderList);
                                    refreshLayout.setRefreshing(false);
                                    recordAdapter.setEnableLoadMore(true);
                                }
                            }else{
                                recordAdapter.addData(mOrderList);
                                if(mOrderList.size() < 20){
                                    recordAdapter.loadMoreEnd();
                                }else{
                                    recordAdapter.loadMoreComplete();
                                }
                                refreshLayout.setEnabled(true);
                            }
                        }else{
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
                    }else{
                        toast(code,message);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                        recordAdapter.loadMoreFail();
                    }
                    SPUtils.setClickRepay("");
                }
            }catch (Exception e){
                e.printStackTrace();
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
                recordAdapter.loadMoreFail();
            }
        }

    @Override
    public void showFailure(final String message) {
        // Only toasts; the refresh indicator and the load-more footer are left as they are.
        toast(message);
    }

    @Override
    public void showProgressBar(final boolean enable) {
        if(enable){
            showProgressBarDialog("");
        }else{
            hideProgressBarDialog();
        }
    }

    @Override
    public RepaymentPresenter createPresenter() {
        return new RepaymentPresenter();
    }

    @Override
    public RepaymentView createView() {
        // Returns this fragment as the RepaymentView, so the view methods are the ones implemented
        // here.
        return this;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private mChildFragmentManager field by reflection after
        // detaching; if the field is missing or cannot be accessed, detach fails with a
        // RuntimeException wrapping the cause.
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");// 反射，通过Fragment类之间获取到变量对象
            field.setAccessible(true); //  取消java的权限检查
            field.set(this, null);    //  注意这里是将 mchildFragmentManager 设置为null;

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Load-more is off while a refresh runs; setMessage turns it back on only when the
        // refreshed page holds 20 or more orders.
        recordAdapter.setEnableLoadMore(false);
        lastId = "0";
        isRefreshFlag = true;
        getRequest();
    }
    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is off while a page loads; setMessage and onError turn it back on in their
        // appended, end-of-list and failure paths.
        refreshLayout.setEnabled(false);
        isRefreshFlag = false;
        getRequest();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery of the latest request's result once the views are gone.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * rxjava+okhttp+retrofit
     */
    public void getRequest() {
        ApiService service = RetrofitUtils.newInstence().create(ApiService.class);
        // Requests the "Order/Unfinished" endpoint with the current lastId as cursor; the call
        // runs on the io scheduler and is observed on the main thread, so the adapter and refresh
        // views can be updated in the callbacks.
        call = service.appRequest("Order/Unfinished", RetrofitMap.getOrderList(lastId));
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>(){
                    @Override
                    public void onSubscribe(final Disposable d) {
                        disposable= d;
                    }
                    @Override
                    public void onNext(final ResponseBody value) {
                        try {
                            // string() reads the whole body. An IOException is handled as a
                            // failed request.
                            setMessage(value.string());
                            // The dialog is hidden only after setMessage has updated the list;
                            // after an IOException it is hidden in onError instead.
                            hideProgressBarDialog();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Sends a body read failure through the same reset as a network error.
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(final Throwable e) {
                        hideProgressBarDialog();
                        // Resets both gestures: the refresh spinner stops, swipe refresh is
                        // enabled again and the load-more footer is marked failed. The toast text
                        // comes from JsonAnalysisUtils.getFailureStr.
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
    /**
     * Parses one page response and updates the list. Code "1000" means success; any other code
     * toasts the code and message and marks load-more failed. On success lastId takes the
     * response's last_id, and the orders are applied by the branches below.
     */
    public void setMessage(String result) {
        try {
            JSONObject obj = JsonAnalysisUtils.jsonAnalysis(getActivity(), result);
            String code = obj.optString("code");
            String message = obj.optString("message");
            String content = obj.optString("result");
            if(code.equals("1000")){
                Gson gson = new Gson();
                RecordBean recordBean = gson.fromJson(result, RecordBean.class);
                lastId = recordBean.getResult().getLast_id();
                mOrderList = (ArrayList<RecordBean.ResultBean.OrderBean>) recordBean.getResult().getOrder();
                // A page of fewer than 20 orders is the last one. Example: a refresh returning 20
                // orders replaces the data and turns load-more on; the next load-more returning 7
                // appends them and calls loadMoreEnd.
                if(mOrderList.size() !=0){
                    if(isRefreshFlag){
                        if(mOrderList.size() < 20){
                            recordAdapter.setNewData(mOrderList);
                            refreshLayout.setRefreshing(false);
                            recordAdapter.loadMoreEnd();
                        }else{
                            recordAdapter.setNewData(mOrderList);
                            refreshLayout.setRefreshing(false);
                            recordAdapter.setEnableLoadMore(true);
                        }
                    }else{
                        recordAdapter.addData(mOrderList);
                        if(mOrderList.size() < 20){
                            recordAdapter.loadMoreEnd();
                        }else{
                            recordAdapter.loadMoreComplete();
                        }
                        refreshLayout.setEnabled(true);
                    }
                }else{
                    // An empty page: lastId already holds this response's value here, so a non-"0"
                    // last_id only ends load-more, while "0" clears the list and shows the empty
                    // view.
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
            }else{
                toast(code,message);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
                recordAdapter.loadMoreFail();
            }
            // Runs after every parsed response, whatever the code, but is skipped when parsing or
            // the bean mapping throws.
            SPUtils.setClickRepay("");
        }catch (Exception e){
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
            recordAdapter.loadMoreFail();
        }
    }
}
