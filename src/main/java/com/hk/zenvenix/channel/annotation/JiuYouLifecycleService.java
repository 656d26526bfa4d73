/*
 * Adds no members to IActivityLifeService and serves only as a separate type for this channel's
 * lifecycle service.
 */
package com.hk.zenvenix.channel.annotation;

import com.hk.zenvenix.service.annotation.IActivityLifeService;

public interface JiuYouLifecycleService extends IActivityLifeService {

}
