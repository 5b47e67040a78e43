package com.velvira.securityalbums.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvira.securityalbums.AppRunner;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.bean.AdResult;
import com.velvira.securityalbums.bean.HttpCallBackImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.common.util.HttpApi;
import app.navigation.UserManager;
import app.settings.AppSettings;
import app.ui.dialog.TrialExpiredDialog;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.startBackend();
    }

    private <A extends Activity> A open(Class<A> cls) {
        return AppRunner.launch(new Intent(context, cls));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The class of the screen the activity started last, after a tap on the view. */
    private static String tap(Activity a, View v) {
        v.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private UserActivity openUser() {
        UserActivity user = open(UserActivity.class);
        AppRunner.idleUntil(() -> text(user, R.id.tv_user_name).startsWith("游客"));
        return user;
    }

    @Test
    public void userCentreShowsNicknameUnboundHintAndOpensItsMenu() {
        UserActivity user = openUser();
        assertEquals(user.getString(R.string.unbind2), text(user, R.id.tv_ContentHint));
        int[] ids = {R.id.function_setting, R.id.fav_setting, R.id.priv_setting, R.id.account_manager, R.id.contact_us, R.id.about, R.id.invite};
        Class<?>[] screens = {CaptureSettingsActivity.class, OtherSettingsActivity.class, GesturePsdManagerActivity.class,
                AccountManageActivity.class, FeedBackActivity.class, AboutUsActivity.class, TakeCashActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(user, user.findViewById(ids[i])));
        }
    }

    /** The banner's answer that comes after the user centre is closed is dropped. */
    @Test
    public void bannerAnswerAfterTheUserCentreClosedIsDropped() throws InterruptedException {
        Robolectric.buildActivity(UserActivity.class).create().destroy();
        AtomicBoolean answered = new AtomicBoolean();
        HttpApi.fetchAd(2, new HttpCallBackImpl<AdResult>() {
            @Override
            public void onSuccess(AdResult data) {
                answered.set(true);
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
        AppRunner.idleUntil(answered::get);
        Thread.sleep(200);
        AppRunner.idle();
    }

    @Test
    public void bindingAPhoneChecksTheCodeAndRefusesQuickResend() {
        AccountManageActivity account = open(AccountManageActivity.class);
        AppRunner.idleUntil(() -> text(account, R.id.phone_bind_status).equals(account.getString(R.string.unbind2)));
        account.bindPhoneLayout.performClick();
        BindUserInfoActivity first = AppRunner.next(account);
        String phone = "13800001234";
        type(first, R.id.bind_info, phone);
        first.getCodeButton.performClick();
        AppRunner.idleUntil(() -> first.getString(R.string.get_code_success).equals(ShadowToast.getTextOfLatestToast()));
        String wait = first.getString(R.string.continue_take_right);
        assertEquals("59" + wait, first.getCodeButton.getText().toString());
        AppRunner.idleFor(1000);
        assertEquals("58" + wait, first.getCodeButton.getText().toString());

        // A new screen for the same phone within 60 s is refused with the 6015 message.
        account.bindPhoneLayout.performClick();
        BindUserInfoActivity bind = AppRunner.next(account);
        type(bind, R.id.bind_info, phone);
        bind.getCodeButton.performClick();
        AppRunner.idleUntil(() -> bind.getString(R.string.get_code_repeat).equals(ShadowToast.getTextOfLatestToast()));

        for (String code : new String[]{"", "000000".equals(BackendStub.getCode(phone)) ? "111111" : "000000"}) {
            ShadowToast.reset();
            type(bind, R.id.verify_code, code);
            bind.bindButton.performClick();
            AppRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("验证码"));
            assertFalse(bind.isFinishing());
        }
        type(bind, R.id.verify_code, BackendStub.getCode(phone));
        bind.bindButton.performClick();
        AppRunner.idleUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        account.onActivityResult(1001, Activity.RESULT_OK, null);
        AppRunner.idleUntil(() -> text(account, R.id.phone_bind_status).equals(phone));
        assertNull("a bound phone is not offered again", tap(account, account.bindPhoneLayout));
    }

    @Test
    public void aboutShowsVersionLinksUpgradeAndCopiesContact() {
        BackendStub.setNewerVersion("2.0.0", 2, false, "新功能");
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("V1.0.0", text(about, R.id.tv_VersionName));
        about.findViewById(R.id.user_protocol).performClick();
        assertEquals("https://www.vendor.example/ea/agreement.html",
                shadowOf(about).getNextStartedActivityForResult().intent.getStringExtra(WebActivity.INPUT_LOAD_URL));
        AppRunner.idleUntil(() -> about.getSupportFragmentManager().findFragmentByTag("UpgradeDialog") != null);
        assertEquals(View.VISIBLE, about.getSupportFragmentManager().findFragmentByTag("UpgradeDialog")
                .getView().findViewById(R.id.iv_CloseDialog).getVisibility());

        about.findViewById(R.id.contact_wx).performClick();
        AppRunner.idle();
        assertEquals("example_official", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(AppRunner.texts(about).contains(about.getString(R.string.contact_wx_copy)));
    }

    @Test
    public void webPageLoadsTheLinkItIsGiven() {
        AboutUsActivity about = open(AboutUsActivity.class);
        about.findViewById(R.id.privacy).performClick();
        WebActivity web = AppRunner.launch(shadowOf(about).getNextStartedActivityForResult().intent);
        assertEquals("https://www.vendor.example/ea/private_policy.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void feedbackRefusesEmptyContentAndSendsTheRest() {
        FeedBackActivity feedback = open(FeedBackActivity.class);
        View send = feedback.findViewById(R.id.btn_feedback_send);
        send.performClick();
        assertEquals(feedback.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback_content, "希望支持云备份");
        type(feedback, R.id.et_feedback_contact, "13800001234");
        send.performClick();
        AppRunner.idleUntil(feedback::isFinishing);
        Map<String, String> sent = BackendStub.getFeedback().get(0);
        assertEquals("希望支持云备份", sent.get("content"));
        assertEquals("13800001234", sent.get("contact"));
    }

    @Test
    public void vipPageSelectsACardAndNeedsTheAgreement() {
        PayActivity pay = open(PayActivity.class);
        ViewGroup cards = pay.findViewById(R.id.pay_items);
        AppRunner.idleUntil(() -> cards.getChildCount() > 0);
        assertEquals(3, cards.getChildCount());
        List<String> texts = AppRunner.texts(pay);
        assertTrue(texts.toString(), texts.contains("12") && texts.contains("98.5") && !texts.contains("12.0"));
        assertTrue(cards.getChildAt(0).findViewById(R.id.pay_item_bg).isSelected());
        cards.getChildAt(1).performClick();
        assertFalse(cards.getChildAt(0).findViewById(R.id.pay_item_bg).isSelected());
        assertTrue(cards.getChildAt(1).findViewById(R.id.pay_item_bg).isSelected());

        pay.findViewById(R.id.agreement_selecter).performClick();
        pay.findViewById(R.id.pay).performClick();
        assertEquals(pay.getString(R.string.agree_vip_agreement), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takeCashChecksAccountAndBalanceThenPagesTheRecords() throws InterruptedException {
        openUser();
        String token = AppSettings.getInstance().getLoginToken();
        TakeCashActivity cash = open(TakeCashActivity.class);
        View take = cash.findViewById(R.id.take_cash);
        take.performClick();
        assertEquals("支付宝账号不能为空！", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.alipay_account, "pay@example.com");
        take.performClick();
        assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());

        // Eleven withdrawals, one a screen: the account is remembered after the first, the records take two pages.
        for (int i = 1; i <= 11; i++) {
            BackendStub.addBalance(token, i);
            TakeCashActivity screen = open(TakeCashActivity.class);
            AppRunner.idleUntil(() -> screen.balance > 0);
            assertEquals(String.valueOf(i), text(screen, R.id.cash));
            if (i == 1) {
                type(screen, R.id.alipay_account, "pay@example.com");
            }
            screen.findViewById(R.id.take_cash).performClick();
            AppRunner.idleUntil(() -> screen.balance == 0 && screen.adapter != null && screen.adapter.getItemCount() > 0);
        }
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        TakeCashActivity records = open(TakeCashActivity.class);
        AppRunner.idleUntil(() -> records.adapter != null);
        assertEquals(10, records.adapter.getItemCount());
        records.itemList.smoothScrollToPosition(9);
        AppRunner.idleFor(3000);
        AppRunner.idleUntil(() -> records.adapter.getItemCount() == 11 && records.noMorePages);
        records.itemList.smoothScrollToPosition(10);
        AppRunner.idleFor(3000);
        Thread.sleep(300);
        AppRunner.idle();
        assertEquals(11, records.adapter.getItemCount());
    }

    @Test
    public void trialCheckPassesOnlyForAVipAndBuyOpensTheVipPage() {
        UserActivity user = openUser();
        assertFalse(TrialExpiredDialog.showIfExpiredDefault(user.getSupportFragmentManager()));
        AppRunner.idle();
        TrialExpiredDialog dialog = (TrialExpiredDialog) user.getSupportFragmentManager().findFragmentByTag("TrialExpiredDialog");
        assertEquals(PayActivity.class.getName(), tap(user, dialog.getView().findViewById(R.id.btn_Buy)));

        BackendStub.setVip(null, true);
        UserActivity vip = openUser();
        AppRunner.idleUntil(() -> UserManager.getInstance().isVip());
        assertTrue(TrialExpiredDialog.showIfExpiredDefault(vip.getSupportFragmentManager()));
    }
}
