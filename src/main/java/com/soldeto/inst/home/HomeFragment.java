/*
 * Home tab that inflates its layout, hides the back icon, sets the title and starts LoanActivity
 * when the loan button is tapped. Its presenter makes no requests, so the success and progress
 * callbacks do nothing and only failures show a toast.
 */
package com.soldeto.inst.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseFragment;
import com.soldeto.inst.loan.LoanActivity;

/**
 * 首页：标题栏和申请借款按钮
 */
public class HomeFragment extends BaseFragment<HomeView, HomePresenter> implements HomeView {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_bar_back);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_bar_title);
        Button btLoan = (Button) view.findViewById(R.id.bt_home_loan);
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.activity_main_home));
        // The intent is built at tap time from the current host activity.
        btLoan.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoanActivity.class)));
        return view;
    }

    @Override
    public void showSuccess(String result) {
    }

    @Override
    public void showFailure(String message) {
        toast(message);
    }

    @Override
    public void showProgressBar(boolean isShow) {
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public HomeView createView() {
        return this;
    }
}
