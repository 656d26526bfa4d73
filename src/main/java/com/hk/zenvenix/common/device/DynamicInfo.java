/*
 * Tracks live battery and sensor readings against the application returned by DeviceManager. The
 * instance initializer looks up the light, orientation, gravity and gyroscope sensors and then
 * calls onResume, so a new instance is already listening. onResume registers for sensor events and
 * battery broadcasts and seeds the battery fields from the returned intent. onSensorChanged and
 * onReceive overwrite the stored fields, and the getters format the latest values. The
 * mIsForeground flag pairs onResume with onPause, so registration happens at most once between
 * them.
 */
package com.hk.zenvenix.common.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;

import com.hk.zenvenix.common.utils.HKLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * describe：监听电池、传感器的一些实时变化状态
 */
public class DynamicInfo extends BroadcastReceiver implements SensorEventListener {

    /**
     * Raw EXTRA_LEVEL value from the last battery intent; 0 before the first intent or when the
     * extra is absent.
     */
    private int batteryLevel = 0;
    /**
     * Code written by updateBatteryInfo: 0 unknown, 1 discharging or not charging, 2 charging, 3
     * full; any other status value is stored unchanged.
     */
    private int chargingStatus = 0;

    /**
     * True while the sensor listeners and battery receiver are registered; it blocks a second
     * registration in onResume and a second unregistration in onPause.
     */
    private AtomicBoolean mIsForeground = new AtomicBoolean();

    /**
     * sensor manager
     */
    private final SensorManager mSensorManager;
    /**
     * 光传感器
     */
    private Sensor lightSensor;
    /**
     * 方向传感器
     */
    private Sensor oriSensor;
    /**
     * 重力传感器
     */
    private Sensor gravitySensor;
    /**
     * 陀螺仪传感器
     */
    private Sensor gyroscopeSensor;

    /**
     * 光传感器数据
     */
    private float lightData;
    /**
     * 方向传感器数据
     */
    private float[] oriEvent;
    /**
     * 重力传感器数据
     */
    private float[] gravityEvent;

    /**
     * 陀螺仪传感器数据
     */
    private float[] gyroscopeEvent;

    /**
     * Every system-service lookup and every receiver registration or unregistration in this class
     * goes through this application object.
     */
    public Context getContext() {
        return DeviceManager.getApp();
    }

    {
        // Runs before the constructor body, so the final mSensorManager is assigned exactly once
        // here; when it is null, no sensor is looked up and onResume does nothing. A sensor the
        // device lacks stays null and is skipped at registration.
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (null != mSensorManager) {
            lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            oriSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            gravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            gyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        // Starts listening at construction, so callers need not call onResume first; a further
        // onResume does nothing until onPause clears the flag.
        onResume();
    }

    public DynamicInfo() {
    }

    public void onResume() {
        // The flag is set before any registration, so a repeated call skips all of it.
        if (null != mSensorManager && !mIsForeground.get()) {
            mIsForeground.set(true);
            if (null != lightSensor) {
                mSensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            if (null != oriSensor) {
                mSensorManager.registerListener(this, oriSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            if (null != gravitySensor) {
                mSensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            if (null != gyroscopeSensor) {
                mSensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // From API 33 the flag RECEIVER_NOT_EXPORTED is passed. ACTION_BATTERY_CHANGED is
            // sticky, so the returned intent already carries the current battery state.
            Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? getContext().registerReceiver(this, batteryFilter, Context.RECEIVER_NOT_EXPORTED) : getContext().registerReceiver(this, batteryFilter);
            updateBatteryInfo(intent);

        }
    }

    /**
     * Unregisters all four sensors in one call, and the receiver as well. The flag is cleared
     * first, so a later onResume registers again; with nothing registered it does nothing.
     */
    public void onPause() {
        // getAndSet reads and clears the flag in one atomic step, so two overlapping calls cannot
        // both unregister.
        if (!mIsForeground.getAndSet(false)) return;
        if (null != mSensorManager) {
            mSensorManager.unregisterListener(this);
        }
        if (null != getContext()) {
            getContext().unregisterReceiver(this);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns without changing the stored battery values.
        if (intent == null) {
            HKLogger.e("DynamicInfo onReceive :intent is null");
            return;
        }
        updateBatteryInfo(intent);
    }

    private void updateBatteryInfo(Intent batteryStatus) {
        //当前剩余电量
        batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Defaults to -1 when EXTRA_STATUS is missing; -1 matches no listed case, so the default
        // branch stores -1.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                //未知状态
                chargingStatus = 0;
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                //充电中
                chargingStatus = 2;
                break;
            // Falls through, so discharging and not charging both map to 1.
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                //放电中
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                //未充电
                chargingStatus = 1;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                //充电满
                chargingStatus = 3;
                break;
            default:
                chargingStatus = status;
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The event's sensor type picks which field to overwrite; vector readings are cloned so
        // each field holds its own copy of the values.
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_LIGHT:
                // Light keeps only values[0].
                lightData = sensorEvent.values[0];
                break;
            case Sensor.TYPE_ORIENTATION:
                oriEvent = sensorEvent.values.clone();
                break;
            case Sensor.TYPE_GRAVITY:
                gravityEvent = sensorEvent.values.clone();
                break;
            case Sensor.TYPE_GYROSCOPE:
                gyroscopeEvent = sensorEvent.values.clone();
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 获取光线传感器值
     */
    public String getLightSensorData() {
        String info = "";
        // A reading of exactly 0 counts as no data, so 0.0 gives an empty string while 12.5 gives
        // "12.5".
        if (lightData != 0) {
            info = "" + lightData;
        }
        return info;
    }

    /**
     * 获取重力传感器值
     */
    public String getGravitySensorData() {
        String info = "";
        if (gravityEvent != null) {
            // Joins the first three axis values with '/', e.g. {0.1, 9.8, 0.2} gives
            // "0.1/9.8/0.2"; empty until the first gravity event.
            info = gravityEvent[0] + "/" + gravityEvent[1] + "/" + gravityEvent[2];
        }
        return info;
    }

    /**
     * 获取方向传感器数据
     */
    public String getOrientationData() {
        String info = "";
        if (oriEvent != null) {
            // Same three-value format as gravity, empty until the first orientation event.
            info = oriEvent[0] + "/" + oriEvent[1] + "/" + oriEvent[2];
        }
        return info;
    }

    /**
     * 获取陀螺仪传感器数据
     */
    public String getGyroscopeData() {
        String info = "";
        if (gyroscopeEvent != null) {
            // Same three-value format, empty until the first gyroscope event.
            info = gyroscopeEvent[0] + "/" + gyroscopeEvent[1] + "/" + gyroscopeEvent[2];
        }
        return info;
    }

    /**
     * 获取当前电池电量
     */
    public int getBatteryLevel() {
        // Returned as reported in EXTRA_LEVEL, without dividing by EXTRA_SCALE, so it is a
        // percentage only when the scale is 100.
        return batteryLevel;
    }

    /**
     * 获取当前充电状态
     */
    public int getChargingStatus() {
        return chargingStatus;
    }

}
