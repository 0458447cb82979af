/*
 * Runs the loan application screen. The presenter's getLoanMessage call delivers a rules payload
 * to showSuccess, which fills the amount list, the purpose list, the step and the month and fee
 * lookup tables. As the user types an amount, the text watcher checks it against the step and the
 * first and last amounts, then setMonthFee and setMapFee build the month choices and fee rows from
 * those tables. Submitting calls orderNumber. showOrderNumber either shows a dialog or calls
 * submitLoan, and showSubmit then either shows a dialog or opens a web page with the chosen month,
 * amount and purpose id.
 */
package com.soldeto.inst.loan;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.adapter.LoanAdapter;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.bean.LoanBean;
import com.soldeto.inst.bean.LoanMessageBean;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.utils.CacheActivity;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.view.FragmentDialogUtils;
import com.soldeto.inst.view.ListDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请借款页面
 */

public class LoanActivity extends BaseActivity<LoanView, LoanPresenter> implements LoanView, View.OnClickListener, FragmentDialogUtils.ClickText {

    private static final String TAG = LoanActivity.class.getSimpleName();

    private EditText etNumber;

    private RelativeLayout rlTrim;
    private RelativeLayout rlUse;
    private RecyclerView rvLoan;
    private TextView tvMaxNumber;
    private TextView tvTrim;
    private TextView tvUse;

    private Button btSubmit;
    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private ImageView ivTitle;
    private ImageView ivRight;
    private LinearLayout llBack;
    private LinearLayout llTitle;
    private LinearLayout llRight;

    /**
     * Amount options in payload order. Every check treats the first entry as the minimum and the
     * last as the maximum, so the payload must list them in ascending order.
     */
    private List<LoanBean> moneyList = new ArrayList<>();
    /**
     * Month options for the current amount, rebuilt by setMonthFee and cleared when the typed
     * amount leaves the range.
     */
    private List<LoanBean> monthList = new ArrayList<>();
    /**
     * Loan purposes with name and id, offered by the purpose dialog.
     */
    private List<LoanBean> useList = new ArrayList<>();
    /**
     * Fee rows shown in the recycler view, rebuilt by setMapFee.
     */
    private List<LoanMessageBean> loanList = new ArrayList<>();
    /**
     * Month table keyed by an underscore plus the amount, e.g. "_2000"; each value is a JSON array
     * of objects holding loan_month.
     */
    private JSONObject obj_month;
    /**
     * Fee table keyed by underscore, amount, underscore, month, e.g. "_2000_6"; each value is an
     * array of left, right and bold rows.
     */
    private JSONObject obj_map;
    private String numberText;
    /**
     * Last amount parsed from the input, shared by the text watcher and the click handlers.
     */
    private long mInputNumber;

    private LoanAdapter loanAdapter;
    /**
     * Required multiple for the amount, read from rule.step_line. While it is 0, before the
     * payload arrives, the watcher skips all checks and the month picker only shows a toast.
     */
    private long mStepLine;
    private String mRiskAlert;
    /**
     * Selected month, sent as the month query parameter when credit_ok is "1".
     */
    private String mCheckMonth;
    /**
     * Selected purpose id. The watcher keeps submit disabled while it is empty.
     */
    private String mUserForId;
    /**
     * Target from the last submit response, reused by rightText.
     */
    private String go_url;
    /**
     * Trimmed input at the last check. It is used as the table key and sent as loan_amount.
     */
    private String mEtNumber;
    private FragmentDialogUtils creditNoPassDialog;
    private FragmentDialogUtils orderNumberDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);

        // Registered only if absent, so the static list holds this instance once.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }

        // 通过标题栏ID设置控制
        tvBack = (TextView) findViewById(R.id.tv_bar_back);
        tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvRight = (TextView) findViewById(R.id.tv_bar_right);
        ivBack = (ImageView) findViewById(R.id.iv_bar_back);
        ivTitle = (ImageView) findViewById(R.id.iv_bar_title);
        ivRight = (ImageView) findViewById(R.id.iv_bar_right);
        llBack = (LinearLayout) findViewById(R.id.ll_bar_back);
        llTitle = (LinearLayout) findViewById(R.id.ll_bar_title);
        llRight = (LinearLayout) findViewById(R.id.ll_bar_right);

        tvMaxNumber = (TextView) findViewById(R.id.tv_loan_max_number);
        tvTrim = (TextView) findViewById(R.id.tv_loan_trim);
        tvUse = (TextView) findViewById(R.id.tv_loan_use);
        etNumber = (EditText) findViewById(R.id.et_loan_number);

        rlTrim = (RelativeLayout) findViewById(R.id.rl_loan_trim);
        rlUse = (RelativeLayout) findViewById(R.id.rl_loan_use);

        rvLoan = (RecyclerView) findViewById(R.id.rv_loan_list);

        btSubmit = (Button) findViewById(R.id.bt_loan_submit);

//        设置标题栏内容
        tvTitle.setText("借款");

        rvLoan.setLayoutManager(new LinearLayoutManager(this));
        loanAdapter = new LoanAdapter(0);
        rvLoan.setAdapter(loanAdapter);

//        联网请求接口
        getPresent().getLoanMessage(true);

        llBack.setOnClickListener(this);

        rlTrim.setOnClickListener(this);
        rlUse.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        //  输入框监听，根据输入金额计算出费用及月份列表
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is kept in mEtNumber because setMonthFee builds its lookup key
                // from it.
                mEtNumber = etNumber.getText().toString().trim();

                if (!TextUtils.isEmpty(mEtNumber)) {
                    mInputNumber = Long.parseLong(mEtNumber);
                    if (moneyList.size() != 0) {
                        // Bounds come from the first and last amount entries. Example: with
                        // entries 1000 to 5000 and step 500, 2500 is accepted, 2300 fails the
                        // multiple test and 6000 is out of range.
                        long minMoney = Long.parseLong(moneyList.get(0).getName());
                        long maxMoney = Long.parseLong(moneyList.get(moneyList.size() - 1).getName());
                        Log.e(TAG, "---minMoney--" + minMoney + "---maxMoney----" + maxMoney);
                        // With no step loaded nothing changes, so the month label and the button
                        // keep their earlier state.
                        if (mStepLine!=0){
                            // For a valid amount, the month and fee lists are rebuilt, and submit
                            // is enabled only if a purpose was already picked.
                            if (mInputNumber % mStepLine == 0 && (mInputNumber >= minMoney && mInputNumber <= maxMoney)) {
                                setMonthFee(mEtNumber);

                                if (TextUtils.isEmpty(mUserForId)){
                                    btSubmit.setEnabled(false);
                                    btSubmit.setBackgroundResource(R.drawable.button_normal_color);
                                }else {
                                    btSubmit.setEnabled(true);
                                    btSubmit.setBackgroundResource(R.drawable.button_select_color);
                                }
                            } else if (mInputNumber < minMoney || mInputNumber > maxMoney) {
                                tvTrim.setText("请选择");
                                // The months of the previous amount are no longer offered.
                                monthList.clear();
                                btSubmit.setEnabled(false);
                                btSubmit.setBackgroundResource(R.drawable.button_normal_color);
                                toastCenter("请输入" + minMoney + "~" + maxMoney + "间的数字");
                            } else if (mInputNumber % mStepLine != 0) {
                                tvTrim.setText("请选择");
                                btSubmit.setEnabled(false);
                                btSubmit.setBackgroundResource(R.drawable.button_normal_color);
                                toastCenter("请输入1000的倍数");
                            }
                        }
                    }

                } else {
                    // An empty field disables submit but leaves monthList as it was.
                    tvTrim.setText("请选择");
                    btSubmit.setEnabled(false);
                    btSubmit.setBackgroundResource(R.drawable.button_normal_color);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Parses the rules payload. A code other than 1000 shows the server message instead. Entries
     * are appended to moneyList and useList without clearing them first. A JSONException stops
     * parsing at that point, leaving every later field unset.
     */
    @Override
    public void showSuccess(String result) {
        JSONObject obj;
        try {
            obj = JsonAnalysisUtils.jsonAnalysis(this, result);
            String code = obj.optString("code");
            String message = obj.optString("message");
            String content = obj.optString("result");

            if (code.equals("1000")) {
                JSONObject obj_result = new JSONObject(content);
                String rule = obj_result.optString("rule");
                if (obj_result.has("money")) {
                    String money = obj_result.optString("money");
                    JSONArray obj_money = new JSONArray(money);

                    // getString throws JSONException on a missing loan_money key, which is caught
                    // below and skips every later section.
                    for (int i = 0; i < obj_money.length(); i++) {
                        JSONObject obj_money_item = obj_money.getJSONObject(i);
                        LoanBean loanBean = new LoanBean();
                        loanBean.setName(obj_money_item.getString("loan_money"));
                        moneyList.add(loanBean);
                    }
                }

                if (obj_result.has("month")) {
                    String month = obj_result.optString("month");
                    // Kept as an object and read per amount by setMonthFee.
                    obj_month = new JSONObject(month);
                }

                if (obj_result.has("map")) {
                    String map = obj_result.optString("map");
                    obj_map = new JSONObject(map);
                }

                if (obj_result.has("use_for")) {
                    String user_for = obj_result.optString("use_for");
                    Log.e(TAG, user_for + "");
                    JSONArray obj_user_for = new JSONArray(user_for);

                    for (int i = 0; i < obj_user_for.length(); i++) {
                        JSONObject obj_user_for_i = obj_user_for.getJSONObject(i);
                        LoanBean loanBean = new LoanBean();
                        loanBean.setName(obj_user_for_i.getString("use_for_name"));
                        loanBean.setId(obj_user_for_i.getString("use_for_id"));
                        useList.add(loanBean);
                    }
                }

                // A missing or malformed rule throws here, so mStepLine stays 0 and the input
                // checks never run.
                JSONObject obj_rule = new JSONObject(rule);
                mStepLine = Long.parseLong(obj_rule.optString("step_line"));
                String max_amount = obj_rule.optString("max_amount");

                // max_amount is only displayed. The input checks use the bounds from the money
                // list instead.
                tvMaxNumber.setText("最多可借" + max_amount + "元");
                etNumber.setHint("请输入" + mStepLine + "的倍数");

                String other = obj_result.optString("other");
                JSONObject obj_other = new JSONObject(other);
                // Kept for the purpose dialog, which shows it as its text.
                mRiskAlert = obj_other.optString("risk_alert");

            } else {
                toast(code, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds monthList from obj_month for the given amount, makes the last entry the default
     * month and loads its fee rows. If the key is absent, optString gives no valid array text, so
     * the JSONArray constructor throws; the exception is caught and monthList stays empty.
     * Example: amount "2000" reads key "_2000", and with entries 3, 6 and 12, month 12 becomes the
     * default, so setMapFee("2000", "12") follows.
     */
    public void setMonthFee(String mNumber) {
        monthList.clear();
        try {
            JSONArray obj_month_item = new JSONArray(obj_month.optString("_" + mNumber));
            for (int i = 0; i < obj_month_item.length(); i++) {
                JSONObject obj_month_i = obj_month_item.getJSONObject(i);
                LoanBean loanBean = new LoanBean();
                loanBean.setName(obj_month_i.getString("loan_month"));
                monthList.add(loanBean);
            }
            Log.e(TAG, "" + monthList.toString());

            // The last entry is both passed to setMapFee and stored as mCheckMonth, so the fee
            // rows and the month label agree.
            setMapFee(mNumber, monthList.get(monthList.size() - 1).getName());
            mCheckMonth = monthList.get(monthList.size() - 1).getName();
            tvTrim.setText(mCheckMonth + "个月");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces loanList with the rows under the amount and month key and hands it to the adapter.
     * On a JSONException the cleared list is not passed on, and the adapter is not told to redraw.
     */
    public void setMapFee(String mNumber, String mMonth) {
        loanList.clear();
        try {
            JSONArray obj_map_item = new JSONArray(obj_map.optString("_" + mNumber + "_" + mMonth));

            for (int i = 0; i < obj_map_item.length(); i++) {
                JSONObject obj_map_i = obj_map_item.getJSONObject(i);
                LoanMessageBean loanMessageBean = new LoanMessageBean();
                loanMessageBean.setLeft(obj_map_i.optString("left"));
                loanMessageBean.setRight(obj_map_i.optString("right"));
                loanMessageBean.setBold(obj_map_i.optString("bold"));
                loanList.add(loanMessageBean);
            }

            Log.e(TAG, "" + loanList.toString());

            loanAdapter.setNewData(loanList);
            loanAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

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

    /**
     * Handles the submitLoan response. If credit_ok is "0", it shows a dialog whose single button
     * opens go_url. If it is "1", it opens go_url as a web page with the current selections
     * appended. Any other value does nothing.
     */
    @Override
    public void showSubmit(String body) {
        JSONObject obj;
        try {
            obj = JsonAnalysisUtils.jsonAnalysis(this, body);
            String code = obj.optString("code");
            String message = obj.optString("message");
            String result = obj.optString("result");
            if (code.equals("1000")) {
                JSONObject obj_result = new JSONObject(result);
                String credit_ok = obj_result.optString("credit_ok");
                go_url = obj_result.optString("go_url");
                String title = obj_result.optString("title");
                String msg = obj_result.optString("msg");

                if (credit_ok.equals("0")) {
                    showDialog(title, msg, go_url);
                } else if (credit_ok.equals("1")) {
                    // Example: month 6, amount 3000 and purpose id 2 give go_url followed by
                    // ?month=6&loan_amount=3000&use_for_id=2. The values are joined as they are,
                    // without URL encoding.
                    String mGoUrl = go_url + "?month=" + mCheckMonth + "&loan_amount=" + mEtNumber + "&use_for_id=" + mUserForId;
                    ArouterUtils.startWebActivity(this, mGoUrl);
                }
            } else {
                toast(code, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the orderNumber response as a gate before submitting. If on is "0", it shows a
     * two-button dialog with no target. If on is "1", it goes on with submitLoan, whose reply
     * arrives in showSubmit.
     */
    @Override
    public void showOrderNumber(String body) {
        JSONObject obj;
        try {
            obj = JsonAnalysisUtils.jsonAnalysis(this, body);
            String code = obj.optString("code");
            String message = obj.optString("message");
            String result = obj.optString("result");
            if (code.equals("1000")) {
                JSONObject obj_result = new JSONObject(result);

                String on = obj_result.optString("on");
                String title = obj_result.optString("title");
                String msg = obj_result.optString("msg");

                if (on.equals("0")) {
                    showDialog(title, msg, "");
                } else if (on.equals("1")) {
                    getPresent().submitLoan(true);
                }
            } else {
                toast(code, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public LoanPresenter createPresenter() {
        return new LoanPresenter();
    }

    /**
     * Returns this activity as the LoanView that the presenter reports to.
     */
    @Override
    public LoanView createView() {
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The list offered here is the one built for the last amount that passed the
            // text-watcher check, and is empty after an amount out of range.
            case R.id.rl_loan_trim:
                mEtNumber = etNumber.getText().toString().trim();

                if (TextUtils.isEmpty(mEtNumber)) {
                    toast("请先输入借款金额");
                } else {
                    mInputNumber = Long.parseLong(mEtNumber);
                    // Unlike the watcher, this path checks only the step, not the range, before
                    // opening the picker.
                    if (mStepLine != 0) {
                        if (mInputNumber % mStepLine != 0) {
                            toastCenter("请输入1000的倍数");
                        } else {
                            Log.e(TAG, "" + monthList.toString());
                            // Picking a month reloads the fee rows for the current amount and that
                            // month, then updates the label.
                            ListDialogUtils trimlistDialog = new ListDialogUtils(this, monthList, (name, id) -> {
                                mCheckMonth = name;
                                setMapFee(mEtNumber, mCheckMonth);
                                tvTrim.setText(name + "个月");
                            });
                            trimlistDialog.showDialog();
                        }
                    } else {
                        toast("请联系客服");
                    }

                }
                break;
            case R.id.rl_loan_use:
                // Choosing a purpose stores its id and re-runs the amount check, enabling submit
                // when the amount is valid.
                ListDialogUtils uselistDialog = new ListDialogUtils(this, useList, (name, id) -> {

                    mEtNumber = etNumber.getText().toString().trim();
                    mUserForId = id;
                    tvUse.setText(name);

                    // Like the text watcher, the amount is checked only once the money list and the
                    // step are loaded; until then submit stays off.
                    if (!TextUtils.isEmpty(mEtNumber) && moneyList.size() != 0 && mStepLine != 0) {
                        mInputNumber = Long.parseLong(mEtNumber);
                        long minMoney = Long.parseLong(moneyList.get(0).getName());
                        long maxMoney = Long.parseLong(moneyList.get(moneyList.size() - 1).getName());

                        if (mInputNumber % mStepLine == 0 && (mInputNumber >= minMoney && mInputNumber <= maxMoney)) {
                            btSubmit.setEnabled(true);
                            btSubmit.setBackgroundResource(R.drawable.button_select_color);
                        } else if (mInputNumber < minMoney || mInputNumber > maxMoney) {
                            tvTrim.setText("请选择");
                            btSubmit.setEnabled(false);
                            btSubmit.setBackgroundResource(R.drawable.button_normal_color);
                        } else if (mInputNumber % mStepLine != 0) {
                            tvTrim.setText("请选择");
                            btSubmit.setEnabled(false);
                            btSubmit.setBackgroundResource(R.drawable.button_normal_color);
                        }
                    } else {
                        // With no amount or no rules loaded, only the month label is reset, and
                        // the button state is left as it was.
                        tvTrim.setText("请选择");
                    }
                });
                // The risk alert from the rules payload is shown as the dialog text.
                uselistDialog.showTextDialog(mRiskAlert);
                break;

            // Last check before the order request: a valid amount starts orderNumber, whose reply
            // goes to showOrderNumber. This branch reads moneyList and mStepLine directly, so the
            // rules payload must already be loaded.
            case R.id.bt_loan_submit:
                mEtNumber = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(mEtNumber)) {
                    tvTrim.setText("请选择");
                    toast("请输入借款金额");
                } else {
                    mInputNumber = Long.parseLong(mEtNumber);
                    long minMoney = Long.parseLong(moneyList.get(0).getName());
                    long maxMoney = Long.parseLong(moneyList.get(moneyList.size() - 1).getName());
                    if (mInputNumber % mStepLine == 0 && (mInputNumber >= minMoney && mInputNumber <= maxMoney)) {
                        btSubmit.setEnabled(true);
                        getPresent().orderNumber(true);
                    } else if (mInputNumber < minMoney || mInputNumber > maxMoney) {
                        tvTrim.setText("请选择");
                        toast("请输入" + minMoney + "~" + maxMoney + "间的数字");
                        btSubmit.setEnabled(false);
                        btSubmit.setBackgroundResource(R.drawable.button_normal_color);
                    } else if (mInputNumber % mStepLine != 0) {
                        tvTrim.setText("请选择");
                        toast("请输入1000的倍数");
                        btSubmit.setEnabled(false);
                        btSubmit.setBackgroundResource(R.drawable.button_normal_color);
                    }
                }
                break;

            case R.id.ll_bar_back:
                finish();
                break;
        }
    }

    /**
     * ClickText callbacks for creditNoPassDialog. The right button also routes to go_url from the
     * last showSubmit.
     */
    @Override
    public void leftText() {
        creditNoPassDialog.dismiss();
    }

    @Override
    public void rightText() {
        creditNoPassDialog.dismiss();
        ArouterUtils.startActivity(this, go_url);
    }


    /**
     * Builds a confirm dialog. With a url, the tv_dialogfragment_sure view and the divider are
     * hidden, leaving one button that dismisses the dialog and routes to pUrl. Without a url, both
     * buttons show and each only dismisses the dialog.
     */
    public void showDialog(String pTitle, String msg, String pUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.dialogfragment_confirm, null);
        builder.setView(view);

        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialogfragment_title);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialogfragment_sure);
        final TextView tvSure = (TextView) view.findViewById(R.id.tv_dialogfragment_cancel);
        final TextView tvContent = (TextView) view.findViewById(R.id.tv_dialogfragment_content);
        final View line = view.findViewById(R.id.view_line);

        final AlertDialog dialog = builder.create();
        // The back key and taps outside do not close it, so one of its buttons must be tapped.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        tvTitle.setText(pTitle);
        tvContent.setText(msg);
        if (!TextUtils.isEmpty(pUrl)) {
            tvCancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            if (!TextUtils.isEmpty(pUrl)) {
                ArouterUtils.startActivity(LoanActivity.this, pUrl);
            }

        });
    }
}
