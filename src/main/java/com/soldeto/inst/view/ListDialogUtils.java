/*
 * Shows a LoanBean list as a bottom sheet and reports the tapped entry's name and id to the showId
 * callback given at construction. Both show methods build a new Dialog on each call and stretch it
 * full width at the bottom. They differ only in an optional text line above the list.
 */
package com.soldeto.inst.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.adapter.DialogListAdapter;
import com.soldeto.inst.bean.LoanBean;

import java.util.List;

public class ListDialogUtils {


    private Context mContext;
    /**
     * Overwritten by each show call. The item-click lambdas read this field when tapped, so they
     * dismiss the most recently shown dialog.
     */
    private Dialog dialog;
    private View inflate;
    private List<LoanBean> list;
    showId mShowId;

    /**
     * Item taps read name and id from this list by adapter position, so it must keep the order
     * handed to the adapter.
     */
    public ListDialogUtils(Context mContext, List<LoanBean> list,showId showId) {
        this.mContext = mContext;
        this.list = list;
        this.mShowId = showId;
    }

    public interface showId {
        void showId(String name,String id);
    }

    public void showDialog() {
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(mContext).inflate(R.layout.dialogfragment_list, null);
        RecyclerView rvDialog = (RecyclerView) inflate.findViewById(R.id.rv_dialogfragment);
        dialog.setContentView(inflate);
        // Gravity and width are applied to the window's attributes before show(), placing the
        // sheet full width at the bottom.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();

        rvDialog.setLayoutManager(new LinearLayoutManager(mContext));
        DialogListAdapter dialogListAdapter = new DialogListAdapter(0);
        dialogListAdapter.setNewData(list);
        rvDialog.setAdapter(dialogListAdapter);


        // Dismisses before calling back, so the callback may open another dialog through this
        // object without the old one still showing.
        dialogListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            dialog.dismiss();
            mShowId.showId(list.get(position).getName(),list.get(position).getId());
        });
    }


    /**
     * Same as showDialog, plus txt in the top text view, which this method makes visible.
     */
    public void showTextDialog(String txt) {
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(mContext).inflate(R.layout.dialogfragment_list, null);
        RecyclerView rvDialog = (RecyclerView) inflate.findViewById(R.id.rv_dialogfragment);
        TextView tvTop = (TextView) inflate.findViewById(R.id.tv_dialogfragment_top_text);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();

        tvTop.setVisibility(View.VISIBLE);
        tvTop.setText(txt);

        rvDialog.setLayoutManager(new LinearLayoutManager(mContext));
        DialogListAdapter dialogListAdapter = new DialogListAdapter(0);
        dialogListAdapter.setNewData(list);
        rvDialog.setAdapter(dialogListAdapter);
        dialogListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            dialog.dismiss();
            mShowId.showId(list.get(position).getName(),list.get(position).getId());
        });


    }
}
