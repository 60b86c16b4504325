/*
 * Builds, in code, a vertical list of three verification rows: phone, real name, and video or
 * real-person. Each row has a title, a coloured status text and a right arrow, and the last two
 * rows also have a failure-reason line beneath them that starts hidden. The constructors first
 * build the tree through initView and initPhoneView, which store weak references to every view
 * that changes later; the full constructor then applies the given states. The update methods turn
 * a numeric state into status text, colour, arrow visibility and clickability, and tapping an
 * active row or reason hands one of the int constants to callback, inherited from BaseView.
 * CacheData's verify type decides which title and which callback code the real-name and video rows
 * use.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.utils.AppUtil;

public class MineVerifyView extends BaseView implements View.OnClickListener {
    /**
     * Codes handed to callback on taps. REAL_NAME or NEW_REAL_NAME come from the real-name row and
     * its reason, and VIDEO or REAL_PERSON come from the video row and its reason. PHONE equals
     * the literal 0 that updatePhone sends for an unbound phone.
     */
    public static final int PHONE = 0;
    public static final int REAL_NAME = 1;
    public static final int VIDEO = 2;
    public static final int BACK = 3;
    public static final int NEW_REAL_NAME = 4;
    public static final int REAL_PERSON = 5;
    /**
     * Row containers, held only weakly. After addView the parent keeps each view alive, so get()
     * returns it while the view is attached. The references are null until initView and
     * initPhoneView have run.
     */
    private WeakReference<RelativeLayout> phoneRef, realNameRef, videoRef;

    /**
     * Status texts whose text and colour are rewritten by updatePhone, updateRealNameVerifyState
     * and updateVideoVerifyState.
     */
    private WeakReference<TextView> phoneTvRef, realNameTvRef, videoTvRef;

    /**
     * Right arrows shown only while a row is in a state the user can act on.
     */
    private WeakReference<ImageView> phoneBackRef, realNameBackRef, videoBackRef;

    /**
     * Failure-reason lines placed below their rows; they stay GONE until a state that carries an
     * error shows them.
     */
    private WeakReference<TextView> realNameErrorRef, videoErrorTvRef;

    /**
     * Builds the rows with a null phone, so the phone row shows its unbound text and reports 0 on
     * tap. Real-name and video states are left at their build-time defaults.
     */
    public MineVerifyView(Context context) {
        super(context);
        initView(context, null, false);
    }

    /**
     * attrs goes only to the superclass; initView receives a null phone and shows the tip banner,
     * as the one-argument constructor does.
     */
    public MineVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null, false);
    }


    /**
     * initView must run before the two updates, because they read the references it fills and
     * would skip their work while those are null. is_human is fixed at 0 here, so a real-name
     * state of 0 shows the not-verified text rather than an error.
     */
    public MineVerifyView(Context context, String phone, String realNameError, String videoError, int realNameState, int videoState, boolean isHideWarm) {
        super(context);
        initView(context, phone, isHideWarm);
        updateVideoVerifyState(videoError, videoState);
        updateRealNameVerifyState(realNameError, realNameState, 0);
    }

    /**
     * Adds one full-size vertical LinearLayout and fills it top to bottom: tip banner, phone row,
     * divider, real-name row, real-name reason, divider, video row, video reason, divider. Each
     * row is a RelativeLayout whose title is centred vertically at the left, with a right-aligned
     * group that holds the status text and arrow.
     */
    private void initView(Context context, String phone, boolean isHideWarm) {
        LinearLayout Layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Layout.setOrientation(LinearLayout.VERTICAL);
        Layout.setLayoutParams(params);
        addView(Layout);

        TextView warm_tv = new TextView(context);
        RelativeLayout.LayoutParams warm_tv_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dip2px(context, 30.0F));

        // GONE removes the banner from layout entirely; the colour, padding and size set below
        // still apply to the hidden view.
        if (isHideWarm) {
            warm_tv.setVisibility(View.GONE);
        } else {
            warm_tv.setText("温馨提示：通过认证后可赚取更多收益哦");
        }

        warm_tv.setGravity(Gravity.CENTER_VERTICAL);
        warm_tv.setBackgroundColor(Color.parseColor("#FFEBC1"));
        int left = getWidth(context, 12);
        warm_tv.setPadding(left, 0, 0, 0);
        warm_tv.setTextColor(Color.parseColor("#F89100"));
        warm_tv.setLayoutParams(warm_tv_params);
        warm_tv.setTextSize(AppUtil.getFontSize(context, 14));
        Layout.addView(warm_tv);

        RelativeLayout line_one = new RelativeLayout(context);
        // The phone row is built and added before line_one is added, which places it above the
        // first divider. line_one is passed in so the row and its divider can be hidden together.
        initPhoneView(context, Layout, phone, line_one);
        RelativeLayout.LayoutParams params_line_one = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 1.0F));
        params_line_one.topMargin = getHeight(context, 18);
        line_one.setLayoutParams(params_line_one);
        line_one.setBackgroundColor(Color.parseColor("#EAEAEA"));
        Layout.addView(line_one);

        RelativeLayout Real_name_layout = new RelativeLayout(context);
        // The local strong reference keeps the view reachable until addView attaches it; from then
        // on the parent holds it.
        realNameRef = new WeakReference<>(Real_name_layout);
        RelativeLayout mRealNameRef = realNameRef.get();
        RelativeLayout.LayoutParams params_real_name_layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getHeight(context, 25));
        params_real_name_layout.topMargin = getHeight(context, 17);
        mRealNameRef.setLayoutParams(params_real_name_layout);
        Layout.addView(mRealNameRef);

        TextView real_name_tv = new TextView(context);
        RelativeLayout.LayoutParams params_real_name_tv = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        real_name_tv.setTextSize(AppUtil.getFontSize(context, 18));
        real_name_tv.setText("实名认证");
        real_name_tv.setTextColor(Color.parseColor("#333333"));
        params_real_name_tv.addRule(RelativeLayout.CENTER_VERTICAL);
        left = getWidth(context, 12);
        params_real_name_tv.leftMargin = left;
        real_name_tv.setLayoutParams(params_real_name_tv);
        mRealNameRef.addView(real_name_tv);

        RelativeLayout real_name_re = new RelativeLayout(context);
        RelativeLayout.LayoutParams params_real_name_re = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_real_name_re.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_real_name_re.addRule(RelativeLayout.CENTER_VERTICAL);
        int right = getWidth(context, 12);
        params_real_name_re.rightMargin = right;
        real_name_re.setLayoutParams(params_real_name_re);
        mRealNameRef.addView(real_name_re);

        TextView real_name_state_tv = new TextView(context);
        realNameTvRef = new WeakReference<>(real_name_state_tv);
        TextView mRealNameTvRef = realNameTvRef.get();
        RelativeLayout.LayoutParams params_real_name_state_tv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRealNameTvRef.setTextSize(AppUtil.getFontSize(context, 16));
        // With this id, the arrow's RIGHT_OF rule can place the arrow directly after the status
        // text inside real_name_re.
        mRealNameTvRef.setId(R.id.realNameVerifyStateId);
        mRealNameTvRef.setTextColor(Color.parseColor("#2DB462"));
        mRealNameTvRef.setLayoutParams(params_real_name_state_tv);
        real_name_re.addView(mRealNameTvRef);

        ImageView back_one = new ImageView(context);
        realNameBackRef = new WeakReference<>(back_one);
        ImageView mRealNameBackRef = realNameBackRef.get();
        // The arrow starts hidden, and updateRealNameVerifyState decides whether to show it.
        mRealNameBackRef.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params_back_one = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_back_one.addRule(RelativeLayout.RIGHT_OF, R.id.realNameVerifyStateId);
        params_back_one.leftMargin = getWidth(context, 5);
        params_back_one.addRule(RelativeLayout.CENTER_VERTICAL);
        mRealNameBackRef.setLayoutParams(params_back_one);
        mRealNameBackRef.setScaleType(ImageView.ScaleType.FIT_XY);
        mRealNameBackRef.setImageResource(R.mipmap.back_black_right_one);
        real_name_re.addView(mRealNameBackRef);

        TextView real_name_error_tv = new TextView(context);
        realNameErrorRef = new WeakReference<>(real_name_error_tv);
        TextView mError_tv = realNameErrorRef.get();
        RelativeLayout.LayoutParams params_real_name_error_tv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        left = getWidth(context, 12);
        int top = getHeight(context, 7);
        params_real_name_error_tv.leftMargin = left;
        params_real_name_error_tv.topMargin = top;
        // The reason line is a child of the vertical layout, not of the row. When shown, it adds
        // its own height between the row and the next divider.
        params_real_name_error_tv.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mError_tv.setVisibility(View.GONE);
        mError_tv.setLayoutParams(params_real_name_error_tv);
        mError_tv.setTextColor(Color.parseColor("#FF2E2E"));
        mError_tv.setTextSize(AppUtil.getFontSize(context, 14));
        Layout.addView(mError_tv);

        RelativeLayout line_two = new RelativeLayout(context);
        RelativeLayout.LayoutParams params_line_two = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 1.0F));
        params_line_two.topMargin = getHeight(context, 18);
        line_two.setLayoutParams(params_line_two);
        line_two.setBackgroundColor(Color.parseColor("#EAEAEA"));
        Layout.addView(line_two);

        RelativeLayout video_authentication_layout = new RelativeLayout(context);
        videoRef = new WeakReference<>(video_authentication_layout);
        RelativeLayout mVideoRef = videoRef.get();
        RelativeLayout.LayoutParams params_video_authentication_layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getHeight(context, 25));
        params_video_authentication_layout.topMargin = getHeight(context, 17);
        mVideoRef.setLayoutParams(params_video_authentication_layout);
        Layout.addView(mVideoRef);

        TextView video_authentication_tv = new TextView(context);
        RelativeLayout.LayoutParams params_video_authentication_tv = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        video_authentication_tv.setTextSize(AppUtil.getFontSize(context, 18));
        // Verify type 1 switches the title to the real-person label. The same check picks the
        // branch in updateVideoVerifyState and the callback code in setVideoErrorTxtView.
        if (CacheData.INSTANCE.getVerifyType() == 1) {
            video_authentication_tv.setText("真人认证");
        } else {
            video_authentication_tv.setText("视频认证");
        }
        video_authentication_tv.setTextColor(Color.parseColor("#333333"));
        params_video_authentication_tv.addRule(RelativeLayout.CENTER_VERTICAL);
        left = getWidth(context, 12);
        params_video_authentication_tv.leftMargin = left;
        video_authentication_tv.setLayoutParams(params_video_authentication_tv);
        mVideoRef.addView(video_authentication_tv);

        RelativeLayout video_authentication_re = new RelativeLayout(context);
        RelativeLayout.LayoutParams params_video_authentication_re = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_video_authentication_re.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_video_authentication_re.addRule(RelativeLayout.CENTER_VERTICAL);
        right = getWidth(context, 12);

        params_video_authentication_re.rightMargin = right;
        video_authentication_re.setLayoutParams(params_video_authentication_re);
        mVideoRef.addView(video_authentication_re);

        TextView video_authentication_state_tv = new TextView(context);
        videoTvRef = new WeakReference<>(video_authentication_state_tv);
        TextView mVideoTvRef = videoTvRef.get();
        RelativeLayout.LayoutParams params_video_authentication_state_tv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mVideoTvRef.setTextSize(AppUtil.getFontSize(context, 16));
        // Default text and red colour before any state is applied. The arrow below gets no GONE
        // call, so with the two short constructors both stay visible until updateVideoVerifyState
        // runs.
        mVideoTvRef.setText("未通过");
        mVideoTvRef.setId(R.id.videoVerifyStateId);
        mVideoTvRef.setTextColor(Color.parseColor("#FF2E2E"));
        mVideoTvRef.setLayoutParams(params_video_authentication_state_tv);
        video_authentication_re.addView(mVideoTvRef);

        ImageView back_two = new ImageView(context);
        videoBackRef = new WeakReference<>(back_two);
        ImageView mVideoBackRef = videoBackRef.get();
        RelativeLayout.LayoutParams params_back_two = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_back_two.addRule(RelativeLayout.RIGHT_OF, R.id.videoVerifyStateId);
        params_back_two.leftMargin = getWidth(context, 5);
        params_back_two.addRule(RelativeLayout.CENTER_VERTICAL);
        mVideoBackRef.setLayoutParams(params_back_two);
        mVideoBackRef.setScaleType(ImageView.ScaleType.FIT_XY);
        mVideoBackRef.setImageResource(R.mipmap.back_black_right_one);
        video_authentication_re.addView(mVideoBackRef);

        TextView video_authentication_error_tv = new TextView(context);
        videoErrorTvRef = new WeakReference<>(video_authentication_error_tv);
        TextView mVideoErrorTvRef = videoErrorTvRef.get();
        RelativeLayout.LayoutParams params_video_authentication_error_tv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        left = getWidth(context, 12);
        top = getHeight(context, 7);
        params_video_authentication_error_tv.leftMargin = left;
        params_video_authentication_error_tv.topMargin = top;
        params_video_authentication_error_tv.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mVideoErrorTvRef.setLayoutParams(params_video_authentication_error_tv);
        mVideoErrorTvRef.setTextColor(Color.parseColor("#FF2E2E"));
        mVideoErrorTvRef.setTextSize(AppUtil.getFontSize(context, 14));
        mVideoErrorTvRef.setVisibility(View.GONE);
        Layout.addView(mVideoErrorTvRef);

        RelativeLayout line_three = new RelativeLayout(context);

        RelativeLayout.LayoutParams params_line_three = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 1.0F));
        params_line_three.topMargin = getHeight(context, 18);
        line_three.setLayoutParams(params_line_three);
        line_three.setBackgroundColor(Color.parseColor("#EAEAEA"));
        Layout.addView(line_three);
    }

    /**
     * Builds the phone row in the same shape as the other rows, adds it to Layout, and then
     * applies the phone through updatePhone once the references exist.
     */
    private void initPhoneView(Context context, LinearLayout Layout, String phone, RelativeLayout line_one) {
        RelativeLayout phone_authentication_layout = new RelativeLayout(context);
        phoneRef = new WeakReference<>(phone_authentication_layout);
        RelativeLayout mPhoneRef = phoneRef.get();
        RelativeLayout.LayoutParams params_video_authentication_layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getHeight(context, 25));
        params_video_authentication_layout.topMargin = getHeight(context, 17);
        mPhoneRef.setLayoutParams(params_video_authentication_layout);
        Layout.addView(mPhoneRef);

        TextView video_authentication_tv = new TextView(context);

        RelativeLayout.LayoutParams params_video_authentication_tv = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        video_authentication_tv.setTextSize(AppUtil.getFontSize(context, 18));

        video_authentication_tv.setText("手机认证");

        video_authentication_tv.setTextColor(Color.parseColor("#333333"));
        params_video_authentication_tv.addRule(RelativeLayout.CENTER_VERTICAL);
        int left = getWidth(context, 12);
        params_video_authentication_tv.leftMargin = left;
        video_authentication_tv.setLayoutParams(params_video_authentication_tv);
        mPhoneRef.addView(video_authentication_tv);

        RelativeLayout video_authentication_re = new RelativeLayout(context);
        RelativeLayout.LayoutParams params_video_authentication_re = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_video_authentication_re.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_video_authentication_re.addRule(RelativeLayout.CENTER_VERTICAL);
        int right = getWidth(context, 12);
        params_video_authentication_re.rightMargin = right;
        video_authentication_re.setLayoutParams(params_video_authentication_re);
        mPhoneRef.addView(video_authentication_re);

        TextView video_authentication_state_tv = new TextView(context);
        phoneTvRef = new WeakReference<>(video_authentication_state_tv);
        TextView mPhoneTvRef = phoneTvRef.get();
        RelativeLayout.LayoutParams params_video_authentication_state_tv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPhoneTvRef.setTextSize(AppUtil.getFontSize(context, 16));
        // This carries the same id as the video status text. RelativeLayout resolves RIGHT_OF
        // among its own children, so the arrow in this group still follows the phone text.
        mPhoneTvRef.setId(R.id.videoVerifyStateId);
        mPhoneTvRef.setTextColor(Color.parseColor("#FF2E2E"));
        mPhoneTvRef.setLayoutParams(params_video_authentication_state_tv);
        video_authentication_re.addView(mPhoneTvRef);

        ImageView back_two = new ImageView(context);
        phoneBackRef = new WeakReference<>(back_two);
        ImageView mPhoneBackRef = phoneBackRef.get();
        RelativeLayout.LayoutParams params_back_two = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_back_two.addRule(RelativeLayout.RIGHT_OF, R.id.videoVerifyStateId);
        params_back_two.leftMargin = getWidth(context, 5);
        params_back_two.addRule(RelativeLayout.CENTER_VERTICAL);
        mPhoneBackRef.setLayoutParams(params_back_two);
        mPhoneBackRef.setScaleType(ImageView.ScaleType.FIT_XY);
        mPhoneBackRef.setImageResource(R.mipmap.back_black_right_one);
        video_authentication_re.addView(mPhoneBackRef);

        // Hide the phone row on the review server
        if (InitConfig.isHuaweiCheckServer()) {
            // Both flags must be true for the row to be hidden. When the outer InitConfig flag is
            // false, the row and divider keep their default visibility.
            if (CacheData.INSTANCE.isCheckServer()) {
                line_one.setVisibility(View.GONE);
                phone_authentication_layout.setVisibility(View.GONE);
            } else {
                line_one.setVisibility(View.VISIBLE);
                phone_authentication_layout.setVisibility(View.VISIBLE);
            }
        }

        // Runs after phoneTvRef, phoneBackRef and phoneRef are set, so the status text, arrow and
        // tap handling match the given phone, including the unbound state for null.
        updatePhone(phone);
    }

    /**
     * Writes the number exactly as given, without the masking getPhone applies. Null or empty
     * input leaves the current text unchanged.
     */
    public void updateNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            if (phoneTvRef != null) {
                TextView mPhoneTvRef = phoneTvRef.get();
                if (mPhoneTvRef != null) {
                    mPhoneTvRef.setText(number);
                }
            }
        }
    }

    /**
     * Takes the part after the first "#" when there is one, then masks it. For example,
     * "x#13812345678" splits to ["x", "13812345678"] and gives "138****5678". "x#" splits to ["x"]
     * because Java drops trailing empty strings, so the result is "".
     */
    private String getPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (phone.contains("#")) {
                String[] phoneArr = phone.split("#");
                phone = phoneArr.length > 1 ? phoneArr[1] : "";
            }
            // Only an 11-character value is masked, keeping 3 leading and 4 trailing characters;
            // any other length yields an empty string.
            if (phone.length() == 11)
                return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return "";
    }

    /**
     * 这是关于实名认证点击事件触发
     */
    public void updateRealNameVerifyState(String error, int state, int is_human) {
        String tempStr = "未通过";
        String tempColor = "#FF2E2E";
        int vis = View.GONE;
        if (state == 0) {
            setRealNameListener(1);
            // With is_human 1, state 0 is shown as a failure: the reason line is visible and the
            // default red failure text stays.
            if (is_human == 1) {
                setRealErrorTxtView(View.VISIBLE, error);
            } else {
                setRealErrorTxtView(View.GONE, "");
                tempColor = "#999999";
                tempStr = "未认证";
            }
            vis = View.VISIBLE;
        } else if (state == 1) {
            setRealNameListener(0);
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                // With verify type 1, a verified row shows the real name cached in CacheData
                // instead of the verified label.
                tempStr = CacheData.INSTANCE.getRealName();
            } else {
                tempStr = "已认证";
            }

            setRealErrorTxtView(View.GONE, "");
            tempColor = "#2DB462";
        } else if (state == 2) {
            setRealNameListener(0);
            setRealErrorTxtView(View.GONE, "");
            tempStr = "审核中";
            tempColor = "#FF9907";
        } else if (state == 3) {
            setRealNameListener(1);
            setRealErrorTxtView(View.VISIBLE, error);
            tempStr = "未通过";
            tempColor = "#FF2E2E";

            vis = View.VISIBLE;
        } else {
            tempStr = "";
            vis = View.VISIBLE;
        }

        if (realNameTvRef != null) {
            TextView mRealNameTvRef = realNameTvRef.get();
            if (mRealNameTvRef != null) {
                mRealNameTvRef.setText(tempStr);
                mRealNameTvRef.setTextColor(Color.parseColor(tempColor));
            }
        }
        if (realNameBackRef != null) {
            ImageView mRealNameBackRef = realNameBackRef.get();
            if (mRealNameBackRef != null) {
                mRealNameBackRef.setVisibility(vis);
            }
        }
    }

    /**
     * An empty phone shows the gray unbound text with an arrow, and tapping reports 0. A non-empty
     * phone shows getPhone's masked form in green, hides the arrow and removes the listener.
     */
    public void updatePhone(String phone) {

        if (phoneTvRef != null) {
            TextView mPhoneTvRef = phoneTvRef.get();
            if (TextUtils.isEmpty(phone)) {
                mPhoneTvRef.setText("未绑定");
                if (phoneBackRef != null) {
                    ImageView mPhoneBackRef = phoneBackRef.get();
                    mPhoneBackRef.setVisibility(View.VISIBLE);
                }
                mPhoneTvRef.setTextColor(Color.parseColor("#999999"));
                if (phoneRef != null) {
                    RelativeLayout mPhoneRef = phoneRef.get();
                    // The literal 0 sent here matches the PHONE constant.
                    mPhoneRef.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback(0);
                        }
                    });
                }
            } else {
                if (phoneRef != null) {
                    RelativeLayout mPhoneRef = phoneRef.get();
                    // A null listener stops taps on the row once a phone is bound.
                    mPhoneRef.setOnClickListener(null);
                }
                if (phoneBackRef != null) {
                    ImageView mPhoneBackRef = phoneBackRef.get();
                    mPhoneBackRef.setVisibility(View.GONE);
                }
                mPhoneTvRef.setVisibility(View.VISIBLE);
                mPhoneTvRef.setText(getPhone(phone));
                mPhoneTvRef.setTextColor(Color.parseColor("#2DB462"));
            }
        }
    }

    //视频认证和真人认证视图刷新
    public void updateVideoVerifyState(String error, int state) {
        String tempStr = "未通过";
        String tempColor = "#2DB462";
        int vis = View.GONE;
        // Verify type 1 has three states: 0 not verified, 1 passed, 2 failed. Other values blank
        // the text and show the arrow.
        if (CacheData.INSTANCE.getVerifyType() == 1) {
            if (state == 0) {
                setRealPersonListener(1);
                setVideoErrorTxtView(View.GONE, "");
                tempStr = "未认证";
                tempColor = "#999999";
                vis = View.VISIBLE;
            } else if (state == 1) {
                setRealPersonListener(0);
                setVideoErrorTxtView(View.GONE, "");
                tempStr = "已通过";
            } else if (state == 2) {
                setRealPersonListener(1);
                setVideoErrorTxtView(View.VISIBLE, error);
                tempColor = "#FF2E2E";
                vis = View.VISIBLE;
            } else {
                tempStr = "";
                tempColor = "#FF2E2E";
                vis = View.VISIBLE;
            }
        } else {
            if (state == 0) {
                setVideoListener(1);
                setVideoErrorTxtView(View.GONE, "");
                tempStr = "未认证";
                tempColor = "#999999";
                vis = View.VISIBLE;
            } else if (state == 1) {
                setVideoListener(0);
                setVideoErrorTxtView(View.GONE, "");
                tempStr = "已认证";
            } else if (state == 2) {
                setVideoListener(0);
                setVideoErrorTxtView(View.GONE, "");
                tempStr = "审核中";
                tempColor = "#FF9907";
            } else if (state == 3) {
                setVideoListener(1);
                setVideoErrorTxtView(View.VISIBLE, error);
                tempColor = "#FF2E2E";
                vis = View.VISIBLE;
            } else {
                tempStr = "";
                tempColor = "#FF2E2E";
                vis = View.VISIBLE;
            }
        }
        // Text and colour are written only while the weak references still resolve; otherwise the
        // state is dropped without effect.
        if (videoTvRef != null) {
            TextView mVideoTvRef = videoTvRef.get();
            if (mVideoTvRef != null) {
                mVideoTvRef.setText(tempStr);
                mVideoTvRef.setTextColor(Color.parseColor(tempColor));

            }
        }
        if (videoBackRef != null) {
            ImageView mVideoBackRef = videoBackRef.get();
            if (mVideoBackRef != null) {
                mVideoBackRef.setVisibility(vis);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    //设置视频认证是否可以点击
    private void setVideoListener(int state) {
        if (videoRef == null) return;
        RelativeLayout mVideoRef = videoRef.get();
        if (mVideoRef == null) return;
        if (state == 1) {
            mVideoRef.setClickable(true);
            mVideoRef.setOnClickListener(v -> callback(VIDEO));
        } else {
            mVideoRef.setClickable(false);
        }
    }

    /**
     * Same contract as setVideoListener, with the code chosen by verify type: NEW_REAL_NAME for
     * type 1, REAL_NAME otherwise. The log lines record which branch was taken.
     */
    private void setRealNameListener(int state) {
        if (realNameRef == null) return;
        RelativeLayout mRealNameRef = realNameRef.get();
        if (mRealNameRef == null) return;
        if (state == 1) {
            LogUtil.d("实名认证可点击--");
            mRealNameRef.setClickable(true);
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                LogUtil.logLogic("实名认证可点击--跳转支付宝实名H5");
                mRealNameRef.setOnClickListener(v -> callback(NEW_REAL_NAME));
            } else {
                LogUtil.logLogic("实名认证可点击--跳转客户端实名");
                mRealNameRef.setOnClickListener(v -> callback(REAL_NAME));
            }
        } else {
            LogUtil.d("实名认证不可点击--");
            mRealNameRef.setClickable(false);
        }
    }

    /**
     * Mirrors setVideoListener on the same video row but reports REAL_PERSON;
     * updateVideoVerifyState calls it only when verify type is 1.
     */
    private void setRealPersonListener(int state) {
        if (videoRef == null) return;
        RelativeLayout mVideoRef = videoRef.get();
        if (mVideoRef == null) return;
        if (state == 1) {
            mVideoRef.setClickable(true);
            mVideoRef.setOnClickListener(v -> callback(REAL_PERSON));
        } else {
            mVideoRef.setClickable(false);
        }
    }


    /**
     * On a tap, starts the login flow through LoginManger with the current activity from
     * ZyBaseAgent and the arguments 1 and true.
     */
    private void setPhoneListener() {

        if (phoneRef != null) {
            RelativeLayout mPhoneRef = phoneRef.get();
            if (mPhoneRef != null) {
                mPhoneRef.setOnClickListener(v -> LoginManger.startActivity(ZyBaseAgent.getActivity(), 1, true));
            }
        }
    }

    /**
     * The prefixed text is written even when the line is hidden, so an empty reason still sets
     * just the prefix. Only a non-empty reason makes the line clickable, with the code chosen as
     * in setRealNameListener.
     */
    private void setRealErrorTxtView(int visibility, String strError) {
        LogUtil.logLogic("实名认证原因--显示= " + visibility + "--error= " + strError);
        if (realNameErrorRef == null) return;
        TextView mRealNameErrorRef = realNameErrorRef.get();
        if (mRealNameErrorRef == null) return;

        mRealNameErrorRef.setVisibility(visibility);
        mRealNameErrorRef.setText("失败原因：" + strError);
        if (!TextUtils.isEmpty(strError)) {
            LogUtil.d("实名认证原因可点击--");
            mRealNameErrorRef.setClickable(true);
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                LogUtil.logLogic("实名认证可点击--跳转支付宝实名H5");
                mRealNameErrorRef.setOnClickListener(v -> callback(NEW_REAL_NAME));
            } else {
                LogUtil.logLogic("实名认证可点击--跳转客户端实名");
                mRealNameErrorRef.setOnClickListener(v -> callback(REAL_NAME));
            }
        } else {
            LogUtil.d("实名认证原因不可点击--");
            mRealNameErrorRef.setClickable(false);
        }

    }

    /**
     * Works like setRealErrorTxtView for the video row: a non-empty reason makes the line
     * clickable and reports REAL_PERSON for verify type 1, VIDEO otherwise.
     */
    private void setVideoErrorTxtView(int visibility, String strError) {
        LogUtil.logLogic("视频认证或真人认证原因--显示= " + visibility + "--error= " + strError);
        if (videoErrorTvRef == null) return;
        TextView mVideoErrorTvRef = videoErrorTvRef.get();
        if (mVideoErrorTvRef == null) return;

        mVideoErrorTvRef.setVisibility(visibility);
        mVideoErrorTvRef.setText("失败原因：" + strError);
        if (!TextUtils.isEmpty(strError)) {
            mVideoErrorTvRef.setClickable(true);
            LogUtil.d("视频认证或真人认证原因--可点击");
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                mVideoErrorTvRef.setOnClickListener(v -> callback(REAL_PERSON));
            } else {
                mVideoErrorTvRef.setOnClickListener(v -> callback(VIDEO));
            }
        } else {
            LogUtil.d("视频认证或真人认证原因--不可点击");
            mVideoErrorTvRef.setClickable(false);
        }

    }
}
