// Stand-in for the UC game SDK's error for a call made without an activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {

    public AliLackActivityException() {
        super("activity is null");
    }
}
