/*
 * Component factory for HeartBeatInfo, registered by DefaultHeartBeatInfo.component(). create()
 * passes the container to DefaultHeartBeatInfo.create, which reads the Context and the
 * HeartBeatConsumer set from it.
 */
package com.google.firebase.heartbeatinfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** The factory of the heartbeat component. */
final class HeartBeatInfoFactory implements ComponentFactory<HeartBeatInfo> {
  private static final HeartBeatInfoFactory INSTANCE = new HeartBeatInfoFactory();

  private HeartBeatInfoFactory() {}

  static ComponentFactory<HeartBeatInfo> getInstance() {
    return INSTANCE;
  }

  @Override
  public HeartBeatInfo create(ComponentContainer container) {
    return DefaultHeartBeatInfo.create(container);
  }
}
