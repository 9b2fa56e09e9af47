/*
 * Runs LanreTo_2.main with a folder as its argument against the shared MedicalDB500000 fixture,
 * and checks that a plain file path is refused.
 */
package LanreTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** For 002_LanreTo and 004_LanreTo, which take the folder as their argument. */
public class LanreTo_2FolderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void drawsPotentialSecretsIntoTheFolder() throws Exception {
		String prefix = folder.getRoot().getPath() + File.separator + "MedicalDB";
		MedicalDB500000.write(prefix);
		// Patienttotal is static, so it is set to the fixture's patient count before main runs.
		LanreTo_2.Patienttotal = MedicalDB500000.PATIENTS;

		LanreTo_2.main(new String[] { folder.getRoot().getPath() });

		MedicalDB500000.check(prefix);
	}

	@Test
	public void pathThatIsNotAFolderIsRefused() throws Exception {
		try {
			// newFile creates an empty file, so the path exists but is not a folder.
			LanreTo_2.main(new String[] { folder.newFile("MedicalDB500000.xml").getPath() });
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Missing or wrong path.", e.getMessage());
		}
	}
}
