/*
 * Samples patients from one XML medical database and, for each sampled patient, builds an XPath
 * expression naming either that patient's experiments or one random disease of theirs. The
 * document is parsed once into memory and queried per patient. Each expression is appended to
 * twenty cumulative text files and echoed to the console.
 */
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
	public static int Patienttotal=500000;
	public static String filepath="C:\\MedicalDB";
	public static int  Filenum=20;
    public static void main(String[] args) throws IOException, JDOMException {
    	String fileName=filepath+"500000.xml";
		SAXBuilder sb=new SAXBuilder();
		sb.setFeature("http://xml.org/sax/features/external-general-entities",false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
		Document doc=sb.build(new File(fileName));
		doc.getRootElement();
		Random rd=new Random(System.currentTimeMillis());
		int i,j;
		int pnamenum;
		String pname;
		
		
		File[] psFile=new File[Filenum];
		FileWriter[] writer=new FileWriter[Filenum];
		for(i=0;i<Filenum;i++){
			// File i+1 is named after the bound (i+1)*25000 and put right after filepath, so i=2
			// gives potentialsecret75000.txt.
			String psFileName=filepath+"potentialsecret"+(i+1)*25000+".txt";
			psFile[i]=new File(psFileName);
			psFile[i].createNewFile();
			// The file is opened in append mode, so anything already in it is kept.
			writer[i]=new FileWriter(psFileName,true);
		}
		
		try {
		for(i=0;i<Patienttotal/200;i++){
			// Each block of 200 patients yields one patient, picked from the first 100 names of
			// the block, which gives 2500 patients in all.
			pnamenum=i*200+rd.nextInt(100);
			pname="name"+Integer.toString(pnamenum);
			XPathExpression<Element> xpath=XPathFactory.instance().compile("/MedicalDB/patient[@pname = "+"\""+pname+"\""+"]/treatments/experiment",Filters.element());
			Element emt=xpath.evaluateFirst(doc);
			String psexp= "";
			if(emt!=null){
				psexp="/MedicalDB//patient[@pname = "+"\""+pname+"\""+"]//treatments//experiment";
			}
			else{
				xpath=XPathFactory.instance().compile("/MedicalDB/patient[@pname = "+"\""+pname+"\""+"]/disease",Filters.element());
				List<Element> elements=xpath.evaluate(doc);
				// This throws when the patient has no disease element, because nextInt(0) rejects
				// zero.
				int d_ind=rd.nextInt(elements.size());
				psexp="/MedicalDB//patient[@pname = "+"\""+pname+"\""+"]//disease[@dname = "+"\""+elements.get(d_ind).getAttribute("dname").getValue()+"\""+"]";
			}
			
			// every file whose patient range covers this patient gets the expression
			for(j=0;j<Filenum;j++){
				// The files are cumulative. For pnamenum 30050, 30050/25000 gives 1, so files j=1
				// to 19 get the expression and the first file does not.
				if(j>=(pnamenum/25000)){
					writer[j].write(psexp+"\r\n");
				}
			}
			System.out.println(psexp);
			
		}
		} finally {
		for(i=0;i<Filenum;i++){
			writer[i].close();
		}
		}
		
		
    }
   
}
