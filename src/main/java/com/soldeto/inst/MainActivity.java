/*
 * Hosts the app's three-tab main screen. A bottom bar of three LinearLayouts switches one
 * container between home, record and person fragments, which are created on first use, and
 * repaints the bar's icons and text colors for the chosen tab. On creation it asks MainPresenter
 * for the main configuration. showSuccess parses the reply into tabBarList, which changeBarColor
 * then uses instead of the bundled drawables, and it reads an app block that can trigger an update
 * dialog. Every update path hands urlFirst to UpdateService, and two back presses within two
 * seconds end the process.
 */
package com.soldeto.inst;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.bean.LoanBean;
import com.soldeto.inst.bean.MainBean;
import com.soldeto.inst.home.HomeFragment;
import com.soldeto.inst.person.PersonFragment;
import com.soldeto.inst.record.RecordFragment;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.utils.CacheActivity;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.utils.LoadPictureUtils;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.utils.Utils;
import com.soldeto.inst.view.FragmentDialogUtils;

import java.util.ArrayList;
import java.util.List;

import me.shenfan.updateapp.UpdateService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity<MainView, MainPresenter> implements MainView, View.OnClickListener, FragmentDialogUtils.ClickText, FragmentDialogUtils.ClickSure {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Tab index taken from the launch extras, where 0, 1 and 2 map to home, record and person. It
     * is set only in onCreate, so showSuccess repaints the bar for this launch tab.
     */
    private int changePosition = 0;
    private LinearLayout llHome;
    private LinearLayout llRecord;
    private LinearLayout llPerson;
    private TextView tvHome;
    private TextView tvRecord;
    private TextView tvPerson;
    private ImageView ivHome;
    private ImageView ivRecord;
    private ImageView ivPerson;
    private FragmentManager manager;
    private HomeFragment homeFragment;
    private RecordFragment recordFragment;
    private PersonFragment personFragment;
    /**
     * Server-supplied tab styling, appended in showSuccess and never cleared. While it is empty,
     * changeBarColor uses the bundled drawables; once it is filled it reads entries 0, 1 and 2, so
     * the reply must carry at least three tabs.
     */
    private List<MainBean.ResultBean.TabBarBean> tabBarList = new ArrayList<>();
    /**
     * Assigned a new instance on each compareVer call. leftText, rightText and sure dismiss it, so
     * those callbacks rely on compareVer having run first.
     */
    private FragmentDialogUtils downloadDialog;
    /**
     * The url of the first install entry in the server reply; every download path passes it to
     * UpdateService.
     */
    private String urlFirst;
    /**
     * Packed version numbers built by versionCode: onlineCode from the server's ver field,
     * currentCode from the installed version name. compareVer compares the two.
     */
    private double onlineCode;
    private double currentCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers this activity in the shared CacheActivity list only once, so a repeated call
        // for the same instance adds no duplicate entry.
        if (!CacheActivity.activityList.contains(this)) CacheActivity.addActivity(this);
        setTitle(getResources().getString(R.string.app_name));
        Bundle bundle = getIntent().getExtras();
        //获取跳转页面类别
        if (null != bundle && !TextUtils.isEmpty(bundle.getString("changeId"))) {
            // changeId must be a decimal integer string. A value other than 0, 1 or 2 matches no
            // case in showFragment or changeBarColor, so no fragment is added and the bar keeps
            // its layout defaults.
            changePosition = Integer.parseInt(bundle.getString("changeId"));
        }
        manager = getSupportFragmentManager();
        llHome = (LinearLayout) findViewById(R.id.ll_main_home);
        llRecord = (LinearLayout) findViewById(R.id.ll_main_record);
        llPerson = (LinearLayout) findViewById(R.id.ll_main_person);
        tvHome = (TextView) findViewById(R.id.tv_main_home);
        tvRecord = (TextView) findViewById(R.id.tv_main_record);
        tvPerson = (TextView) findViewById(R.id.tv_main_person);
        ivHome = (ImageView) findViewById(R.id.iv_main_home);
        ivRecord = (ImageView) findViewById(R.id.iv_main_record);
        ivPerson = (ImageView) findViewById(R.id.iv_main_person);
        // The views must be bound before showFragment runs, because showFragment ends with
        // changeBarColor, which writes to them directly.
        setOnClickChange();
        // Requests the tab and update configuration with a progress dialog; the reply comes back
        // through showSuccess or showFailure.
        getPresent().getMainMessage(true);
        showFragment(changePosition);
    }

    private void setOnClickChange() {
        llHome.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        llPerson.setOnClickListener(this);
    }

    private long firstTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Two back presses within two seconds exit. Example: with firstTime 0, a press at 5000 ms
        // gives 5000 > 2000, so it only toasts and sets firstTime to 5000. A press at 6500 ms then
        // gives 1500, so the activity finishes and System.exit ends the process; a gap of exactly
        // 2000 also exits.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000L) {
                toast("再按一次退出");
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back event, so the default handling does not finish the
            // activity on the first press.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public MainView createView() {
        return this;
    }

    @Override
    public void showSuccess(String result) {
        try {
            JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, result);
            String code = obj.optString("code");
            String message = obj.optString("message");
            String content = obj.optString("result");
            // The reply is applied only when its code is 1000; any other code shows the code and
            // message in a toast and changes nothing.
            if (code.equals("1000")) {
                JSONObject obj_result = new JSONObject(content);
                String tab_bar = obj_result.optString("tab_bar");
                JSONArray obj_tabbar_list = new JSONArray(tab_bar);
                // Each tab_bar element becomes one TabBarBean in reply order, so element 0 styles
                // home, 1 styles record and 2 styles person.
                for (int i = 0; i < obj_tabbar_list.length(); i++) {
                    JSONObject obj_list_item = obj_tabbar_list.getJSONObject(i);
                    MainBean.ResultBean.TabBarBean tabBarBean = new MainBean.ResultBean.TabBarBean();
                    tabBarBean.setTitle(obj_list_item.optString("title"));
                    tabBarBean.setImg(obj_list_item.optString("img"));
                    tabBarBean.setSelected_color(obj_list_item.optString("selected_color"));
                    tabBarBean.setSelected_img(obj_list_item.optString("selected_img"));
                    tabBarList.add(tabBarBean);
                }
                // Repaints the bar for the launch tab in changePosition now that server styling is
                // present.
                changeBarColor(changePosition);
                String app = obj_result.optString("app");
                JSONObject obj_app = new JSONObject(app);
                // The update check runs only when the app object has an install key; otherwise no
                // versions are compared.
                if (obj_app.has("install")) {
                    List<LoanBean> downUrl = new ArrayList<>();
                    onlineCode = versionCode(obj_app.optString("ver"));
                    currentCode = versionCode(Utils.getVersionName(this));
                    String install = obj_app.optString("install");
                    JSONArray obj_install = new JSONArray(install);
                    for (int i = 0; i < obj_install.length(); i++) {
                        JSONObject obj_install_item = obj_install.getJSONObject(i);
                        LoanBean loanBean = new LoanBean();
                        loanBean.setId(obj_install_item.optString("url"));
                        loanBean.setName(obj_install_item.optString("name"));
                        downUrl.add(loanBean);
                    }
                    // Takes the first install entry's url. The install array must be non-empty,
                    // since get(0) is called without a check.
                    urlFirst=downUrl.get(0).getId();

                    // must_upgrade equal to "1" selects the forced dialog; any other value,
                    // including a missing key, gives the optional one.
                    boolean mustUpgrade = "1".equals(obj_app.optString("must_upgrade"));
                    compareVer(mustUpgrade);
                }

            } else toast(code, message);
        } catch (JSONException e) {
            // A malformed reply only prints the stack trace. The user sees no message, and tabs
            // already added stay in tabBarList.
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog only when the server version packs to a larger number than the installed one;
     * equal or older versions show nothing.
     */
    public void compareVer(boolean mustUpgrade) {
        downloadDialog =new FragmentDialogUtils();
        //在线版本号大于当前版本号
        if (currentCode<onlineCode){
            if(!mustUpgrade){
                showDialog("update");
            }
            else{
                showDialog("update_sure");
            }
        }

    }

    /**
     * 版本号按段比较：每段占三位，不足四段补0，如1.10.0大于1.9.9
     */
    private double versionCode(String ver) {
        // Each of the first four dot-separated parts is shifted in by multiplying by 1000.
        // Example: "1.10.0" gives ((1*1000+10)*1000+0)*1000+0 = 1010000000 and "1.9.9" gives
        // 1009009000, so the first is larger. Missing parts count as 0 and parts after the fourth
        // are ignored. A part of 1000 or more spills into the next higher segment, and a
        // non-numeric part throws NumberFormatException.
        String[] parts = ver.split("\\.");
        double code = 0;
        for (int i = 0; i < 4; i++) code = code * 1000 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        return code;
    }

    @Override
    public void showFailure(String message) {
        toast(message);
    }

    @Override
    public void showProgressBar(boolean isShow) {
        if (isShow) showProgressBarDialog("");
        else hideProgressBarDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_home:
                showFragment(0);
                break;
            case R.id.ll_main_record:
                // The record tab needs a logged-in user. Otherwise the login screen is opened
                // through the router, and the current tab and bar stay unchanged.
                if (SPUtils.isLogin()) {
                    showFragment(1);
                } else {
                    ArouterUtils.startActivity(this, RouterApi.USER_LOGIN_ROUTER);
                }
                break;
            case R.id.ll_main_person:
                showFragment(2);
                break;
            default:
                break;
        }

    }

    /**
     * Each case hides every fragment created so far, then adds the chosen one on first use or
     * shows the existing one, so fragments keep their state across switches. The bar is repainted
     * after commit. The parameter shadows the field changePosition and does not change it.
     */
    public void showFragment(int changePosition) {
        switch (changePosition) {
            case 0:
                FragmentTransaction transaction = manager.beginTransaction();
                hideAllFragment(transaction);
                // The first visit creates the fragment and adds it to fl_main; later visits only
                // show the kept instance.
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_main, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                transaction.commit();
                changeBarColor(0);
                break;
            case 1:
                FragmentTransaction transaction1 = manager.beginTransaction();
                hideAllFragment(transaction1);
                if (null == recordFragment) {
                    recordFragment = new RecordFragment();
                    transaction1.add(R.id.fl_main, recordFragment);
                } else {
                    transaction1.show(recordFragment);
                }
                transaction1.commit();
                changeBarColor(1);
                break;
            case 2:
                FragmentTransaction transaction2 = manager.beginTransaction();
                hideAllFragment(transaction2);
                if (null == personFragment) {
                    personFragment = new PersonFragment();
                    transaction2.add(R.id.fl_main, personFragment);
                } else {
                    transaction2.show(personFragment);
                }
                transaction2.commit();
                changeBarColor(2);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        // The null checks are needed because each fragment is created only on its first visit.
        if (null != homeFragment) transaction.hide(homeFragment);
        if (null != recordFragment) transaction.hide(recordFragment);
        if (null != personFragment) transaction.hide(personFragment);
    }

    /**
     * Sets all three tabs on every call: the chosen tab gets its selected image and color, and the
     * other two get their normal image and gray text.
     */
    public void changeBarColor(int barPosition) {
        switch (barPosition) {
            case 0:
                // With no server styling, only bundled drawables and colors are set, and the tab
                // texts keep the strings from the layout.
                if (tabBarList.size() == 0) {
                    ivHome.setImageResource(R.drawable.icon_jiekuan_pre);
                    tvHome.setTextColor(this.getResources().getColor(R.color.color_0085EC));
                    ivRecord.setImageResource(R.drawable.icon_huankuan_nor);
                    tvRecord.setTextColor(Color.GRAY);
                    ivPerson.setImageResource(R.drawable.icon_gerenzhongxin_nor);
                    tvPerson.setTextColor(Color.GRAY);
                } else {
                    // A non-empty server value wins. An empty field falls back to the bundled
                    // drawable, string or color, and the bundled drawable is also passed to
                    // LoadPictureUtils together with the url.
                    if (!TextUtils.isEmpty(tabBarList.get(0).getSelected_img()))
                        LoadPictureUtils.loadPicassoPicture(this, tabBarList.get(0).getSelected_img(), ivHome, R.drawable.icon_jiekuan_pre);
                    else
                        ivHome.setImageResource(R.drawable.icon_jiekuan_pre);
                    if (!TextUtils.isEmpty(tabBarList.get(0).getTitle()))
                        tvHome.setText(tabBarList.get(0).getTitle());
                    else
                        tvHome.setText(getResources().getString(R.string.activity_main_home));
                    // selected_color goes through Color.parseColor, so it must be a form that
                    // method accepts, such as "#FF6600". An unparsable value throws
                    // IllegalArgumentException.
                    if (!TextUtils.isEmpty(tabBarList.get(0).getSelected_color()))
                        tvHome.setTextColor(Color.parseColor(tabBarList.get(0).getSelected_color()));
                    else
                        tvHome.setTextColor(this.getResources().getColor(R.color.color_0085EC));
                    // Unselected tabs use the img field and always get gray text, whatever
                    // selected_color holds.
                    if (!TextUtils.isEmpty(tabBarList.get(1).getImg()))
                        LoadPictureUtils.loadPicassoPicture(this, tabBarList.get(1).getImg(), ivRecord, R.drawable.icon_huankuan_nor);
                    else
                        ivRecord.setImageResource(R.drawable.icon_huankuan_nor);
                    if (!TextUtils.isEmpty(tabBarList.get(1).getTitle()))
                        tvRecord.setText(tabBarList.get(1).getTitle());
                    else
                        tvRecord.setText(getResources().getString(R.string.activity_main_record));
                    tvRecord.setTextColor(Color.GRAY);
                    if (!TextUtils.isEmpty(tabBarList.get(2).getImg()))
                        LoadPictureUtils.loadPicassoPicture(this, tabBarList.get(2).getImg(), ivPerson, R.drawable.icon_gerenzhongxin_nor);
                    else
                        ivPerson.setImageResource(R.drawable.icon_gerenzhongxin_nor);
                    if (!TextUtils.isEmpty(tabBarList.get(2).getTitle()))
                        tvPerson.setText(tabBarList.get(2).getTitle());
                    else
                        tvPerson.setText(getResources().getString(R.string.activity_main_person));
                    tvPerson.setTextColor(Color.GRAY);
                }
                break;
            case 1:
                // Same pattern as case 0, with record as the selected tab.
                if (tabBarList.size() == 0) {
                    ivHome.setImageResource(R.drawable.icon_jiekuan_nor);
                    tvHome.setTextColor(Color.GRAY);
                    ivRecord.setImageResource(R.drawable.icon_huankuan_pre);
                    tvRecord.setTextColor(this.getResources().getColor(R.color.color_0085EC));
                    ivPerson.setImageResource(R.drawable.icon_gerenzhongxin_nor);
                    tvPerson.setTextColor(Color.GRAY);
                } else {
                    if (!TextUtils.isEmpty(tabBarList.get(0).getImg()))
                        LoadPictureUtils.loadPicassoPicture(this, tabBarList.get(0).getImg(), ivHome, R.drawable.icon_jiekuan_nor);
                    else
                        ivHome.setImageResource(R.drawable.icon_jiekuan_nor);
                    if (!TextUtils.isEmpty(tabBarList.get(0).getTitle()))
                        tvHome.setText(tabBarList.get(0).getTitle());
                    else
                        tvHome.setText(getResources().getString(R.string.activity_main_home));
                    tvHome.setTextColor(Color.GRAY);
                    if (!TextUtils.isEmpty(tabBarList.get(1).getSelected_img()))
                        LoadPictureUtils.loadPicassoPicture(this, tabBarList.get(1).getSelected_img(), ivRecord, R.drawable.icon_huankuan_pre);
                    else
                        ivRecord.setImageResource(R.drawable.icon_huankuan_pre);
                    if (!TextUtils.isEmpty(tabBarList.get(1).getTitle()))
                        tvRecord.setText(tabBarList.get(1).getTitle());
                    else
                        tvRecord.setText(getResources().getString(R.string.activity_main_record));
                    if (!TextUtils.isEmpty(tabBarList.get(1).getSelected_color()))
                        tvRecord.setTextColor(Color.parseColor(tabBarList.get(1).getSelected_color()));
                    else
                        tvRecord.setTextColor(this.getResources().getColor(R.color.color_0085EC));
                    if (!TextUtils.isEmpty(tabBarList.get(2).getImg()))
                        LoadPictureUtils.loadPicassoPicture(this, tabBarList.get(2).getImg(), ivPerson, R.drawable.icon_gerenzhongxin_nor);
                    else
                        ivPerson.setImageResource(R.drawable.icon_gerenzhongxin_nor);
                    if (!TextUtils.isEmpty(tabBarList.get(2).getTitle()))
                        tvPerson.setText(tabBarList.get(2).getTitle());
                    else
                        tvPerson.setText(getResources().getString(R.string.activity_main_person));
                    tvPerson.setTextColor(Color.GRAY);

                }
                break;
            case 2:
                // Same pattern with person selected; icon_gerenzhongxin_prer is the selected
                // person drawable in this case.
                if (tabBarList.size() == 0) {
                    ivHome.setImageResource(R.drawable.icon_jiekuan_nor);
                    tvHome.setTextColor(Color.GRAY);
                    ivRecord.setImageResource(R.drawable.icon_huankuan_nor);
                    tvRecord.setTextColor(Color.GRAY);
                    ivPerson.setImageResource(R.drawable.icon_gerenzhongxin_prer);
                    tvPerson.setTextColor(this.getResources().getColor(R.color.color_0085EC));
                } else {
                    if (!TextUtils.isEmpty(tabBarList.get(0).getImg()))
                        LoadPictureUtils.loadPicassoPicture(this, tabBarList.get(0).getImg(), ivHome, R.drawable.icon_jiekuan_nor);
                    else
                        ivHome.setImageResource(R.drawable.icon_jiekuan_nor);
                    if (!TextUtils.isEmpty(tabBarList.get(0).getTitle()))
                        tvHome.setText(tabBarList.get(0).getTitle());
                    else
                        tvHome.setText(getResources().getString(R.string.activity_main_home));
                    tvHome.setTextColor(Color.GRAY);
                    if (!TextUtils.isEmpty(tabBarList.get(1).getImg()))
                        LoadPictureUtils.loadPicassoPicture(this, tabBarList.get(1).getImg(), ivRecord, R.drawable.icon_huankuan_nor);
                    else
                        ivRecord.setImageResource(R.drawable.icon_huankuan_nor);
                    if (!TextUtils.isEmpty(tabBarList.get(1).getTitle()))
                        tvRecord.setText(tabBarList.get(1).getTitle());
                    else
                        tvRecord.setText(getResources().getString(R.string.activity_main_record));
                    tvRecord.setTextColor(Color.GRAY);
                    if (!TextUtils.isEmpty(tabBarList.get(2).getSelected_img()))
                        LoadPictureUtils.loadPicassoPicture(this, tabBarList.get(2).getSelected_img(), ivPerson, R.drawable.icon_gerenzhongxin_prer);
                    else
                        ivPerson.setImageResource(R.drawable.icon_gerenzhongxin_prer);
                    if (!TextUtils.isEmpty(tabBarList.get(2).getTitle()))
                        tvPerson.setText(tabBarList.get(2).getTitle());
                    else
                        tvPerson.setText(getResources().getString(R.string.activity_main_person));
                    if (!TextUtils.isEmpty(tabBarList.get(2).getSelected_color()))
                        tvPerson.setTextColor(Color.parseColor(tabBarList.get(2).getSelected_color()));
                    else
                        tvPerson.setTextColor(this.getResources().getColor(R.color.color_0085EC));

                }
                break;
            default:
                break;
        }

    }



    @Override
    public void leftText() {
        // Dismisses the FragmentDialogUtils dialog without downloading.
        downloadDialog.dismiss();


    }

    @Override
    public void rightText() {
        downloadDialog.dismiss();
        // The download needs WRITE_EXTERNAL_STORAGE. If it is granted, a toast shows and
        // UpdateService downloads from urlFirst; if it is refused, a toast asks the user to enable
        // the permission in settings.
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
            if (granted) {
                toast("开始下载");

                UpdateService.Builder.create(urlFirst).build(this);
            } else {
                toast("请到设置中开启相关权限");
            }
        });
    }

    public void showDialog(String viewType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //make加载布局
        View view = View.inflate(this, R.layout.dialogfragment_confirm, null);
        builder.setView(view);//设置dialog中布局
        builder.setCancelable(true);
        // The view with id tv_dialogfragment_sure is bound to tvCancel and only dismisses.
        // tv_dialogfragment_cancel is bound to tvSure and starts the download.
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialogfragment_sure);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_dialogfragment_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialogfragment_content);
        //make dialog
        final AlertDialog dialog = builder.create();
        // The dialog's own setCancelable(false) applies after the builder's true, so neither the
        // back key nor an outside touch closes it; only a button does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // update keeps both buttons. update_sure hides the dismiss-only button, so the dialog can
        // be left only by downloading. Any other type leaves the layout's text and both buttons.
        switch (viewType) {
            case "update":
                //非强制更新,点击更新/取消
                tvContent.setText("发现新版本，是否更新");
                break;
            case "update_sure":
                //强制更新,只能点击更新
                tvCancel.setVisibility(View.GONE);
                tvContent.setText("请升级到最新版本");
                break;

        }

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();



        });

        // Both types start UpdateService with urlFirst directly, without the permission request
        // that rightText and sure make.
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            switch (viewType) {
                case "update":
                    UpdateService.Builder.create(urlFirst).build(this);

                    break;
                case "update_sure":
                    UpdateService.Builder.create(urlFirst).build(this);

                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void sure() {
        // Same as rightText: dismisses downloadDialog, then requests storage permission before
        // downloading.
        downloadDialog.dismiss();
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
            if (granted) {
                toast("开始下载");
                UpdateService.Builder.create(urlFirst).build(this);

            } else {
                toast("请到设置中开启相关权限");
            }
        });
    }
}
