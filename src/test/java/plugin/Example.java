package plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ansca.corona.CoronaRuntime;

/** The start: runs the Lua file named by the property lua, as an app's main.lua. */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run()
	{
		new CoronaRuntime().run(System.getProperty("lua", "example/main.lua"));
	}
}
