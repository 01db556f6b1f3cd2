// Stand-in for the Pili streaming SDK's streaming states.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN, PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL, DISCONNECTED,
    TORCH_INFO, INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL, CAMERA_SWITCHED
}
