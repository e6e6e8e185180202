/*
 * Submits a game role. It keeps one OkRoleEntity and, when parameters are built, copies eight of
 * its getter values into the superclass's map for a fixed role endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 角色提交
 */
public class RoleRequest extends RequestData {

	private OkRoleEntity role;

	public RoleRequest(Context context, OkRoleEntity role) {
		super(context);
		this.role = role;
	}

	@Override
	public OkRequestMap buildRequestParams() {
		// role is first read here, so it must be non-null by the time parameters are built; a null
		// role throws a NullPointerException.
		OkRequestMap params = super.buildRequestParams();
		params.putParameter("roleid", role.getRoleId());
		params.putParameter("role_name", role.getRoleName());
		params.putParameter("role_level", role.getRoleLevel());
		params.putParameter("serverid", role.getServerId());
		params.putParameter("serverName", role.getServerName());
		params.putParameter("vip_level", role.getVipLevel());
		params.putParameter("type", role.getType());
		params.putParameter("userid", role.getUserId());
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://apicenter-dept1.example/role/?ct=role";
	}

}
