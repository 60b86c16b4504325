/*
 * Profile screen where the user enters a nickname, picks an age and, depending on InitConfig flags
 * and the cached sex, an inviter code. initView wires the widgets, and onResume fills the name
 * from the DataUtil cache or from a server-generated name, and the age from CacheData. The next
 * button settles the inviter id in CacheData, then uploadInfo validates the input, caches it and
 * hands off to NickNamePageManager.clickNextPage. A cached sex of 0 hides the random-name controls
 * and skips the name request; back navigates to GenderActivity.
 */
package zyxd.fish.live.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.R;
import zyxd.fish.live.base.BaseActivity;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.page.NickNamePageManager;
import zyxd.fish.live.request.RequestNickName;
import zyxd.fish.live.trakerpoint.TrackerPoint;
import zyxd.fish.live.ui.view.DialogAgeView;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;

/*
 * 昵称页面
 * */
public class NickNameActivity extends BaseActivity {

    @Override
    public void initView() {
        initTt();
    }

    private void initTt() {
        initHelloTt();
        initRandomView();
        initTtBackView();
        // NickNamePageManager sets up the invite code before initInviteTwo, at the end of this
        // method, decides which invite views are visible.
        NickNamePageManager.getInstance().initInviteCode(this);
        findViewById(R.id.nickNameContainerTwo).setVisibility(View.VISIBLE);
        ImageView nickNameTtRandom = findViewById(R.id.nickNameRefresh);
        RelativeLayout nickNameTtBirthClick = findViewById(R.id.nickNameTtBirthClick);
        TextView nickNameTtBirth = findViewById(R.id.nickNameBirthTtTv);
        TextView nickNameTtNext = findViewById(R.id.nickNameNextTt);
        TextView nickNameTtRandomTv = findViewById(R.id.nickGenName);
        EditText nickTtName = findViewById(R.id.nickNameTtTv);
        // updateNickName runs only when AppUtils.updateViewTime(1000) returns true; the text
        // button at nickGenName uses the same gate.
        nickNameTtRandom.setOnClickListener((View v) -> {
            if (AppUtils.updateViewTime(1000)) {
                updateNickName();
            }
        });
        nickNameTtBirthClick.setOnClickListener((View v) -> {
            // The cursor is hidden and the keyboard closed so the age dialog is not covered;
            // tapping the name field shows the cursor again.
            nickTtName.setCursorVisible(false);
            AppUtil.trackEvent(this, "clickAgeBT");
            AppUtils.closeKeyBord(this, nickNameTtBirthClick);
            selectBirthDay(nickNameTtBirth);
        });
        nickNameTtNext.setOnClickListener(v -> {
            TrackerPoint.Singleton.INSTANCE.getInstance().track("FILL_NICKNAME_AND_AGE", "填写昵称和生日点位", false);
            AppUtil.trackEvent(this,"click_NextStepBT_InNicknamePage");

            // Inviter id resolution: under new share a cached invite wins over the typed field;
            // otherwise the typed field is used only for sex 0 or invite config. A non-empty
            // promote field then overrides either value.
            if (InitConfig.isNewShare()){
                String  inviteInfo = CacheDataUtils.INSTANCE.getInviteInfo();
                LogUtil.logWendy("邀请包邀请码_"+inviteInfo);
                if (!TextUtils.isEmpty(inviteInfo)){
                    CacheData.INSTANCE.setMInviteUserId(inviteInfo);
                }else{
                    String inviteContent = AppUtil.getEditText((EditText) findViewById(R.id.nick_name_invite_input1));
                    CacheData.INSTANCE.setMInviteUserId(inviteContent);
                }
            }else if(CacheData.INSTANCE.getMSex()==0|| InitConfig.isInvite()){
                String inviteContent = AppUtil.getEditText((EditText) findViewById(R.id.nick_name_invite_input1));
                CacheData.INSTANCE.setMInviteUserId(inviteContent);
            }
            if (InitConfig.isPromote()) {
                String  inviteContent = AppUtil.getEditText((EditText) findViewById(R.id.promoteInputTwo));
                // Only a non-empty promote code replaces the value set above; an empty field keeps
                // the earlier id.
                if (!TextUtils.isEmpty(inviteContent)) {
                    CacheData.INSTANCE.setMInviteUserId(inviteContent);
                }
            }
            // uploadInfo may stop with a toast, so the next step is not guaranteed.
            uploadInfo();
        });
        nickNameTtRandomTv.setOnClickListener(v -> {
            if (AppUtils.updateViewTime(1000)) {
                updateNickName();
            }
        });
        nickTtName.setOnClickListener(v -> {
            nickTtName.setCursorVisible(true);
            AppUtil.trackEvent(this, "clickUsernameInputBox");
            LogUtil.d("点击昵称输入按钮");
        });
        initInviteTwo();
    }

    private void initInviteTwo() {
        // Promote takes priority and returns early, so only the promote row is shown and the
        // regular invite row keeps its layout visibility.
        if (InitConfig.isPromote()) {
            findViewById(R.id.promoteTwoParent).setVisibility(View.VISIBLE);
            return;
        }
        if (InitConfig.isNewShare()){
            findViewById(R.id.nickNameInviteTwo).setVisibility(View.VISIBLE);
            findViewById(R.id.nickNameInviteTwoLine).setVisibility(View.VISIBLE);
            TextView textView = findViewById(R.id.nick_name_invite_txt);
            EditText editText = findViewById(R.id.nick_name_invite_input1);
            String inviteInfo = CacheDataUtils.INSTANCE.getInviteInfo();
            // A cached invite is shown as fixed text in place of the input field, so it cannot be
            // edited here.
            if (!TextUtils.isEmpty(inviteInfo)){
                editText.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(inviteInfo);
            }else{
                editText.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
            return;
        }
        // For a non-zero sex without invite config, no invite row is shown, which matches the
        // click handler, where the invite field is not read in that case.
        if(CacheData.INSTANCE.getMSex()!=0&& !InitConfig.isInvite()){
            return;
        }
        RelativeLayout inviteTwo = findViewById(R.id.nickNameInviteTwo);
        View inviteTwoLine = findViewById(R.id.nickNameInviteTwoLine);
        inviteTwoLine.setVisibility(View.VISIBLE);
        inviteTwo.setVisibility(View.VISIBLE);
        // Tapping this row only records a tracking event; the input itself takes the text.
        inviteTwo.setOnClickListener(v ->  AppUtil.trackEvent(this, "click_InviterID_InPersonalInformation") );
        findViewById(R.id.nick_name_invite_input1).setVisibility(View.VISIBLE);
        findViewById(R.id.nick_name_invite_txt).setVisibility(View.GONE);

    }

    private void initRandomView() {
        // For sex 0 the random-name controls are hidden and the name field is aligned to the
        // parent's right edge to fill their space, the same layout change that requestNickName
        // makes when a request fails.
        if(CacheData.INSTANCE.getMSex()==0){
            findViewById(R.id.nickNameRefresh).setVisibility(View.GONE);
            findViewById(R.id.nickGenName).setVisibility(View.GONE);
            EditText editText = findViewById(R.id.nickNameTtTv);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            editText.setLayoutParams(params);
        }
    }
    /*
     * 初始化你好XXXX
     * */
    private void initHelloTt() {
        TextView nickTt = findViewById(R.id.nickHellTt);
        // Sex 0 picks the greeting for a woman; any other value picks the one for a man.
        nickTt.setText(CacheData.INSTANCE.getMSex()==0?"女士您好！请完善信息":"先生您好！请完善信息");
    }

    /*
     * 标题布局
     * */
    private void initTtBackView() {
        // The title's back button runs the same back() as the system back key.
        AppUtil.initBackView(this, "个人信息", 0, false, "", v -> back());
    }

    /*
     * 修改昵称
     * */
    private void updateNickName() {
        AppUtil.trackEvent(this, "clickRandomUsername");
        requestNickName();
    }

    /**
     * 获取年龄
     */
    private void selectBirthDay(TextView birthTv) {
        // A new dialog is made on each tap; the callback acts only on a non-empty msg, writing it
        // into birthTv in a darker colour and dismissing, so an empty msg leaves the dialog open.
        DialogAgeView dialogAgeView = new DialogAgeView(this);
        dialogAgeView.setCallback((code, msg, dataBean) -> {
            if (!TextUtils.isEmpty(msg)) {
                birthTv.setText(msg);
                birthTv.setTextColor(Color.parseColor("#333333"));
                AppUtil.trackEvent(this, "clickChooseAgeBT");
                dialogAgeView.dismiss();
            }
        });
        dialogAgeView.show();
    }

    private void requestNickName() {
        // For sex 0 no name is generated, which matches the random controls that initRandomView
        // hides.
        if(CacheData.INSTANCE.getMSex()==0){
            return;
        }
        RequestNickName.getInstance().request(this, CacheData.INSTANCE.getMUserId(), (code, nickName) -> {
            // Success needs code 0 and a non-empty name, and the cursor is then put after its last
            // character; any other result hides the random controls for the rest of this screen's
            // life.
            if (code == 0 && !TextUtils.isEmpty(nickName)) {
                EditText nickTtName = findViewById(R.id.nickNameTtTv);
                nickTtName.setText(nickName);
                nickTtName.setSelection(nickName.length());
            }else{
                findViewById(R.id.nickNameRefresh).setVisibility(View.GONE);
                findViewById(R.id.nickGenName).setVisibility(View.GONE);
                EditText editText = findViewById(R.id.nickNameTtTv);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                editText.setLayoutParams(params);
            }
        }
        );
    }
    /*
     * 提交资料
     * */
    private void uploadInfo() {
        String nName = AppUtils.getEditText((EditText) findViewById(R.id.nickNameTtTv));
        // Checks run in order: empty, then fewer than 2 characters, so a single character is
        // rejected and two pass; this method checks only the lower bound.
        if (TextUtils.isEmpty(nName)) {
            AppUtil.showToast(this, "请输入你的昵称");
            return;
        }
        if (nName.length() < 2) {
            AppUtil.showToast(this, "昵称请输入2-10个汉字");
            return;
        }
        // The age is whatever text the age dialog wrote into the birth TextView.
        String nickBirthTt = AppUtils.getStringByTv((TextView) findViewById(R.id.nickNameBirthTtTv));

        if (TextUtils.isEmpty(nickBirthTt)) {
            AppUtil.showToast(this, "请输入你的年龄");
            return;
        }
        // Name and age are cached before the handoff so onResume can restore them if the user
        // comes back.
        CacheData.INSTANCE.setMAge(nickBirthTt);
        CacheData.INSTANCE.setMNick(nName);
        DataUtil.cacheNickName(this, nName);
        uploadInfo(nName, nickBirthTt);

    }

    private void uploadInfo(String nName, String nickBirthTt) {
        NickNamePageManager.getInstance().clickNextPage(this,nName,nickBirthTt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cached name overwrites the field on every resume; without one, a generated name is
        // requested, and only a successful request replaces the field's text.
        String nName = DataUtil.getNickName(this);
        if (!TextUtils.isEmpty(nName)) {
            EditText nickTtName = findViewById(R.id.nickNameTtTv);
            nickTtName.setText(nName);
        }else{
            requestNickName();
        }
        String mAge = CacheData.INSTANCE.getMAge();
        // The age is restored only when CacheData already holds one; otherwise the birth view
        // keeps its current text.
        if (!TextUtils.isEmpty(mAge)) {
            TextView nickNameBirthTtTv = findViewById(R.id.nickNameBirthTtTv);
            nickNameBirthTtTv.setText(mAge);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then back() records the event and opens
        // GenderActivity.
        super.onBackPressed();
        back();
    }

    private void back() {
        AppUtil.trackEvent(this,"click_ReturnBT_InNicknamePage");
        AppUtils.startActivity(this, GenderActivity.class, true);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_nick_name_layout;
    }

    /**
     * initData and start do nothing; all setup happens in initView and onResume.
     */
    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }
}
