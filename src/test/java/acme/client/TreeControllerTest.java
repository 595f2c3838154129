/*
 * Tests TreeController: building the root with its mandatory children and referenced nodes, adding
 * under the selection, reusing or creating referenced nodes, navigating by ancestor, path, id and
 * type, and removal, where a referenced node goes only with its last referrer. Each test starts
 * from buildTree, and names lists every node name.
 */
package acme.client;

import acme.client.core.Node.NodeController;
import acme.client.core.Node.NodeTreeView;
import acme.client.core.Node.NodeTypeModel;
import acme.client.core.RestrictionModel.RestrictionModel;
import acme.client.core.Tree.TreeController;

import com.google.gwt.user.client.ui.Tree;

import java.util.Arrays;

public class TreeControllerTest extends ModelTestCase {

	public void testAddNodeBuildsTheRootWithItsObligationsAndReferences() {
		TreeController tree = buildTree();
		NodeController root = tree.getRoot();
		NodeController arbol = root.getChilds().getItem(0);
		NodeController nota = root.getChilds().getItem(1);
		// getAllNodes walks depth first, each parent before its children.
		assertEquals(Arrays.asList(root, arbol, arbol.getChilds().getItem(0), nota), tree.getAllNodes());
		assertEquals("Jardin,Arbol,Hoja,Nota_referenced,", names(tree));
		assertSame(nota, arbol.getReferences().get(0).getReferencedNode());
		// A reference is recorded on both sides: arbol points to nota, and nota lists arbol.
		assertSame(arbol, nota.getReferencedBy().getItem(0));

		// Before any node is selected, addNode of a non-root type gives null; once arbol is
		// selected, the new Hoja goes under it.
		assertNull(tree.addNode(tree.getModel().getNodeTypeByName("Arbol")));
		tree.model.setSelectedNode(arbol);
		NodeController hoja = tree.addNode(tree.getModel().getNodeTypeByName("Hoja"));
		assertSame(arbol, hoja.getParent());
		assertEquals(2, arbol.getChilds().size());
	}

	public void testReferences() {
		TreeController tree = buildTree();
		RestrictionModel model = tree.getModel();
		NodeController root = tree.getRoot();
		NodeController arbol = root.getChilds().getItem(0);
		NodeController hoja = arbol.getChilds().getItem(0);
		NodeController nota = root.getChilds().getItem(1);

		// unique: the second Arbol reuses the Nota; not unique: Grupo gets a Nota of its own
		NodeController arbol2 = tree.addNodeTo(model.getNodeTypeByName("Arbol"), root);
		tree.handleReferenceNode(arbol2);
		NodeController grupo = tree.addNodeTo(model.getNodeTypeByName("Grupo"), root);
		tree.handleReferenceNode(grupo);
		// The second Nota_referenced is appended last under the root, and the first Nota now has
		// two referrers.
		assertEquals("Jardin,Arbol,Hoja,Nota_referenced,Arbol,Grupo,Nota_referenced,", names(tree));
		assertEquals(2, nota.getReferencedBy().size());
		assertSame(nota, tree.addReferenced(arbol.getReferences().get(0)));

		// Ancestor 1 of hoja is arbol, whose reference 0 is nota; index 0 gives the root.
		assertSame(nota, RestrictionModel.processReferenceMetadata("%ANCESTOR_REFERENCED_NODE[1][0]", hoja));
		assertSame(root, RestrictionModel.processReferenceMetadata("%ANCESTOR_REFERENCED_NODE[0][0]", hoja));
		NodeController target = RestrictionModel.processReferenceMetadata("Arbol", hoja);
		assertSame(arbol, target);
		NodeTypeModel hojaType = model.getNodeTypeByName("Hoja");
		// With true the existing Hoja under target is returned; with false a new one is made under
		// target arbol, not under grupo.
		assertSame(hoja, tree.addReferenced(grupo, hojaType, target, true));
		NodeController nueva = tree.addReferenced(grupo, hojaType, target, false);
		assertEquals("Hoja_referenced", nueva.getName());
		assertSame(arbol, nueva.getParent());
	}

	public void testNavigation() {
		TreeController tree = buildTree();
		NodeController root = tree.getRoot();
		NodeController arbol = root.getChilds().getItem(0);
		NodeController hoja = arbol.getChilds().getItem(0);
		NodeController nota = root.getChilds().getItem(1);
		// addNodeTo places an Arbol under a leaf, which gives a deeper chain to navigate.
		NodeController rama = tree.addNodeTo(tree.getModel().getNodeTypeByName("Arbol"), hoja);

		assertSame(arbol, hoja.getAncestorNode(1));
		// A depth past the root stops at the root, and -1 gives the node itself.
		assertSame(root, hoja.getAncestorNode(5));
		assertSame(hoja, hoja.getAncestorNode(-1));
		assertSame(arbol, rama.getAncestorNode("Arbol", 0));
		assertSame(arbol, rama.getAncestorNode("Arbol", 3));
		// With a type name the search skips the node itself, and an unknown name gives the node
		// back.
		assertSame(rama, rama.getAncestorNode("Nada", 0));

		// The path joins ancestors' names with _ and leaves out the node itself, so the root gives
		// an empty string.
		assertEquals("Jardin_Arbol_Hoja", rama.getReferencePath());
		assertEquals("Jardin_Arbol", nota.getReferencePath());
		assertEquals("", root.getReferencePath());
		assertEquals("JardinArbolHoja", rama.getReferencePath("Jardin"));
		assertEquals("", arbol.getReferencePath("Arbol"));

		hoja.setIdNode(7);
		assertSame(hoja, tree.getNodeById(7));
		// An id that no node has gives null.
		assertNull(tree.getNodeById(8));
		assertSame(root, tree.getFirstNode(tree.getModel().getRoot()));
		assertSame(hoja, tree.getFirstNode(tree.getModel().getNodeTypeByName("Hoja")));
		assertSame(rama, nota.getFirstNode("Arbol").getFirstNodeChild(tree.getModel().getNodeTypeByName("Arbol")));
		assertEquals("Arbol,Nota_referenced,", root.getChildrenList());
		assertEquals(2, tree.size());
	}

	public void testRemove() {
		TreeController tree = buildTree();
		NodeController root = tree.getRoot();
		NodeController arbol = root.getChilds().getItem(0);
		NodeController arbol2 = tree.addNodeTo(tree.getModel().getNodeTypeByName("Arbol"), root);
		tree.handleReferenceNode(arbol2);
		// the shared Nota references a Hoja of its own, which goes with it, its view erased once
		NodeController nota = root.getChilds().getItem(1);
		NodeController hoja = tree.addReferenced(nota, tree.getModel().getNodeTypeByName("Hoja"), root, false);
		final int[] erased = {0};
		// The subclass counts eraseView calls, and its constructor registers it as hoja's tree
		// view.
		new NodeTreeView(hoja, new Tree()) {
			@Override
			public void eraseView() {
				erased[0]++;
			}
		};

		arbol.remove();
		// Nota survives because arbol2 still references it; Hoja_referenced was made under the
		// root, its target.
		assertEquals("Nota_referenced,Arbol,Hoja_referenced,", root.getChildrenList());
		arbol2.remove();
		// Removing the last referrer takes Nota, and the Hoja it references, with it.
		assertEquals("", root.getChildrenList());
		assertEquals(1, erased[0]);
	}

	/**
	 * Joins every node name in getAllNodes order, each followed by a comma.
	 */
	private static String names(TreeController tree) {
		String res = "";
		for (NodeController node : tree.getAllNodes()) {
			res += node.getName() + ",";
		}
		return res;
	}
}
