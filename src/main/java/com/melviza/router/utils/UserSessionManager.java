package com.melviza.router.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import api.ErrorResponse;
import callback.LoginCallback;
import com.melviza.router.activity.LoginActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.model.UserInfo2;
import discount2.UserInfoResponse;
import event.UserChangedEvent;
import network.ResponseListener;
import requests.UserInfoRequest;
import u5.RequestQueue;

/** The signed-in user, kept across starts; null when signed out. */
public class UserSessionManager {
    private static final UserSessionManager INSTANCE = new UserSessionManager();
    private static final String KEY_USER = "user";
    private static final Gson GSON = new Gson();

    public static UserSessionManager getInstance() {
        return INSTANCE;
    }

    public UserInfo2 getUser() {
        String json = AccountUtils.prefs().getString(KEY_USER, null);
        return json == null ? null : GSON.fromJson(json, UserInfo2.class);
    }

    /** Keeps user (null: signed out), tells the trackers and posts the change. */
    public void updateLoginState(UserInfo2 newUser) {
        UserInfo2 user = newUser != null && newUser.isValid() ? newUser : null;
        AccountUtils.prefs().edit()
                .putString(KEY_USER, user == null ? null : GSON.toJson(user)).apply();
        EventTracker.trackUserProfile(user);
        SensorsTracker.updateUser(user);
        EventBus.getDefault().postSticky(new UserChangedEvent(user != null));
    }

    public void logout() {
        updateLoginState(null);
    }

    /**
     * Refreshes the user from the cloud API (unless signed out and not forced); a "login
     * required" refusal signs out. done, if any, runs when the answer is in.
     */
    public void fetchUserInfo(boolean force, Function0<Unit> done) {
        if (!force && getUser() == null) {
            if (done != null) done.invoke();
            return;
        }
        RequestQueue.getInstance(AppContextProvider.getAppContext()).add(new UserInfoRequest(
                new ResponseListener<UserInfoResponse>() {
                    @Override
                    public void onError(@NonNull VolleyError error) {
                        if (done != null) done.invoke();
                    }

                    @Override
                    public void onFailure(@NonNull ErrorResponse error) {
                        if ("login required".equals(error.status)) updateLoginState(null);
                        if (done != null) done.invoke();
                    }

                    @Override
                    public void onSuccess(@NonNull UserInfoResponse response) {
                        updateLoginState(response.getUserInfo());
                        if (done != null) done.invoke();
                    }
                }));
    }

    /** Answers the signed-in user at once, or opens the login screen, which answers callback. */
    public void requireUser(Activity activity, LoginCallback callback) {
        UserInfo2 user = getUser();
        if (user != null) {
            callback.onSuccess(user);
            return;
        }
        LoginActivity.setLoginCallback(callback);
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
