// Stand-in for the Corona engine's CoronaEnvironment: keeps the runtime listeners that plug-ins add.
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

public final class CoronaEnvironment
{
	static final List<CoronaRuntimeListener> listeners = new ArrayList<>();

	private CoronaEnvironment()
	{
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener)
	{
		listeners.add(listener);
	}
}
