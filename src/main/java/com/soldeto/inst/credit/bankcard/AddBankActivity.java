/*
 * Screen for entering bank card details in one of two modes, chosen by the typeView extra. On
 * creation it requests the bank list, and the response fills the picker that the bank field opens;
 * picking a bank sets mBankId and the label. Getting a code sends the mobile number and starts a
 * countdown on the button on success. Submitting either opens a confirm dialog that later calls
 * addBank, or sends the change request directly; a successful answer from either closes the
 * screen.
 */
package com.soldeto.inst.credit.bankcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.bean.LoanBean;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.view.CoundownUtils;
import com.soldeto.inst.view.DialogUtils;
import com.soldeto.inst.view.ListDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe：添加银行卡（typeView 为 "/BankCard/Add"）或更换银行卡（其他情况）
 */

public class AddBankActivity extends BaseActivity<AddBankView, AddBankPresenter> implements AddBankView, View.OnClickListener, DialogUtils.AddBankInfo {

    private EditText etName;
    private EditText etIdentity;
    private EditText etNo;
    private EditText etMobile;
    private EditText etCode;
    private TextView tvBank;
    private Button btGetCode;
    /**
     * One countdown per screen. Its disposable is released in onDestroy so the button is not
     * updated after the screen is gone.
     */
    private final CoundownUtils coundown = new CoundownUtils();
    /**
     * True when CreditListActivity asks to add a card; the person tab opens the change mode.
     */
    private boolean isAdd;
    //选中的银行id
    private String mBankId;
    /**
     * Empty until showSuccess has run, so opening the picker earlier offers no banks. Each
     * successful response appends to the list, so a second list response would duplicate entries.
     */
    private List<LoanBean> bankList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        Bundle bundle = getIntent().getExtras();
        // Without extras, or with any typeView other than RouterApi.BANKCARD_ADD, the screen is in
        // change mode.
        isAdd = bundle != null && RouterApi.BANKCARD_ADD.equals(bundle.getString("typeView"));

        TextView tvTitle = findViewById(R.id.tv_bar_title);
        LinearLayout llBack = findViewById(R.id.ll_bar_back);
        LinearLayout llCode = findViewById(R.id.ll_bank_code);
        Button btSubmit = findViewById(R.id.bt_bank_submit);
        etName = findViewById(R.id.et_bank_name);
        etIdentity = findViewById(R.id.et_bank_identity);
        etNo = findViewById(R.id.et_bank_no);
        etMobile = findViewById(R.id.et_bank_mobile);
        etCode = findViewById(R.id.et_bank_code);
        tvBank = findViewById(R.id.tv_bank_bank);
        btGetCode = findViewById(R.id.bt_bank_getcode);

        tvTitle.setText(isAdd ? "添加银行卡" : "更换银行卡");
        // Adding asks for the holder's name and ID number, changing asks for an SMS code instead.
        etName.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        etIdentity.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        llCode.setVisibility(isAdd ? View.GONE : View.VISIBLE);

        llBack.setOnClickListener(this);
        tvBank.setOnClickListener(this);
        btGetCode.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        // The bank list is requested once per creation; a configuration change recreates the
        // activity and requests it again.
        getPresent().getBankList(true);
    }

    /**
     * The bank list: result.bank holds id and name of each bank the picker offers.
     */
    @Override
    public void showSuccess(String result) {
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, result);
        String code = obj.optString("code");
        // Only code "1000" is treated as success; any other code shows the server message with the
        // code appended.
        if (code.equals("1000")) {
            // Each entry of result.bank becomes one LoanBean with that entry's id and name.
            JSONArray banks = obj.optJSONObject("result").optJSONArray("bank");
            for (int i = 0; i < banks.length(); i++) {
                LoanBean loanBean = new LoanBean();
                loanBean.setId(banks.optJSONObject(i).optString("id"));
                loanBean.setName(banks.optJSONObject(i).optString("name"));
                bankList.add(loanBean);
            }
        } else {
            toast(code, obj.optString("message"));
        }
    }

    @Override
    public void showFailure(String message) {
        toast(message);
    }

    @Override
    public void showProgressBar(boolean enable) {
        if (enable) {
            // The message passed is empty, and showProgressBarDialog does not use it anyway.
            showProgressBarDialog("");
        } else {
            hideProgressBarDialog();
        }
    }

    @Override
    public void sendCode(String data) {
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, data);
        if (obj.optString("code").equals("1000")) {
            // The countdown starts only after the server accepts the request, so a failed send
            // leaves the button without a countdown.
            coundown.setCoundown(btGetCode);
        } else {
            toast(obj.optString("code"), obj.optString("message"));
        }
    }

    @Override
    public void addBankCard(String data) {
        // Both requests share one response handler, so their success and error handling stay
        // identical.
        changeCard(data);
    }

    /**
     * Adding and changing answer alike: on success the card is kept and this screen closes.
     */
    @Override
    public void changeCard(String data) {
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, data);
        if (obj.optString("code").equals("1000")) {
            toast("银行卡已保存");
            finish();
        } else {
            toast(obj.optString("code"), obj.optString("message"));
        }
    }

    @Override
    public AddBankPresenter createPresenter() {
        return new AddBankPresenter();
    }

    @Override
    public AddBankView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bar_back:
                finish();
                break;
            case R.id.tv_bank_bank:
                // The picker gets the current bankList and returns the chosen name and id. Until a
                // bank is picked, mBankId stays null, and submit passes it on regardless.
                new ListDialogUtils(this, bankList, (name, id) -> {
                    mBankId = id;
                    tvBank.setText(name);
                }).showDialog();
                break;
            case R.id.bt_bank_getcode:
                // The code is requested for whatever the mobile field holds after trimming; no
                // format check happens here.
                getPresent().sendCode(true, text(etMobile));
                break;
            case R.id.bt_bank_submit:
                // Adding is confirmed by the dialog, whose countdown end calls addBank().
                if (isAdd) {
                    DialogUtils.showDialog(this, "addbank", this);
                } else {
                    // Change mode sends mobile, card number, code and bank id without a confirm
                    // dialog.
                    getPresent().changeCard(true, text(etMobile), text(etNo), text(etCode), mBankId);
                }
                break;
        }
    }

    @Override
    public void addBank() {
        // The dialog's countdown outlives a screen closed meanwhile, whose presenter has no view.
        if (isDestroyed()) return;
        // Add mode sends the field values as they are when the dialog finishes, not as they were
        // when submit was tapped.
        getPresent().addBankCard(true, text(etMobile), text(etNo), mBankId, text(etName), text(etIdentity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no countdown has been set up.
        if (coundown.mDisposable != null) {
            coundown.mDisposable.dispose();
        }
    }

    private static String text(EditText et) {
        // Trimmed, so leading or trailing spaces in any field are never sent.
        return et.getText().toString().trim();
    }
}
