/*
 * Callback that receives a source of type K, an event id and optional data.
 */
package com.hk.zenvenix.common.event;

public interface AcceptEventListener<K> {

    /**
     * @param data 事件附带的数据
     */
    void acceptObserver(K k, int eventId, Object... data);

}
