// Stand-in for JNLua's LuaState, the Lua binding of the Corona engine: the stack of one call from
// Lua into Java, its arguments at 1..n, over LuaJ.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class LuaState
{
	private final Globals globals;
	private final List<LuaValue> stack = new ArrayList<>();

	private LuaState(Globals globals, Varargs args)
	{
		this.globals = globals;
		for (int i = 1; i <= args.narg(); i++)
			stack.add(args.arg(i));
	}

	/** A Lua function that runs f on a stack of its arguments and returns the top n values, n being what f returns. */
	public static LuaValue function(final Globals globals, final JavaFunction f)
	{
		return new VarArgFunction()
		{
			@Override
			public Varargs invoke(Varargs args)
			{
				LuaState L = new LuaState(globals, args);
				int n = f.invoke(L);
				LuaValue[] results = new LuaValue[n];
				for (int i = 0; i < n; i++)
					results[i] = L.get(L.stack.size() - n + 1 + i);
				return LuaValue.varargsOf(results);
			}
		};
	}

	private LuaValue get(int index)
	{
		return index >= 1 && index <= stack.size() ? stack.get(index - 1) : LuaValue.NIL;
	}

	public String toString(int index)
	{
		LuaValue value = get(index);
		return value.isstring() ? value.tojstring() : null;
	}

	public int toInteger(int index)
	{
		return get(index).toint();
	}

	public double toNumber(int index)
	{
		return get(index).todouble();
	}

	public void pushInteger(int n)
	{
		stack.add(LuaValue.valueOf(n));
	}

	public void pushBoolean(boolean b)
	{
		stack.add(LuaValue.valueOf(b));
	}

	public void pushNil()
	{
		stack.add(LuaValue.NIL);
	}

	/** Puts the functions in a table under their names, keeps it as package.loaded[moduleName] and pushes it. */
	public void register(String moduleName, NamedJavaFunction[] functions)
	{
		LuaTable module = new LuaTable();
		for (NamedJavaFunction f : functions)
			module.set(f.getName(), function(globals, f));
		globals.get("package").get("loaded").set(moduleName, module);
		stack.add(module);
	}
}
