/*
 * Test fixtures for billing scenarios: one puts a signed-in user into the cloud replacement, the
 * other fills the Play Store stub's catalogue with one subscription. Prices are in millionths of
 * the currency, so 9_990_000 is 9.99 USD.
 */
package testing;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import com.google.gson.JsonObject;
import com.melviza.router.utils.DeviceInfo;

import java.util.Arrays;
import java.util.Collections;

import cloudapi.CloudApiServer;

/**
 * A signed-in user, and a Play subscription "vip": monthly at 9.99 USD, or half price first; or
 * yearly at 99.99 USD, or 59.99 USD the first year.
 */
public final class Purchases {
    private Purchases() {}

    /**
     * Stores the user with only a user_id and marks each open session of this device as theirs.
     * Sessions come from /app/auth, so call this after the app has authenticated, or no session
     * gets signed in.
     */
    public static void signIn(CloudApiServer cloud, String userId) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        cloud.users.put(userId, user);
        cloud.signIn(DeviceInfo.getDeviceId(), userId);
    }

    public static void sellVip() {
        // Clearing first leaves vip as the only product, whatever an earlier test added.
        PlayStore.clear();
        PlayStore.addProduct(new ProductDetails("vip", Arrays.asList(
                new SubscriptionOfferDetails("monthly", null, "t-base",
                        Collections.singletonList(new PricingPhase(9_990_000, "USD", "P1M"))),
                new SubscriptionOfferDetails("monthly", "half", "t-half", Arrays.asList(
                        new PricingPhase(4_990_000, "USD", "P1M"), new PricingPhase(9_990_000, "USD", "P1M"))),
                new SubscriptionOfferDetails("yearly", null, "t-year",
                        Collections.singletonList(new PricingPhase(99_990_000, "USD", "P1Y"))),
                new SubscriptionOfferDetails("yearly", "intro", "t-intro", Arrays.asList(
                        new PricingPhase(59_990_000, "USD", "P1Y"), new PricingPhase(99_990_000, "USD", "P1Y"))))));
    }
}
