/*
 * Runs DalroNor_2.main end to end in a temporary folder. Each test sets the static filepath prefix
 * there, writes the inputs it needs, calls main, and compares the files or printed text with exact
 * expected content. Because filepath is static, each test sets it before calling main.
 */
package DalroNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DalroNor_2Test {
	/**
	 * A fresh folder is made for each test and deleted afterwards, so files from one test never
	 * reach the other and the empty-folder check at the end holds.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String prefix() {
		// Inputs are named as this prefix plus the argument and a suffix, so with argument "5" the
		// files are MedicalDB5.xml and MedicalDBpotentialsecret5.txt.
		return folder.getRoot().getPath() + File.separator + "MedicalDB";
	}

	private static void write(String name, String text) throws Exception {
		// Explicit UTF-8 keeps the written bytes, and the exact comparisons below, independent of
		// the platform's default charset.
		Files.write(new File(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.UTF_8);
	}

	// Pass 1 weakens both potential secrets; pass 2 the association, symptom and reference
	// rules that the result then breaks; pass 3 finds none broken.
	@Test
	public void weakensSecretsAndThenEveryBrokenRule() throws Exception {
		String p = prefix();
		DalroNor_2.filepath = p;
		write(p + "5.xml", "<MedicalDB>\n"
				+ "<patient pname=\"name0\"><disease dname=\"Hypertension\"><doctor>Smith</doctor></disease><treatments><treatment>treatment2</treatment><experiment><treatment>treatment8</treatment></experiment></treatments></patient>\n"
				+ "<patient pname=\"name1\"><disease dname=\"Influenza\"><doctor>Lee</doctor></disease><treatments><treatment>treatment9</treatment></treatments></patient>\n"
				+ "<patient pname=\"name2\"><disease dname=\"Flu\"><doctor>Brown</doctor></disease><symptoms><symptom>symptom1</symptom><symptom>symptom3</symptom></symptoms><treatments><treatment>treatment7</treatment></treatments></patient>\n"
				+ "<patient pname=\"name3\"><disease dname=\"Gout\"><doctor>Brown</doctor></disease><treatments><treatment>treatment5</treatment><treatment>treatment4</treatment></treatments></patient>\n"
				+ "<patient pname=\"name4\"><disease dname=\"Cold\"><doctor>Brown</doctor></disease><treatments><treatment>treatment1</treatment></treatments></patient>\n"
				+ "</MedicalDB>\n");
		write(p + "potentialsecret5.txt", "/MedicalDB//patient[@pname = \"name0\"]//treatments//experiment\r\n"
				+ "/MedicalDB//patient[@pname = \"name1\"]//disease[@dname = \"Influenza\"]\r\n");

		DalroNor_2.main(new String[] { "5" });

		assertEquals("", read(p + "5_2.xml"));
		// In the expected result, name0 loses its doctor's name and its experiment wrapper, which
		// leaves treatment8 as a plain treatment. name1 loses the dname attribute but keeps the
		// space inside the tag. The first symptom of name2 and the first treatment of name3 are
		// emptied, and name4 is untouched.
		assertEquals("<MedicalDB>\n"
				+ "<patient pname=\"name0\"><disease dname=\"Hypertension\"><doctor></doctor></disease><treatments><treatment>treatment2</treatment><treatment>treatment8</treatment></treatments></patient>\n"
				+ "<patient pname=\"name1\"><disease ><doctor>Lee</doctor></disease><treatments><treatment>treatment9</treatment></treatments></patient>\n"
				+ "<patient pname=\"name2\"><disease dname=\"Flu\"><doctor>Brown</doctor></disease><symptoms><symptom></symptom><symptom>symptom3</symptom></symptoms><treatments><treatment>treatment7</treatment></treatments></patient>\n"
				+ "<patient pname=\"name3\"><disease dname=\"Gout\"><doctor>Brown</doctor></disease><treatments><treatment></treatment><treatment>treatment4</treatment></treatments></patient>\n"
				+ "<patient pname=\"name4\"><disease dname=\"Cold\"><doctor>Brown</doctor></disease><treatments><treatment>treatment1</treatment></treatments></patient>\n"
				+ "</MedicalDB>\n", read(p + "5_3.xml"));
		List<String> ipv = Files.readAllLines(new File(p + "5_IPV.txt").toPath(), StandardCharsets.UTF_8);
		assertEquals(1, ipv.size());
		// Only the form "5:" followed by digits is checked, not the number itself, and the line is
		// passed as the failure message.
		assertTrue(ipv.get(0), ipv.get(0).matches("5:\\d+"));
	}

	@Test
	public void noArgumentPrintsUsageAndWritesNothing() throws Exception {
		DalroNor_2.filepath = prefix();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			DalroNor_2.main(new String[0]);
		} finally {
			// Restored in finally so that a throwing main doesn't leave later tests printing into
			// the buffer.
			System.setOut(out);
		}
		String n = System.lineSeparator();
		assertEquals("Please input the correct parameter:" + n + "filename" + n, printed.toString("UTF-8"));
		// An empty folder shows that main returned before writing any file.
		assertEquals(0, folder.getRoot().list().length);
	}
}
