/*
 * Builds the personal-center menu at runtime by inflating one row per ROUTERS entry. Each row
 * takes its icon from StatusEndUtils.getNameIcon and its label from person_names at the same
 * index. Tapping a row opens its route through ArouterUtils. The call entry instead dials the
 * service phone number from resources.
 */
package com.soldeto.inst.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.utils.StatusEndUtils;
import com.soldeto.inst.utils.Utils;

/**
 * 个人中心：授信管理、更换银行卡、修改密码、客服电话
 */
public class PersonFragment extends Fragment {
    /**
     * Order matters: index i pairs with person_names[i]. That array needs at least four entries or
     * onCreateView throws ArrayIndexOutOfBoundsException, and a new row needs an entry in both.
     */
    private static final String[] ROUTERS = {RouterApi.CREDITINFO_LIST_ROUTER, RouterApi.BANKCARD_CHANGE_ROUTER,
            RouterApi.USER_RESETPASSWORD_ROUTER, RouterApi.USER_CALL};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_bar_back);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_bar_title);
        LinearLayout llList = (LinearLayout) view.findViewById(R.id.ll_person_list);
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.activity_main_person));
        String[] names = getResources().getStringArray(R.array.person_names);
        for (int i = 0; i < ROUTERS.length; i++) {
            String router = ROUTERS[i];
            // Inflated against llList with attachToRoot false, so it gets LinearLayout layout
            // params but is only added by the explicit addView below.
            View item = inflater.inflate(R.layout.item_person, llList, false);
            ((ImageView) item.findViewById(R.id.iv_item_person)).setImageResource(StatusEndUtils.getNameIcon(router));
            ((TextView) item.findViewById(R.id.tv_item_person)).setText(names[i]);
            // router is a fresh local in each iteration, so every listener keeps its own route.
            item.setOnClickListener(v -> {
                if (RouterApi.USER_CALL.equals(router)) {
                    Utils.callPhone(getActivity(), getResources().getString(R.string.service_phone));
                } else {
                    ArouterUtils.startActivity(getActivity(), router);
                }
            });
            llList.addView(item);
        }
        return view;
    }
}
