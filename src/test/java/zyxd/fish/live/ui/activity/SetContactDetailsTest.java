/*
 * Fills in the contact details on two pages in turn, then reads them back through
 * RequestManager.requestMinePageInfo. The phone page must refuse a wrong code and accept the sent
 * one. SetWeChatIDActivity then takes an ID. The controller field always points at the page
 * currently open, so @After destroys whichever was open last.
 */
package zyxd.fish.live.ui.activity;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.callenia.baselibrary.bean.UserInfo;
import com.xld.tljy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class SetContactDetailsTest {

    private static final String CONTACT_PHONE = "13400134001";
    /**
     * A wildcard type, because the field holds first the phone page's controller and then the ID
     * page's.
     */
    private ActivityController<?> controller;

    @Before
    public void logIn() throws Exception {
        TestBackend.logIn("13400134000");
    }

    @After
    public void stopTheBackend() {
        controller.pause().stop().destroy();
        TestBackend.stop();
    }

    @Test
    public void theContactPhoneNeedsItsCodeAndBothItAndTheWeChatIdComeBackInTheUserInfo() throws Exception {
        ActivityController<SetPhoneNumberActivity> phoneController =
                Robolectric.buildActivity(SetPhoneNumberActivity.class).setup();
        // Stored before any interaction, so @After still tears the phone page down if an assertion
        // below fails.
        controller = phoneController;
        SetPhoneNumberActivity phonePage = phoneController.get();
        ((EditText) phonePage.findViewById(R.id.phoneVerifyNumInput)).setText(CONTACT_PHONE);
        phonePage.findViewById(R.id.phoneVerifySendCode).performClick();
        await(() -> BackendServer.sentCode(CONTACT_PHONE) != null);
        String code = BackendServer.sentCode(CONTACT_PHONE);
        EditText codeInput = phonePage.findViewById(R.id.phoneVerifyCodeInput);
        // The same guaranteed-wrong code as in the login test: 111111 if the real code is 000000,
        // and 000000 otherwise.
        codeInput.setText("000000".equals(code) ? "111111" : "000000");
        phonePage.findViewById(R.id.phoneVerifySubmit).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        codeInput.setText(code);
        phonePage.findViewById(R.id.phoneVerifySubmit).performClick();
        await(() -> "手机号绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Destroyed here by hand because the field is about to be replaced, and @After would then
        // only destroy the second page.
        phoneController.pause().stop().destroy();

        ActivityController<SetWeChatIDActivity> weChatController =
                Robolectric.buildActivity(SetWeChatIDActivity.class).setup();
        controller = weChatController;
        SetWeChatIDActivity weChatPage = weChatController.get();
        ((EditText) weChatPage.content.getChildAt(0)).setText("haibian_wx");
        weChatPage.content.getChildAt(2).performClick();
        await(() -> "微信号设置成功".equals(ShadowToast.getTextOfLatestToast()));

        UserInfo[] info = new UserInfo[1];
        // The result arrives on onSuccess; a one-element array lets the anonymous callback hand it
        // back to the test thread.
        RequestManager.requestMinePageInfo(null, 0, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                info[0] = (UserInfo) data;
            }
        });
        await(() -> info[0] != null);
        // Both checks read the same UserInfo, so one request shows that both saves reached the
        // backend.
        assertEquals(CONTACT_PHONE, info[0].getPhoneNum());
        assertEquals("haibian_wx", info[0].getWechatId());
    }
}
