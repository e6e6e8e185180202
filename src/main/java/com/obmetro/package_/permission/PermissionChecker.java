/*
 * Reports whether every requested runtime permission is currently held, delegating the check to
 * PermissionUtils.hasAll.
 */
package com.obmetro.package_.permission;

import android.content.Context;

import java.util.List;

/**
 * description：权限检测器
 */

public final class PermissionChecker {

    public static boolean checkPermissions(Context context, String... permissions) {
        // When no permissions are passed, every permission the app declares is checked instead.
        if(permissions ==null || permissions.length ==0){
            //没权限传入，则默认检查所有权限
            return checkPermissionList(context,PermissionUtils.getDeclaredPermissions(context));
        }else{
            return checkPermissionList(context,PermissionUtils.toPermissionList(permissions));
        }
    }

    public static boolean checkPermissionList(Context context,List<String> permissions){
        return PermissionUtils.hasAll(context, permissions);
    }

}
