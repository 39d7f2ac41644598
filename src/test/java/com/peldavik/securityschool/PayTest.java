/*
 * Tests monthly, yearly and voice-arrears payments, the payment records list and buying a VIP
 * card, with user 1 signed in on a fresh local server. Screens open by route through open. The
 * payment dialogs are driven from ShadowDialog, and every attempt to pay ends at the app's answer
 * toast, because no Alipay or WeChat client runs under Robolectric; the order is already stored
 * unpaid in payOrders by then. To reach a success page, a test sets the order's paid flag on the
 * server and posts WXPayResultEvent, which makes the app query the order status again.
 * assertNoSuccessPage empties the queue of started intents and checks that none of them is the
 * success page.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.idle;
import static com.peldavik.securityschool.AppHost.visibleTexts;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.activity.PaymentSuccessActivity;
import com.peldavik.securityschool.activity.VipCardBuySuccessActivity;
import com.peldavik.securityschool.adapter.PaymentRecordsAdapter;
import com.peldavik.securityschool.adapter.VipCardListAdapter;
import com.peldavik.securityschool.bean.WXPayResultEvent;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** School fees (monthly, yearly, voice arrears), payment records, the VIP card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class PayTest {

    /**
     * A new server per test, started in setUp and stopped in tearDown, so the tables a test edits
     * do not reach the next test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetSingletons();
        server = StandInServer.start();
        // Every test acts as user 1. The pupils, orders and VIP state checked below belong to that
        // user.
        AppHost.signIn(server, 1);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server after every test, whether it passed or failed.
        AppHost.stop(server);
    }

    @Test
    public void monthlyFeeOrdersTheChosenPupilsAndAlipayUnpaidOpensNoSuccessPage() throws Exception {
        Activity pay = open("/pay/payment");
        LinearLayout cards = pay.findViewById(R.id.ll_card);
        // One card per pupil of user 1. The cards load from the server, so the test waits until
        // both are added.
        waitUntil("the pupils' cards", () -> cards.getChildCount() == 2);
        assertTrue(visibleTexts(pay).containsAll(Arrays.asList("张小明", "张小红", "866100000000102", "¥25.00/月")));
        // After these two taps no pupil counts as chosen, so the pay button is refused with the
        // choose-a-pupil toast.
        cards.getChildAt(0).performClick();
        cards.getChildAt(1).performClick();
        click(pay, R.id.btn_payment);
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());

        // One more tap on the second card chooses it again. That is why the order's first item
        // carries studentId 2 and the price is one pupil's single month, 25.00.
        cards.getChildAt(1).performClick();
        click(pay, R.id.btn_payment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("25.00元", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        // Two toasts in all: the earlier refusal and Alipay's answer. The order must exist on the
        // server by the time the second one shows.
        waitUntil("Alipay's answer", () -> ShadowToast.shownToastCount() == 2);
        JsonObject order = server.state.table("payOrders").get(0).getAsJsonObject();
        assertEquals("ALIPAY", order.get("payWay").getAsString());
        assertEquals(25.0, order.get("price").getAsDouble(), 0);
        assertEquals(2, order.getAsJsonArray("items").get(0).getAsJsonObject().get("studentId").getAsLong());
        // The order stays unpaid, no success page starts and no communication fee is recorded,
        // because Alipay never confirmed payment.
        assertFalse(order.get("paid").getAsBoolean());
        assertNoSuccessPage();
        assertEquals(0, server.state.table("communicationFees").size());
    }

    @Test
    public void yearlyFeeNeedsWeChatAndOnlyAnOrderTheTestPaidOpensTheSuccessPage() throws Exception {
        // Switches school 1's fee plan to immediate charging before the screen loads it. Without
        // this, tapping the yearly periods does nothing, as the next test shows.
        server.state.first("feePlans", "schoolId", 1).addProperty("chargeStrategy", "IMMEDIATE_CHARGE");
        Activity pay = open("/pay/payment/year");
        waitUntil("the prices", () -> visibleTexts(pay).contains("¥240.0"));
        assertTrue(visibleTexts(pay).containsAll(Arrays.asList("张小明", "¥450.0", "¥600.0")));
        // ll_second picks the middle period, which is why the order's price is 450.0.
        click(pay, R.id.ll_second);
        click(pay, R.id.btn_payment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing WeChat in the dialog before confirming leads to the install-WeChat toast
        // instead of Alipay's answer.
        dialog.findViewById(R.id.ll_wx).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        waitUntil("the order", () -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.state.table("payOrders").get(0).getAsJsonObject();
        assertEquals(450.0, order.get("price").getAsDouble(), 0);

        // what WeChat's pay callback posts; the server still has the order unpaid
        EventBus.getDefault().post(new WXPayResultEvent());
        // While the server still holds the order unpaid, the status query gives the unpaid toast
        // and opens no success page.
        waitUntil("the status", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNoSuccessPage();

        // The row taken from payOrders is changed in place on the server, so the next status query
        // answers paid.
        order.addProperty("paid", true);
        EventBus.getDefault().post(new WXPayResultEvent());
        // A one-element array lets the polling lambda keep the Intent it takes from the queue,
        // which nextStarted consumes.
        Intent[] started = new Intent[1];
        waitUntil("the success page", () -> (started[0] = AppHost.nextStarted()) != null);
        Activity success = AppHost.launch(started[0]);
        assertTrue(visibleTexts(success).containsAll(Arrays.asList("缴费成功", "已成功缴纳通讯费450.0元")));
        // A paid yearly order records exactly one communication fee for pupil 1, matching the
        // 450.0 shown on the success page.
        assertEquals(1, server.state.where("communicationFees", "studentId", 1).size());
    }

    @Test
    public void yearlyPeriodsDoNothingWhileNoPupilIsChargedYearly() throws Exception {
        Activity pay = open("/pay/payment/year");
        // Lets the screen finish loading before the baseline tv_time text is read, so a late load
        // cannot look like a change caused by a tap.
        AppHost.settle();
        String until = ((TextView) pay.findViewById(R.id.tv_time)).getText().toString();
        click(pay, R.id.ll_first);
        click(pay, R.id.ll_second);
        click(pay, R.id.ll_third);
        // The text is unchanged after all three taps because no pupil is charged yearly under the
        // default fee plan.
        assertEquals(until, ((TextView) pay.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void voiceArrearsShowTheirMonthsAndStayOwedWhenAlipayAnswersUnpaid() throws Exception {
        // Two months of arrears for pupil 1: 12.5 plus 20.0 gives the 32.5 total the screen must
        // show.
        voiceCost("2024-10", 12.5, 25);
        voiceCost("2024-11", 20.0, 40);
        Activity pay = open("/pay/cost/payment");
        waitUntil("the arrears", () -> visibleTexts(pay).contains("￥32.5元"));
        pay.findViewById(R.id.tv_detail).performClick();
        Activity detail = AppHost.launch(AppHost.nextStarted());
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("欠费明细", "张小明", "32.5元", "2024年10月", "当月欠费：￥12.5")));
        ((RecyclerView) detail.findViewById(R.id.rv)).getChildAt(0).performClick();
        idle();
        assertTrue(visibleTexts(detail).contains("通话超量：25分钟"));

        // Pays from the first screen, which stays live under the detail activity.
        click(pay, R.id.btn_payment);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // A count of 1 here because this test shows no toast before Alipay's answer.
        waitUntil("Alipay's answer", () -> ShadowToast.shownToastCount() == 1);
        JsonObject order = server.state.table("payOrders").get(0).getAsJsonObject();
        assertEquals(32.5, order.get("price").getAsDouble(), 0);
        assertFalse(order.get("paid").getAsBoolean());
        assertNoSuccessPage();
        // Both voice cost rows remain on the server because the order was never paid.
        assertEquals(2, server.state.table("voiceCosts").size());
    }

    @Test
    public void theRecordsListTheServersPaymentsTenAtATime() throws Exception {
        // Ten records for user 1 fill one page of ten. The second page is asserted at 12, so the
        // server returns two more records of the user on top of these ten.
        for (int day = 1; day <= 10; day++) {
            JsonObject record = new JsonObject();
            record.addProperty("userId", 1);
            record.addProperty("studentNames", "张小红");
            record.addProperty("price", 25.0);
            record.addProperty("payWay", "ALIPAY");
            record.addProperty("createTime", String.format("2024-11-%02d 08:00:00", day));
            server.state.table("payRecords").add(record);
        }
        Activity records = open("/pay/records");
        RecyclerView list = records.findViewById(R.id.recycleview);
        PaymentRecordsAdapter adapter = (PaymentRecordsAdapter) list.getAdapter();
        waitUntil("the first page", () -> adapter.getData().size() == 10);
        assertTrue(visibleTexts(records).containsAll(Arrays.asList("缴费记录", "张小红", "25.0", "支付宝支付", "2024-11-10 08:00:00")));
        // Scrolling far past the end reaches the last row and makes the list request the next
        // page.
        list.scrollBy(0, 100000);
        waitUntil("the second page", () -> adapter.getData().size() == 12);
        // The twelfth entry is one of the server's own records, paid for both pupils.
        assertEquals("张小明,张小红", adapter.getData().get(11).getStudentNames());
    }

    @Test
    public void theVipCardListPreselectsTheFirstCardAndUnpaidClientsLeaveNoVip() throws Exception {
        Activity buy = open("/vip/buy");
        RecyclerView list = buy.findViewById(R.id.rv_device);
        VipCardListAdapter adapter = (VipCardListAdapter) list.getAdapter();
        waitUntil("the cards", () -> adapter.getData().size() == 3);
        // The first card is chosen before any tap, and the price shows its 20.0.
        assertTrue(adapter.getData().get(0).isSelected());
        assertEquals("20.0", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(visibleTexts(buy).containsAll(Arrays.asList("暂无服务卡", "月卡", "年卡", "198.0", "360.0元")));
        // Tapping the second card moves the choice, and tv_price follows with 198.0.
        list.getChildAt(1).performClick();
        idle();
        assertEquals("198.0", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());

        // Two purchase attempts, first WeChat and then the dialog's default Alipay, both for the
        // second card. Each creates an order with vipLevelId 2, and neither is paid.
        click(buy, R.id.tv_price_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_wx).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        waitUntil("WeChat", () -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        click(buy, R.id.tv_price_buy);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitUntil("Alipay", () -> "请先安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.state.where("payOrders", "vipLevelId", 2).size());
        assertEquals(0, server.state.where("payOrders", "paid", true).size());
        // With no paid order, user 1's vipType stays NONE on the server.
        assertEquals("NONE", server.state.first("users", "id", 1).get("vipType").getAsString());
    }

    @Test
    public void aVipCardFromMeIsBoughtOnlyOnceTheTestMarksItPaidAndThenShowsOnMe() throws Exception {
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setPayStatu(true);   // the app config's pay flag
        MainActivity main = (MainActivity) open("/home/home");
        // Shows the Me page inside MainActivity. page returns its Fragment, whose views hold the
        // buy button.
        main.switchState(Constants.PAGE_ME);
        Fragment me = AppHost.page(main, Constants.PAGE_ME);
        waitUntil("Me", () -> visibleTexts(main).contains("暂无服务卡"));
        me.getView().findViewById(R.id.tv_buy_vip).performClick();
        Activity buy = AppHost.launch(AppHost.nextStarted());
        // The default choice is the first card, so the order made below is for it.
        waitUntil("the cards", () -> ((RecyclerView) buy.findViewById(R.id.rv_device)).getAdapter().getItemCount() == 3);
        click(buy, R.id.tv_price_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_wx).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        waitUntil("the order", () -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // what WeChat's pay callback posts; the server still has the order unpaid
        EventBus.getDefault().post(new WXPayResultEvent());
        waitUntil("the status", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // nextStarted returning null shows that the unpaid answer started no activity at all.
        assertNull(AppHost.nextStarted());

        // Marks the VIP order paid on the server, so the next status query succeeds.
        server.state.first("payOrders", "kind", "VIP").addProperty("paid", true);
        EventBus.getDefault().post(new WXPayResultEvent());
        Intent[] started = new Intent[1];
        waitUntil("the success page", () -> (started[0] = AppHost.nextStarted()) != null);
        assertEquals(VipCardBuySuccessActivity.class.getName(), started[0].getComponent().getClassName());
        AppHost.launch(started[0]);
        // The Me page in MainActivity reloads and shows the card's remaining days after the
        // success page is launched.
        waitUntil("the card on Me", () -> visibleTexts(main).contains("有效期剩于30天"));
    }

    @Test
    public void theVipRecordsShowThePurchases() throws Exception {
        Activity buy = open("/vip/buy");
        // tv_right on the buy screen opens the VIP purchase records, filled from the server's
        // records for user 1.
        click(buy, R.id.tv_right);
        Activity records = AppHost.launch(AppHost.nextStarted());
        waitUntil("the records", () -> visibleTexts(records).contains("月卡"));
        assertTrue(visibleTexts(records).containsAll(Arrays.asList("充值记录", "2024-08-01 09:30:00", "微信支付", "20.0元")));
    }

    /** Opens a screen by its route, as the app does. */
    private static Activity open(String path) throws Exception {
        // Routes with an empty Bundle from the application context, then turns the started Intent
        // into a running activity.
        ARouter.getInstance().build(path).with(new Bundle()).navigation(RuntimeEnvironment.getApplication());
        return AppHost.launch(AppHost.nextStarted());
    }

    private static void assertNoSuccessPage() {
        // Drains the started-intent queue, so intents taken here are gone for later checks.
        // Intents without a component are compared as null and pass.
        for (Intent intent; (intent = AppHost.nextStarted()) != null; ) {
            assertFalse(PaymentSuccessActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        }
    }

    /** A month of voice costs that 张小明's watch ran up. */
    private void voiceCost(String month, double cost, double extraMinutes) {
        // studentId 1 is the pupil 张小明 the detail screen lists. extraCost repeats the month's
        // cost, so each month's arrears equal its cost.
        JsonObject row = new JsonObject();
        row.addProperty("studentId", 1);
        row.addProperty("chargeMonth", month);
        row.addProperty("cost", cost);
        row.addProperty("extraVoiceUsage", extraMinutes);
        row.addProperty("extraCost", cost);
        server.state.table("voiceCosts").add(row);
    }
}
