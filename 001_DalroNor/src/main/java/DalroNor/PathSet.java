/*
 * Untyped list container for one sentence's path roots, with an id defaulting to 0.
 */
package DalroNor;

import java.util.ArrayList;

public class PathSet {
//一个句子中所有路径的根结点集合
    ArrayList pathset = new ArrayList();

    int id=0;
}
