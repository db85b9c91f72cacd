/*
 * Holds what the app shares: one main-thread target, one task executor, one HTTP client and one
 * activity stack, each created once per AppData, plus the logged-in user. The user object lives
 * only in memory. The user id and token live in PrefsCache, so they can outlast the user object.
 * initAppData clears all three.
 */
package com.talbetia.repair.ui.app;

import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.model.executor.TaskExecutor;
import com.talbetia.repair.model.executor.ThreadTarget;
import com.talbetia.repair.model.executor.pool.DefaultThreadPool;
import com.talbetia.repair.model.executor.pool.MainThreadHandler;
import com.talbetia.repair.net.callback.ApiClient;
import com.talbetia.repair.net.callback.OkHttpApiClient;
import com.talbetia.repair.util.PrefsCache;

/**
 * 应用数据：线程、网络客户端、登录用户
 */
public class AppData {

    private final ThreadTarget threadTarget = new MainThreadHandler();
    private final TaskExecutor taskExecutor = new DefaultThreadPool();
    private final ApiClient httpClient = new OkHttpApiClient();
    private final ActivityStack activityStack = new ActivityStack();

    /**
     * Kept in memory only, so it is null again after the process restarts, while the id in
     * PrefsCache stays.
     */
    private UserEntity loginUser;

    public ThreadTarget getThreadTarget() {
        return threadTarget;
    }

    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    public ApiClient getHttpClient() {
        return httpClient;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    public void setUser(UserEntity user) {
        // Does exactly what setLoginUser does.
        setLoginUser(user);
    }

    /**
     * Writes nothing to PrefsCache, so getUserId does not change when this is called.
     */
    public void setLoginUser(UserEntity user) {
        loginUser = user;
    }

    public UserEntity getLoginUser() {
        return loginUser;
    }

    /**
     * The id that login and address saves store under "user_id"; 0 when no one has logged in.
     */
    public long getUserId() {
        // Reads the stored preference, not loginUser, so the two can disagree: a stored id with a
        // null user, for example.
        return PrefsCache.getLong("user_id");
    }

    /**
     * 退出登录：清除用户、token和用户ID
     */
    public void initAppData() {
        // Clearing the token and "user_id" together means getUserId returns 0 afterwards.
        loginUser = null;
        PrefsCache.remove("token");
        PrefsCache.remove("user_id");
    }
}
