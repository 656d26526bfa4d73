/*
 * Process-wide static service locator. init reads channel names from assets, loads each channel's
 * IServiceRegister by class name, and collects its config factories and lifecycle service classes.
 * getService then builds instances lazily, from those configs or from a reflected
 * "<interface>Config" class, and caches them. Lifecycle events reach the registered lifecycle
 * classes through getService. All state lives in four static concurrent collections shared by
 * these methods, and channel configs become visible to getService only after init has run.
 */
package com.hk.zenvenix.common.service;

import android.content.Context;

import com.hk.zenvenix.common.manager.AssetsManager;
import com.hk.zenvenix.common.service.annotation.ILifecycleService;
import com.hk.zenvenix.common.service.annotation.IService;
import com.hk.zenvenix.common.service.annotation.IServiceConfig;
import com.hk.zenvenix.common.utils.HKLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ServiceManager {

    /**
     * Holds instances already created or registered, keyed by their service interface; once an
     * entry exists, getService returns it without consulting configs again.
     */
    private static final ConcurrentHashMap<Class<? extends IService>, IService> SERVICES = new ConcurrentHashMap<>();
    /**
     * Factories keyed by service interface; when a later channel supplies a config for the same
     * interface, it replaces the earlier one.
     */
    private static final ConcurrentHashMap<Class<? extends IService>, IServiceConfig<?>> SERVICE_CONFIGS = new ConcurrentHashMap<>();
    private static final CopyOnWriteArraySet<Class<? extends IService>> LIFECYCLE_SERVICES = new CopyOnWriteArraySet<>();
    /**
     * Channel names whose register loaded successfully, so a repeated init skips them; a channel
     * that failed stays out of this set and is tried again.
     */
    private static final CopyOnWriteArraySet<String> LOADED_SERVICES = new CopyOnWriteArraySet<>();

    public static void init(Context context) {
        loadServiceFromAssets(context);
    }

    public static void dispatchPrivacyEvent(Context applicationContext) {
        dispatchLifecycleEvent(applicationContext, ILifecycleService.LIFECYCLE_ON_PRIVACY);
    }

    /**
     * Each lifecycle class is resolved through getService, which creates the instance if needed.
     * If creation yields null, or the instance is not an ILifecycleService, the resulting
     * exception is logged and the loop moves on to the next class.
     */
    public static synchronized void dispatchLifecycleEvent(Context context, String eventName) {
        if (LIFECYCLE_SERVICES.isEmpty()) {
            return;
        }

        for (Class<? extends IService> serviceClass : LIFECYCLE_SERVICES) {
            try {
                ILifecycleService lifecycleService = (ILifecycleService) getService(serviceClass);
                lifecycleService.onLifecycle(context, eventName);
            } catch (Exception e) {
                HKLogger.e("Dispatch lifecycle " + eventName + " to service " + serviceClass + " failed:", e.toString());
            }
        }
    }
    public static Iterator<Class<? extends IService>> getLifecycleServices() {
        return LIFECYCLE_SERVICES.iterator();
    }

    public static Collection<IService> getServices() {
        return SERVICES.values();
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect every later getService
     * call.
     */
    public static Map<Class<? extends IService>, IService> getServicesMap() {
        return SERVICES;
    }

    /**
     * Double-checked lookup: the unlocked read serves cached instances, and creation happens under
     * the class-wide lock. The order is cache, then registered config, then the reflected config
     * class; a config whose create returns null falls through to reflection. When all of these
     * fail, the method returns null and caches nothing, so the next call tries again.
     */
    @SuppressWarnings("unchecked")
    public static <T extends IService> T getService(Class<T> service) {
        T result = (T) SERVICES.get(service);
        if (result != null) {
            return result;
        }

        synchronized (ServiceManager.class) {
            // Another thread may have created it while this one waited for the lock.
            result = (T) SERVICES.get(service);
            if (result != null) {
                return result;
            }
            IServiceConfig<T> serviceConfig = (IServiceConfig<T>) SERVICE_CONFIGS.get(service);
            if (serviceConfig != null) {
                result = serviceConfig.create();
                if (result != null) {
                    putService(service, result);
                    return result;
                }
            }

            synchronized (service) {
                result = tryGetByReflect(service);
                if (result != null) {
                    putService(service, result);
                    return result;
                }
            }
            return null;
        }
    }

    public static <T extends IService> void registerService(Class<T> service, T impl) {
        SERVICES.put(service, impl);
    }

    public static <T extends IService> void registerService(Class<T> service, IServiceConfig<T> config) {
        SERVICE_CONFIGS.put(service, config);
    }

    /**
     * Besides caching the instance, this adds the class to the set notified by
     * dispatchLifecycleEvent; adding the same class twice has no further effect.
     */
    public static <T extends IService> void registerLifecycleService(Class<T> service, T impl) {
        SERVICES.put(service, impl);
        LIFECYCLE_SERVICES.add(service);
    }

    private static <T extends IService> void putService(Class<T> service, T result) {
        SERVICES.put(service, result);
    }

    // Falls back to a config class named "<service interface name>Config"
    @SuppressWarnings("unchecked")
    private static <T extends IService> T tryGetByReflect(Class<T> service) {
        // newInstance needs a public no-argument constructor. For IUserService in
        // com.hk.zenvenix.service.annotation, this loads
        // com.hk.zenvenix.service.annotation.IUserServiceConfig; a missing class, or an object
        // that is not a config, yields null.
        String serviceName = service.getName();
        String implName = serviceName + "Config";

        T result = null;
        try {
            Object object = Class.forName(implName).newInstance();
            if (object instanceof IServiceConfig) {
                IServiceConfig<T> serviceConfig = (IServiceConfig<T>) object;
                result = serviceConfig.create();
            }
        } catch (Exception e) {
            HKLogger.e("getService fail:" + e);
        }

        return result;
    }


    private static void loadServiceFromAssets(Context context) {
        synchronized (ServiceManager.class) {
            // Each channel name is substituted into the register class name below; for example,
            // "JY" gives com.hk.zenvenix.common.service.JYChannelServiceRegister.
            String[] channels = AssetsManager.getHKSDKServices(context);
            if (channels.length == 0) return;

            for (String channel : channels) {
                if (LOADED_SERVICES.contains(channel)) continue;
                try {
                    final String className = String.format(
                            "com.hk.zenvenix.common.service.%sChannelServiceRegister", channel);
                    Object o = Class.forName(className).newInstance();
                    if (o instanceof IServiceRegister) {
                        IServiceRegister register = (IServiceRegister) o;
                        Map<Class<? extends IService>, IServiceConfig<? extends IService>> map = register.registerServices();
                        if (map != null) {
                            // Instances already cached in SERVICES are not rebuilt from configs
                            // added here.
                            SERVICE_CONFIGS.putAll(map);
                        }
                        List<Class<? extends IService>> lifecycleServices = register.getLifecycleServices();
                        if (lifecycleServices != null) {
                            LIFECYCLE_SERVICES.addAll(lifecycleServices);
                        }
                        LOADED_SERVICES.add(channel);
                    }
                } catch (Exception exception) {
                    HKLogger.w(channel + " load service fail " + exception.getCause());
                }
            }
        }
    }
}
