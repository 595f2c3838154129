/*
 * Holds a node-type model: a root type, two type lists (vn and vt), a map of the child types
 * allowed under each parent type and a map of the child types each parent must have. Lookups by
 * name search vn, then vt, then the root. The static processMetadata expands %-tags in a template
 * string using values read from a NodeController, its ancestors, its tree and the tree's model. It
 * keeps its working strings in static fields shared by every call. processReferenceMetadata turns
 * a template or a type name into a node of the tree.
 */
package acme.client.core.RestrictionModel;

import acme.client.core.Attribute.AttributeTypeModel;
import acme.client.core.Node.NodeController;
import acme.client.core.Node.NodeTypeModel;
import acme.client.core.Node.Reference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RestrictionModel {

	private String name;
	private String ver;
	private String rev;

	private boolean multipleOutput;

	private NodeTypeModel root;
	private List<NodeTypeModel> vn;
	private List<NodeTypeModel> vt;
	static boolean process;
	/**
	 * Working strings for processMetadata; each call and each pass overwrites them, so their
	 * values never carry over between calls.
	 */
	private static String res;
	private static String aux;
	private static String aux2;
	private static String exp;
	private static boolean asyncFlag = false;

	/**
	 * Maps a parent node type to the types allowed as its children (read by getPosibleChilds).
	 * obligations maps a parent type to the children it must have (read by getMandatoryChilds and
	 * by the %IS_MANDATORY tag).
	 */
	private Map<NodeTypeModel, List<NodeTypeModel>> adjacencyMatrix;
	private Map<NodeTypeModel, List<NodeTypeModel>> obligations;



	public RestrictionModel(NodeTypeModel root) {
		this.root = root;
		this.vn = new ArrayList<NodeTypeModel>();
		this.vt = new ArrayList<NodeTypeModel>();
		this.adjacencyMatrix = new HashMap<NodeTypeModel, List<NodeTypeModel>>();
		this.obligations = new HashMap<NodeTypeModel, List<NodeTypeModel>>();
		this.name = "";
		this.rev = "";
		this.ver = "";

		this.multipleOutput = false;

	}

	public boolean isMultipleOutput() {
		return multipleOutput;
	}

	public void setMultipleOutput(boolean multipleOutput) {
		this.multipleOutput = multipleOutput;
	}

	public NodeTypeModel getRoot() {
		return root;
	}
	/**
	 * Returns the field itself, so changes made by callers change the model directly.
	 */
	public List<NodeTypeModel> getVn() {
		return vn;
	}



	public List<NodeTypeModel> getVt() {
		return vt;
	}



	public Map<NodeTypeModel, List<NodeTypeModel>> getAdjacencyMatrix() {
		return adjacencyMatrix;
	}



	public Map<NodeTypeModel, List<NodeTypeModel>> getObligations() {
		return obligations;
	}

	/**
	 * Gathers the attribute types of every type in vn, then in vt, keeping the first-seen order
	 * and dropping repeats by equals; the root contributes only if it is also in one of the lists.
	 */
	public List<AttributeTypeModel> getAllAttributeTypeModels(){
		List<AttributeTypeModel> res = new ArrayList<AttributeTypeModel>();

		for (NodeTypeModel ntm: vn) {
			for(AttributeTypeModel atm : ntm.getAttributeTypes()) {
				if (!res.contains(atm)) {
					res.add(atm);
				}
			}
		}
		for (NodeTypeModel ntm: vt) {
			for(AttributeTypeModel atm : ntm.getAttributeTypes()) {
				if (!res.contains(atm)) {
					res.add(atm);
				}
			}
		}
		return res;
	}

	public void setRoot(NodeTypeModel root) {
		this.root = root;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getRev() {
		return rev;
	}

	public void setRev(String rev) {
		this.rev = rev;
	}

	/**
	 * A known parent gets the stored list itself, so additions reach the model; an unknown parent
	 * gets a new empty list, and anything added to it is lost.
	 */
	public List<NodeTypeModel> getPosibleChilds(NodeTypeModel parent){
		if(!adjacencyMatrix.isEmpty() && adjacencyMatrix.containsKey(parent)) {
			return adjacencyMatrix.get(parent);
		}
		return new ArrayList<NodeTypeModel>();

	}

	public List<NodeTypeModel> getMandatoryChilds(NodeTypeModel parent){
		if(!obligations.isEmpty() && obligations.containsKey(parent)) {
			return obligations.get(parent);
		}
		return new ArrayList<NodeTypeModel>();
	}

	/**
	 * The first vn match wins and the root is not checked then. Otherwise vt is searched, and a
	 * root with the same name replaces any vt match. Returns null when nothing matches, and root
	 * must be non-null whenever vn has no match.
	 */
	public NodeTypeModel getNodeTypeByName(String name) {

		boolean exito = false;
		NodeTypeModel res = null;
		for (NodeTypeModel actual : vn) {
			if (Objects.equals(actual.getName(), name)) {
				exito= true;
				res = actual;
				break;
			}
		}
		if (!exito) {
			for (NodeTypeModel actual : vt) {
				if (Objects.equals(actual.getName(), name)) {
					exito = true;
					res = actual;
					break;
				}
			}
			if (Objects.equals(root.getName(), name)) {
				res = root;
			}
			return res;
		}
		return res;
	}

	public String toString() {
		return "- -";
	}
	native void appletWait(int ms);

	// Expands the %-tags of a metadata template with the values of the given node.
public static String processMetadata(String metaContent, NodeController node) {
		res = metaContent+"";
		int numMaxRecursion = 10;
		// When this tag is present, only it is expanded and every other tag in the template is
		// left as written.
		if (res.contains("%CHILDS_METADATA")) {
			res = res.replace("%CHILDS_METADATA", node.getChilds().toMeta());
		} else {
			// Runs at most eleven passes (counter 10 down to 0) while any '%' remains. A value
			// that itself holds a tag is expanded on the next pass, and a literal '%' that matches
			// no tag keeps the loop going until the limit.
			while (res.contains("%") && numMaxRecursion>=0) {
				numMaxRecursion--;
			aux = "";
			aux2 = "";
			exp = "";
			try {
			if (node.getParent()!=null)
			{
				res=simpleProcessing(res,"%PARENT_NAME", node.getParent().getName());
			}

			// Seconds since the epoch, cast to int.
			res=simpleProcessing(res,"%TIMESTAMP", (int)(System.currentTimeMillis()/1000L)+"");

			String breakUnicode="(U+00AD)";
			res=simpleProcessing(res,"%BREAK",breakUnicode);
			res=simpleProcessing(res,"%TAB", "\t");
			res=simpleProcessing(res,"%NODE_NAME", node.getName());
			res=simpleProcessing(res,"%CHILD_COUNT", node.getChilds().size()+"");
			res=simpleProcessing(res,"%TYPE_NAME", node.getNodeType().getName());
			res=simpleProcessing(res,"%NODE_CLASS", node.getNodeType().getType());
			res=simpleProcessing(res,"%IS_LEAF", node.getNodeType().isLeaf()+"");
			res=simpleProcessing(res,"%TREE_NAME",node.getTree().getName());
			res=simpleProcessing(res,"%NODE_NAME",node.getName());
			res=simpleProcessing(res,"%IS_MANDATORY",node.getTree().getModel().getObligations().containsKey(node.getNodeType())+"");
			res=simpleProcessing(res,"%ATTBS_METADATA", node.getMetadata().toMeta());
			res=simpleProcessing(res,"%NODE_ZERO_INST", (node.getInst()-1)+"");
			res=simpleProcessing(res,"%NODE_INST", node.getInst()+"");
			res=simpleProcessing(res,"%QUOTE", "\"");
			res=simpleProcessing(res,"%PATH", node.getReferencePath());
			// The greedy leading .* makes $2 and $3 capture the last occurrence. replace then
			// clears every copy of that exact tag, so each pass removes at least one tag. Values
			// go in literally, "$" and backslashes included.
			// matches() must cover the whole string, and '.' does not cross line terminators, so
			// these loops only fire on single-line content.
			exp =".*(%ANCESTOR_REFERENCEDBY_NODE\\[(\\d+)\\]\\[(\\d+)\\])+.*";
			// Group 2 selects the ancestor and group 3 selects which node in that ancestor's
			// referencedBy list gives the type name.
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				aux2 = res.replaceFirst(exp, "$3");
				res=res.replace("%ANCESTOR_REFERENCEDBY_NODE["+aux+"]["+aux2+"]", node.getAncestorNode(Integer.parseInt(aux)).getReferencedBy().getItem(Integer.parseInt(aux2)).getNodeType().getName());
			}
			// aux is looked up as a type name in the tree's model, and aux2 names the attribute of
			// the tree's first node of that type.
			exp =".*(%FIRST_NODETYPE_PARAM\\[(\\w+)\\]\\[(\\w+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				aux2 = res.replaceFirst(exp, "$3");
				res=res.replace("%FIRST_NODETYPE_PARAM["+aux+"]["+aux2+"]", node.getTree().getFirstNode(node.getTree().getModel().getNodeTypeByName(aux)).getAttributes().getAttribute(aux2).getSelectedValue());
			}
			exp =".*(%REF_PARENT_INST\\[(\\d+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");

				// With no referencing nodes, every copy of the tag becomes "-not referenced-". The
				// regex is built from aux, which holds only digits.
				if (node.getReferencedBy().size()>0) {
					res=res.replaceAll("%REF_PARENT_INST\\["+aux+"\\]", ""+node.getReferencedBy().getItem(Integer.parseInt(aux)).getInst());
				} else {
					res=res.replaceAll("%REF_PARENT_INST\\["+aux+"\\]","-not referenced-");
				}

			}
			exp =".*(%COMPACT_PATH\\[(\\w+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				res=res.replace("%COMPACT_PATH["+aux+"]", node.getReferencePath(aux));
			}
			exp =".*(%REF_PARENT_PARAM\\[(\\d+)\\]\\[(\\w+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				aux2 = res.replaceFirst(exp, "$3");
				if (node.getReferencedBy().size()>0) {
					res=res.replace("%REF_PARENT_PARAM["+aux+"]["+aux2+"]", node.getReferencedBy().getItem(Integer.parseInt(aux)).getAttributes().getAttribute(aux2).getSelectedValue());
				} else {
					// With no referencing nodes, the tag is removed entirely.
					res=res.replaceAll("%REF_PARENT_PARAM\\["+aux+"\\]\\["+aux2+"\\]","");
				}

			}
			exp =".*(%NODE_CHILDLIST\\[(\\w+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");

				res=res.replace("%NODE_CHILDLIST["+aux+"]", node.getFirstNode(aux).getChildrenList());
			}


			// The digits-only form runs first because \w also matches digits. "%ATTB_META[2]" is
			// therefore read as the attribute at index 2, and the name lookup below sees only
			// non-numeric keys.
			exp =".*(%ATTB_META\\[(\\d+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");

				res=res.replace("%ATTB_META["+aux+"]", node.getMetadata().getAttributeAtIndex(Integer.parseInt(aux)).getSelectedValue());
			}
			exp =".*(%ATTB_META\\[(\\w+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");

				res=res.replace("%ATTB_META["+aux+"]", node.getMetadata().getAttribute(aux).getSelectedValue());
			}


			// Same order as for %ATTB_META: numeric indexes are resolved by position before names.
			exp =".*(%ATTB_PARAM\\[(\\d+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				res=res.replace("%ATTB_PARAM["+aux+"]", node.getAttributes().getAttributeAtIndex(Integer.parseInt(aux)).getSelectedValue());
			}
			exp =".*(%ATTB_PARAM\\[(\\w+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				res=res.replace("%ATTB_PARAM["+aux+"]", node.getAttributes().getAttribute(aux).getSelectedValue());
			}


			exp =".*(%ANCESTOR_PARAM_AT\\[(\\d+)\\]\\[(\\d+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				aux2 = res.replaceFirst(exp, "$3");
				res=res.replace("%ANCESTOR_PARAM_AT["+aux+"]["+aux2+"]", node.getAncestorNode(Integer.parseInt(aux)).getAttributes().getAttributeAtIndex(Integer.parseInt(aux2)).getSelectedValue());
			}
			// aux is passed to getAncestorNode with a second argument of 0, and aux2 indexes that
			// ancestor's attributes.
			exp =".*(%ANCESTOR_PARAM\\[(\\w+)\\]\\[(\\d+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				aux2 = res.replaceFirst(exp, "$3");
				res=res.replace("%ANCESTOR_PARAM["+aux+"]["+aux2+"]", node.getAncestorNode(aux,0).getAttributes().getAttributeAtIndex(Integer.parseInt(aux2)).getSelectedValue());
			}


			exp =".*(%ANCESTOR_META_AT\\[(\\d+)\\]\\[(\\d+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				aux2 = res.replaceFirst(exp, "$3");
				res=res.replace("%ANCESTOR_META_AT["+aux+"]["+aux2+"]", node.getAncestorNode(Integer.parseInt(aux)).getMetadata().getAttributeAtIndex(Integer.parseInt(aux2)).getSelectedValue());
			}
			exp =".*(%ANCESTOR_META\\[(\\w+)\\]\\[(\\d+)\\])+.*";
			while(res.matches(exp)) {
				aux =  res.replaceFirst(exp, "$2");
				aux2 = res.replaceFirst(exp, "$3");
				res=res.replace("%ANCESTOR_META["+aux+"]["+aux2+"]", node.getAncestorNode(aux,0).getMetadata().getAttributeAtIndex(Integer.parseInt(aux2)).getSelectedValue());
			}



			}catch (Exception e) {
                 return "- ERROR DE FORMATO -";
			}
			}

		}
		return res;
	}





	
	/**
	 * Replaces every literal occurrence; tag text is not treated as a regex.
	 */
	private static String  simpleProcessing(String res, String metadataTag, String data) {
		return res.replace(metadataTag, data);
	}

	/**
	 * If the content holds %ANCESTOR_REFERENCED_NODE tags, each pass removes the last one and
	 * resolves it, so the result comes from the leftmost tag. For
	 * "%ANCESTOR_REFERENCED_NODE[0][1]x%ANCESTOR_REFERENCED_NODE[2][0]", [2][0] is handled first,
	 * then [0][1], and the result is reference 1 of ancestor 0. Otherwise the whole content is
	 * used as a type name, and the result is the tree's first node of that type.
	 */
	public static NodeController processReferenceMetadata(String metacontent, NodeController parent) {
		NodeController res  = null;
		String content = metacontent;
		String exp =".*(%ANCESTOR_REFERENCED_NODE\\[(\\d+)\\]\\[(\\d+)\\])+.*";
		if (content.matches(exp)) {

			while (content.matches(exp)) {
				String aux =  content.replaceFirst(exp, "$2");

				String aux2 = content.replaceFirst(exp, "$3");
				content=content.replaceAll("%ANCESTOR_REFERENCED_NODE\\["+aux+"\\]"+"\\["+aux2+"\\]", "");
				List<Reference> refs = parent.getAncestorNode(Integer.parseInt(aux)).getReferences();
				// An ancestor with no references falls back to the tree's root node. If references
				// exist, aux2 must be a valid index into them.
				if (refs.size() > 0) {
					res = refs.get(Integer.parseInt(aux2)).getReferencedNode();
				} else
				{
					res = parent.getTree().getRoot();
				}
			}
		} else {
			res = parent.getTree().getFirstNode(parent.getTree().getModel().getNodeTypeByName(metacontent));
		}
		return res;

	}

}
