/*
 * Checks a fixed list of Android permissions against the running activity, asks for any that are
 * missing, and then tells the game that privacy consent succeeded and starts the Huawei SDK.
 * getPermissions works out the missing list; if nothing is missing it goes straight on, and
 * otherwise it raises the system prompt. The activity must pass the prompt's result to
 * onRequestPermissionsResult, which goes on whether or not the permissions were granted. The
 * single shared instance comes from Instance(), and every method reads AppActivity._appActivity,
 * so that field must be set first.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class permissions_huawei {

        // APP所需的全部权限
        private String[] permissions = { "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
        };

    private static permissions_huawei _instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so the
     * permissions array is built only once.
     */
    public static permissions_huawei Instance(){
        if(_instance == null) {
            _instance = new permissions_huawei();
        }
        return _instance;
    }


    // 1000即为PERMISSIONS请求码，用于后面的回调
    private static final int PERMISSIONS_CODE = 1000;

    // 检查当前APP是否已获得全部权限
    public List<String> getNeedPermissions() {
        // The permission checks run against the current activity taken from the static field.
        AppActivity activity = AppActivity._appActivity;
        // 创建一个mPermissionList，逐个判断哪些权限未授予，未授予的权限存储到mPermissionList中
        List<String> mPermissionList = new ArrayList<>();

        // Keeps the order of the permissions array, so the request shows the missing permissions
        // in that order.
        for (int i = 0; i < permissions.length; i++) {
            // 判断是否已经获取权限 使用ContextCompat.checkSelfPermission兼容低版本和高版本
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                // 说明还没有获取该权限
                mPermissionList.add(permissions[i]);
            }
        }
        // An empty list means every listed permission is already granted; getPermissions depends
        // on that.
        return mPermissionList;
    }

    // 请求授权
    public void getPermissions() {
        // Log Test
        Log.d(GameConfig.TAG, "getPermissions");
        AppActivity activity = AppActivity._appActivity;
        // This local list hides the permissions field inside this method.
        List<String> permissions = getNeedPermissions();
        // Log Test
        Log.d(GameConfig.TAG, "getPermissions size: " + permissions.size());
        // When nothing is missing, no prompt is shown and success is reported at once.
        if (permissions.size() == 0) {
            // 如果list的size为0 则已经获得了全部所需权限
            getPermissionsSuccess();
        } else {
            //请求权限方法
            String[] needPermissions = permissions.toArray(new String[permissions.size()]); // list to array
            //这个触发下面onRequestPermissionsResult这个回调
            ActivityCompat.requestPermissions(activity, needPermissions, PERMISSIONS_CODE);
        }
    }

    // 获取全部权限
    public void getPermissionsSuccess() {
        // Log Test
        Log.d(GameConfig.TAG, "getPermissionsSuccess");
        // The game is told before SDK initialisation starts; init must run before initSDK.
        js_call.PrivacySuccess();
        // 初始化sdk
        sdk_huawei.getInstance().init();
        sdk_huawei.getInstance().initSDK();
    }

    // 系统请求权限回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and grantResults are not read; both branches call getPermissionsSuccess, so
        // the game starts even if the user refuses.
        if (getNeedPermissions().size() == 0) {
            // 如果list的size为0 则已经获得了全部所需权限
            getPermissionsSuccess();
        } else {
            // 即使这并没有授予所需所有权限，我们仍然让APP进入(可能会进入某些特定的功能无法使用的游戏界面), 不让APP烂在权限上
            getPermissionsSuccess();
        }
    }

    //显示需要去开启权限的提示
    public void showNeedPermissionTips() {
        // Log Test
        Log.d(GameConfig.TAG, "showNeedPermissionTips");
        AppActivity activity = AppActivity._appActivity;
        // Shows a long toast, then opens this app's system settings page so the user can grant
        // permissions there.
        Toast.makeText(activity, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        // 以下为启动APP详情页面代码，方便用户开启权限
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI tells the settings screen which app's details to show.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
        // PrivacyFail is sent after the settings screen has been started, not after the user
        // returns.
        js_call.PrivacyFail();

    }


}
