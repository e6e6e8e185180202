package com.obmetro.package_.permission;

import java.util.List;

/**
 * Note:权限监听接口，
 *
 * {@see Permissions}
 */

public interface PermissionCallback {

    /***
     * 授予权限
     */
    void onGranted(List<String> permissions, boolean isAll);

    /***
     * 拒绝权限
     */
    void onDenied(List<String> permissions, boolean isNever);

}
