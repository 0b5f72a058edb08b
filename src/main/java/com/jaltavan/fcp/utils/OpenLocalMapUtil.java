/*
 * Checks whether the two map apps named by the package constants are installed and starts a
 * driving route in one of them through its URI scheme, plus converting coordinates between the two
 * systems. Callers should check installation first, because startActivity with setPackage throws
 * ActivityNotFoundException when that package is absent.
 */
package com.jaltavan.fcp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jaltavan.fcp.MyApplication;

/**
 * 调起手机上的百度地图、高德地图做路线导航。
 */
public class OpenLocalMapUtil {

    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final String GAODE_MAP_PACKAGE = "com.autonavi.minimap";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_MAP_PACKAGE);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE_MAP_PACKAGE);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // The application context from MyApplication is used, so no caller context is needed.
            // getPackageInfo throws NameNotFoundException when the package is missing, which maps
            // to false.
            MyApplication.getmContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德（GCJ-02）坐标转百度（BD-09）坐标
     *
     * @return {纬度, 经度}
     */
    public static double[] gaoDeToBaidu(double lat, double lon) {
        // The input is treated as a point with lon as x and lat as y. z is its distance from the
        // origin and theta its angle, each nudged by a small sine or cosine term. The result is
        // rebuilt from z and theta and shifted by fixed offsets, returned in the same {lat, lon}
        // order as the arguments.
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * 百度地图驾车路线（坐标为 BD-09）
     */
    public static void openBaiduMap(Context context, double sLat, double sLon, String sName,
                                    double dLat, double dLon, String dName, String cityCode) {
        // Names and the city code are URI-encoded so spaces, '|' or '&' in them cannot break the
        // query; String.valueOf first turns null into "null". Coordinates are appended with
        // Double's default text form.
        String uri = "baidumap://map/direction?origin=latlng:" + sLat + "," + sLon + "|name:" + Uri.encode(String.valueOf(sName))
                + "&destination=latlng:" + dLat + "," + dLon + "|name:" + Uri.encode(String.valueOf(dName))
                + "&mode=driving&region=" + Uri.encode(String.valueOf(cityCode))
                + "&src=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the intent to that app, so no chooser appears and no other handler of
        // the scheme is used.
        intent.setPackage(BAIDU_MAP_PACKAGE);
        context.startActivity(intent);
    }

    /**
     * 高德地图驾车路线（坐标为 GCJ-02）
     */
    public static void openGaoDeMap(Context context, double sLat, double sLon, String sName,
                                    double dLat, double dLon, String dName) {
        // Coordinates are passed unconverted, so callers give this method GCJ-02 values and the
        // other one BD-09 values.
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + sLat + "&slon=" + sLon + "&sname=" + Uri.encode(String.valueOf(sName))
                + "&dlat=" + dLat + "&dlon=" + dLon + "&dname=" + Uri.encode(String.valueOf(dName))
                + "&dev=0&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(GAODE_MAP_PACKAGE);
        context.startActivity(intent);
    }
}
