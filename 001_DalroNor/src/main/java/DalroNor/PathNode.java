/*
 * Tree node linked only upward through parent, with label meaning set by type.
 */
package DalroNor;

public class PathNode {
    String label = null;//语义单元用来存CNTK，词汇用来存词汇原词
    int type = 0;//0代表纯语义单元，1代表关系+语义单元，2代表关系+词汇
    PathNode parent = null;//父结点
}
