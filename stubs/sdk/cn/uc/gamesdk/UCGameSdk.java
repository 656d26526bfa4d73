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

import java.lang.reflect.InvocationTargetException;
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
    private volatile boolean loginPending;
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
        Object gameParams = params == null ? null : params.get("gameParams");
        if (!(gameParams instanceof ParamInfo)) {
            post(2, "gameParams missing");
            return;
        }
        if (((ParamInfo) gameParams).getGameId() <= 0) {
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
        if (loginPending) {
            post(5, "login in progress");
            return;
        }
        loginPending = true;
        String failure = nextLoginFailure;
        nextLoginFailure = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loginPending = false;
                if (failure != null) {
                    dispatch(5, failure);
                    return;
                }
                sid = "uc_" + UUID.randomUUID().toString().replace("-", "");
                dispatch(4, sid);
            }
        });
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

    /**
     * Needs cpOrderId, accountId and a non-negative amount; makes the order (event 7), then the
     * pay screen closes (event 8).
     */
    public void pay(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        checkState(activity);
        if (params == null) {
            throw new IllegalArgumentException("params is null");
        }
        String cpOrderId = params.getString("cpOrderId");
        if (TextUtils.isEmpty(cpOrderId)) {
            throw new IllegalArgumentException("cpOrderId is required");
        }
        if (TextUtils.isEmpty(params.getString("accountId"))) {
            throw new IllegalArgumentException("accountId is required");
        }
        float amount;
        try {
            amount = Float.parseFloat(String.valueOf(params.getString("amount")));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("amount is invalid: " + params.getString("amount"));
        }
        if (amount < 0) {
            throw new IllegalArgumentException("amount is negative");
        }
        if (closeNextPay) {
            closeNextPay = false;
            post(8, (Object) null);
            return;
        }
        OrderInfo order = new OrderInfo(cpOrderId, amount);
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
            for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    invoke(receiver, method, args);
                }
            }
        }
    }

    private void invoke(SDKEventReceiver receiver, Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        if (types.length > args.length) {
            Log.w(TAG, "skip " + method.getName() + ": too many parameters");
            return;
        }
        Object[] callArgs = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isInstance(args[i])) {
                Log.w(TAG, "skip " + method.getName() + ": parameter " + i + " type mismatch");
                return;
            }
            callArgs[i] = args[i];
        }
        try {
            method.setAccessible(true);
            method.invoke(receiver, callArgs);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
