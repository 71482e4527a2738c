package callback;

import app.model.UserInfo2;

/** Answers a request for a signed-in user: the user, or why there is none. */
public interface LoginCallback {
    void onSuccess(UserInfo2 user);

    void onFailure(String message);
}
