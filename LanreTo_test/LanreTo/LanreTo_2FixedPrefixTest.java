package LanreTo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * For 003_LanreTo and 005_LanreTo, which read and write at their fixed prefix C:\MedicalDB: on
 * Linux, files of that name in the working directory.
 */
public class LanreTo_2FixedPrefixTest {
	/**
	 * Runs both before and after each test, so files left by an earlier run neither affect this
	 * one nor remain behind.
	 */
	@Before
	@After
	public void removeFiles() {
		File[] files = new File(".").listFiles();
		for (File file : files) {
			// On Linux a backslash is an ordinary file-name character, so the whole Windows path
			// becomes one file name.
			if (file.getName().startsWith("C:\\MedicalDB")) {
				file.delete();
			}
		}
	}

	@Test
	public void drawsPotentialSecretsAtTheFixedPrefix() throws Exception {
		MedicalDB500000.write(LanreTo_2.filepath);
		// Patienttotal is static and must match the patients written above.
		LanreTo_2.Patienttotal = MedicalDB500000.PATIENTS;

		LanreTo_2.main(new String[0]);

		MedicalDB500000.check(LanreTo_2.filepath);
	}
}
