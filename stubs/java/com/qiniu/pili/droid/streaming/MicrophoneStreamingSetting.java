// Stand-in for the Pili streaming SDK's microphone settings.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {

    public boolean bluetoothSCOEnabled;

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        bluetoothSCOEnabled = enabled;
        return this;
    }
}
