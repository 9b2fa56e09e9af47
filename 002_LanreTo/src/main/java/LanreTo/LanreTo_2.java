/*
 * Builds sample lists of XPath queries over a medical XML database. It takes a directory from the
 * first argument or a folder chooser, then parses MedicalDB500000.xml there. For each block of 200
 * patients it picks one and writes a query for that patient's experiment, or for one random
 * disease. Each query is printed and appended to every cumulative output file whose range covers
 * the patient.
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
    public static int Patienttotal = 500000;
    public static String filepath;
    public static int Filenum = 20;

    public static void main(String[] args) throws IOException, JDOMException {
        if (args.length > 0) {
            directoryPath = args[0];
        } else {
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                directoryPath = fc.getSelectedFile().getCanonicalPath();
            } else {
                throw new IllegalArgumentException("Missing or wrong path.");
            }
        }

        File directory = new File(directoryPath);
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException("Missing or wrong path.");
        }

        // filepath is a name prefix, not a folder: file names such as MedicalDB500000.xml are
        // appended to it directly.
        filepath = directoryPath + File.separator + "MedicalDB";
        String fileName = filepath + "500000.xml";
        SAXBuilder sb = new SAXBuilder();
        Document doc = sb.build(fileName);
        doc.getRootElement();
        // Seeding from the clock makes each run pick different patients.
        Random rd = new Random(System.currentTimeMillis());
        File[] psFile = new File[Filenum];
        FileWriter[] writer = new FileWriter[Filenum];

        // output file i collects the secrets of the first (i + 1) * 25000 patients
        for (int i = 0; i < Filenum; ++i) {
            String psFileName = filepath + "potentialsecret" + (i + 1) * 25000 + ".txt";
            psFile[i] = new File(psFileName);
            psFile[i].createNewFile();
            // Append mode means output from earlier runs is kept and added to rather than
            // replaced.
            writer[i] = new FileWriter(psFileName, true);
        }

        try {
        for (int i = 0; i < Patienttotal / 200; ++i) {
            // Picks only from the first 100 names of each 200-name block; for i = 3 the index lies
            // in 600..699.
            int pnamenum = i * 200 + rd.nextInt(100);
            String pname = "name" + Integer.toString(pnamenum);
            XPathExpression<Element> xpath;
            xpath = XPathFactory.instance().compile("/MedicalDB/patient[@pname = \"" + pname + "\"]/treatments/experiment", Filters.element());
            Element emt = xpath.evaluateFirst(doc);

            String psexp = "";
            
            if (emt != null) {
                psexp = "/MedicalDB//patient[@pname = \"" + pname + "\"]//treatments//experiment";
            } else {
                xpath = XPathFactory.instance().compile("/MedicalDB/patient[@pname = \"" + pname + "\"]/disease", Filters.element());
                List<Element> elements = xpath.evaluate(doc);
                // The patient must have at least one disease element here, because nextInt rejects
                // a zero bound.
                int d_ind = rd.nextInt(elements.size());
                psexp = "/MedicalDB//patient[@pname = \"" + pname + "\"]//disease[@dname = \"" + elements.get(d_ind).getAttribute("dname").getValue() +"\"]";
            }

            for(int j = 0; j < Filenum; ++j){
                // pnamenum / 25000 gives the first file whose range holds the patient; 30050 gives
                // 1, so every file except potentialsecret25000 receives the query.
                if(j >= (pnamenum / 25000)){
                    writer[j].write(psexp + "\r\n");
                }
            }
            System.out.println(psexp);
        }
        } finally {
        // Runs even when a query throws, so buffered output is still flushed and the files are
        // released.
        for(int i = 0;i < Filenum;++i){
            writer[i].close();
        }
        }
    }
}
