/*
 * Each test writes its Lua lines to a temporary .lua file and runs that file in a fresh
 * CoronaRuntime, so a require 'plugin.X' reaches the plug-in's Java LuaLoader. A Lua error
 * propagates out of run as an exception, which fails the JUnit test.
 */
package plugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import android.media.audiofx.Equalizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ansca.corona.CoronaRuntime;

/** Runs Lua through the engine's stand-in and the plug-ins' LuaLoaders, as the start does; Lua's assert fails a test. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest
{
	private static void lua(String... lines) throws Exception
	{
		// The script gets a file of its own so that each test's Lua starts from fresh globals.
		Path file = Files.createTempFile("test", ".lua");
		try
		{
			Files.write(file, Arrays.asList(lines));
			new CoronaRuntime().run(file.toString());
		}
		finally
		{
			// Runs even when the script throws, so a failing assert still removes its temporary
			// file.
			Files.delete(file);
		}
	}

	@Test
	public void bassBoostSetsAndReadsStrength() throws Exception
	{
		lua("local bass = require 'plugin.bassBoost'",
			"bass.init(0, 0)",
			"bass.setStrength(500)",
			"assert(bass.getRoundedStrength() == 500)",
			"assert(type(bass.isStrengthSupported()) == 'boolean')");
	}

	@Test
	public void equalizerSetsAndReadsBands() throws Exception
	{
		lua("local eq = require 'plugin.equalizer'",
			"eq.initEqualizer(0, 0)",
			"local n = eq.getNumberOfBands()",
			"assert(n == " + new Equalizer(0, 0).getNumberOfBands() + ")",
			"local min, max = eq.getBandLevelRange()",
			"assert(type(min) == 'number' and min <= max)",
			"local low, high = eq.getBandFreqRange(n - 1)",
			"assert(type(low) == 'number' and low <= high)",
			"assert(type(eq.getCenterFreq(n - 1)) == 'number')",
			"eq.setBandLevel(n - 1, -300)",
			"assert(eq.getBandLevel(n - 1) == -300)");
	}

	@Test
	public void presetReverbSetsAndReadsPreset() throws Exception
	{
		lua("local eq = require 'plugin.equalizer'",
			"eq.initReverb(0, 0)",
			"eq.setReverb(4)",
			"assert(eq.getReverb() == 4)");
	}

	@Test
	public void setStrengthTruncatesToSixteenBitsAndReturnsItsArgument() throws Exception
	{
		lua("local bass = require 'plugin.bassBoost'",
			"bass.init(0, 0)",
			"assert(bass.setStrength(1000.7) == 1000.7)",
			"assert(bass.getRoundedStrength() == 1000)",
			"bass.setStrength(70000)",
			"assert(bass.getRoundedStrength() == 4464)");
	}

	@Test
	public void secondInitReplacesEachEffect() throws Exception
	{
		// Each init runs twice, and set and get must still agree on the effect the second call
		// left in place.
		lua("local bass = require 'plugin.bassBoost'",
			"local eq = require 'plugin.equalizer'",
			"bass.init(0, 0)",
			"bass.init(0, 0)",
			"bass.setStrength(300)",
			"assert(bass.getRoundedStrength() == 300)",
			"eq.initEqualizer(0, 0)",
			"eq.initEqualizer(0, 0)",
			"eq.setBandLevel(0, 200)",
			"assert(eq.getBandLevel(0) == 200)",
			"eq.initReverb(0, 0)",
			"eq.initReverb(0, 0)",
			"eq.setReverb(2)",
			"assert(eq.getReverb() == 2)");
	}
}
