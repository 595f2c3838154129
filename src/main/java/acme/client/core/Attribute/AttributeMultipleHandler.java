/*
 * Holds the ordered attribute controllers of one parent node and serves them for iteration, lookup
 * by key or by a clamped index, and XML output. Attributes made through addAttribute are bound to
 * the parent given at construction. The main attribute is chosen once by getMain and cached in a
 * field, and toXML writes only attributes whose mapping flag is set.
 */
package acme.client.core.Attribute;

import acme.client.core.Node.NodeController;
import acme.client.core.RestrictionModel.RestrictionModel;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class AttributeMultipleHandler implements Iterable<AttributeController>{

	List<AttributeController> attributes = new ArrayList<AttributeController>();
	
	NodeController parent;
	
	AttributeController main;
	
	public AttributeMultipleHandler(NodeController parentNode){
		parent = parentNode;
		main = null;
	}
	
	/**
	 * Out-of-range indexes are clamped: with three attributes, 5 gives index 2 and -1 gives index
	 * 0; an empty list makes get throw.
	 */
	public AttributeController getAttributeAtIndex(int i){

		if (i >= attributes.size()){
			return attributes.get(attributes.size() - 1);
		
		} else if (i < 0){
			return attributes.get(0);
		
		} else {
			return attributes.get(i);
		}
	}	
	
	
	/**
	 * Scans the whole list, so if keys repeat the last match wins; returns null when no key equals
	 * atb.
	 */
	public AttributeController getAttribute(String atb){
		AttributeController res = null;
		for (AttributeController atm : attributes){
			if (Objects.equals(atm.getKey(), atb)){
				res = atm;
			}
		}
		return res;
	}
	

	@Override
	public Iterator<AttributeController> iterator() {
		return attributes.iterator();
	}	
	
	public AttributeController addAttribute(String key, String value, String control, String type){

		AttributeController am = new AttributeController(key, value, parent, control, type);
		attributes.add(am);
		

		return am;
	}
	
	
	public void addAtribute(AttributeController atbm){
		attributes.add(atbm);
	}
	
	/**
	 * Only attributes with mapping set are written, each as ` key="value"` with a leading space.
	 * For example key "a" with value "1" gives ` a="1"`. Selected values (the chosen option of
	 * an Enum) pass through processMetadata with the parent node and are then escaped, so
	 * `a "b"` is written as `a &quot;b&quot;`.
	 */
	public String toXML(){
		String res = "";
		for(AttributeController atb : attributes){
			if (atb.getMapping()){
					res = res+" "+atb.getKey()+"=\""+SafeHtmlUtils.htmlEscape(RestrictionModel.processMetadata(atb.getSelectedValue(), parent))+"\"";
			}
		}
		
		return res;
	}
	
	/**
	 * Joins every attribute's raw value, mapped or not, each after four spaces and unescaped:
	 * values x and y give "    x    y".
	 */
	public String toMeta(){
		String res = "";
		for (AttributeController atb : attributes){
			res = res+"    "+atb.getValue();
		}
		return res;
	}

	/**
	 * The first call picks the first attribute flagged main, or the first in the list when none
	 * is, and flags it; the list must then be non-empty. Later calls return the cached choice even
	 * after the list changes.
	 */
	public AttributeController getMain(){
		if (main == null){
			main = attributes.get(0);
			for (AttributeController am: attributes){
				 if (am.isMain()){
					 main = am;
					 break;
				}
			}
			main.setMain(true);
		}
		return main;
	}
	
	public boolean isEmpty() {
		return attributes.isEmpty();
	}

	public void removeAll(){
		attributes = new ArrayList<AttributeController>();
	}
	
	/**
	 * The replacement keeps the old position; atb must be the key of an attribute in the list,
	 * since a missing key gives index -1.
	 */
	public void replaceAttribute(String atb, AttributeController am){
		int index = attributes.indexOf(getAttribute(atb));
		attributes.remove(index);
		attributes.add(index, am);
	}
	
}
