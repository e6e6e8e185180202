/*
 * Bridges SDK account and payment results back into Lua. registerLuaFunc stores one Lua function
 * handle per event in static fields; each on* callback packs its arguments into a JSON string,
 * leaving out empty strings, and, if a handle is registered, queues the Lua call on the GL thread.
 * Every callback then forces the current AppActivity full screen on the calling thread.
 * getMethodAndExcute is a separate reflection helper for invoking static methods by name.
 */
package com.zalnetec.userSdk;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zalnetec.AppActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSdkHelper{
	
	/**
	 * Status codes per operation, 0 success and 1 failure; the callbacks below forward status as a
	 * raw int without checking it against these.
	 */
	static final int LOGIN_RESULT_SUCCESS	= 0;
	static final int LOGIN_RESULT_FAIL	= 1;
	
	static final int SWITCH_RESULT_SUCCESS= 0;
	static final int SWITCH_RESULT_FAIL	= 1;
	
	static final int LOGOUT_RESULT_SUCCESS= 0;
	static final int LOGOUT_RESULT_FAIL	= 1;
	
	static final int PAY_RESULT_SUCCESS= 0;
	static final int PAY_RESULT_FAIL	= 1;

	/**
	 * Lua function handles from the bridge; 0 means none registered, and a callback then builds
	 * its JSON but dispatches nothing.
	 */
	private static int loginFuncId = 0;
	private static int switchFuncId = 0;
	private static int payFuncId = 0;
	private static int logoutFuncId = 0;
	private static int realFuncId = 0;
	
	/**
	 * Each non-zero old handle is released before being overwritten so the bridge can drop its
	 * reference; registering 0 turns that event's dispatch off.
	 */
	public static void registerLuaFunc(int onLogin, int onSwitch, int onPay, int onLogout, int onReal) {
		if (loginFuncId != 0) 
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(loginFuncId);
		}
        loginFuncId = onLogin;

		if (switchFuncId != 0) 
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(switchFuncId);
		}
		switchFuncId = onSwitch;
		
		if (logoutFuncId != 0) 
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(logoutFuncId);
		}
		logoutFuncId = onLogout;
		
		if (payFuncId != 0) 
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(payFuncId);
		}
        payFuncId = onPay;
        
        if (realFuncId != 0) 
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(realFuncId);
		}
        realFuncId = onReal;
        
    }
	
	/**
	 * True for any non-null, non-empty string; a blank such as " " still counts and gets sent.
	 */
	public static boolean checkString(String str)
	{
		return (str != null && !str.equals(""));
	}

	/**
	 * Finds a method declared directly on the named class, so inherited ones are not found, and
	 * invokes it with a null target, so it suits static methods; lookup and invocation errors are
	 * logged or printed and swallowed, leaving the caller no signal.
	 */
	public static void getMethodAndExcute(String fullPathClass, String methodName, Class[] argClass, Object[] arg) {
		Class cls = null;
		try {
			// 根据name得到这个class对象
			cls = Class.forName(fullPathClass);

			try {
				// 判断本类是否具有名字为name的方法
				Method method = cls.getDeclaredMethod(methodName, argClass);

				try {
					Log.d("CommonTask", method.getName());
					method.invoke(null, arg);//调用此方法
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				Log.d("CommonTask", fullPathClass + "has no method " + methodName);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	//登入
	public static void onLogin(int status, String userId, String token, String time, String msg)
	{
		try
		{
			// Example: onLogin(0, "42", "abc", null, "") yields status 0, userId "42" and token
			// "abc", with time and msg left out.
			JSONObject jsonObj = new JSONObject();  
			jsonObj.put("status", status);  
		    if(checkString(userId)) jsonObj.put("userId", userId); 
		    if(checkString(token)) jsonObj.put("token", token); 
		    if(checkString(time)) jsonObj.put("time", time); 
		    if(checkString(msg)) jsonObj.put("msg", msg); 
		    // Final so the anonymous Runnable can capture it.
		    final String jsonString = jsonObj.toString();
		    
			if(loginFuncId != 0)
		    {
				// The Lua call is queued onto the GL thread, not made here; loginFuncId is read
				// when the Runnable runs, so a re-registration in between sends the result to the
				// new function.
				Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		    			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId, jsonString);
		            }
		        });
		    }
		}
		catch(JSONException e)  
		{  
			e.printStackTrace();  
		}  
		
		// Runs after the JSON step even if it failed, on the caller's thread; it assumes the Cocos
		// activity is an AppActivity, otherwise the cast throws ClassCastException.
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();
	}
	//登入切换
	@SuppressLint("ShowToast") public static void onSwitch(int status, String userId, String token, String msg)
	{
		try
		{
			// Same shape as onLogin without time, delivered to the switch handle instead.
			JSONObject jsonObj = new JSONObject();  
			jsonObj.put("status", status);
		    if(checkString(token)) jsonObj.put("token", token); 
			if(checkString(userId)) jsonObj.put("userId", userId); 
		    if(checkString(msg)) jsonObj.put("msg", msg);
		    
		    if(switchFuncId != 0)
		    {
		    	final String jsonString = jsonObj.toString();
		    	Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		    			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(switchFuncId, jsonString);
		            }
		        });
		    }
		}
		catch(JSONException e)  
		{  
			e.printStackTrace();  
		}
		
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();
	}
	
	
	//登入切换，结果通过登入回调返回
	public static void onSwitch(int status, String userId, String token,String msg, JSONObject ext)
	{
		try
		{
			// This overload reports through the login handle, not the switch handle. ext must be
			// non-null, and even an empty JSONObject serializes to "{}", which passes checkString,
			// so ext is always included, as a nested string rather than an object.
			JSONObject jsonObj = new JSONObject();  
			jsonObj.put("status", status);  
		    if(checkString(userId)) jsonObj.put("userId", userId); 
		    if(checkString(token)) jsonObj.put("token", token); 
		    if(checkString(msg)) jsonObj.put("msg", msg); 
		    if(checkString(ext.toString())) jsonObj.put("ext", ext.toString());
		    String jsonString = jsonObj.toString();
		    
			if(loginFuncId != 0)
		    {
				final String jsonString2 = jsonString;
				Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		    			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId, jsonString2);
		            }
		        });
		    }
		}
		catch(JSONException e)  
		{  
			e.printStackTrace();  
		}  
		
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();
	}
	//登出
	public static void onLogout(int status, String msg)
	{
		try
		{
			// Only status and an optional msg go to the logout handle.
			JSONObject jsonObj = new JSONObject();  
			jsonObj.put("status", status);
		    if(checkString(msg)) jsonObj.put("msg", msg); 
		    
		    String jsonString = jsonObj.toString();
		    if(logoutFuncId != 0)
		    {
		    	final String jsonString2 = jsonString;
		    	Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		    			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutFuncId, jsonString2);
		            }
		        });
		    }
		}
		catch(JSONException e)  
		{  
			e.printStackTrace();  
		}  
		
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();
	}

	public static void onReal(int status, String userCode, int adult){
		try
		{
			// adult is always included as a number while userCode is dropped when empty; e.g.
			// onReal(0, null, 1) yields status 0 and adult 1.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("status", status);
			if(checkString(userCode)) jsonObj.put("userCode", userCode);
			jsonObj.put("adult", adult);

			String jsonString = jsonObj.toString();
			if(realFuncId != 0)
			{
				final String jsonString2 = jsonString;
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(realFuncId, jsonString2);
					}
				});
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();
	}

	//充值
	@SuppressLint("ShowToast") public static void onPay(int status, String msg) 
	{
		try
		{
			// Sent to the pay handle with status and optional msg, mirroring onLogout.
			JSONObject jsonObj = new JSONObject();  
			jsonObj.put("status", status);
		    if(checkString(msg)) jsonObj.put("msg", msg);
		    
		    String jsonString = jsonObj.toString();
		    
		    if(payFuncId != 0)
		    {
		    	final String jsonString2 = jsonString;
		    	Cocos2dxHelper.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		    			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payFuncId, jsonString2);
		            }
		        });
		    }
		}
		catch(JSONException e)  
		{  
			e.printStackTrace();  
		}
		
		// As in every callback, full screen is restored even when no handle is registered.
		AppActivity act = (AppActivity)Cocos2dxHelper.getActivity();
		act.setFullScreen();
	}
	
}
