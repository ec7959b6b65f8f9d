// Stand-in for React Native's device events, kept in order for the JS side.
package com.facebook.react.modules.core

class DeviceEventManagerModule {
  class RCTDeviceEventEmitter {
    val events = ArrayList<Pair<String, Any?>>()
    /**
     * Records events instead of sending them to JS.
     */
    fun emit(eventName: String, data: Any?) { events += eventName to data }
  }
}
