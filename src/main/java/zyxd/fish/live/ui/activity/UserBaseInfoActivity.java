package zyxd.fish.live.ui.activity;

/**
 * 完善个人资料: the page where a signed-in user without a nickname and age fills them in. It is the
 * sign-up nickname page (nickname, age, next step) opened from MFGT.gotoInfoActivity.
 */
public class UserBaseInfoActivity extends NickNameActivity {
}
