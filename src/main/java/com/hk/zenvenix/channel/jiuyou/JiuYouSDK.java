/*
 * Connects the channel layer to UCGameSdk through one shared instance. That instance starts the
 * SDK, login, logout and payment, and the results come back asynchronously through a subscribed
 * event receiver that forwards them to the init, login and payment listeners.
 * registerSDKEventReceiver has to run before those outcomes can arrive. The order-generated
 * handler and the pay-screen-closed handler share the isCreateJiuYouOrder flag, so a screen that
 * closes after an order was generated leads to polling rather than a cancel.
 */
package com.hk.zenvenix.channel.jiuyou;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.hk.zenvenix.base.Const.ErrorCode;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.channel.BaseChannel;
import com.hk.zenvenix.channel.BaseChannelNetwork;
import com.hk.zenvenix.common.manager.ActivityManager;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.entity.PayParams;
import com.hk.zenvenix.listeners.InitListener;
import com.hk.zenvenix.listeners.LoginListener;
import com.hk.zenvenix.listeners.PaymentListener;
import com.quatazo.sdk.core.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JiuYouSDK  extends BaseChannel {

    /**
     * Kept so that unRegisterSDKEventReceiver removes the same receiver object that was
     * registered; it stays null until registerSDKEventReceiver runs.
     */
    private SDKEventReceiver eventReceiver;
    /**
     * Set true by the event 7 handler and cleared by the event 8 handler; while it is false, a
     * closing pay screen is reported as a cancel.
     */
    private boolean isCreateJiuYouOrder;

    /**
     * Holder idiom: INSTANCE is built once, when getInstance first touches SingleHolder, and the
     * private constructor prevents other instances.
     */
    private static class SingleHolder {
        public static final JiuYouSDK INSTANCE = new JiuYouSDK();
    }

    public static JiuYouSDK getInstance() {
        return SingleHolder.INSTANCE;
    }

    @Override
    @NonNull
    public BaseChannelNetwork initNetwork() {
        // Server paths the base network layer uses to create orders and verify logins for this
        // channel.
        return new BaseChannelNetwork() {
            @Override
            public String getCreateOrderPath() {
                return "/order/create/jiuyou";
            }

            @Override
            public String getLoginVerifyPath() {
                return "/auth/login/jiuyou";
            }
        };
    }

    private JiuYouSDK() {

    }

    @Override
    public void initSdk(Activity mainActivity, @NonNull InitListener initListener) {
        // The jiuyou_appId config value must be a decimal integer string, because Integer.parseInt
        // throws NumberFormatException otherwise and that exception is not caught here.
        super.initSdk(mainActivity, initListener);
        // 创建一个初始化参数实例
        ParamInfo gameParamInfo = new ParamInfo();
        // 设置游戏ID
        gameParamInfo.setGameId(Integer.parseInt(HKConfig.get().getString("jiuyou_appId")));
        // 设置游戏启动横竖屏方向
        if (isLandscapeGame()) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("game_had_request_permission", true);
        try {
            // Only a missing-activity failure is reported from this method. In the shown code,
            // success reaches initListener only through the receiver's event 1 handler, so the
            // receiver should be registered before this call.
            UCGameSdk.defaultSdk().initSdk(mainActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            initListener.onFailed(ErrorCode.INIT_FAIL, "init fail:AliLackActivityException");
        }
    }

    /**
     * Builds an anonymous receiver whose annotated private methods the SDK invokes by event
     * number, then registers it; calling this again overwrites the stored field with a new
     * receiver.
     */
    public void registerSDKEventReceiver() {
        //注册事件监听器
        eventReceiver = new SDKEventReceiver() {
            /** ----------------------------------- 流程回调 --------------------------------------- */
            @Subscribe(event = 1)
            private void onInitSuccess() {
                // 初始化成功，可继续其他流程
                getInitListener().onSuccess();
            }

            @Subscribe(event = 2)
            private void onInitFailed(String msg) {
                getInitListener().onFailed(ErrorCode.INIT_FAIL, msg);
            }

            @Subscribe(event = 4)
            private void onLoginSuccess(String uid) {
                // The id delivered with event 4 is wrapped under jiuyou_sid and passed to
                // loginVerify; a JSON error ends the login with code 0 instead.
                JSONObject object = new JSONObject();
                try {
                    object.put("jiuyou_sid", uid);
                    loginVerify(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getLoginListener().onFailed(0, "put sid JSONException");
                }
            }

            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
                HKLogger.e("登录失败:" + msg);
                //登录失败回调
                getLoginListener().onFailed(0, msg);
            }

            /**
             * 退出成功
             */
            @Subscribe(event = 15)
            private void onExitSuccess() {
                // The game is closed through ActivityManager.exitGame only once the SDK reports
                // event 15; JiuYouUserService.exitGame merely starts that exit.
                ActivityManager.getInstance().exitGame();
            }

            /**
             * 登出成功
             */
            @Subscribe(event = 13)
            private void onLogoutSuccess() {
                //登出成功
                onLogout();
            }

            // The sid is ignored, so a switch request is handled exactly like a logout.
            @Subscribe(event = 23)
            private void onAccountSwitchRequest(final String sid) {
                //切换账号请求
                onLogout();
            }

            /**
             * 订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准
             */
            @Subscribe(event = 7)
            private void onCreateOrderSuccess(OrderInfo orderInfo) {
                // A null order leaves the flag unchanged, so the next screen close is reported as
                // a cancel.
                if (orderInfo == null) {
                    return;
                }
                isCreateJiuYouOrder = true;
                HKLogger.i("此处为订单⽣成回调，客户端⽆⽀付成功回调，订单是否成功以服务端回调为准: " + "callback orderInfo = " + orderInfo.getOrderId());
            }

            /**
             * 支付界面的关闭
             */
            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderInfo) {
                HKLogger.i("⽀付界⾯关闭 ");

                // If no order was generated since the last close, the close counts as a cancel.
                // Otherwise the flag is reset first, so the following close starts fresh.
                if (!isCreateJiuYouOrder) {
                    getPaymentListener().onCancel();
                    return;
                }
                isCreateJiuYouOrder = false;
                if (orderInfo == null) {
                    getPaymentListener().onCancel();
                    return;
                }

                // 失败
                if (orderInfo.getOrderAmount() == 0) {
                    getPaymentListener().onFailed(ErrorCode.PAY_FAIL, "amount is invalid");
                    return;
                }

                String orderId = orderInfo.getOrderId();
                if (TextUtils.isEmpty(orderId)) {
                    getPaymentListener().onFailed(ErrorCode.PAY_FAIL, "orderId is invalid");
                    return;
                }

                // There is no client-side success event, so only an order with a nonzero amount
                // and a non-empty id reaches startPayResultPoller, called with 1. For example, an
                // order with amount 0 stops earlier as PAY_FAIL.
                startPayResultPoller(orderId, 1);
            }
        };
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }

    public void unRegisterSDKEventReceiver() {
        // Does nothing if registration never happened; the field keeps its value afterward.
        if (eventReceiver != null) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }
    }

    @Override
    public void login(Activity mainActivity, LoginListener loginListener) {
        super.login(mainActivity, loginListener);
        try {
            UCGameSdk.defaultSdk().login(mainActivity, null);
        } catch (AliNotInitException | AliLackActivityException e) {
            // A login the SDK cannot start is reported as failed, so the game does not wait.
            onLoginFail(e.toString());
        }
    }

    @Override
    public void loginVerify(JSONObject loginParams) {
        super.loginVerify(loginParams);
    }

    @Override
    public void logout(Activity mainActivity) {
        try {
            // Both exceptions are only printed and no listener is told. A successful logout is
            // reported through the event 13 handler.
            UCGameSdk.defaultSdk().logout(mainActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void pay(Activity mainActivity, PayParams payParams, PaymentListener paymentListener) {
        super.pay(mainActivity, payParams, paymentListener);
        SDKParams sdkParams = new SDKParams();
        if (!TextUtils.isEmpty(payParams.getPayNotifyUrl())) {
            sdkParams.put("notifyUrl", payParams.getPayNotifyUrl());
        }
        sdkParams.put("amount", "" + payParams.getMoney() / 100);
        // 必选参数
        sdkParams.put("cpOrderId", payParams.getOrderID());
        // 必选参数，设置自有账户系统ID
        sdkParams.put("accountId", UserManager.getInstance().getOpenId());
        // 设置加密方式
        sdkParams.put("signType", "MD5");
        // The signature is passed unchanged from payParams and is not computed here.
        sdkParams.put("sign", payParams.getSignature());
        try {
            // A pay call the SDK cannot start is reported as failed, so the game does not wait.
            UCGameSdk.defaultSdk().pay(mainActivity, sdkParams);
        } catch (IllegalArgumentException e) {
            onPayFail(e.toString());
        } catch (AliNotInitException e) {
            onPayFail(e.toString());
        } catch (AliLackActivityException e) {
            onPayFail(e.toString());
        }
    }


}
