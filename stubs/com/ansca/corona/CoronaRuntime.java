// Stand-in for the Corona engine's CoronaRuntime: runs a Lua file with LuaJ, where
// require "plugin.X" loads the plug-in class plugin.X.LuaLoader as the engine does.
package com.ansca.corona;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class CoronaRuntime
{
	public void run(String luaFile)
	{
		final Globals globals = JsePlatform.standardGlobals();
		LuaTable searchers = globals.get("package").get("searchers").checktable();
		searchers.insert(searchers.length() + 1, new OneArgFunction()
		{
			@Override
			public LuaValue call(LuaValue name)
			{
				String className = name.checkjstring() + ".LuaLoader";
				try
				{
					JavaFunction loader = (JavaFunction)Class.forName(className).getDeclaredConstructor().newInstance();
					return LuaState.function(globals, loader);
				}
				catch (ClassNotFoundException e)
				{
					return LuaValue.valueOf("\n\tno class '" + className + "'");
				}
				catch (ReflectiveOperationException e)
				{
					throw new IllegalStateException(className, e);
				}
			}
		});
		try
		{
			globals.loadfile(luaFile).call();
		}
		finally
		{
			// Only onExiting is sent, even when the script fails, whereas the Corona engine also
			// sends onLoaded and onStarted.
			for (CoronaRuntimeListener listener : CoronaEnvironment.listeners)
				listener.onExiting(this);
		}
	}
}
