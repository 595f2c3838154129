/*
 * Tests a node's attributes on the shared model: which one is main, parsed values, label updates,
 * replacement and metadata output. It also tests the NodeListBox control, which lists a target
 * node's children and keeps its items and selection in step as children are added and removed.
 */
package acme.client;

import acme.client.core.Attribute.AttributeController;
import acme.client.core.Attribute.AttributeMultipleHandler;
import acme.client.core.Attribute.NodeListBox;
import acme.client.core.Node.NodeController;
import acme.client.core.Node.NodeTypeModel;
import acme.client.core.Tree.TreeController;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.user.client.ui.ListBox;

public class AttributeTest extends ModelTestCase {

	public void testAttributesOfANode() {
		TreeController tree = buildTree();
		NodeController arbol = tree.getRoot().getChilds().getItem(0);
		AttributeMultipleHandler attributes = arbol.getAttributes();
		// Nombre is declared with label true, so it is the main attribute.
		assertSame(attributes.getAttribute("Nombre"), attributes.getMain());
		assertFalse(attributes.getAttribute("Clave").getMapping());
		// An Enum starts on the first of its comma-separated values, Fino of Fino,Normal.
		assertEquals("Fino", attributes.getAttribute("Grosor").getSelectedValue());

		AttributeController clave = attributes.getAttribute("Clave");
		// setupParse resolves A%NODE_INST with the node's instance 1, giving A1.
		clave.setupParse();
		assertEquals("A1", clave.getValue());
		AttributeController grosor = attributes.getAttribute("Grosor");
		grosor.getModel().setSelectedValue("Normal");
		// After forceLabelUpdate the node's name is this attribute's selected value.
		grosor.forceLabelUpdate();
		assertEquals("Normal", arbol.getName());

		// The replacement keeps Grosor's place at index 1.
		attributes.replaceAttribute("Grosor", new AttributeController("Grosor", "Alto", arbol, "Field", "String"));
		assertEquals("Alto", attributes.getAttributeAtIndex(1).getValue());
		// Each value appears in declaration order, Nombre, Grosor and Clave, with four spaces
		// before it.
		assertEquals("    Arbol    Alto    A1", attributes.toMeta());

		// with no label, the first attribute becomes the main one
		AttributeMultipleHandler hoja = arbol.getChilds().getItem(0).getAttributes();
		assertTrue(hoja.getMain().isMain());
		assertSame(hoja.getAttributeAtIndex(0), hoja.getMain());
		assertEquals("    verde", arbol.getChilds().getItem(0).getMetadata().toMeta());
	}

	public void testNodeListBox() {
		TreeController tree = buildTree();
		NodeController root = tree.getRoot();
		NodeController etiqueta = tree.addNodeTo(tree.getModel().getNodeTypeByName("Etiqueta"), root);
		AttributeController lista = etiqueta.getAttributes().getAttribute("Nombre");
		lista.getModel().setClNode(new NodeListBox(root, lista));
		ListBox box = (ListBox) lista.getNodeListBox().getWidget();
		// The root's children are Arbol, Nota_referenced and the new Etiqueta.
		assertEquals(3, box.getItemCount());
		box.setSelectedIndex(1);
		// Index 1 is Nota_referenced; the change event stores that pick, and the label update
		// copies it into Etiqueta's name.
		DomEvent.fireNativeEvent(Document.get().createChangeEvent(), box);
		lista.forceLabelUpdate();
		assertEquals("Nota_referenced", etiqueta.getName());

		NodeController arbol = root.getChilds().getItem(0);
		NodeListBox hojas = new NodeListBox(arbol, lista);
		box = (ListBox) hojas.getWidget();
		arbol.getChilds().getItem(0).remove();
		assertNull(hojas.getSelected());
		assertEquals(1, box.getItemCount());
		// With no children the box shows a single -none- item and is disabled.
		assertEquals("-none-", box.getItemText(box.getSelectedIndex()));
		assertFalse(box.isEnabled());

		// children added later, then the selected one removed: the items follow
		NodeTypeModel hojaType = tree.getModel().getNodeTypeByName("Hoja");
		NodeController hoja1 = tree.addNodeTo(hojaType, arbol);
		NodeController hoja2 = tree.addNodeTo(hojaType, arbol);
		// The first child added becomes the selection, and -none- gives way to the real items.
		assertSame(hoja1, hojas.getSelected());
		assertEquals(2, box.getItemCount());
		hoja1.remove();
		assertSame(hoja2, hojas.getSelected());
		assertEquals(1, box.getItemCount());

		// a new target: the selection and the picked item come from its children
		hojas.setTargetNode(root);
		assertSame(arbol, hojas.getSelected());
		box.setSelectedIndex(2);
		DomEvent.fireNativeEvent(Document.get().createChangeEvent(), box);
		assertSame(etiqueta, hojas.getSelected());

		// no target: the first node of the type named by the value, "Arbol[1]" gives Arbol
		hojas.setTargetNode(null);
		lista.getModel().setValue("Arbol[1]");
		// hoja2 is the first child left after hoja1 was removed.
		assertSame(hoja2, hojas.getSelected());
		assertSame(arbol, hojas.getTargetNode());

		// a target with no children from the start
		box = (ListBox) new NodeListBox(etiqueta, lista).getWidget();
		assertEquals("-none-", box.getItemText(0));
	}
}
