/*
 * Stand-in for the sign-in SDKs and services (Google, Facebook, VK), which cannot run here: a
 * sign-in answers with the account that a test's or the start command's own call set for that
 * service, or fails when none is set.
 */
package login;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SocialLogin {
    /** An account as a sign-in service hands it over. */
    public static final class Account {
        final String uid;
        final String token;
        final String email;

        public Account(String uid, String token, String email) {
            this.uid = uid;
            this.token = token;
            this.email = email;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();

    /** The account the service signs in as; null: the sign-in fails. */
    public static void setAccount(String service, Account account) {
        if (account == null) ACCOUNTS.remove(service); else ACCOUNTS.put(service, account);
    }

    /** Answers the listener, as the service would, once the sign-in screen has closed. */
    static void signIn(String service, SocialLoginListener listener) {
        Account account = ACCOUNTS.get(service);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                listener.onLoginError(service + " sign-in failed: no account");
            } else {
                listener.onLoginRequested(account.token, account.uid, "", "1", account.email);
            }
        });
    }
}
