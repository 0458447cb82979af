/*
 * Configures one DialogFragment from its arguments Bundle: the "type" string selects a layout and
 * how its views are filled, and the other keys supply an optional title, content, button labels
 * and image. onCreateView builds the view, onClick forwards taps by view id to the host Activity
 * cast to ClickImg, ClickText or ClickSure, and a CountDownTimer can replace the confirm tap by
 * calling the host after a delay. The dialog ignores the back key and outside touches, so only
 * code closes it, and onDestroyView cancels any running timer. The host Activity must implement
 * the interface behind each tappable view of the chosen type.
 */
package com.soldeto.inst.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldeto.inst.R;

public class FragmentDialogUtils extends DialogFragment implements View.OnClickListener {

    public String mTitle;
    public String mContent;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvSure;
    private ImageView ivImg;
    private ImageView ivFinish;
    private RecyclerView rvList;
    /**
     * Set only for the "sure" and "fragment_sure" types when "sureType" is non-empty; it stays
     * null otherwise, which onDestroyView checks.
     */
    CountDownTimer timer;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Stays null when there are no arguments or the type matches no case, and null is then
        // returned as the content.
        View view = null;

        // Window features must be requested before the content view is set, which the dialog does
        // only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true consumes both the down and up events of the back key, so back never
        // cancels the dialog. Every other key returns false and is handled as usual.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //继续传递
                }
            }
        });


        Bundle bundle = getArguments();
        if (bundle != null) {
            // A Bundle without "type" gives null here, and the switch then throws
            // NullPointerException.
            String type = bundle.getString("type");
            switch (type) {

                case "push":
                    getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialogfragment_push);
                    view = inflater.inflate(R.layout.dialogfragment_push, container);
                    ivImg = (ImageView) view.findViewById(R.id.iv_dialogfragment_img);
                    ivFinish = (ImageView) view.findViewById(R.id.iv_dialogfragment_finish);
                    ivImg.setOnClickListener(this);
                    ivFinish.setOnClickListener(this);
                    if(!TextUtils.isEmpty(bundle.getString("url"))){

                    }else {
                        // With no url, a non-zero "drawable" resource id replaces the image. 0,
                        // the default for a missing key, keeps the layout's image.
                        if(bundle.getInt("drawable",0)!=0){
                            ivImg.setImageResource(bundle.getInt("drawable",0));
                        }
                    }

                    break;
                // The title appears only when given; content and button labels replace the
                // layout's text only when non-empty. "left" goes to the view with the sure id and
                // "right" to the one with the cancel id, and onClick maps those ids to leftText
                // and rightText, so each label stays paired with its callback.
                case "confirm":
                    getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialogfragment_shape);
                    view = inflater.inflate(R.layout.dialogfragment_confirm, container);
                    tvTitle = (TextView) view.findViewById(R.id.tv_dialogfragment_title);
                    tvContent = (TextView) view.findViewById(R.id.tv_dialogfragment_content);
                    tvSure = (TextView) view.findViewById(R.id.tv_dialogfragment_sure);
                    tvCancel = (TextView) view.findViewById(R.id.tv_dialogfragment_cancel);
                    tvSure.setOnClickListener(this);
                    tvCancel.setOnClickListener(this);


                    if (!TextUtils.isEmpty(bundle.getString("title"))) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(getArguments().getString("title"));

                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(bundle.getString("content"))) {
                        tvContent.setText(getArguments().getString("content"));
                    }


                    if (!TextUtils.isEmpty(bundle.getString("left"))) {
                        tvSure.setText(getArguments().getString("left"));
                    }


                    if (!TextUtils.isEmpty(bundle.getString("right"))) {
                        tvCancel.setText(getArguments().getString("right"));
                    }


                    break;
                // Same text keys as "confirm", but a non-empty "MD" shows the llNew block and
                // hides llOld, and otherwise the reverse. Content and the left label are written
                // into both blocks' views, so whichever block is visible shows them.
                case "sure":
                    getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialogfragment_shape);
                    view = inflater.inflate(R.layout.dialogfragment_sure, container);
                    LinearLayout llOld = (LinearLayout) view.findViewById(R.id.ll_dialog_old);
                    LinearLayout llNew = (LinearLayout) view.findViewById(R.id.ll_dialog_new);
                    tvTitle = (TextView) view.findViewById(R.id.tv_dialogfragment_sure_title);
                    tvContent = (TextView) view.findViewById(R.id.tv_dialogfragment_sure_content);
                    tvSure = (TextView) view.findViewById(R.id.tv_dialogfragment_sure_index);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_dialogfragment_name);
                    Button btSubmit = (Button) view.findViewById(R.id.bt_dialogfragment_sure);

                    if (!TextUtils.isEmpty(bundle.getString("MD"))) {
                        llOld.setVisibility(View.GONE);
                        llNew.setVisibility(View.VISIBLE);
                    } else {
                        llOld.setVisibility(View.VISIBLE);
                        llNew.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(bundle.getString("title"))) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(getArguments().getString("title"));
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(bundle.getString("content"))) {
                        tvContent.setText(getArguments().getString("content"));
                        tvName.setText(getArguments().getString("content"));
                    }


                    if (!TextUtils.isEmpty(bundle.getString("left"))) {
                        tvSure.setText(getArguments().getString("left"));
                        btSubmit.setText(getArguments().getString("left"));
                    }


                    // A non-empty "sureType" swaps the tap for a timed confirm. No click listeners
                    // are set, so neither view can confirm early, and onFinish calls the host's
                    // sure() without dismissing the dialog itself.
                    if (!TextUtils.isEmpty(bundle.getString("sureType"))) {
                        // The first tick comes at once with about 10050 ms left, shown as 10; the
                        // next comes with about 9050, shown as 9, and so on down to 1. The 50 ms
                        // margin keeps small tick delays from showing one second less.
                        timer = new CountDownTimer(10050, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvSure.setText("确定(" + millisUntilFinished / 1000 + ")s");
                            }

                            @Override
                            public void onFinish() {
                                ClickSure clickSure = (ClickSure) getActivity();
                                clickSure.sure();
                            }

                        }.start();
                    } else {
                        tvSure.setOnClickListener(this);
                        btSubmit.setOnClickListener(this);
                    }

                    break;
                // Same layout and keys as "sure". In the untimed case, tapping the text view only
                // dismisses the dialog without calling the host, and only the button calls sure()
                // through onClick.
                case "fragment_sure":
                    getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialogfragment_shape);
                    view = inflater.inflate(R.layout.dialogfragment_sure, container);
                    LinearLayout llFragmentOld = (LinearLayout) view.findViewById(R.id.ll_dialog_old);
                    LinearLayout llFragmentNew = (LinearLayout) view.findViewById(R.id.ll_dialog_new);
                    tvTitle = (TextView) view.findViewById(R.id.tv_dialogfragment_sure_title);
                    tvContent = (TextView) view.findViewById(R.id.tv_dialogfragment_sure_content);
                    tvSure = (TextView) view.findViewById(R.id.tv_dialogfragment_sure_index);
                    TextView tvFragmentName = (TextView) view.findViewById(R.id.tv_dialogfragment_name);
                    Button btFragmentSubmit = (Button) view.findViewById(R.id.bt_dialogfragment_sure);

                    if (!TextUtils.isEmpty(bundle.getString("MD"))) {
                        llFragmentOld.setVisibility(View.GONE);
                        llFragmentNew.setVisibility(View.VISIBLE);
                    } else {
                        llFragmentOld.setVisibility(View.VISIBLE);
                        llFragmentNew.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(bundle.getString("title"))) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(getArguments().getString("title"));
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(bundle.getString("content"))) {
                        tvContent.setText(getArguments().getString("content"));
                        tvFragmentName.setText(getArguments().getString("content"));
                    }


                    if (!TextUtils.isEmpty(bundle.getString("left"))) {
                        tvSure.setText(getArguments().getString("left"));
                        btFragmentSubmit.setText(getArguments().getString("left"));
                    }


                    if (!TextUtils.isEmpty(bundle.getString("sureType"))) {
                        timer = new CountDownTimer(10050, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvSure.setText("确定(" + millisUntilFinished / 1000 + ")s");
                            }

                            @Override
                            public void onFinish() {
                                ClickSure clickSure = (ClickSure) getActivity();
                                clickSure.sure();
                            }

                        }.start();
                    } else {
                        tvSure.setOnClickListener(v -> {
                            getDialog().dismiss();
                        });
                        btFragmentSubmit.setOnClickListener(this);
                    }

                    break;


                // Chooses activity_dialog on API 23 (M) and above and dialogfragment_progress
                // below it; no listeners are attached.
                case "progress":

                    getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialogfragment_shape);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view = inflater.inflate(R.layout.activity_dialog, container);

                    } else {
                        view = inflater.inflate(R.layout.dialogfragment_progress, container);

                    }

                    // Unlike the other types, this also makes the dialog non-cancelable, on top of
                    // the back-key listener above.
                    getDialog().setCancelable(false);
                    getDialog().setCanceledOnTouchOutside(false);

                    break;


            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // 对话框关闭或界面销毁时停止倒计时，结束后不再调用已离开的界面
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }


    /**
     * Routes a tap by view id to the host Activity, and the cast throws ClassCastException if the
     * host lacks that interface. No case dismisses the dialog, so the host must do so if it should
     * close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_dialogfragment_finish:
                ((ClickImg) getActivity()).imgFinish();
                break;
            case R.id.iv_dialogfragment_img:
                ((ClickImg) getActivity()).imgPush();

                break;
            case R.id.tv_dialogfragment_cancel:
                ((ClickText) getActivity()).rightText();
                break;
            case R.id.tv_dialogfragment_sure:
                ((ClickText) getActivity()).leftText();
                break;
            // Both the index text and the submit button of the "sure" layout confirm through the
            // same sure().
            case R.id.tv_dialogfragment_sure_index:
                ((ClickSure) getActivity()).sure();
                break;
            case R.id.bt_dialogfragment_sure:
                ((ClickSure) getActivity()).sure();
                break;

        }
    }

    /**
     * Host callbacks for the "confirm" type: leftText for the view with the sure id, rightText for
     * the one with the cancel id.
     */
    public interface ClickText {
        void leftText();
        void rightText();
    }

    /**
     * Host callbacks for the "push" type: imgPush for the image, imgFinish for the close image.
     */
    public interface ClickImg{
        void imgPush();
        void imgFinish();
    }

    /**
     * Host callback for "sure" and "fragment_sure", reached by a tap or when the timer finishes.
     */
    public interface ClickSure {
        void sure();

    }

}
