/*
 * Turns two sensor axis readings into a device rotation of 0, 90, 180 or 270 degrees.
 */
package com.syvero.content.modular.cameraView.util;

public class AngleUtil {

    public static int getSensorAngle(float x, float y){
        // Stays 0 when no threshold is crossed, e.g. x=-3 and y=1 gives 0.
        int angle = 0;
        //根据传感器获取当前设备方向
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4){
                angle = 270;    //设备左转
            }else if (x < -4) {
                angle = 90;     //设备右转
            }
        }else {
            if (y > 7){
            }else if (y < -7){
                angle = 180;    //倒置，设备旋转180度
            }
        }
        return angle;
    }
}
