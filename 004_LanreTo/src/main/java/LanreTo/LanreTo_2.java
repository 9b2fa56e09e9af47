/*
 * Reads a generated patient XML database and writes XPath query strings, one per block of 200
 * patients, into 20 text files of growing patient coverage. In each block it picks a patient from
 * the block's first 100 names. If that patient has a treatments experiment, the query selects it;
 * otherwise it selects one of the patient's diseases at random, by dname. Each query is appended
 * to every file large enough to cover that patient and echoed to standard output.
 */
package LanreTo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.swing.JFileChooser;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.filter.Filters;
import org.jdom2.input.SAXBuilder;
import org.jdom2.xpath.XPathExpression;
import org.jdom2.xpath.XPathFactory;

public class LanreTo_2 {
	public static String directoryPath;
	public static int Patienttotal=500000;
	public static String filepath;
	public static int Filenum= 20;
	public static void main(String[] args) throws IOException, JDOMException {
		if (args.length>0)
			directoryPath=args[0];
		else
		{
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fc.showOpenDialog(null);
			if (returnVal==JFileChooser.APPROVE_OPTION)
			{
				directoryPath=fc.getSelectedFile().getCanonicalPath();			
			}
			else
				throw new IllegalArgumentException("Missing or wrong path.");
		}
		
		File directory=new File(directoryPath);
		if (!directory.isDirectory())
			throw new IllegalArgumentException("Missing or wrong path.");
		// Every input and output file name starts with this prefix, so the input file is
		// MedicalDB500000.xml in the chosen directory.
		filepath=directoryPath+File.separator+"MedicalDB";
		String fileName=filepath+"500000.xml";
		SAXBuilder sb = new SAXBuilder();
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    Document doc = sb.build(fileName);
	    doc.getRootElement();
	    Random rd=new Random(System.currentTimeMillis());
	    File[] ps_file = new File[Filenum];
	    FileWriter[] writer = new FileWriter[Filenum];
	    for(int i=0;i<Filenum;i++)
	    {
	    	String psfilename = filepath+"potentialsecret"+(i+1)*25000+".txt";
	    	ps_file[i]=new File(psfilename);
	    	ps_file[i].createNewFile();
	    	// Append mode keeps lines from earlier runs in these files.
	    	writer[i]=new FileWriter(psfilename, true);	    	
	    }
	    try {
	    // 500000 / 200 gives 2500 blocks, so 2500 queries.
	    for(int i=0;i<Patienttotal/200;i++)
		{
			// For example, i = 3 picks a number from 600 to 699.
			int pnamenum=i*200+rd.nextInt(100);
			String pname = "name" + Integer.toString(pnamenum);
			XPathExpression<Element> xpath = XPathFactory.instance().compile("/MedicalDB/patient[@pname = \"" + pname+ "\"]/treatments/experiment", Filters.element());
			Element emt = xpath.evaluateFirst(doc);
			String psexp="";
			if (emt!=null)
			{
				
				psexp="/MedicalDB//patient[@pname = \""+pname+ "\"]//treatments//experiment";
			}
			else
			{
				xpath = XPathFactory.instance().compile("/MedicalDB/patient[@pname = \"" + pname+ "\"]/disease", Filters.element());
				List<Element> elements=xpath.evaluate(doc);
				// The patient needs at least one disease element, since nextInt throws on a size
				// of zero.
				int d_ind=rd.nextInt(elements.size());
				psexp="/MedicalDB//patient[@pname = \""+pname+"\"]//disease[@dname = \""+elements.get(d_ind).getAttribute("dname").getValue()+"\"]";
			}
			// each output file covers the patients up to its size, so a secret goes into every file large enough to hold it
			for(int j=0;j<Filenum;j++)
			{
				// For example, pnamenum 30050 gives 1, so the query skips only the 25000 file.
				if (j>=pnamenum/25000)
					writer[j].write(psexp+"\r\n");
			}
			System.out.println(psexp);
		}
	    } finally {
	    // Runs even when a query throws, so every writer is flushed and closed.
	    for(int i=0;i<Filenum;i++)
	    {	    
	    	writer[i].close(); 
	    }
	    }
	    
	}

}
