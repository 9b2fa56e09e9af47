/*
 * Weakens an XML document through VTD-XML until no inference rule is violated, and logs how long
 * that took. generateIPV runs repeated passes. Each pass parses the current file and takes the
 * violations to remove: the potential secrets read from a text file on the first pass, and the
 * rules checked by ConstructDelta after that. It turns each violation into candidate paths with
 * func_obtaincandidate, groups those with equivalent backbones through proc_insertpath and
 * backboneequ, and prunes them per violation id with proc_refinepathset. The largest groups are
 * then removed by proc_weakendocument until every violation is covered, and the edited document
 * becomes the next pass's input.
 */
package DalroNor;

import com.ximpleware.AutoPilot;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.TranscodeException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

/**
 * Holds only static members; the passes share no mutable state, and data moves between them
 * through method arguments and the files named from filepath.
 */
public class DalroNor_2 {
	/**
	 * Prefix joined directly, with no separator, to every file name. For an argument N the
	 * document is filepath+N+".xml", the secrets list is filepath+"potentialsecret"+N+".txt" and
	 * the timing log is filepath+N+"_IPV.txt".
	 */
	public static String filepath="C:\\MedicalDB";
	public static int PathNodeTypeElement=1;
	public static int PathNodeTypeAttribute=2;
	
	public static void main(String[] args) throws XPathParseException,
			XPathEvalException, NavException, TranscodeException, IOException,
			XPathExpressionException, ParserConfigurationException,
			SAXException, TransformerException, CloneNotSupportedException,
			ModifyException {
		// Only args[0] is read; it is the suffix N that names every file the run uses.
		if (args.length > 0) {			
			generateIPV(args[0]);			
		} else {
			System.out.println("Please input the correct parameter:");
			System.out.println("filename");
		}
	}
     
	/**
	 * Runs passes until a parse yields no violations. Each pass reads fileName, writes its edits
	 * to another file and reads that file next, because XMLModifier edits appear only in the
	 * output and are not seen by the bound VTDNav.
	 */
	private static void generateIPV(String filename)
			throws XPathExpressionException, ParserConfigurationException,
			SAXException, IOException, TransformerException,
			CloneNotSupportedException, XPathParseException,
			XPathEvalException, NavException, TranscodeException,
			ModifyException {
		ArrayList<InferenceRule> irs = ConstructInferenceRule();
		// Each line of the secrets file becomes a PathSet with one path and an id counted from 1;
		// this list is the first pass's Delta.
		ArrayList potentialsecrets= readpotentialsecretpath(filename);
		String fileName=filepath+filename + ".xml";
		String outputfilename="";
		String resultfilename=filepath+filename + "_IPV.txt";
		File outputfile=new File(resultfilename);
		// Opened in append mode, so each run adds one line "N:milliseconds" after the lines of
		// earlier runs.
		FileWriter outputfilewriter=new FileWriter(outputfile,true);
		// Start of the timed span, which covers every pass, including parsing and writing the
		// intermediate files.
		long time1=System.currentTimeMillis();
		// firststep selects the secrets list only for the first pass; tempfilename flips on each
		// pass to pick the output name.
		boolean firststep=true;
		boolean tempfilename=true;
		while(true){		
			ArrayList Delta=new ArrayList();
			VTDGen vg = new VTDGen();
			XMLModifier xm = new XMLModifier();
			// Output alternates between the _2 and _3 names, and from the second pass on the input
			// is the other of the two, so a pass never truncates the file it is reading. Example:
			// pass 1 reads N.xml and writes N_2.xml, pass 2 reads N_2.xml and writes N_3.xml, and
			// pass 3 writes N_2.xml again.
			if(tempfilename){
				outputfilename=filepath+filename + "_2.xml";				
				tempfilename=false;			
			}else{
				outputfilename=filepath+filename + "_3.xml";				
				tempfilename=true;
			}						
			// The stream is opened before parsing. If parseFile fails, xm stays unbound, so
			// xm.output throws a NullPointerException and the run stops with this output empty.
			OutputStream os = new FileOutputStream(outputfilename);  
			if(vg.parseFile(fileName,true)){			
				VTDNav vn = vg.getNav();
				xm.bind(vn);
				if(firststep){
					// Delta is the same list object as potentialsecrets, so the removals below
					// empty that list too; it is not read again.
					Delta = potentialsecrets;//ArrayList|PathSetij|Pathijk
					firststep=false;
				}else{
					// From the second pass on, violations are recomputed on the freshly parsed
					// document, and their ids start again at 1.
					Delta = ConstructDelta(vn, irs);//ArrayList|PathSetij|Pathijk
				}
				// Gamma groups candidate paths from all violations; each PathSet in it holds paths
				// with equivalent backbones, which may come from different violation ids.
				ArrayList Gamma = new ArrayList();
				//calculate the IPV
				if (Delta.size() == 0) {// verify if there is any inference rule
										// has been violated. If there is not
										// any IR has been violated, then, this
										// is the IPV(Inference Proof Version).
					long time = System.currentTimeMillis() - time1;// computing
																	// the
																	// time of
																	// generating
																	// IPV
					outputfilewriter.write(filename + ":" + time + "\r\n");
					System.out.println(filename + ":" + time);
					// When the loop stops here, os has already truncated the new output name and
					// is closed empty, so the finished document is the file in fileName that this
					// pass read. If the secrets file had no lines, this happens on the first pass
					// and the input document is left as it was.
					outputfilewriter.close();
					os.close();
					break;
				}
				// Every violation is mapped to its candidate paths, each tagged with the
				// violation's id, and each candidate is filed into Gamma by backbone equivalence.
				for (int j = 0; j < Delta.size(); j++) {
					PathSet pathset = (PathSet) Delta.get(j);
					PathSet P = func_obtaincandidate(pathset);// PathSetj|Pathjk
					for (int k = 0; k < P.pathset.size(); k++) {
						Path p = (Path) P.pathset.get(k);
						proc_insertpath(Gamma, p);
					}
				}
				// to deal with multiple backbone paths. Verify the new paths;
				// if the new path is not equivalent to those paths existing in
				// Gamma, it will be inserted into a new set as a single path;
				// else, it will be inserted into the same set with its
				// equivalent path.
				proc_refinepathset(Gamma);// refine Gamma to keep only one
											// path per id in each PathSet
				// weakenDocument for mininal weakening
				
				while (!Delta.isEmpty()) {
					// Picks the PathSet with the most paths; because the test is strict, ties keep
					// the earliest set. After refinement a set has one path per id, so its size is
					// the number of open violations that removing it would cover.
					PathSet P = (PathSet)Gamma.get(0);
					for (int j = 1; j < Gamma.size(); j++) {
						PathSet P1 = (PathSet) Gamma.get(j);
						if (P1.pathset.size() > P.pathset.size()) {
							P = P1;
						}
					}
					// Edits are queued on xm against the parsed buffer, so later picks in this
					// pass still query the unedited document.
					proc_weakendocument(vn, xm, P);
					Gamma.remove(P);
					// For each id the chosen set covers, the first Delta entry with that id is
					// dropped, which ends the loop once all ids are covered. Paths with that id
					// also leave the other sets, so their sizes count only violations still open.
					// Example: for sets with ids {1,2,3} and {3,4}, the first set is chosen and 3
					// is dropped from the second, leaving {4} for the next pick.
					for (int j = 0; j < P.pathset.size(); j++) {
						Path p = (Path) P.pathset.get(j);
						for (int k = 0; k < Delta.size(); k++) {
							PathSet delta = (PathSet) Delta.get(k);
							if (delta.id == p.id) {
								Delta.remove(k);// remove if the element is
												// equals to p
								break;
							}
						}
						for (int k = 0; k < Gamma.size(); k++) {
							PathSet gamma = (PathSet) Gamma.get(k);
							for (int l = 0; l < gamma.pathset.size(); l++) {
								Path p1 = (Path) gamma.pathset.get(l);
								if (p1.id == p.id) {
									gamma.pathset.remove(l);// remove if the
															// element is equals
															// to p
								}
							}
						}
					}
				}
			}
			// Writes the queued edits to the alternate file; the next pass parses it as fileName.
			xm.output(os);
			os.close();
			fileName=outputfilename;
		}
	}
	//delete a path on the document
	//select paths and delete them, repeat this operation until there are no this type of paths.
	private static void proc_weakendocument(VTDNav vn, XMLModifier xm,
			PathSet P) throws NavException, UnsupportedEncodingException,
			XPathParseException, XPathEvalException {
		// Removes from the document every node matched by each path in P, chosen by the kind of
		// the path's leaf pnl. An element leaf is unwrapped, the text-standing attribute "value"
		// is emptied, and any other attribute is deleted. The AutoPilot moves vn's cursor, so each
		// match leaves vn on the matched element for the edits below.
		AutoPilot ap = new AutoPilot();
		ap.bind(vn);
		for (int i = 0; i < P.pathset.size(); i++) {
			Path p = (Path) P.pathset.get(i);
			// Example: a path patient with @pname#A, then disease with leaf @dname#B, yields
			// /MedicalDB/patient[@pname = "A"]/disease[@dname = "B"], and each matching disease
			// element is then processed.
			String xpathstring = "/MedicalDB" + ConstructXPath(p, p.pnr);
			System.out.println(xpathstring);
			ap.selectXPath(xpathstring);
			while(ap.evalXPath()!=-1){			
				if (p.pnl.type==PathNodeTypeElement) {					
					 // The long holds the fragment's offset in its low 32 bits and its length in
					 // its high 32 bits. The text between the start and end tags is copied before
					 // the element is removed and is then re-inserted in its place, so only the
					 // tags disappear.
					 long l = vn.getContentFragment();
					 String elementcontent =vn.toString((int)l,(int)(l>>32));
					 try {
						xm.remove();
						xm.insertBeforeElement(elementcontent);
					} catch (ModifyException e) {
						// A rejected edit is discarded, and the loop moves on to the next match.
						e.toString();
					}		
				} else{
					String label=p.pnl.label;
					// Takes the attribute name between '@' and '#': the label "@dname#B" gives
					// "dname".
					String aname=label.substring(label.indexOf('@')+1, label.indexOf('#'));						
					if(aname.equals("value")){						
						// getText returns the index of the element's text token, or -1 when there
						// is none; in that case nothing is changed.
						int textindex=vn.getText();
						if(textindex!=-1){
							try {
								xm.updateToken(textindex, "");
							} catch (ModifyException e) {
								e.toString();
							}
						}									
					}else{
						try {
							// getAttrVal gives the index of the attribute's value token; the name
							// token sits just before it, and removeAttribute takes that name
							// index.
							xm.removeAttribute(vn.getAttrVal(aname)-1);
						} catch (ModifyException e) {
							e.toString();
						}	
					}
				}				
			}	
			// Resets the AutoPilot so the next path's expression is selected and evaluated from
			// the start.
			ap.resetXPath();
		}
	}
	//construct all the inference rules
	private static ArrayList<InferenceRule> ConstructInferenceRule() {
		// Builds every rule as two condition paths plus one target path, all rooted at a patient
		// element that carries the attribute @pname#var_x, for which ConstructDelta later
		// substitutes a patient name. Each leaf is an attribute node, stored in pnl and placed
		// last in Backbone, while the @pname node is in PNA but not in Backbone.
		ArrayList<InferenceRule> irs = new ArrayList<InferenceRule>();
		// construct the association inference rules
		String[][] irstrings1 = { 
					{ "Smith", "treatment2" },  
					{ "Smith", "treatment8" },   
					{ "Edward", "treatment20" },
					{ "Edward", "treatment21" }, 
					{ "Hunter", "treatment26" }, 
					{ "Hunter", "treatment28" }, 
					{ "Longman", "treatment32" },   
					{ "Longman", "treatment33" }, 
					{ "Lee", "treatment65" }, 
					{ "Lee", "treatment41" }, 					
					{ "Morley", "treatment71" }, 
					{ "Morley", "treatment48" }, 
					{ "Occam", "treatment68" }, 
					{ "Occam", "treatment51" }, 
					{ "Ralph", "treatment74" }, 
					{ "Ralph", "treatment54" }, 
					{ "Roland", "treatment67" }, 
					{ "Roland", "treatment55" }, 
					{ "Simon", "treatment70" }, 
					{ "Simon", "treatment56" } };

		String[][] irstrings2 = {       // construct the reference inference rules
				{"treatment5","treatment4","Hypertension"},
				{"treatment8","treatment9","Heart Attack"},
				{"treatment15","treatment16","Apoplexy"},
				{"treatment18","treatment17","Apoplexy"},
				{"treatment21","treatment22","Bronchitis"},

				{"treatment25","treatment26","Cirrhosis"},
				{"treatment29","treatment30","Gastric Ulcer"},
				{"treatment32","treatment34","Influenza"},
				{"treatment35","treatment36","Rheumatoid Arthritis"},
				{"treatment39","treatment38","Rheumatoid Arthritis"},
				
				{"treatment42","treatment41","Neurasthenia"},
				{"treatment45","treatment44","Cataract"},
				{"treatment48","treatment49","Heterotropia"},
				{"treatment13","treatment37","Pharyngitis"},
				{"treatment50","treatment51","Diabetes"},
			
				{"treatment53","treatment52","Headache"},
				{"treatment24","treatment74","Scabies"},
				{"treatment47","treatment55","Anemia"},
				{"treatment27","treatment40","Angina Pectoris"},
				{"treatment78","treatment56","Arteriosclerosis"},

				{"treatment36","treatment57","Leukemia"},
				{"treatment82","treatment58","Malnutrition"}			
				};
		String[][] irstrings3 = {       // reference rules, each contains two symptoms and one treatment
				{ "symptom1", "symptom3", "treatment4" }, 
				{ "symptom1", "symptom4", "treatment6" }, 				
				{ "symptom8", "symptom10", "treatment9" },
				{ "symptom14", "symptom15", "treatment17" }, 
				{ "symptom18", "symptom20", "treatment26" }, 				
				{ "symptom19", "symptom22", "treatment30" }, 
				{ "symptom13", "symptom23", "treatment34" }, 
				{ "symptom25", "symptom26", "treatment38" }, 				
				{ "symptom11", "symptom27", "treatment41" }, 
				{ "symptom28", "symptom29", "treatment44" }, 				
				{ "symptom16", "symptom30", "treatment49" }, 
				{ "symptom31", "symptom32", "treatment66" }, 				
				{ "symptom6", "symptom33", "treatment51" }, 
				{ "symptom17", "symptom34", "treatment52" }, 
				{ "symptom12", "symptom59", "treatment54" }, 				
				{ "symptom35", "symptom37", "treatment55" }, 
				{ "symptom55", "symptom38", "treatment40" }, 
				{ "symptom24", "symptom39", "treatment56" }, 
				{ "symptom40", "symptom41", "treatment57" }, 
				{ "symptom21", "symptom42", "treatment58" } 				
				};

		// Each row gives three paths. j=0 is patient/disease/doctor with text equal to the row's
		// first value, and j=1 is patient/treatments/treatment with text equal to the second. j=2
		// is patient/treatments/experiment/treatment with the second value again, and it is the
		// target.
		for (int i = 0; i < irstrings1.length; i++) { 
			InferenceRule ir = new InferenceRule();
			for (int j = 0; j < 3; j++) {
				//construct path
				Path path = new Path();// 创建一条新路径
				PathNode pn1 = new PathNode(); // 创建根结点，并赋值
				pn1.label = "patient";
				pn1.type = PathNodeTypeElement;
				path.pnr = pn1;
				path.PNE.add(pn1);
				path.Backbone.add(pn1);
				PathNode pn2 = new PathNode();
				pn2.label ="@pname#var_x";
				pn2.type = PathNodeTypeAttribute;
				pn2.parent = pn1;
				path.PNA.add(pn2);
				PathNode experimentNode = new PathNode();
				PathNode branchNode = new PathNode();
				// experimentNode is created on every pass but is filled in and linked only when j
				// is 2.
				if (j==0){
					branchNode.label = "disease";
					branchNode.type = PathNodeTypeElement;
					branchNode.parent = pn1;
					path.PNE.add(branchNode);
					path.Backbone.add(branchNode);					
				}else{
					branchNode.label = "treatments";
					branchNode.type = PathNodeTypeElement;
					branchNode.parent = pn1;
					path.PNE.add(branchNode);
					path.Backbone.add(branchNode);
					if (j==2){
						experimentNode.label = "experiment";
						experimentNode.type = PathNodeTypeElement;
						experimentNode.parent = branchNode;
						path.PNE.add(experimentNode);
						path.Backbone.add(experimentNode);
					}
				}
				PathNode pn3 = new PathNode();
				if (j==0){
					pn3.label = "doctor";
				}else{
					pn3.label = "treatment";
				}
				pn3.type = PathNodeTypeElement;
				if(j==2){
				    pn3.parent = experimentNode;
				}else{
					pn3.parent = branchNode;
				}
				path.PNE.add(pn3);
				path.Backbone.add(pn3);
				PathNode pn4 = new PathNode();
				pn4.type = PathNodeTypeAttribute;
				if(j==2){
					pn4.label = "@value#"+irstrings1[i][1];
				}else{
					pn4.label = "@value#"+irstrings1[i][j];
				}				
				pn4.parent = pn3;
				path.PNA.add(pn4);
				path.Backbone.add(pn4);
				path.pnl = pn4;
				if (j == 2) {
					ir.targetpath = path;
				} else {
					ir.conditionpart.add(path);
				}
			}
			irs.add(ir);
		}
		// Each row gives two condition paths patient/treatments/treatment, one per treatment
		// value, and a target patient/disease whose dname attribute equals the third value. For
		// j=2 the branch node is left unused, so disease hangs directly under patient.
		for (int i = 0; i < irstrings2.length; i++) {
			InferenceRule ir = new InferenceRule();
			for (int j = 0; j < 3; j++) {
				Path path = new Path();// 创建一条新路径
				PathNode pn1 = new PathNode(); // 创建根结点，并赋值
				pn1.label = "patient";
				pn1.type = PathNodeTypeElement;
				path.pnr = pn1;
				path.PNE.add(pn1);
				path.Backbone.add(pn1);
				PathNode pn2 = new PathNode();
				pn2.label ="@pname#var_x";
				pn2.type = PathNodeTypeAttribute;
				pn2.parent = pn1;
				path.PNA.add(pn2);
				PathNode branchNode = new PathNode();
				if (j!=2){
					branchNode.label = "treatments";
					branchNode.type = PathNodeTypeElement;
				    branchNode.parent = pn1;
				    path.PNE.add(branchNode);
				    path.Backbone.add(branchNode);					
				}				
				PathNode pn3 = new PathNode();
				if (j==2){
					pn3.label = "disease";
				}else{
					pn3.label = "treatment";
				}
				pn3.type = PathNodeTypeElement;
				if(j==2){
				    pn3.parent = pn1;
				}else{
					pn3.parent = branchNode;
				}							
				path.PNE.add(pn3);
				path.Backbone.add(pn3);
				PathNode pn4 = new PathNode();
				pn4.type = PathNodeTypeAttribute;
				if(j==2){
					pn4.label ="@dname#"+irstrings2[i][j];
				}else{
					pn4.label = "@value#"+irstrings2[i][j];
				}				
				pn4.parent = pn3;
				path.PNA.add(pn4);
				path.Backbone.add(pn4);
				path.pnl = pn4;
				if (j == 2) {
					ir.targetpath = path;
				} else {
					ir.conditionpart.add(path);
				}
			}
			irs.add(ir);
		}
		// Each row gives two condition paths patient/symptoms/symptom with the row's symptom
		// texts, and a target patient/treatments/treatment with its third value. Example: a row
		// {"sA","sB","tC"} makes conditions on the symptom texts sA and sB and a target on the
		// treatment text tC.
		for (int i = 0; i < irstrings3.length; i++) {
			InferenceRule ir = new InferenceRule();
			for (int j = 0; j < 3; j++) {
				Path path = new Path();// 创建一条新路径
				PathNode pn1 = new PathNode(); // 创建根结点，并赋值
				pn1.label = "patient";
				pn1.type = PathNodeTypeElement;
				path.pnr = pn1;
				path.PNE.add(pn1);
				path.Backbone.add(pn1);
				PathNode pn2 = new PathNode();
				pn2.label = "@pname#var_x";
				pn2.type = PathNodeTypeAttribute;
				pn2.parent = pn1;
				path.PNA.add(pn2);
				PathNode branchNode = new PathNode();
				if (j!=2){
					branchNode.label = "symptoms";
				}else{
					branchNode.label = "treatments";
				}
				branchNode.type = PathNodeTypeElement;
				branchNode.parent = pn1;
				path.PNE.add(branchNode);
				path.Backbone.add(branchNode);
				PathNode pn3 = new PathNode();
				if (j==2){
					pn3.label = "treatment";					
				}else{
					pn3.label = "symptom";
				}		
				pn3.type = PathNodeTypeElement;
				pn3.parent = branchNode;
				path.PNE.add(pn3);
				path.Backbone.add(pn3);
				PathNode pn4 = new PathNode();
				pn4.type = PathNodeTypeAttribute;				
				pn4.label = "@value#"+irstrings3[i][j];
				pn4.parent = pn3;
				path.PNA.add(pn4);
				path.Backbone.add(pn4);
				path.pnl = pn4;		
				
				if (j == 2) {
					ir.targetpath = path;
				} else {
					ir.conditionpart.add(path);
				}
			}
			irs.add(ir);
		}
		// The list holds 20 + 22 + 20 = 62 rules, in table order.
		return irs;
	}

	private static ArrayList readpotentialsecretpath(String filename) throws IOException{				
		ArrayList als=new ArrayList();			
			 String psFileName=filepath+"potentialsecret"+filename+".txt";
			 File psFile=new File(psFileName); 
			 BufferedReader reader = new BufferedReader(new FileReader(psFile)); 
			 String tempString = null;
			 int id=0;			 
			 try {
			 while((tempString = reader.readLine()) != null){ //使用readLine()方法，一次读一行  
				 ArrayList arraylist=new ArrayList();
				 tempString=tempString.replace("/MedicalDB", "");
				 Path path = new Path();// 创建一条新路径
				 PathNode pn = new PathNode(); // 创建根结点，并赋值
				 pn.label = "patient";
				 pn.type = PathNodeTypeElement;
				 path.pnr = pn;
				 path.PNE.add(pn);
				 path.Backbone.add(pn);
				 tempString=tempString.replace("//patient", "");				 
				 PathNode pn1 = new PathNode();
				 // Cuts out the first bracketed predicate and rewrites it as a label: [@pname =
				 // "A"] becomes @pname#A.
				 String pnamestr= tempString.substring(tempString.indexOf("["), tempString.indexOf("]")+1);				
				 pnamestr=pnamestr.replace("[", "");
				 pnamestr=pnamestr.replace(" = \"", "#");
				 pnamestr=pnamestr.replace("\"]", "");
				 pn1.label =pnamestr;
				 pn1.type = PathNodeTypeAttribute;
				 pn1.parent = pn;
				 path.PNA.add(pn1);
				 // Drops everything up to the first "]", so the tests below see only the steps
				 // after the patient predicate.
				 tempString=tempString.substring(tempString.indexOf("]")+1);
				 // A secret that mentions experiment becomes patient/treatments/experiment, with
				 // the experiment element itself as leaf and no attribute; any other line is read
				 // as a disease step with a dname predicate.
				 if (tempString.indexOf("experiment")!=-1){
					 PathNode treatmentsNode=new PathNode();
					 treatmentsNode.label = "treatments";
					 treatmentsNode.type = PathNodeTypeElement;
					 treatmentsNode.parent = pn;
					 path.PNE.add(treatmentsNode);
					 path.Backbone.add(treatmentsNode);
					 PathNode pn2 = new PathNode();
					 pn2.label = "experiment";
					 pn2.type = PathNodeTypeElement;
					 pn2.parent = treatmentsNode;
					 path.PNE.add(pn2);
					 path.Backbone.add(pn2);
					 path.pnl = pn2;					
				 }else{
					 PathNode pn2 = new PathNode();
					 pn2.label = "disease";
					 pn2.type = PathNodeTypeElement;
					 pn2.parent = pn;
					 path.PNE.add(pn2);
					 path.Backbone.add(pn2);					 					
					 PathNode pn3 = new PathNode();
					 // Example: the remaining /disease[@dname = "B"] yields the label @dname#B,
					 // which becomes the leaf attribute.
					 String diseasestr= tempString.substring(tempString.indexOf("["), tempString.indexOf("]")+1);				 				
					 diseasestr=diseasestr.replace("[", "");
					 diseasestr=diseasestr.replace("@dname = \"", "@dname#");
					 diseasestr=diseasestr.replace("\"]", "");
					 pn3.label = diseasestr;
					 pn3.parent = pn2;
					 pn3.type = PathNodeTypeAttribute;
					 path.PNA.add(pn3); 
					 path.Backbone.add(pn3);
					 path.pnl = pn3;					
				 }
				 PathSet pathset=new PathSet();
				 id+=1;
				 pathset.id=id;
				 pathset.pathset.add(path);
				als.add(pathset);
			 }
			 } finally {
			 // Closed in finally, so the file is released even when a malformed line throws.
			 reader.close();  
			 }
		return als;
	}

	/**
	 * Turns one violation into the nodes whose removal would break it, as paths tagged with the
	 * violation's id. It tries four stages in order and stops at the first that yields anything:
	 * attributes whose element is outside the table, then such elements, then attributes under the
	 * lowest-ranked element type, then elements of that type. Each candidate copies its source
	 * path, sets pnl to the chosen node and rebuilds Backbone from that node up to the root.
	 */
	private static PathSet func_obtaincandidate(PathSet pathset)
			throws CloneNotSupportedException {
		// Known element labels with a rank. Lower numbers are preferred in the last two stages,
		// and any label missing from this table is picked in the first two.
		String[][] availableelementtype={
				{"MedicalDB","100"},{"patient","11"},{"treatments","10"},{"symptoms","9"},{"symptom","8"},{"disease","7"},{"treatment","6"},{"doctor","5"},{"experiment","4"}
				};
		
		PathSet candidates = new PathSet();
		candidates.id=pathset.id;
		// obtain all the attribute nodes from the whole pathset and insert
		// its' all parent nodes into the candidates
		for (int i = 0; i < pathset.pathset.size(); i++) {
			Path path = (Path) pathset.pathset.get(i);
			Enumeration e = Collections.enumeration(path.PNA);
			while (e.hasMoreElements()) {
				PathNode pa = (PathNode) e.nextElement();
				Enumeration e1 = Collections.enumeration(path.PNE);
				while (e1.hasMoreElements()) {
					PathNode pe = (PathNode) e1.nextElement();
					if (pe.equals(pa.parent)) {
						boolean aetype=false;
						for(int j=0;j<availableelementtype.length;j++){
							if(pe.label.equals(availableelementtype[j][0])){
								aetype=true;
								break;
							}
						}						
						if (!aetype) {					
							Path newpath=copypath(path);
							newpath.id=pathset.id;							
							newpath.Backbone.clear();
							newpath.pnl=pa;//更新pnl
							newpath.Backbone.add(pa);
							newpath.Backbone.add(pe);
							// Walks parent links, looking each parent up in PNE, until the root
							// has been added; every ancestor of the node must be in PNE for the
							// walk to reach the root.
							if (pe.parent!=null){
								do{
								Enumeration e2 = Collections.enumeration(path.PNE);
								while (e2.hasMoreElements()) {
									PathNode pe1 = (PathNode) e2.nextElement();
									if (pe1.equals(pe.parent)) {
										newpath.Backbone.add(pe1);
										pe=pe1;
										break;
									}
								}				
								}while(pe.parent!=null);
							}							
							candidates.pathset.add(newpath);
						}
					}
				}
			}
		}
		//obtain all the element nodes if there does not exist any attribute node in pathset. 		
		if(candidates.pathset.size()==0){			
			for (int i = 0; i < pathset.pathset.size(); i++) {
				Path path = (Path) pathset.pathset.get(i);
				Enumeration e = Collections.enumeration(path.PNE);
				while (e.hasMoreElements()) {
					PathNode pe = (PathNode) e.nextElement();
					boolean aetype=false;					
					for(int j=0;j<availableelementtype.length;j++){
						if(pe.label.equals(availableelementtype[j][0])){
							aetype=true;
							break;
						}
					}
					if (!aetype) {					
						Path newpath=copypath(path);
						newpath.id=pathset.id;							
						newpath.Backbone.clear();
						newpath.pnl=pe;//更新pnl
						newpath.Backbone.add(pe);						
						if (pe.parent!=null){
							do{
								Enumeration e2 = Collections.enumeration(path.PNE);
								while (e2.hasMoreElements()) {
									PathNode pe1 = (PathNode) e2.nextElement();
									if (pe1.equals(pe.parent)) {
										newpath.Backbone.add(pe1);
										pe=pe1;
										break;
									}
								}				
							}while(pe.parent!=null);
						}							
						candidates.pathset.add(newpath);
					}
				}
			}
		}		
		//select all element nodes in which there exsit attribute nodes, But these element nodes are not in backbones.
		//compare these element nodes and select the element nodes with the smallest number
		//select these element nodes with the smallest number to candidates
		int smallestnumber=100;
		// smallestnumber starts at MedicalDB's rank and drops to the smallest rank among the
		// element labels of all paths in the set. Example: a first-table rule's conditions hold
		// patient 11, disease 7, doctor 5, treatments 10 and treatment 6, so the rank is 5 and
		// only the doctor text attribute becomes a candidate. A secret patient/disease/@dname
		// gives rank 7 and the dname attribute.
		if (candidates.pathset.size() == 0) {
			for (int i = 0; i < pathset.pathset.size(); i++) {// find the smallest number element type
				Path path = (Path) pathset.pathset.get(i);
				Enumeration e = Collections.enumeration(path.PNE);
				while (e.hasMoreElements()) {// find all the element to be
												// predicted
					PathNode pe = (PathNode) e.nextElement();
					for (int j = 0; j < availableelementtype.length; j++) {// find
																			// the
																			// corresponding
																			// number
						if (pe.label.equals(availableelementtype[j][0])) {
							int num = Integer.valueOf(availableelementtype[j][1]);
							if (smallestnumber > num) {// find the minimum number							
								smallestnumber = num;
							}
							break;
						}
					}
				}
			}
			for (int i = 0; i < pathset.pathset.size(); i++) {
				Path path = (Path) pathset.pathset.get(i);// find all the paths,and compare .
				Enumeration e = Collections.enumeration(path.PNA);
				while (e.hasMoreElements()) {// find the attribute nodes to be predicted	
					PathNode pa = (PathNode) e.nextElement();
					Enumeration e1 = Collections.enumeration(path.PNE);
					while (e1.hasMoreElements()) {
						PathNode pe = (PathNode) e1.nextElement();
						if (pe.equals(pa.parent)) {//get the element's node of the attribute by the attribute's parent			
							for (int j = 0; j < availableelementtype.length; j++) {// find
								// the
								// corresponding
								// number		
								if (pe.label.equals(availableelementtype[j][0])) {//get the number of the element
									if(smallestnumber == Integer.valueOf(availableelementtype[j][1])){
										Path newpath=copypath(path);
										newpath.id=pathset.id;
										newpath.Backbone.clear();
										newpath.pnl=pa;
										newpath.Backbone.add(pa);
										newpath.Backbone.add(pe);
										if (pe.parent!=null){
											do{
												Enumeration e2 = Collections.enumeration(path.PNE);
												while (e2.hasMoreElements()) {
													PathNode pe1 = (PathNode) e2.nextElement();
													if (pe1.equals(pe.parent)) {
														newpath.Backbone.add(pe1);
														pe=pe1;
														break;
													}
												}				
											}while(pe.parent!=null);
										}									
										candidates.pathset.add(newpath);
									}
									break;
								}								
							}
							break;// only the first parent element of the attribute is used
						}
					}
				}
			}

		}
		//select all element nodes in pathset whose type has the smallest number and add them into candidates
		if (candidates.pathset.size() == 0) {			
			
			// Reached when no attribute sits under the lowest-ranked element. For a secret
			// patient/treatments/experiment the rank is 4, so the experiment element itself is
			// chosen, and proc_weakendocument later unwraps it.
			for (int i = 0; i < pathset.pathset.size(); i++) {
				Path path = (Path) pathset.pathset.get(i);// find all the paths,and compare .
				Enumeration e = Collections.enumeration(path.PNE);
				while (e.hasMoreElements()) {// find the element nodes to be predicted	
					PathNode pe = (PathNode) e.nextElement();								
						for (int j = 0; j < availableelementtype.length; j++) {// find
							// the
							// corresponding
							// number		
							if (pe.label.equals(availableelementtype[j][0])) {//get the number of the element
								if(smallestnumber == Integer.valueOf(availableelementtype[j][1])){
									Path newpath=copypath(path);
									newpath.id=pathset.id;
									newpath.Backbone.clear();
									newpath.pnl=pe;								
									newpath.Backbone.add(pe);									
									if (pe.parent!=null){
										do{
											Enumeration e2 = Collections.enumeration(path.PNE);
											while (e2.hasMoreElements()) {
												PathNode pe1 = (PathNode) e2.nextElement();
												if (pe1.equals(pe.parent)) {
													newpath.Backbone.add(pe1);
													pe=pe1;
													break;
												}
											}				
										}while(pe.parent!=null);
									}									
									candidates.pathset.add(newpath);
								}
								break;
							}								
						}
				}
			}
		}
		// The result is empty only when no path in the set has any element node.
		return candidates;
	}	

	/**
	 * Adds p to every non-empty set in Gamma whose first path has an equivalent backbone, so one
	 * path may join several sets; when none match, p starts a new set that takes p's id.
	 */
	private static void proc_insertpath(ArrayList Gamma, Path p) {
		boolean getbackboneequ = false;//check if p can be inserted into pathsets in Gamma
		for (int i = 0; i < Gamma.size(); i++) {
			PathSet ps = (PathSet) Gamma.get(i);
			if (!ps.pathset.isEmpty()) {
				Path p1 = (Path) ps.pathset.get(0);
				if (backboneequ(p, p1)) {
					ps.pathset.add(p);
					getbackboneequ = true;
				}
			}
		}
		if (!getbackboneequ) {// if p cannot be inserted into any pathsets in
								// Gamma, add a new pathset of p into Gamma
			PathSet ps = new PathSet();
			ps.pathset.add(p);
			ps.id=p.id;
			Gamma.add(ps);
		}
	}	
	
	private static boolean backboneequ(Path p1, Path p2) {
		PathNode node1 = p1.pnl;
		PathNode node2 = p2.pnl;
		if (!node1.label.equals(node2.label) || node1.type!=node2.type)// if leaf
																	// nodes are
																	// different
			return false;
		while (true) {
			Enumeration e = Collections.enumeration(p1.Backbone);
			if (node1.parent == null) { // the current node is the
										// 根结点					
				if (node2.parent == null) {
					return true;
				} else {// the other path has not reached its root yet
					return false;
				}
			} else {
				while (e.hasMoreElements()) {
					PathNode ancestor = (PathNode) e.nextElement();
					if (ancestor.equals(node1.parent)) {
						node1 = ancestor;
						Enumeration e1 = Collections.enumeration(p2.Backbone);
						PathNode ancestor2 = null;
						while (e1.hasMoreElements()) {
							ancestor2 = (PathNode) e1.nextElement();
							if (ancestor2.equals(node2.parent)) {
								break;
							}
						}
						// ancestor2 stays set to the last element even when no match is found, so
						// it is null only for an empty Backbone. Otherwise the last element is
						// compared.
						if (ancestor2 == null) {// 第二条路径的骨架为空，则两条路径不等
							return false;
						} else {
							node2 = ancestor2;
							if (!node2.label.equals(node1.label) || node1.type!=node2.type) {// if ancestor nodes are different
								return false;
							} else {
								break;// if two ancestors are equal, and continue to verify their parent nodes						
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Within each set, keeps the first path for each id and drops later ones, rescanning after
	 * every removal because removal shifts indices. This makes a set's size equal to the number of
	 * distinct violations it covers, which the pick in generateIPV relies on.
	 */
	private static void proc_refinepathset(ArrayList Gamma) {
		// obtain all the paths in each pathset
		for (int i = 0; i < Gamma.size(); i++) {
			PathSet ps = (PathSet) Gamma.get(i);
			while (true) {
				boolean found = false;
				for (int j = 0; j < ps.pathset.size(); j++) {
					Path p = (Path) ps.pathset.get(j);
					for (int k = j + 1; k < ps.pathset.size(); k++) {
						Path p1 = (Path) ps.pathset.get(k);
						if (p1.id == p.id) {
							found = true;
							ps.pathset.remove(p1);// remove if the element is
													// equals to p
							break;
						}
					}
					if (found)
						break;
				}
				if (!found)
					break;
			}
		}
	}	

	/**
	 * Unwraps every experiment element under patient/treatments of a fixed input file and writes
	 * the result to a fixed output file, printing token details of each match along the way. It
	 * uses the same remove-then-insert steps as proc_weakendocument.
	 */
	private static void testmodify() throws XPathParseException,
			XPathEvalException, NavException, ModifyException,
			TranscodeException, IOException {
		String filename = "C:\\MedicalDB2500.xml";
		String outputfilename = "C:\\MedicalDB25000_1.xml";
		VTDGen vg = new VTDGen();
		AutoPilot ap = new AutoPilot();
		XMLModifier xm = new XMLModifier();
		OutputStream os = new FileOutputStream(outputfilename);
		if (vg.parseFile(filename, true)) {
			VTDNav vn = vg.getNav();
			ap.bind(vn);
			xm.bind(vn);
			String xpathstring = "/MedicalDB/patient/treatments/experiment";
			ap.selectXPath(xpathstring);
			while (ap.evalXPath() != -1) {
				System.out.println(vn.getAttrCount());
				System.out.println(vn.getContentFragment());
				System.out.println(vn.getTokenCount());
				System.out.println(vn.getTokenDepth(vn.getCurrentIndex()));
				System.out.println(vn.getTokenOffset(vn.getCurrentIndex()));
				System.out.println(vn.getTokenLength(vn.getCurrentIndex()));
				System.out.println(vn.getNormalizedStringLength(vn
						.getCurrentIndex()));
				System.out.println(vn.toString(vn.getCurrentIndex()));
				long l = vn.getContentFragment();
				System.out.println(l);
				// The high 32 bits of the fragment value hold the length; the low 32 bits, kept by
				// the int cast, hold the offset.
				System.out.println(l >> 32);
				System.out.println(vn.toString((int) l, (int) (l >> 32)));
				String elementcontent = vn.toString((int) l, (int) (l >> 32));
				xm.remove();
				xm.insertBeforeElement(elementcontent);
			}
			xm.output(os);
		}
		os.close();
	}

	/**
	 * Copies the three node lists into new lists but shares the PathNode objects. A caller may
	 * clear or edit the copy's lists without touching p, but changing a node's fields would change
	 * p too, which is why ConstructDelta puts in a new node instead of relabelling one.
	 */
	private static Path copypath(Path p) {
		Path newp=new Path();
		newp.pnr=p.pnr;
		newp.pnl=p.pnl;
		newp.id=p.id;
		Enumeration e=Collections.enumeration(p.PNE);
		while(e.hasMoreElements()){
			PathNode pn=(PathNode)e.nextElement();
			newp.PNE.add(pn);
		}
		e=Collections.enumeration(p.PNA);
		while(e.hasMoreElements()){
			PathNode pn=(PathNode)e.nextElement();
			newp.PNA.add(pn);
		}
		e=Collections.enumeration(p.Backbone);
		while(e.hasMoreElements()){
			PathNode pn=(PathNode)e.nextElement();
			newp.Backbone.add(pn);
		}		
		return newp;
	}


	/**
	 * Finds every rule instance that holds in the parsed document. For each value of the first
	 * condition's variable attribute, all condition paths must match and the target must have no
	 * match. Each such instance becomes a PathSet of its condition paths with the value filled in,
	 * and ids run from 1 in the order found.
	 */
	private static ArrayList ConstructDelta(VTDNav vn, ArrayList irs)
			throws CloneNotSupportedException, XPathExpressionException,
			XPathParseException, XPathEvalException, NavException  {
		ArrayList Delta=new ArrayList();
		AutoPilot ap=new AutoPilot();
		AutoPilot ap1=new AutoPilot();
		AutoPilot ap2=new AutoPilot();
		ap.bind(vn);
		ap1.bind(vn);
		ap2.bind(vn);
		int id=0;
		String xpathstring;
		for(int i=0;i<irs.size();i++){
			boolean violated;
			InferenceRule ir=(InferenceRule)irs.get(i);
			ArrayList conditionpart=ir.conditionpart;			
			//replacing var_x with values of the attribute in conditions but it does not contain "var_"
			//1.get one pathset and its' attribute value	
			
			Path condition1=(Path)ir.conditionpart.get(0);
			// The copy of the first condition is cut back to the element that carries the var_
			// attribute, with that attribute removed, so the query returns the elements whose
			// attribute values are the candidates for var_x.
			Path path = copypath(condition1);			
			Enumeration e =Collections.enumeration(path.PNA);			
			String attributename="";
			while(e.hasMoreElements()){//find the attribute with "var_" and construct a new path, cut the suffix						
				PathNode pn=(PathNode)e.nextElement();
				if(pn.label.contains("var_")){
					attributename= pn.label.substring(pn.label.indexOf("@")+1, pn.label.indexOf("#"));
				
					Enumeration e1 =Collections.enumeration(path.PNE);
					PathNode pn1=null;
					while(e1.hasMoreElements()){						
						pn1=(PathNode)e1.nextElement();
						if(pn1.equals(pn.parent)){							
							break;
						}
					}
					if(pn1!=null){
						// pnl is set to the owning element, and Backbone is rebuilt from it up
						// through its ancestors; for the rules built here this is the patient root
						// alone.
						path.pnl=pn1;
					}
					path.Backbone.clear();
					path.Backbone.add(pn1);
					path.PNA.remove(pn);
					while(pn1.parent!=null){
						e1 =Collections.enumeration(path.PNE);
						PathNode pn2=null;
						while(e1.hasMoreElements()){							
							pn2=(PathNode)e1.nextElement();
							if(pn2.equals(pn1.parent)){								
								break;
							}
						}
						if(pn2!=null){
							path.Backbone.add(pn2);
							pn1=pn2;
						}
					}					
					break;
				} 
			}
			ArrayList<String> avaluelist=new ArrayList<String>();
			// Example: for a third-table rule this queries /MedicalDB/patient[./symptoms/symptom[.
			// = "sA"]] and collects the pname value of each match.
			xpathstring="/MedicalDB"+ConstructXPath(path, path.pnr);			
			ap.selectXPath(xpathstring);							
			while(ap.evalXPath()!=-1){//obtain all values of the attribute in path
				// The name "value" stands for the element's text, so the text token is read; any
				// other name reads that attribute's value token.
				if(attributename.equals("value")){
					avaluelist.add(vn.toString(vn.getText()));
				}else{
					avaluelist.add(vn.toString(vn.getAttrVal(attributename)));
				}
			}
			ap.resetXPath();			
			//2.construct new pathset with value
			for(int k=0;k<avaluelist.size();k++){
				String attributevalue=avaluelist.get(k);
				PathSet pathset=new PathSet();								
				violated=true;
				for(int j=0;j<conditionpart.size();j++){									
					Path pp=(Path)conditionpart.get(j);										
					
					Path p=copypath(pp);
					pathset.pathset.add(p);
					Enumeration e1=Collections.enumeration(p.PNA);
					while(e1.hasMoreElements()){
						PathNode pn=(PathNode)e1.nextElement();
						if(pn.label.indexOf("var_")==-1){
							continue;
						}else{
							// Only the first var_ attribute of a path is replaced, by a fresh
							// node, so the rule's shared node keeps var_x for later values; the
							// fresh node goes into Backbone only if the old one was there.
							PathNode newpn=new PathNode();
							newpn.type=pn.type;
							newpn.parent=pn.parent;
							newpn.label=pn.label.replace("var_x", attributevalue);
							p.PNA.remove(pn);
							p.PNA.add(newpn);										
							if(p.Backbone.contains(pn)){
								p.Backbone.remove(pn);
								p.Backbone.add(newpn);
							}
							break;
						}
					}
					//judge by DB queries and the value with "var_" 
					if(j>0){//the first condition path provided the values, so it is not queried again
						// Example: a first-table rule's second condition with value A becomes
						// /MedicalDB/patient[@pname = "A"]/treatments//treatment[. = "tB"]; no
						// match means this instance does not hold.
						xpathstring="/MedicalDB"+ConstructXPath(p, p.pnr);
						ap1.selectXPath(xpathstring);							
						if(ap1.evalXPath()==-1){//if it is false,it does not exist; break
							violated=false;
							break;
						}
						ap1.resetXPath();
					}							
				}						
				if(violated){//if all condition parts are exist, then judge the target part is exist or not;					
					
					// The target gets the same value, and the instance is added only if this query
					// finds no match.
					Path p=copypath(ir.targetpath);					
					Enumeration e1=Collections.enumeration(p.PNA);
					while(e1.hasMoreElements()){
						PathNode pn=(PathNode)e1.nextElement();
						if(pn.label.indexOf("var_")==-1){
							continue;
						}else{
							PathNode newpn=new PathNode();
							newpn.type=pn.type;
							newpn.parent=pn.parent;
							newpn.label=pn.label.replace("var_x", attributevalue);
							p.PNA.remove(pn);
							p.PNA.add(newpn);										
							if(p.Backbone.contains(pn)){
								p.Backbone.remove(pn);
								p.Backbone.add(newpn);
							}
							break;							
						}
					}
					xpathstring="/MedicalDB"+ConstructXPath(p, p.pnr);					
					ap2.selectXPath(xpathstring);							
					if(ap2.evalXPath()==-1){//if it is false,it does not exist
						violated=true;
					}else{
						violated=false;
					}
					ap2.resetXPath();
				}									
				if(violated){//add a new pathset to Delta, set it's id
					// ids count only within this call, so they refer to Delta entries of the
					// current pass alone.
					id+=1;
					pathset.id=id;
					Delta.add(pathset);
				}
			}			
		}
		return Delta;
	}
	//according to the selected node, construct all the paths belonged to this node.
	private static String ConstructXPath(Path path, PathNode pn) {
		// Builds the steps from pn down along the backbone. pn's label becomes a step, other
		// element children become predicates through ConstructXPathBranch and attribute children
		// become value tests, then the method recurses into the backbone child. A treatment step
		// is written with // so it matches that element at any depth below the previous step.
		String xpath = pn.label;
		if (pn.label.equals("treatment")){
			xpath = "//" + xpath;
		}else{
			xpath = "/" + xpath;
		}
		boolean thefirstbranch = true;
		// The backbone child is the first Backbone node whose parent is pn; if that node is an
		// attribute, and so not in PNE, the scan still stops and no further step follows.
		PathNode pn_backbonechild = null;
		Enumeration e = Collections.enumeration(path.Backbone);
		while (e.hasMoreElements()) {
			PathNode pn1 = (PathNode) e.nextElement();
			if (pn1.parent == null) {
				continue;
			} else {
				if (pn1.parent.equals(pn)) {
					if (path.PNE.contains(pn1)) {
						pn_backbonechild = pn1;
					}
					break;
				}
			}
		}
		e = Collections.enumeration(path.PNE);
		while (e.hasMoreElements()) {
			PathNode pn1 = (PathNode) e.nextElement();
			if (pn1.parent == null) {
				continue;
			} else {
				if (pn1.parent.equals(pn)) {
					if (pn_backbonechild != null) {
						if (pn1.equals(pn_backbonechild))
							continue;
					}
					if (thefirstbranch == true) {
						xpath += "[."
								+ ConstructXPathBranch(path, pn1);
						thefirstbranch = false;
					} else {
						xpath += " and ."
								+ ConstructXPathBranch(path,
										pn1);
					}
				}
			}
		}
		// A label "@value#X" becomes . = "X", a test on the element's text, and "@a#v" becomes @a
		// = "v"; all tests of one step share one bracket, joined by and.
		e = Collections.enumeration(path.PNA);
		while (e.hasMoreElements()) {
			PathNode pn1 = (PathNode) e.nextElement();
			if (pn1.parent.equals(pn)) {
				String xpath_branch = "";
				if (pn1.label.contains("@value#")) {					
					xpath_branch = pn1.label.replace("@value#", ". = \"");
				}else {
					xpath_branch = pn1.label.replace("#", " = \"");
				}				
				xpath_branch =xpath_branch+ "\"";				
				if (thefirstbranch == true) {
					xpath += "[" + xpath_branch;
					thefirstbranch = false;
				} else {
					xpath += " and " + xpath_branch;
				}
			}
		}
		if (thefirstbranch == false) {
			xpath += "]";
		}
		// Recurses only while a backbone element child exists, so the expression ends at the
		// element that owns the leaf attribute, or at the leaf element itself.
		if (pn_backbonechild != null) {
			xpath +=  ConstructXPath(path,
					pn_backbonechild);
		}
		return xpath;

	}
	
	private static String ConstructXPathBranch(Path path, PathNode pn) {
		// Writes a predicate branch from pn downward using PNE and PNA only, without Backbone.
		// Since hasbackbonechild is never set to true, each element child of pn is stored in
		// pn_backbonechild in turn, and the last one in PNE order becomes the next step. With one
		// element child per node, as in the rule paths, the branch is a single chain such as
		// /disease/doctor[. = "dA"].
		String xpath = pn.label;
		if (pn.label.equals("treatment")){
			xpath = "//" + xpath;
		}else{
			xpath = "/" + xpath;
		}
		boolean hasbackbonechild = false;
		boolean thefirstbranch = true;
		PathNode pn_backbonechild = null;
		Enumeration e = Collections.enumeration(path.PNE);
		while (e.hasMoreElements()) {
			PathNode pn1 = (PathNode) e.nextElement();
			if (pn1.parent == null) {
				continue;
			} else {
				if (pn1.parent.equals(pn)) {
					if (hasbackbonechild == false) {
						pn_backbonechild = pn1;
					} else {
						String xpath_branch = ConstructXPathBranch(path, pn1);
						if (thefirstbranch == true) {
							xpath += "[" + xpath_branch;
							thefirstbranch = false;
						} else {
							xpath += " and " + xpath_branch;
						}
					}
				}
			}
		}
		e = Collections.enumeration(path.PNA);
		while (e.hasMoreElements()) {
			PathNode pn1 = (PathNode) e.nextElement();
			if (pn1.parent.equals(pn)) {
				String xpath_branch = "";
				if (pn1.label.contains("@value#")) {					
					xpath_branch = pn1.label.replace("@value#", ". = \"");
				}else {
					xpath_branch = pn1.label.replace("#", " = \"");
				}				
				xpath_branch =xpath_branch+ "\"";
				if (thefirstbranch == true) {
					xpath += "[" + xpath_branch;
					thefirstbranch = false;
				} else {
					xpath += " and " + xpath_branch;
				}
			}
		}
		if (thefirstbranch == false) {
			xpath += "]";
		}
		if (pn_backbonechild != null) {
			xpath += ConstructXPathBranch(path, pn_backbonechild);
		}
		return xpath;
	}
}
