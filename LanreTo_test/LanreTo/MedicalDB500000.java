package LanreTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Test input and check shared by the tests of the four LanreTo_2 programs: every patient that
 * LanreTo_2 can pick below PATIENTS, and what its 20 potential secret files must then hold.
 */
class MedicalDB500000 {
	/**
	 * With 100 of every 200 numbers written, this gives 15000 patients in 150 blocks.
	 */
	static final int PATIENTS = 30000;

	// Patient n has the disease "Disease<n>", and every third patient an experiment.
	static void write(String prefix) throws Exception {
		Writer w = new OutputStreamWriter(new FileOutputStream(prefix + "500000.xml"), StandardCharsets.UTF_8);
		w.write("<MedicalDB>\n");
		for (int n = 0; n < PATIENTS; n++) {
			// Numbers 100–199 of each block are left out, so a pick there would fail the check.
			if (n % 200 < 100) {
				w.write("<patient pname=\"name" + n + "\"><disease dname=\"Disease" + n + "\"><doctor>Smith</doctor></disease><treatments><treatment>treatment1</treatment>"
						+ (n % 3 == 0 ? "<experiment><treatment>treatment8</treatment></experiment>" : "") + "</treatments></patient>\n");
			}
		}
		w.write("</MedicalDB>\n");
		// Closing flushes the writer; without it the end of the file could be lost.
		w.close();
	}

	// File k holds, in order, the lines of the patients below (k + 1) * 25000: one patient of
	// each block of 200, its experiment path if it has one, else its disease path.
	static void check(String prefix) throws Exception {
		List<String> all = read(prefix + "potentialsecret500000.txt");
		// There is one line per block of 200: 30000 / 200 = 150.
		assertEquals(PATIENTS / 200, all.size());
		int[] names = new int[all.size()];
		for (int i = 0; i < all.size(); i++) {
			String line = all.get(i);
			assertTrue(line, line.matches("/MedicalDB//patient\\[@pname = \"name\\d+\"\\].*"));
			// The 5 skips the characters "name; for name4213 this parses 4213.
			int n = Integer.parseInt(line.substring(line.indexOf("\"name") + 5, line.indexOf("\"]")));
			// Line i must come from block i, so the lines are in ascending order.
			assertEquals(line, i, n / 200);
			assertTrue(line, n % 200 < 100);
			String patient = "/MedicalDB//patient[@pname = \"name" + n + "\"]";
			assertEquals(n % 3 == 0 ? patient + "//treatments//experiment" : patient + "//disease[@dname = \"Disease" + n + "\"]", line);
			names[i] = n;
		}
		for (int k = 0; k < 20; k++) {
			int count = 0;
			// Because names ascend, the lines below a bound form a prefix. For the bound 25000
			// that is blocks 0–124, so 125 lines; every later bound keeps all 150.
			while (count < names.length && names[count] < (k + 1) * 25000) {
				count++;
			}
			assertEquals(all.subList(0, count), read(prefix + "potentialsecret" + (k + 1) * 25000 + ".txt"));
		}
		// This holds only if the smallest bound really drops lines (125 < 150).
		assertTrue(read(prefix + "potentialsecret25000.txt").size() < all.size());
	}

	private static List<String> read(String name) throws Exception {
		return Files.readAllLines(new File(name).toPath(), StandardCharsets.UTF_8);
	}
}
