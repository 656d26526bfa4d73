// Stand-in for the UC (JiuYou) game SDK entry point: sign-in and billing with no real accounts or
// money. Results are posted to the main looper and reach the registered receivers' @Subscribe
// methods (private ones too) under these numbers:
//   1 init ok, 2 init failed (msg), 4 login ok (sid), 5 login failed (msg), 7 order made (OrderInfo),
//   8 pay screen closed (OrderInfo), 13 logout ok, 15 exit ok, 23 account switch (sid).
// Billing answers unpaid: pay makes the order for the given cpOrderId and amount, then the pay
// screen closes with no payment; the game learns the result from its own server. Test-facing
// switches:
//   closeNextPay()         - the user closes the next pay screen before any order is made.
//   failNextLogin(msg)     - the next login reports event 5 with msg instead of a sid.
//   requestAccountSwitch() - the user asks to switch account (event 23 with the current sid).
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";

    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private static volatile boolean closeNextPay;
    private static volatile String nextLoginFailure;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();

    private volatile boolean initialized;
    private volatile String sid;

    private UCGameSdk() {
    }

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** Test switch: the user closes the next pay screen before any order is made. */
    public static void closeNextPay() {
        closeNextPay = true;
    }

    /** Test switch: the next login fails with this message. */
    public static void failNextLogin(String msg) {
        nextLoginFailure = msg;
    }

    /** Test hook: the signed-in user asks to switch account. */
    public static void requestAccountSwitch() {
        String current = INSTANCE.sid;
        INSTANCE.sid = null;
        INSTANCE.post(23, current);
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Checks the game params; the result arrives as event 1 or 2. */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (((ParamInfo) params.get("gameParams")).getGameId() <= 0) {
            post(2, "invalid gameId");
            return;
        }
        initialized = true;
        post(1);
    }

    /** Signs in with a fresh sid (event 4), or reports event 5. */
    public void login(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        checkState(activity);
        String failure = nextLoginFailure;
        nextLoginFailure = null;
        if (failure != null) {
            post(5, failure);
            return;
        }
        sid = "uc_" + UUID.randomUUID().toString().replace("-", "");
        post(4, sid);
    }

    public void logout(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        checkState(activity);
        sid = null;
        post(13);
    }

    /** The exit prompt is confirmed at once (event 15). */
    public void exit(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        checkState(activity);
        post(15);
    }

    /** Makes the order for cpOrderId and amount (event 7), then the pay screen closes (event 8). */
    public void pay(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        checkState(activity);
        if (closeNextPay) {
            closeNextPay = false;
            post(8, (Object) null);
            return;
        }
        OrderInfo order = new OrderInfo(params.getString("cpOrderId"),
                Float.parseFloat(params.getString("amount")));
        post(7, order);
        post(8, order);
    }

    /** Needs roleId and roleName; the data is only logged. */
    public void submitRoleData(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        checkState(activity);
        if (params == null || TextUtils.isEmpty(params.getString("roleId"))
                || TextUtils.isEmpty(params.getString("roleName"))) {
            throw new IllegalArgumentException("roleId and roleName are required");
        }
        Log.i(TAG, "role data: " + params.getString("roleId") + " / " + params.getString("roleName"));
    }

    private void checkState(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    private void post(int event, Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(event, args);
            }
        });
    }

    /** Calls every matching @Subscribe method of the receivers registered now. */
    private void dispatch(int event, Object... args) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
