/*
 * Data-only path record with two untyped node sets, a Backbone set and right and left PathNode
 * links, all starting empty or null.
 */
package DalroNor;

import java.util.HashSet;
import java.util.Set;

public class Path implements Cloneable {
    //一条路径包含该路径包含的节点数组，需要该路径所有的叶子结点构成的集合，需要根结点、需要路径上的语义单元结点、需要路径上的语义关系
    Set PNE=new HashSet();
    Set PNA=new HashSet();
    PathNode pnr=null;
    PathNode pnl=null;//记录语义单元结点是作为路径的左边（依赖）还是右边（被依赖）
    Set Backbone=new HashSet();
    /**
     * 浅拷贝路径，集合和结点与原路径共享
     * @return
     * @throws CloneNotSupportedException
     */
    protected Object clone()throws CloneNotSupportedException{
        return super.clone();
    }
    /**
     * Starts at 0, and a clone keeps the same value.
     */
    int id=0;
}
