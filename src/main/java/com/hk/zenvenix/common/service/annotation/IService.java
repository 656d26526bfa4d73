/*
 * Marker type that every service interface and registry key extends.
 */
package com.hk.zenvenix.common.service.annotation;

public interface IService {
}
