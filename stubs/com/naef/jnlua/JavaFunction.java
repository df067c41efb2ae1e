// Stand-in for JNLua's JavaFunction, the Lua binding of the Corona engine: a Java function that
// Lua can call.
package com.naef.jnlua;

public interface JavaFunction
{
	/** Reads its arguments from L and returns how many values at the top of L are its results. */
	int invoke(LuaState L);
}
