/*
 * Exposes Android Equalizer and PresetReverb audio effects to Lua as a library of ten functions,
 * registered under the name given as the first Lua argument. Two effect objects, myEq and
 * myReverb, are the shared state. initEqualizer and initReverb build them from a priority and an
 * audio session id, releasing any earlier instance, and the band and preset functions then read or
 * change them. When the Corona runtime exits, onExiting releases whichever effects were created.
 */
package plugin.equalizer;

import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Each Lua function reads myEq or myReverb, so initEqualizer or initReverb has to run first for the
 * effect it uses.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	/**
	 * Null until initEqualizer runs; every band function uses it.
	 */
	private Equalizer myEq;
	/**
	 * Null until initReverb runs; setReverb and getReverb use it.
	 */
	private PresetReverb myReverb;
	public LuaLoader()
	{
		CoronaEnvironment.addRuntimeListener(this);
	}

	@Override
	public int invoke(LuaState L)
	{
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]
		{
			new getBandLevelRange(),
			new initEqualizer(),
			new getNumberOfBands(),
			new getBandFreqRange(),
			new getCenterFreq(),
			new setBandLevel(),
			new getBandLevel(),
			new initReverb(),
			new setReverb(),
			new getReverb()
		};
		// The library table is created under this name, and its functions are the ten listed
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
		// An effect is released only if its init function ran.
		if(myEq != null) myEq.release();
		if(myReverb != null) myReverb.release();
	}

	private class getReverb implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getReverb";
		}

		@Override
		public int invoke(LuaState L)
		{
			myReverb.setEnabled(true);
			L.pushInteger(myReverb.getPreset());
			return 1;
		}
	}
	
	private class setReverb implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "setReverb";
		}

		@Override
		public int invoke(LuaState L)
		{
			// The preset number from Lua is cast to short, which is the type
			// PresetReverb.setPreset takes.
			myReverb.setPreset((short)L.toInteger(1));
			return 0;
		}
	}
	
	private class initReverb implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "initReverb";
		}

		@Override
		public int invoke(LuaState L)
		{
			// Arguments: priority, audio session id
			if(myReverb != null)
			{
				myReverb.release();
				// The field is cleared before the new effect is built, so if the constructor
				// throws, the field is null instead of still pointing at the released effect.
				myReverb = null;
				myReverb = new PresetReverb(L.toInteger(1), L.toInteger(2));
				myReverb.setEnabled(true);
			}
			else
			{
				myReverb = new PresetReverb(L.toInteger(1), L.toInteger(2));
				myReverb.setEnabled(true);
			}
			return 0;
		}
	}
	
	private class getBandLevel implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getBandLevel";
		}

		@Override
		public int invoke(LuaState L)
		{
			// The band index runs from 0 to getNumberOfBands() minus 1. Android reports the level
			// in millibels.
			L.pushInteger(myEq.getBandLevel((short)L.toInteger(1)));
			return 1;
		}
	}
	
	private class setBandLevel implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "setBandLevel";
		}

		@Override
		public int invoke(LuaState L)
		{
			// The arguments are the band index, then the level in millibels, which should lie
			// within the bounds that getBandLevelRange returns.
			myEq.setBandLevel((short)L.toInteger(1), (short)L.toInteger(2));
			return 0;
		}
	}
	
	private class getCenterFreq implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getCenterFreq";
		}

		@Override
		public int invoke(LuaState L)
		{
			// Android reports the centre frequency in milliHertz, so 1 kHz comes back as 1000000.
			L.pushInteger(myEq.getCenterFreq((short)L.toInteger(1)));
			return 1;
		}
	}
	
	private class getBandFreqRange implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getBandFreqRange";
		}

		@Override
		public int invoke(LuaState L)
		{
			short band = (short)L.toInteger(1);
			// When no range is available, nil is pushed in place of the pair.
			if(myEq.getBandFreqRange(band) != null)
			{
				// The first element is the lower edge of the band and the second is the upper
				// edge, both in milliHertz.
				L.pushInteger(myEq.getBandFreqRange(band)[0]);
				L.pushInteger(myEq.getBandFreqRange(band)[1]);
			}
			else L.pushNil();
			return 2;
		}
	}
	
	private class getNumberOfBands implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getNumberOfBands";
		}

		@Override
		public int invoke(LuaState L)
		{
			L.pushInteger(myEq.getNumberOfBands());
			return 1;
		}
	}
	
	private class getBandLevelRange implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getBandLevelRange";
		}

		@Override
		public int invoke(LuaState L)
		{
			// Pushes the minimum and then the maximum level in millibels, so Lua receives two
			// values, as in local min, max = lib.getBandLevelRange().
			L.pushInteger(myEq.getBandLevelRange()[0]);
			L.pushInteger(myEq.getBandLevelRange()[1]);
			return 2;
		}
	}
	
	private class initEqualizer implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "initEqualizer";
		}

		@Override
		public int invoke(LuaState L)
		{
			// Arguments: priority, audio session id
			if(myEq != null)
			{
				myEq.release();
				myEq = null;
				// As in initReverb, the field is cleared before construction so that a failed
				// constructor does not leave it pointing at the released equalizer.
				myEq = new Equalizer(L.toInteger(1), L.toInteger(2));
				myEq.setEnabled(true);
			}
			else
			{
				myEq = new Equalizer(L.toInteger(1), L.toInteger(2));
				myEq.setEnabled(true);
			}
			// Returns no values to Lua.
			return 0;
		}
	}
}
