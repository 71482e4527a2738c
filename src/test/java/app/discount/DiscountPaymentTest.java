/*
 * Drives a discount offer end to end against a fake cloud and a fake store: each test serves a
 * discount description, asks for the offer on a signed-in screen, and then buys through the
 * offer's dialog. The shared outcome holds the listener's answer, either "shown" or an error text.
 * A Play discount is paid through the store sheet, and a universal one through a payment-method
 * picker and a payer set on the provider.
 */
package app.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.CloudRule.waitFor;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayStore;
import com.google.gson.JsonParser;
import com.melviza.router.R;
import com.melviza.router.core.GUActivity;
import com.melviza.router.utils.UserSessionManager;

import java.util.concurrent.atomic.AtomicReference;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.CloudRule;
import testing.Purchases;
import testing.Session;
import universalpay.PaymentProvider;

@RunWith(RobolectricTestRunner.class)
public class DiscountPaymentTest {
    @Rule public final CloudRule cloudRule = new CloudRule();
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private Screen screen;

    public static class Screen extends GUActivity {}

    @Before
    public void signedInWithTheStoreReady() throws Exception {
        Session.open();
        Purchases.signIn(cloudRule.cloud, "u1");
        UserSessionManager.getInstance().fetchUserInfo(true, null);
        waitFor(() -> UserSessionManager.getInstance().getUser() != null);
        Purchases.sellVip();
        PaymentProvider.setPayer(null);
        ProfileCache.preload();
        waitFor(() -> ProfileCache.INSTANCE.getBillingManager().isConnected());
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    private void offer(String discountJson) throws InterruptedException {
        // Replaces the fake's whole discount object with the given JSON's top-level members, so
        // nothing from an earlier offer lingers.
        cloudRule.cloud.discount.entrySet().clear();
        JsonParser.parseString(discountJson).getAsJsonObject().entrySet()
                .forEach(e -> cloudRule.cloud.discount.add(e.getKey(), e.getValue()));
        // The offer expires one hour from now, 3,600,000 ms, which is checked below as at most
        // 3,600 remaining seconds.
        cloudRule.cloud.discountEndsAt = System.currentTimeMillis() + 3_600_000;
        DiscountPayment.INSTANCE.checkSubscriptionDiscount(screen, "membership_exit", false,
                new DiscountPayment.DiscountListener() {
                    @Override public void onDialogShown() { outcome.set("shown"); }

                    @Override public void onError(String error) { outcome.set(error); }
                });
        waitFor(() -> outcome.get() != null);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private boolean subscribed() {
        return UserSessionManager.getInstance().getUser().subscription != null
                && UserSessionManager.getInstance().getUser().subscription.isActive();
    }

    @Test
    public void aPlayDiscountShowsItsPricesAndBuyingEndsCancelledOrVerified() throws Exception {
        offer("{\"subs_products\":[{\"group_id\":\"vip\",\"products\":[{\"product_id\":\"monthly\","
                + "\"discount_id\":\"half\"}]}],\"source\":\"membership\"}");
        assertEquals("shown", outcome.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prices come from the products the fake store sells, so only the end of each label is
        // checked, after any prefix.
        assertTrue(text(dialog, R.id.offerPrice).endsWith("$4.99"));
        assertTrue(text(dialog, R.id.originalPrice).endsWith("$9.99"));
        java.lang.reflect.Field shown = dialog.getClass().getDeclaredField("data");
        shown.setAccessible(true); // the countdown the dialog runs (its timer does not tick here)
        long secondsLeft = ((app.model.DiscountOffer) shown.get(dialog)).getRemainingSeconds();
        // Up to 100 seconds may pass between setting the end time and reading it before this
        // fails.
        assertTrue(secondsLeft > 3500 && secondsLeft <= 3600);

        dialog.findViewById(R.id.ctaButton).performClick(); // the store sheet: closed unpaid
        waitFor(() -> screen.getString(R.string.payment_canceled).equals(ShadowToast.getTextOfLatestToast()));

        PlayStore.payNextPurchase(); // a yearly plan, this time: a year is granted
        // Cleared so the second offer's wait does not return at once on the first answer.
        outcome.set(null);
        offer("{\"subs_products\":[{\"group_id\":\"vip\",\"products\":[{\"product_id\":\"yearly\","
                + "\"discount_id\":\"intro\"}]}],\"source\":\"membership\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.ctaButton).performClick();
        waitFor(this::subscribed); // verified, and the app's user refreshed
        // A year in milliseconds is 31,536,000,000, past the int range, hence the long literal.
        assertTrue(UserSessionManager.getInstance().getUser().subscription.remainingMillis
                >= 365L * 24 * 3600 * 1000);
    }

    @Test
    public void aUniversalDiscountIsPaidThroughThePickerAndTheOrderQuery() throws Exception {
        // Universal orders are paid by the fake cloud directly, so the order query can find the
        // order paid.
        PaymentProvider.setPayer(cloudRule.cloud::payOrder);
        offer("{\"universal_discount\":{\"product_list\":[{\"product_id\":\"u-month\",\"discount_id\":1,"
                + "\"price\":499,\"real_price\":999,\"currency\":\"USD\",\"currency_symbol\":\"$\"}],"
                + "\"pay_method\":[{\"name\":\"Card\",\"pay_method\":\"card\",\"pay_type\":1}]},\"source\":\"x\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.ctaButton).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView methods = picker.findViewById(R.id.pay_method_list);
        // The picker's list is measured and laid out by hand so that it creates its rows; before
        // layout, getChildAt(0) is null.
        methods.measure(0, 0);
        methods.layout(0, 0, 1000, 1000);
        assertEquals("Card", ((TextView) methods.getChildAt(0).findViewById(R.id.pay_name)).getText().toString());
        methods.getChildAt(0).performClick();
        waitFor(this::subscribed);
    }
}
