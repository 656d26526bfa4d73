// Stand-in for the UC game SDK's event receiver base: subclasses declare @Subscribe methods
// (any access level), which UCGameSdk finds by reflection.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
