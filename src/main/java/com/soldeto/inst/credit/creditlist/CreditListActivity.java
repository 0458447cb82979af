/*
 * Shows a credit verification screen made of a required list and an optional list of items,
 * reloaded from the server on every resume, and routes a tap on an item to a native page, the bank
 * card page, a web page, or the MoxieSDK import flow. On resume the presenter fetches the list,
 * and showCreditList parses the JSON into the two CreditBean lists, the section titles, the submit
 * button state and the overall status pair mStatusAll/mInfoAll. Both adapters' click handlers read
 * that status pair before acting. An optional item with sdk "1" calls submitUserId and records
 * moxieAction; showUserId later reads both to start the SDK, whose callback sends the task id back
 * through moxieSubmit. The presenter's responses are treated as successful only when their "code"
 * is "1000"; any other code is shown to the user.
 */
package com.soldeto.inst.credit.creditlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.bean.CreditBean;
import com.soldeto.inst.credit.uploadfinish.UploadFinishActivity;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.utils.CacheActivity;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.utils.LoadPictureUtils;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.utils.Utils;
import com.soldeto.inst.view.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for its own presenter, since createView returns this, and as the click
 * listener for the back area and the submit button.
 */
public class CreditListActivity extends BaseActivity<CreditListView, CreditListPresenter> implements CreditListView, View.OnClickListener {
    private static final String TAG = CreditListActivity.class.getSimpleName();

    /**
     * Stays null when the intent has no extras; whatever it holds is passed with every list
     * request made in onResume.
     */
    private String mRequestUrl;//上个页面返回的url

    private TextView tvBack, tvTitle, tvRight, tvMustTitle, tvMustIcon, tvChoseTitle, tvChoseIcon;
    private ImageView ivBack, ivTitle, ivRight;
    private LinearLayout llBack, llTitle, llRight, llButton;

    private RecyclerView rvRequired, rvOptional;
    private Button btSubmit;

    private CreditMustAdapter mustAdapter;
    private CreditChoseAdapter choseAdapter;

    /**
     * Both lists are cleared at the start of each successful list response, so the reload on every
     * resume rebuilds them instead of appending duplicates.
     */
    private List<CreditBean> credit_must_list = new ArrayList<>();//所有认证必填项数据
    private List<CreditBean> credit_chose_list = new ArrayList<>();//所有认证可选项数据

    private MxParam mxParam;//声明魔蝎对象
    /**
     * Set to "Email", "JD" or "Taobao" by the optional adapter's click handler; showUserId
     * switches on it to pick the SDK function name.
     */
    private String moxieAction;//三个魔蝎动作字段
    /**
     * Produced fresh in submitUserId on each SDK tap and then placed into the MxParam built in
     * showUserId.
     */
    private String moxieUserId;//魔蝎userId

    /**
     * Both come from the credit_msg object of the list response and stay null until one arrives;
     * status "1" lets item taps proceed, "0" shows the info text as a toast, and any other value
     * makes taps do nothing.
     */
    private String mStatusAll, mInfoAll;//状态判断

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_list);
        // The contains check keeps this instance from being added to the shared activity list
        // twice.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mRequestUrl = bundle.getString("changeRequest");
        }
        // Only views and adapters are set up here; data first arrives through the request made in
        // onResume.
        initView();
    }

    //初始化控件
    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_bar_back);
        tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvRight = (TextView) findViewById(R.id.tv_bar_right);
        ivBack = (ImageView) findViewById(R.id.iv_bar_back);
        ivTitle = (ImageView) findViewById(R.id.iv_bar_title);
        ivRight = (ImageView) findViewById(R.id.iv_bar_right);
        llBack = (LinearLayout) findViewById(R.id.ll_bar_back);
        llTitle = (LinearLayout) findViewById(R.id.ll_bar_title);
        llRight = (LinearLayout) findViewById(R.id.ll_bar_right);

        rvRequired = (RecyclerView) findViewById(R.id.rv_credit_required);
        rvOptional = (RecyclerView) findViewById(R.id.rv_credit_optional);
        btSubmit = (Button) findViewById(R.id.bt_credit_submit);
        tvMustTitle = (TextView) findViewById(R.id.tv_credit_must_title);
        tvMustIcon = (TextView) findViewById(R.id.tv_credit_must_icon);
        tvChoseTitle = (TextView) findViewById(R.id.tv_credit_chose_title);
        tvChoseIcon = (TextView) findViewById(R.id.tv_credit_chose_icon);

        llButton = (LinearLayout) findViewById(R.id.ll_credit_button);

        // Each RecyclerView needs a layout manager before it can lay out rows; both lists stack
        // vertically.
        rvRequired.setLayoutManager(new LinearLayoutManager(this));
        rvOptional.setLayoutManager(new LinearLayoutManager(this));
        rvRequired.setNestedScrollingEnabled(false);//关闭嵌套滑动
        rvOptional.setNestedScrollingEnabled(false);

        // Only the back area and the submit button get this listener, so onClick needs to handle
        // just those two ids.
        llBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        // The adapters start empty and are attached to the RecyclerViews only after a successful
        // list response.
        mustAdapter = new CreditMustAdapter();
        choseAdapter = new CreditChoseAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MoxieSDK is reached through a shared getInstance singleton, so it is cleared when this
        // screen is destroyed.
        MoxieSDK.getInstance().clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //1、信用认证列表请求（1000）
        getPresent().getCreditList(true, mRequestUrl);
    }

    @Override//解析认证信息，保存faceId
    public void showSuccess(String result) {
        try {
            // The response nests its payload: result, then credit_info, then count, then faceid,
            // each stored as a JSON string that is parsed again below.
            JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, result);
            String code = obj.optString("code");
            String message = obj.optString("message");
            String content = obj.optString("result");

            if (code.equals("1000")) {
                Log.e(TAG, "" + result.toString());
                // If a level is missing, optString returns an empty string, and new JSONObject("")
                // throws JSONException, which the catch below absorbs, so no faceid is saved.
                String credit_info = new JSONObject(content).optString("credit_info");
                JSONObject obj_info = new JSONObject(credit_info);
                String count = obj_info.optString("count");
                String faceId = new JSONObject(count).optString("faceid");

                // Only a non-empty faceid is written, so an empty value never replaces a stored
                // one.
                if (!TextUtils.isEmpty(faceId)) {
                    Log.e(TAG,"faceId：" + faceId);
                    SPUtils.setFaceIdNumber(faceId);
                }
            } else {
                toast(code, message);
            }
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
        // Toggles the base class's progress dialog; the empty string is passed as its message.
        if (enable) {
            showProgressBarDialog("");
        } else {
            hideProgressBarDialog();
        }
    }

    @Override
    public CreditListPresenter createPresenter() {
        return new CreditListPresenter();
    }

    @Override
    public CreditListView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bar_back://返回
                finish();
                break;
            case R.id.bt_credit_submit://提交
                //2、认证提交请求（1000）
                getPresent().creditSubmit(true);
                break;
        }
    }

    @Override//信用认证列表成功回调
    public void showCreditList(String body) {
        try {
            JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, body);
            String code = obj.optString("code");
            String message = obj.optString("message");
            String result = obj.optString("result");

            // On success the lists are cleared first, then the step request goes out while parsing
            // carries on, so rendering does not wait for it.
            if (code.equals("1000")) {
                credit_must_list.clear();
                credit_chose_list.clear();
                Log.e(TAG, "" + body.toString());
                //信用认证步骤请求
                getPresent().getCreditStep();
                // Each section below is read with optString, which yields an empty string when a
                // key is missing; parsing that empty string as an object or array throws
                // JSONException and stops the whole method.
                JSONObject obj_result = new JSONObject(result);
                //1、整体标题
                String title = obj_result.optString("title");
                tvTitle.setText(title);
                //2、摘要
                String summary = obj_result.optString("summary");
                //3、必填认证项标题和列表
                String credit_list_must = obj_result.optString("credit_list_must");
                JSONObject obj_must = new JSONObject(credit_list_must);
                String must_title = obj_must.optString("title");
                String must_icon = obj_must.optString("icon");
                String must_list = obj_must.optString("list");
                // Every item field is read with getString, so a single item missing any of the
                // eight keys throws and ends the method before the adapters receive the new lists.
                JSONArray obj_must_list = new JSONArray(must_list);
                for (int i = 0; i < obj_must_list.length(); i++) {
                    JSONObject obj_must_item = obj_must_list.getJSONObject(i);
                    CreditBean creditBean = new CreditBean();
                    creditBean.setName(obj_must_item.getString("name"));//认证项名称（用于标识）
                    creditBean.setShow_title(obj_must_item.getString("show_title"));//认证项title
                    creditBean.setUrl(obj_must_item.getString("url"));//认证项地址
                    creditBean.setIcon(obj_must_item.getString("icon"));//认证项图标
                    creditBean.setExpire(obj_must_item.getString("expire"));//是否过期（用于标识）
                    creditBean.setStatus(obj_must_item.getString("status"));//认证项状态（用于标识）
                    creditBean.setSdk(obj_must_item.getString("sdk"));//是否使用sdk跳转（用于标识）
                    creditBean.setShow_status_title(obj_must_item.getString("show_status_title"));//认证项状态标题
                    credit_must_list.add(creditBean);
                }
                // The icon fields are set as text on TextViews, not loaded as images.
                tvMustTitle.setText(must_title);
                tvMustIcon.setText(must_icon);
                //4、可填认证项标题和列表
                String credit_list_chose = obj_result.optString("credit_list_chose");
                JSONObject obj_chose = new JSONObject(credit_list_chose);
                String chose_title = obj_chose.optString("title");
                String chose_icon = obj_chose.optString("icon");
                String chose_list = obj_chose.optString("list");
                JSONArray obj_chose_list = new JSONArray(chose_list);
                for (int i = 0; i < obj_chose_list.length(); i++) {
                    JSONObject obj_chose_item = obj_chose_list.getJSONObject(i);
                    CreditBean creditBean = new CreditBean();
                    creditBean.setName(obj_chose_item.getString("name"));//认证项名称（用于标识）
                    creditBean.setShow_title(obj_chose_item.getString("show_title"));//认证项title
                    creditBean.setUrl(obj_chose_item.getString("url"));//认证项地址
                    creditBean.setIcon(obj_chose_item.getString("icon"));//认证项图标
                    creditBean.setExpire(obj_chose_item.getString("expire"));//是否过期（用于标识）
                    creditBean.setStatus(obj_chose_item.getString("status"));//认证项状态（用于标识）
                    creditBean.setSdk(obj_chose_item.getString("sdk"));//是否使用sdk跳转（用于标识）
                    creditBean.setShow_status_title(obj_chose_item.getString("show_status_title"));//认证项状态标题
                    credit_chose_list.add(creditBean);
                }
                tvChoseTitle.setText(chose_title);
                tvChoseIcon.setText(chose_icon);
                //5、底部文字提示html
                String foot_html = obj_result.optString("foot_html");
                //6、认证状态
                String credit_msg = obj_result.optString("credit_msg");
                JSONObject obj_msg = new JSONObject(credit_msg);
                // These two values gate every item tap in both adapters until the next list
                // response replaces them.
                mStatusAll = obj_msg.optString("status");
                mInfoAll = obj_msg.optString("info");
                //7、标题button
                String top_button = obj_result.optString("top_button");
                JSONObject obj_top = new JSONObject(top_button);
                String top_hidden = obj_top.optString("hidden");
                String top_enable = obj_top.optString("enable");
                String top_button_title = obj_top.optString("title");
                String top_button_click = obj_top.optString("click");
                //8、底部button
                String foot_button = obj_result.optString("foot_button");
                JSONObject obj_bottom = new JSONObject(foot_button);
                String bottom_hidden = obj_bottom.optString("hidden");
                String bottom_enable = obj_bottom.optString("enable");
                String bottom_button_title = obj_bottom.optString("title");
                String bottom_button_click = obj_bottom.optString("click");

                //设置底部button能否点击，根据title设置UI界面
                if (bottom_enable.equals("0")) {
                    btSubmit.setEnabled(false);
                    btSubmit.setBackgroundResource(R.drawable.button_normal_color);
                } else if (bottom_enable.equals("1")) {
                    btSubmit.setEnabled(true);
                    btSubmit.setBackgroundResource(R.drawable.button_select_color);
                }
                //设置底部button是否隐藏
                if (bottom_hidden.equals("1")) {//是否隐藏：1隐藏
                    llButton.setVisibility(View.GONE);
                } else if (bottom_hidden.equals("0")) {
                    llButton.setVisibility(View.VISIBLE);
                }
                // The button text is set from the response on every load, whether or not the
                // button is hidden.
                btSubmit.setText(bottom_button_title);

                // The adapters are re-attached and notified on each successful load, so every row
                // is rebound with the new statuses.
                mustAdapter.setData(credit_must_list);
                rvRequired.setAdapter(mustAdapter);
                choseAdapter.setData(credit_chose_list);
                rvOptional.setAdapter(choseAdapter);
                mustAdapter.notifyDataSetChanged();
                choseAdapter.notifyDataSetChanged();

            } else {
                toast(code, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override//魔蝎接口返回
    public void showMoXie(String moxie) {
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, moxie);
        String code = obj.optString("code");
        String message = obj.optString("message");

        // A success code produces no visible change here; only failures are shown.
        if (!code.equals("1000")) {
            toast(code, message);
        }
    }

    @Override//认证提交成功回调
    public void showSubmit(String body) {
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, body);
        String code = obj.optString("code");
        String message = obj.optString("message");

        // On success the finish screen opens and this one finishes, so pressing back from it does
        // not return to the list.
        if (code.equals("1000")) {
            Intent intent = new Intent(this, UploadFinishActivity.class);
            startActivity(intent);
            finish();
        } else {
            toast(code, message);
        }
    }

    @Override//魔蝎userId回调
    public void showUserId(String body) {
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, body);
        String code = obj.optString("code");
        String message = obj.optString("message");

        // Only a success code starts the SDK; any other code shows a fixed retry message together
        // with the code.
        if (code.equals("1000")) {
            try {
                //魔蝎SDK接入
                mxParam = new MxParam();
                // moxieUserId is the value generated in submitUserId before the request whose
                // response this is.
                mxParam.setUserId(moxieUserId);
                mxParam.setApiKey("YOUR_MOXIE_API_KEY");

                // A moxieAction outside the three cases leaves the function unset; a null one
                // throws NullPointerException in the String switch, which the catch below absorbs,
                // so the SDK does not start.
                switch (moxieAction) {
                    case "Email"://邮箱
                        //功能类型
                        mxParam.setFunction("email");
                        break;
                    case "JD"://京东
                        mxParam.setFunction("jingdong");
                        break;
                    case "Taobao"://淘宝
                        mxParam.setFunction("taobao");
                        break;
                }
                // The callback turns each result code into a toast or a log line; only code 1
                // reports a task back to the server, and only that code returns true and closes
                // the SDK pages.
                MoxieSDK.getInstance().start(CreditListActivity.this, mxParam, new MoxieCallBack() {
                    @Override
                    public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                        boolean skipMoxieLoading = false;
                        if (moxieCallBackData != null) {
                            Log.d("BigdataFragment", "MoxieSDK Callback Data : " + moxieCallBackData.toString());
                            switch (moxieCallBackData.getCode()) {
                                case 1://任务采集成功
                                    Log.d(TAG, "任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                    // The task types match the function names set above, and each
                                    // is mapped back to the action label used in moxieAction
                                    // ("email" to "Email", "jingdong" to "JD", "taobao" to
                                    // "Taobao") before calling moxieSubmit with the task id.
                                    switch (moxieCallBackData.getTaskType()) {
                                        case "email"://邮箱
                                            Toast.makeText(CreditListActivity.this, "邮箱导入成功", Toast.LENGTH_SHORT).show();
                                            Log.e(TAG, "taskId：" + moxieCallBackData.getTaskId());
                                            //魔蝎导入成功认证提交
                                            getPresent().moxieSubmit("Email",moxieCallBackData.getTaskId());
                                            break;
                                        case "jingdong"://京东
                                            Log.e(TAG, "京东的TaskId：" + moxieCallBackData.getTaskId());
                                            Toast.makeText(CreditListActivity.this, "京东导入成功", Toast.LENGTH_SHORT).show();
                                            //魔蝎导入成功认证提交
                                            getPresent().moxieSubmit("JD",moxieCallBackData.getTaskId());
                                            break;
                                        case "taobao"://淘宝
                                            Toast.makeText(CreditListActivity.this, "淘宝导入成功", Toast.LENGTH_SHORT).show();
                                            //魔蝎导入成功认证提交
                                            getPresent().moxieSubmit("Taobao",moxieCallBackData.getTaskId());
                                            break;
                                        // Any other task type shows a generic success toast but
                                        // sends nothing to the server.
                                        default:
                                            Toast.makeText(CreditListActivity.this, "导入成功", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                    skipMoxieLoading = true;//任务状态不再关注，退出SDK
                                    moxieContext.finish();//销毁魔蝎相关的页面
                                    break;
                                // Failure codes only toast; skipMoxieLoading stays false for them.
                                case 0://任务失败
                                    Toast.makeText(CreditListActivity.this, "导入失败", Toast.LENGTH_SHORT).show();
                                    break;
                                //导入过程中失败：-2平台方服务问题，-3魔蝎数据服务异常，-4显示返回信息
                                case -2:
                                    Toast.makeText(CreditListActivity.this, "导入失败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                                    break;
                                case -3:
                                    Toast.makeText(CreditListActivity.this, "导入失败(魔蝎数据服务异常)", Toast.LENGTH_SHORT).show();
                                    break;
                                case -4:
                                    Toast.makeText(CreditListActivity.this, "导入失败(" + moxieCallBackData.getMessage() + ")", Toast.LENGTH_SHORT).show();
                                    break;
                                // Codes 2 and -1 only log; nothing is sent to the server and the
                                // SDK pages stay open.
                                case 2://正在登录或采集中
                                    if (moxieCallBackData.isLoginDone()) {
                                        Log.d(TAG, "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                    } else {
                                        Log.d(TAG, "任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                    }
                                    break;
                                case -1://任务未开始
                                    Log.d(TAG, "任务未开始");
                                    break;
                            }
                        }
                        return skipMoxieLoading;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toast(code, "验证失败，请重试");
        }
    }

    /**
     * Hashing "inst" followed by the current time gives a different id for each tap; the action
     * label is forwarded to the presenter unchanged.
     */
    public void submitUserId(String action) {
        //1、生成魔蝎userId
        moxieUserId = Utils.md5("inst" + Utils.getCurrentTime());
        Log.e(TAG, "魔蝎UserId：" + moxieUserId);
        //2、魔蝎userId请求（1000）
        getPresent().moxieUserId(true, moxieUserId, action);
    }


    /**
     * Adapter for the required list; its binding matches the optional adapter apart from a log
     * line, but its click routing adds the bank card case and starts no native SDK import.
     */
    public class CreditMustAdapter extends RecyclerAdapter<ItemViewHolder, CreditBean> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
            return new ItemViewHolder(getLayoutInflater().inflate(R.layout.item_credit_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, CreditBean item, int position) {
            Log.e(TAG, item.getName() + item.getIcon());
            // An empty icon loads nothing: a null url cancels the recycled row's load and shows the
            // placeholder, so the previous item's picture does not stay.
            if (!TextUtils.isEmpty(item.getIcon())) {
                LoadPictureUtils.loadPicassoPicture(CreditListActivity.this, item.getIcon(), holder.ivIcon, R.drawable.icon_moren);
            } else {
                LoadPictureUtils.loadPicassoPicture(CreditListActivity.this, null, holder.ivIcon, R.drawable.icon_moren);
            }
            // Empty fields are set to "" rather than skipped, so a recycled row never keeps the
            // previous item's text.
            if (!TextUtils.isEmpty(item.getShow_title())) {
                holder.tvName.setText(item.getShow_title());
            } else {
                holder.tvName.setText("");
            }

            if (!TextUtils.isEmpty(item.getShow_status_title())) {
                holder.tvStatus.setText(item.getShow_status_title());
            } else {
                holder.tvStatus.setText("");
            }
            //是否过期（用于标识）1否，2是；其他值按未过期处理
            switch (item.getExpire()) {
                default:
                case "1":
                    holder.btExpired.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.btExpired.setVisibility(View.VISIBLE);
                    break;
            }
            //认证项状态（用于标识）：0:未认证 1：认证中 2已认证 3失败
            switch (item.getStatus()) {
                case "0"://未认证
                    //该按钮可否点击
                    holder.clCredit.setEnabled(true);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_0085EC));
                    break;
                case "1"://认证中
                    //该按钮可否点击
                    holder.clCredit.setEnabled(false);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_A9A9A9));
                    break;
                case "2"://已认证
                    //该按钮可否点击
                    holder.clCredit.setEnabled(false);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_A9A9A9));
                    break;
                case "3"://失败
                    //该按钮可否点击
                    holder.clCredit.setEnabled(false);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_A9A9A9));
                    break;
            }
        }

        @Override
        public void onItemClick(View v, CreditBean item) {
            //认证项名称（用于标识）
            Log.e(TAG, item.getName() + "");
            // Every branch depends on mStatusAll from the latest list response, so a tap is
            // handled only when it is "1" or "0".
            if (mStatusAll.equals("1")) {//status：1可以认证，0提示信息
                // The bank card item is matched by name before sdk is checked, so it always opens
                // the add-card page, whatever its sdk or url.
                if (item.getName().equals("app_bankcard")) {//添加银行卡
                    Bundle bundle = new Bundle();
                    bundle.putString("typeView", RouterApi.BANKCARD_ADD);
                    ArouterUtils.startActivity(CreditListActivity.this, RouterApi.BANKCARD_CHANGE_ROUTER, bundle);
                } else {
                    // With no sdk value, the item's url is passed to the router as the
                    // destination.
                    if (TextUtils.isEmpty(item.getSdk())) {//跳转url，走原生界面
                        ArouterUtils.startActivity(CreditListActivity.this, item.getUrl());
                    } else {
                        if (item.getSdk().equals("1")) {//走魔蝎本地接口1
                            switch (item.getName()) {
                                case "app_mno"://运营商
                                    break;
                            }
                        } else if (item.getSdk().equals("2")) {//走魔蝎h5接口2，根据不同的name选择跳转h5界面
                            // For sdk "2" only app_mno puts its name into moxieUrl; any other name
                            // opens the web page with an empty bundle.
                            Bundle bundle = new Bundle();
                            switch (item.getName()) {
                                case "app_mno"://运营商
                                    bundle.putString("moxieUrl", "app_mno");
                                    break;
                            }
                            //跳转到魔蝎h5
                            ArouterUtils.startMoXieActivity(CreditListActivity.this, RouterApi.DEFAULT_WEB_MOXIE, bundle);
                        }
                    }
                }
            } else if (mStatusAll.equals("0")) {//认证状态
                toast(mInfoAll);
            }
        }
    }

    /**
     * Adapter for the optional list; it binds rows exactly as the required adapter does, but on
     * tap sdk "1" starts the native SDK import and there is no bank card case.
     */
    public class CreditChoseAdapter extends RecyclerAdapter<ItemViewHolder, CreditBean> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
            return new ItemViewHolder(getLayoutInflater().inflate(R.layout.item_credit_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, CreditBean item, int position) {
            // A null url is passed for an empty icon so the placeholder replaces a recycled row's
            // picture.
            if (!TextUtils.isEmpty(item.getIcon())) {
                LoadPictureUtils.loadPicassoPicture(CreditListActivity.this, item.getIcon(), holder.ivIcon, R.drawable.icon_moren);
            } else {
                LoadPictureUtils.loadPicassoPicture(CreditListActivity.this, null, holder.ivIcon, R.drawable.icon_moren);
            }
            if (!TextUtils.isEmpty(item.getShow_title())) {
                holder.tvName.setText(item.getShow_title());
            } else {
                holder.tvName.setText("");
            }

            if (!TextUtils.isEmpty(item.getShow_status_title())) {
                holder.tvStatus.setText(item.getShow_status_title());
            } else {
                holder.tvStatus.setText("");
            }
            //是否过期（用于标识）1否，2是；其他值按未过期处理
            switch (item.getExpire()) {
                default:
                case "1":
                    holder.btExpired.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.btExpired.setVisibility(View.VISIBLE);
                    break;
            }
            //认证项状态（用于标识）：0:未认证 1：认证中 2已认证 3失败
            switch (item.getStatus()) {
                case "0"://未认证
                    //该按钮可否点击
                    holder.clCredit.setEnabled(true);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_0085EC));
                    break;
                case "1"://认证中
                    //该按钮可否点击
                    holder.clCredit.setEnabled(false);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_A9A9A9));
                    break;
                case "2"://已认证
                    //该按钮可否点击
                    holder.clCredit.setEnabled(false);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_A9A9A9));
                    break;
                case "3"://失败
                    //该按钮可否点击
                    holder.clCredit.setEnabled(false);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_A9A9A9));
                    break;
            }
        }

        @Override
        public void onItemClick(View v, CreditBean item) {
            // The gate is the same as in the required adapter, so taps before the first successful
            // load do nothing useful.
            if (mStatusAll.equals("1")) {//status：1可以认证，0提示信息
                if (TextUtils.isEmpty(item.getSdk())) {//跳转url，走原生界面
                    ArouterUtils.startActivity(CreditListActivity.this, item.getUrl());
                } else {
                    // The request goes out first and moxieAction is set right after; showUserId
                    // reads moxieAction only once that request's response arrives. Names other
                    // than the three listed do nothing.
                    if (item.getSdk().equals("1")) {//走魔蝎本地接口1
                        switch (item.getName()) {
                            case "app_creditcardbill"://信用卡
                                submitUserId("Email");
                                moxieAction = "Email";
                                break;
                            case "app_jingdong"://京东
                                submitUserId("JD");
                                moxieAction = "JD";
                                break;
                            case "app_taobao"://淘宝
                                submitUserId("Taobao");
                                moxieAction = "Taobao";
                                break;
                        }
                    } else if (item.getSdk().equals("2")) {//走魔蝎h5接口2，根据不同的name选择跳转h5界面
                        // For the five known names moxieUrl is the item name itself; an unknown
                        // name still opens the web page, with an empty bundle.
                        Bundle bundle = new Bundle();
                        switch (item.getName()) {
                            case "app_creditcardbill"://信用卡
                                bundle.putString("moxieUrl", "app_creditcardbill");
                                break;
                            case "app_jingdong"://京东
                                bundle.putString("moxieUrl", "app_jingdong");
                                break;
                            case "app_taobao"://淘宝
                                bundle.putString("moxieUrl", "app_taobao");
                                break;
                            case "app_socialsecurity"://社保
                                bundle.putString("moxieUrl", "app_socialsecurity");
                                break;
                            case "app_fund"://公积金
                                bundle.putString("moxieUrl", "app_fund");
                                break;
                        }
                        //跳转到魔蝎h5
                        ArouterUtils.startMoXieActivity(CreditListActivity.this, RouterApi.DEFAULT_WEB_MOXIE, bundle);
                    }
                }
            } else if (mStatusAll.equals("0")) {//认证状态
                toast(mInfoAll);
            }
        }
    }

    /**
     * One holder type serves both adapters, since both inflate item_credit_list; the views are
     * looked up once per holder and reused on every rebind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName, tvStatus;
        private final ImageView ivIcon;
        private final TextView btExpired;
        private final ConstraintLayout clCredit;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // clCredit is the row container that the status switch enables or disables.
            clCredit = (ConstraintLayout) itemView.findViewById(R.id.cl_item_credit);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_item_credit_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_credit_name);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_item_credit_status);
            btExpired = (TextView) itemView.findViewById(R.id.bt_item_credit_expired);
        }
    }
}
