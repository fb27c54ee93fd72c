/*
 * Checks that UUIDGenerator yields 8-4-4-4-12 hex UUIDs, a different one on each call, and that
 * its main prints a single timed line.
 */
package valdator.commons.uuid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class UUIDGeneratorTest {

	private static final String UUID = "\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12}";

	@Test
	public void eachCallGivesANewUUID() {
		UUIDGenerator gen = new UUIDGenerator();
		String first = gen.getUUID();
		assertTrue(first.matches(UUID));
		assertFalse(first.equals(gen.getUUID()));
	}

	@Test
	public void runPrintsTimeAndNoDuplicate() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		try {
			UUIDGenerator.main(new String[0]);
		} finally {
			// Restored in finally so later tests keep the console even if main throws.
			System.setOut(stdout);
		}
		// The whole output must match, and passing it as the message shows what was printed when
		// it does not.
		assertTrue(out.toString(), out.toString().matches("Time: \\d+_" + UUID + "\\s*"));
	}

}
