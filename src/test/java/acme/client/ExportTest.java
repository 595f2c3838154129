/*
 * Tests the three exports of a tree, XML, META and the indented text listing, on the shared model
 * plus a Grupo holding a Hoja.
 */
package acme.client;

import acme.client.core.Node.NodeController;
import acme.client.core.Tree.TreeController;

public class ExportTest extends ModelTestCase {

	public void testExport() {
		TreeController tree = buildTree();
		NodeController grupo = tree.addNodeTo(tree.getModel().getNodeTypeByName("Grupo"), tree.getRoot());
		tree.addNodeTo(tree.getModel().getNodeTypeByName("Hoja"), grupo);
		tree.getRoot().getChilds().getItem(0).getAttributes().getAttribute("Grosor").getModel().setSelectedValue("Normal");

		String br = "(U+00AD)";
		String hoja = "\t\t<Hoja_Verde Nombre=\"Hoja\">verde</Hoja_Verde>" + br;
		// Params with mapping false are left out, Grupo is abstract and adds no element of its
		// own, and each line ends with br.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + br
				+ "[ini]" + br + "<Jardin Nombre=\"Jardin\">" + br
				+ "\t<Arbol Nombre=\"Arbol\" Grosor=\"Normal\">" + br + hoja + "\t</Arbol>" + br
				+ "\t<Nota Nombre=\"Nota\"></Nota>" + br
				+ hoja + br
				+ "[fin]" + br + br + "</Jardin>", tree.toXML());

		// Jardin's format wraps its children's metadata, and only Arbol has a format: type name
		// Arbol, instance 1, then Grosor at index 1.
		assertEquals("{[Arbol 1 Normal]}", tree.toMETA());
		tree.getRoot().getAttributes().getAttribute("Nombre").getModel().setValue("<Sol & \"Luna\">");
		assertEquals(" Nombre=\"&lt;Sol &amp; &quot;Luna&quot;&gt;\"", tree.getRoot().getAttributes().toXML());

		// Each child level adds six &nbsp;, and every level below it three more.
		String tabs = "&nbsp;".repeat(6);
		assertEquals("Mi_Jardin" + br + "Jardin" + br + tabs + "Arbol" + br + tabs + "&nbsp;&nbsp;&nbsp;Hoja" + br
				+ tabs + "Nota_referenced" + br + tabs + "Grupo" + br + tabs + "&nbsp;&nbsp;&nbsp;Hoja" + br, tree.toString());
	}
}
