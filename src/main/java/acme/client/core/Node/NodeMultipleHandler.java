/*
 * Keeps an ordered list of nodes, without duplicates, for one owning node, which serves as
 * children, referenced-by and update-on-change sets in NodeModel. It renders the list as indented
 * display text, XML or metadata by calling each node in insertion order.
 */
package acme.client.core.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodeMultipleHandler implements Iterable<NodeController>{
	
	List<NodeController> childSet=new ArrayList<NodeController>();
	/**
	 * The owning node; toString reads its level to set the indentation.
	 */
	NodeController parent;
	
	
	public NodeMultipleHandler(NodeController parentNode) {
		parent=parentNode;
	}

	
	
	/**
	 * Returns the selected node if it exists, if not the closest 
	 * to the list limits is returned
	 * @param i
	 */
	
	public NodeController getItem(int i){
		// Out-of-range indexes are clamped, so the list must be non-empty. With three items,
		// getItem(5) returns the item at index 2 and getItem(-1) returns the item at index 0.
		NodeController res = null;
		
		if(i >= this.childSet.size()){
			res = this.childSet.get(this.childSet.size()-1);
		}else{
			if(i<0){
				res = this.childSet.get(0);
			}else{
				res = this.childSet.get(i);
			}
		}
		
		return res;
	}
	
	
	public void addNode(NodeController newNode){
		// Duplicate adds are ignored, so each node appears at most once and keeps its first
		// position.
		if(!childSet.contains(newNode)){
			childSet.add(newNode);
		}
	}

	
	public boolean removeNode(NodeController target){
		return childSet.remove(target);
	}
	
	
	public Iterator<NodeController> iterator() {  
		return childSet.iterator();
	}
	
	public int size(){
		return childSet.size();
	}
	
	public String toString(){
		String tabs="&nbsp;&nbsp;&nbsp;";
		String aux="";
		
		// Indentation starts at three non-breaking spaces and adds three per level from 0 to the
		// owner's level. An owner at level 0 therefore gives six.
		for(int i=0;i<=parent.getLevel();i++){
			tabs+="&nbsp;&nbsp;&nbsp;";
		}
		
		for(NodeController n : childSet){
			aux+=tabs+n.toString();
		}
		
		return aux;

	}
	
	public String toXML(){
		String aux="";
		
		for(NodeController n : childSet){
			aux+=n.toXML();
		}

		return aux;
	}
	
	public String toMeta(){
		String aux="";
		
		for(NodeController n : childSet){
			aux+=n.toMETA();
		}

		return aux;
	}



	public boolean contains(NodeController selected) {
		return childSet.contains(selected);
	}



	public int indexOf(NodeController nm) {
		return childSet.indexOf(nm);
		
	}
}
