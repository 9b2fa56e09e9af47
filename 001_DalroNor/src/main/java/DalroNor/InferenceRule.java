/*
 * Holds one inference rule: a raw premise list and a target Path, initially null.
 */
package DalroNor;

import java.util.ArrayList;

public class InferenceRule {
    ArrayList conditionpart = new ArrayList();//每个元素记录某条推理规则的前提部分

    Path targetpath=null;
}
