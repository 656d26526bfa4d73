/*
 * Abstract base for a login and payment channel. Subclasses supply a BaseChannelNetwork through
 * initNetwork and override the entry points. The base versions of initSdk, login and pay only
 * store the game's listener, and the on* helpers send results to those listeners, falling back to
 * no-op listeners when none is stored. Login results go through the network to a
 * LoginVerifyCallback. A payment can be confirmed by polling the server with PaymentEventPoller
 * while a loading dialog bound to HKApi's current Activity is shown.
 */
package com.hk.zenvenix.channel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.base.Const.ErrorCode;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.dialog.LoadingTipsDialog;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.entity.PayParams;
import com.hk.zenvenix.entity.UserInfo;
import com.hk.zenvenix.listeners.InitListener;
import com.hk.zenvenix.listeners.LoginListener;
import com.hk.zenvenix.listeners.LogoutListener;
import com.hk.zenvenix.listeners.PaymentListener;
import com.quatazo.sdk.core.manager.UserManager;

import org.json.JSONObject;

public abstract class BaseChannel {

    /**
     * Created once in the constructor and shared by every network call of this channel.
     */
    private final BaseChannelNetwork network;

    private LoginVerifyCallback loginVerifyCallback;
    private PaymentListener paymentListener;
    private InitListener initListener;
    private LoadingTipsDialog loadingDialog;

    private LogoutListener logoutListener;



    /**
     * initNetwork runs here, before the subclass constructor body, so an implementation cannot
     * rely on fields the subclass sets in its own constructor.
     */
    protected BaseChannel() {
        network = initNetwork();
    }

    public BaseChannelNetwork getNetWork() {
        return network;
    }
    /**
     * 判断是否是横屏游戏.
     *
     * @return true 为横屏,false 为竖屏
     */
    public boolean isLandscapeGame() {
        String orientation = HKConfig.get().getString("orientation");
        return "landscape".equals(orientation);
    }

    /**
     * Never returns null: without a prior login a fresh no-op listener is returned, so result
     * helpers can always call it.
     */
    public LoginListener getLoginListener() {
        return loginVerifyCallback == null ? new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        } : loginVerifyCallback;
    }

    public PaymentListener getPaymentListener() {
        return paymentListener == null ? new PaymentListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        } : paymentListener;
    }

    public InitListener getInitListener() {
        return initListener == null ? new InitListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        } : initListener;
    }

    /**
     * Overrides must call super to store the listener, or onInitSuccess and onInitFail reach only
     * the no-op fallback.
     */
    public void initSdk(Activity context, @NonNull InitListener listener) {
        this.initListener = listener;
    }

    /**
     * Wraps the game's listener so the server's verify response is turned into UserInfo before the
     * listener sees it.
     */
    public void login(Activity context, LoginListener listener) {
        loginVerifyCallback = new LoginVerifyCallback(listener);
    }

    /**
     * Uses the callback created by the latest login call, so login must come first.
     */
    public void loginVerify(JSONObject jsonObject) {
        network.loginVerify(jsonObject, loginVerifyCallback);
    }

    /**
     * Base behaviour just notifies the logout listener, if one was set.
     */
    public void logout(Activity context) {
        onLogout();
    }

    public void setLogoutListener(@NonNull LogoutListener listener) {
        this.logoutListener = listener;
    }

    public void onLogout() {
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }


    public void onDestroy() {

    }

    /**
     * Default exit shows the dialog whose default action exits the game.
     */
    public void onExit(Activity activity) {
        HKApi.getInstance().showExitDialog();
    }


    public boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    /**
     * Success and failure of the request arrive through orderEvent's own callbacks.
     */
    public void createOrder(OrderEvent orderEvent) {
        network.createOrder(orderEvent);
    }


    /**
     * Base only records the listener; the channel subclass performs the payment.
     */
    public void pay(Activity context, PayParams payParams, PaymentListener listener) {
        paymentListener = listener;
    }

    public void submitExtData(GameRoleInfo roleInfo) {

    }

    @NonNull
    protected abstract BaseChannelNetwork initNetwork();

    /**
     * An empty orderId only logs and never calls the listener. With pollMaxCount 3, checks are
     * spaced 2, 4 and 6 seconds apart, so failure is reported after at least 12 seconds. The
     * result arrives on the main thread, where the dialog is closed before the listener is told.
     */
    public void startPayResultPoller(String orderId, int pollMaxCount) {
        if (TextUtils.isEmpty(orderId)) {
            HKLogger.e("startPayResultPoller error: orderId is empty");
            return;
        }
        showLoading(ResourceUtil.getString("hk_loading_check_pay"));
        new PaymentEventPoller(getNetWork(), orderId)
                .setPollTimes(pollMaxCount)
                .setCallback(new PaymentEventPoller.Callback() {
                    @Override
                    public void onPaymentResult(boolean isPay) {
                        closeLoading();
                        if (getPaymentListener() == null) {
                            return;
                        }
                        if (isPay) {
                            getPaymentListener().onSuccess();
                        } else {
                            getPaymentListener().onFailed(ErrorCode.PAY_FAIL, "pay fail");
                        }
                    }
                })
                .start();
    }

    public void showLoading() {
        showLoading("");
    }

    /**
     * The dialog is created once per Activity, bound to the Activity current at that moment. Later
     * calls on the same Activity only change its text, and showing it twice is avoided.
     */
    public void showLoading(String loadingTips) {
        // Rebuilt when the current Activity changed, so the dialog never belongs to a previous
        // Activity.
        if (loadingDialog == null || loadingDialog.getCtx() != HKApi.getInstance().getContext()) {
            loadingDialog = new LoadingTipsDialog(HKApi.getInstance().getContext());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setLoadingTips(loadingTips);
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    /**
     * Safe to call when no dialog has been created yet.
     */
    public void closeLoading() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void onInitSuccess() {
        getInitListener().onSuccess();
    }

    /**
     * Init failures report INIT_FAIL (1).
     */
    public void onInitFail(String msg) {
        getInitListener().onFailed(ErrorCode.INIT_FAIL, msg);
    }

    public void onLoginCancel() {
        getLoginListener().onCancel();
    }

    /**
     * Login failures report LOGIN_FAIL (31).
     */
    public void onLoginFail(String msg) {
        getLoginListener().onFailed(ErrorCode.LOGIN_FAIL, msg);
    }

    public void onPaySuccess() {
        getPaymentListener().onSuccess();
    }

    public void onPayCancel() {
        getPaymentListener().onCancel();
    }

    /**
     * Payment failures report PAY_FAIL (21), the same code the poller uses for an unconfirmed
     * payment.
     */
    public void onPayFail(String msg) {
        getPaymentListener().onFailed(ErrorCode.PAY_FAIL, msg);
    }
}
