/*
 * Builds AlertDialog popups from two layouts: a confirm layout with a message and two buttons, and
 * a progress layout with a message. showDialog picks text and buttons by a type string, and for
 * "addbank" it runs a countdown that closes the dialog and calls back through AddBankInfo.
 * showAlertDialog and showSureAlertDialog take a message and report the confirm tap through
 * clickSure. Each method shows its dialog before it finds and fills the views, and the class holds
 * no state except the countdown length SECOND.
 */
package com.soldeto.inst.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.soldeto.inst.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class DialogUtils {
    /**
     * Countdown length in seconds for the "addbank" dialog. It is neither final nor private, so
     * changing it changes the next countdown, and the label formula SECOND - aLong reads it again
     * on each tick.
     */
    public static long SECOND = 10;


    /**
     * viewType must not be null, since a switch on a null String throws NullPointerException, here
     * after the dialog is already visible. A type with no matching case keeps the layout's own
     * text and both buttons.
     */
    public static void showDialog(Activity activity, String viewType, AddBankInfo addBankInfo) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialogfragment_confirm, null);
        builder.setView(view);
        builder.setCancelable(true);
        // tvCancel holds the view with id tv_dialogfragment_sure and tvSure the one with id
        // tv_dialogfragment_cancel; the listeners below follow these variable names, not the ids.
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialogfragment_sure);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_dialogfragment_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialogfragment_content);
        AlertDialog dialog = builder.create();
        dialog.show();
        switch (viewType) {
            case "addbank":
                tvContent.setText("您的的收款卡将作为的您的还款卡。请在借款期间保证卡内有足够余额，到期时会自动划扣卡内余额还款。");
                tvCancel.setVisibility(View.GONE);
                // Emits 0 to SECOND - 1 once per second, starting immediately, so the label reads
                // SECOND down to 1. When it completes, the dialog closes and addBank() runs.
                Flowable.intervalRange(0, SECOND, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(aLong -> {
                            tvSure.setText("剩余" + (SECOND - aLong) + "秒");
                        })
                        .doOnComplete(() -> {
                            dialog.dismiss();
                            // The Disposable returned by subscribe is not kept, so closing the
                            // dialog early by a tap or the back key does not stop the countdown,
                            // and addBank still runs when it ends.
                            addBankInfo.addBank();

                        })
                        .subscribe();
                break;
            case "update":

                break;
            case "version":
                tvContent.setText("已升级至最新版");
                tvCancel.setVisibility(View.GONE);

                break;
        }


        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });


        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            switch (viewType) {
                case "update":
                    break;
            }

        });
    }


    /**
     * Shows msg under the spinner. Cancellable by the back key or an outside touch, and returned so
     * that the caller can dismiss it.
     */
    public static AlertDialog progressDialog(Activity activity, String msg) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialogfragment_progress, null);
        ((TextView) view.findViewById(R.id.tv_dialogfragment_progress)).setText(msg);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * Modal confirm: neither the back key nor an outside touch closes it, so one of the two
     * buttons must. Only the view with the cancel id calls clickSure.sure(), after dismissing.
     */
    public static void showAlertDialog(Activity activity, String msg, clickSure clickSure) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialogfragment_confirm, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        TextView tvSure = (TextView) view.findViewById(R.id.tv_dialogfragment_cancel);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialogfragment_sure);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_dialogfragment_content);
        tvMsg.setText(msg);

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });


        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            clickSure.sure();
        });
    }

    /**
     * Same modal dialog with the second button and its divider hidden, leaving one button that
     * dismisses and then calls clickSure.sure().
     */
    public static void showSureAlertDialog(Activity activity, String msg, clickSure clickSure) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialogfragment_confirm, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        TextView tvSure = (TextView) view.findViewById(R.id.tv_dialogfragment_cancel);
        View line = view.findViewById(R.id.view_line);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialogfragment_sure);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_dialogfragment_content);
        tvCancel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tvMsg.setText(msg);

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });


        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            clickSure.sure();

        });
    }

    public interface AddBankInfo {
        void addBank();
    }


    public interface clickSure {
        void sure();
    }

}
