/*
 * Stand-in for the Cocos2d-x Lua bridge: instead of calling into Lua it keeps each call
 * (the Lua handle and the JSON it was given) where a run can read it, and logs it.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /** Each call as {handle, value}, oldest first. */
    public static final List<Object[]> calls = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(new Object[]{luaFunctionId, value});
        Log.i("Lua", "callback " + luaFunctionId + ": " + value);
        return 0;
    }

    /**
     * Does nothing in this stub, while the engine's version drops the Lua function reference kept
     * for that handle.
     */
    public static int releaseLuaFunction(int luaFunctionId) {
        return 0;
    }
}
