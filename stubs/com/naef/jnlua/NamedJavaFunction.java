// Stand-in for JNLua's NamedJavaFunction: a JavaFunction that a library table holds under its name.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction
{
	String getName();
}
