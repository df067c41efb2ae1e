/*
 * Exposes an Android BassBoost audio effect to Lua as a library of four functions, registered
 * under the name given as the first Lua argument. All four functions share one BassBoost held in
 * bassObj. init builds it from a priority and an audio session id, and setStrength,
 * getRoundedStrength and isStrengthSupported all act on it, so init has to be called before them.
 * The runtime listener releases the effect when the Corona runtime exits.
 */
package plugin.bassBoost;

import android.media.audiofx.BassBoost;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	/**
	 * Null until init runs; every registered function uses it, and onExiting releases it.
	 */
	private BassBoost bassObj;
	public LuaLoader()
	{
		// Registering as a runtime listener is what lets onExiting free the effect.
		CoronaEnvironment.addRuntimeListener(this);
	}

	@Override
	public int invoke(LuaState L)
	{
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]
		{
			new isStrengthSupported(),
			new getRoundedStrength(),
			new setStrength(),
			new init()
		};
		// The library table is created under this name, and its functions are the ones listed
		// above.
		String libName = L.toString( 1 );
		L.register(libName, luaFunctions);

		return 1;
	}

	@Override
	public void onLoaded(CoronaRuntime runtime)
	{
	}

	@Override
	public void onStarted(CoronaRuntime runtime)
	{
	}

	@Override
	public void onSuspended(CoronaRuntime runtime)
	{
	}

	@Override
	public void onResumed(CoronaRuntime runtime)
	{
	}

	@Override
	public void onExiting(CoronaRuntime runtime)
	{
		if(bassObj != null) bassObj.release();
	}

	private class setStrength implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "setStrength";
		}

		@Override
		public int invoke(LuaState L)
		{
			// The effect is switched on before each strength change, so a new strength applies
			// even if the effect was disabled.
			bassObj.setEnabled(true);
			// Lua numbers are doubles, and the short cast drops any fraction, so 500.7 becomes
			// 500. Android's BassBoost strength range is 0 to 1000.
			bassObj.setStrength((short)L.toNumber(1));
			return 1;
		}
	}
	
	private class getRoundedStrength implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getRoundedStrength";
		}

		@Override
		public int invoke(LuaState L)
		{
			L.pushInteger(bassObj.getRoundedStrength());
			return 1;
		}
	}
	
	private class isStrengthSupported implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "isStrengthSupported";
		}

		@Override
		public int invoke(LuaState L)
		{
			L.pushBoolean(bassObj.getStrengthSupported());
			return 1;
		}
	}
	
	private class init implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "init";
		}

		@Override
		public int invoke(LuaState L)
		{
			// Arguments: priority, audio session id
			if(bassObj != null)
			{
				// The earlier BassBoost is released; both branches build a new one from the
				// priority and session id.
				bassObj.release();
				bassObj = new BassBoost(L.toInteger(1), L.toInteger(2));
			}
			else
			{
				bassObj = new BassBoost(L.toInteger(1), L.toInteger(2));
			}
			// Returns no values to Lua.
			return 0;
		}
	}
}
