package LanreTo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.filter.Filters;
import org.jdom2.input.SAXBuilder;
import org.jdom2.xpath.XPathExpression;
import org.jdom2.xpath.XPathFactory;

public class LanreTo_2 {
	/**
	 * The loop takes one patient per block of 200, so 500000 / 200 gives 2500 expressions in all.
	 */
	public static int Patienttotal = 500000;

	public static String filepath = "C:\\MedicalDB";
	/**
	 * Twenty files of 25000 patients each span exactly the 500000 patients.
	 */
	public static int Filenum = 20;

	public static void main(String args[]) throws IOException, JDOMException {		
		String fileName = filepath + "500000.xml";
		SAXBuilder sb = new SAXBuilder();
		// With external entities turned off, entity references in the XML are not fetched from
		// outside.
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		org.jdom2.Document doc = sb.build(new File(fileName));
		doc.getRootElement();
		Random rd = new Random(System.currentTimeMillis());
		File[] psFile = new File[Filenum];
		FileWriter[] writer = new FileWriter[Filenum];
		for (int i = 0; i < Filenum; i++){
			// For i = 0 to 19 this yields potentialsecret25000.txt through
			// potentialsecret500000.txt.
			String psFileName = filepath + "potentialsecret" + (i + 1) * 25000 + ".txt";
			psFile[i] = new File(psFileName);
			psFile[i].createNewFile();
			// The writers open in append mode, so each run adds lines after those already in the
			// files.
			writer[i] = new FileWriter(psFileName, true);
		}
		try {
		for (int i = 0; i < Patienttotal / 200; i++) {
			// The index falls in the first half of block i; for i = 3 it is 600 to 699.
			int pnamenum = i * 200 + rd.nextInt(100);
			String pname = "name" + Integer.toString(pnamenum);
			XPathExpression<Element> xpath = XPathFactory.instance().compile("/MedicalDB/patient[@pname = \"" + pname
					+ "\"]/treatments/experiment", Filters.element());
			Element emt = xpath.evaluateFirst(doc);
			String psexp = "";
			if (emt != null) {
				psexp = "/MedicalDB//patient[@pname = \"" + pname + "\"]//treatments//experiment";
			} else {
				xpath = XPathFactory.instance().compile("/MedicalDB/patient[@pname = \"" + pname + "\"]/disease",
						Filters.element());
				List<Element> elements = xpath.evaluate(doc);
				// A patient without an experiment must have at least one disease, since nextInt
				// throws when the list size is zero.
				int d_ind = rd.nextInt(elements.size());
				psexp = "/MedicalDB//patient[@pname = \"" + pname + "\"]//disease[@dname = \""
						+ elements.get(d_ind).getAttribute("dname").getValue() + "\"]";
			}
			// file j covers patients below (j + 1) * 25000, so each expression goes to every file from its block on
			for(int j = 0; j < Filenum; j++) {
				// For pnamenum 30050, 30050 / 25000 is 1, so files 1 to 19 get the line and file 0
				// does not.
				if(j >= pnamenum / 25000) {
					writer[j].write(psexp + "\r\n");
				}
			}
			System.out.println(psexp);
		}
		} finally {
		// Closing in finally flushes every writer even when a query throws.
		for (int i = 0; i < Filenum; i++) {
			writer[i].close();
		}
		}
		
	}
	
}
