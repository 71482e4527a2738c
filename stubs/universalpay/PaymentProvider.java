/*
 * Stand-in for the universal payment provider (a checkout page of a payment service), which
 * cannot run here. A checkout ends unpaid (the user closes it) unless a test's or the start
 * command's own call set a payer, which pays the order the way the service would tell the
 * merchant's server.
 */
package universalpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class PaymentProvider {
    private static volatile Consumer<String> payer;

    private PaymentProvider() {}

    /** Who pays the next checkouts (null: nobody, they end unpaid). */
    public static void setPayer(Consumer<String> orderPayer) {
        payer = orderPayer;
    }

    /** Shows the checkout of the order with that method; onClosed runs once it is closed. */
    public static void checkout(Activity activity, String orderId, String payMethod, Runnable onClosed) {
        Consumer<String> p = payer;
        new Thread(() -> {
            if (p != null) p.accept(orderId);
            new Handler(Looper.getMainLooper()).post(onClosed);
        }, "checkout").start();
    }
}
