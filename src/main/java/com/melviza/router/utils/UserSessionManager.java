package com.melviza.router.utils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import api.ErrorResponse;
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

    /** Refreshes the user from the cloud API; a "login required" refusal signs out. */
    public void updateUserInfo() {
        RequestQueue.getInstance(AppContextProvider.getAppContext()).add(new UserInfoRequest(
                new ResponseListener<UserInfoResponse>() {
                    @Override
                    public void onError(@NonNull VolleyError error) {
                    }

                    @Override
                    public void onFailure(@NonNull ErrorResponse error) {
                        if ("login required".equals(error.status)) updateLoginState(null);
                    }

                    @Override
                    public void onSuccess(@NonNull UserInfoResponse response) {
                        updateLoginState(response.getUserInfo());
                    }
                }));
    }
}
