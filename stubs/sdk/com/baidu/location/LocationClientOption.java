// Stand-in for the Baidu location SDK's LocationClientOption: how the client should locate. Nothing locates
// here, so the settings are not kept.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /**
         * Only this mode exists here; the SDK also has Hight_Accuracy and Device_Sensors.
         */
        Battery_Saving
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }
}
