/*
 * Describes how a reference of a node type is built: the node type, whether one shared node is
 * reused, and a target string that is resolved into a node on demand.
 */
package acme.client.core.Node;

import acme.client.core.RestrictionModel.RestrictionModel;

public class ReferenceTypeModel {
	private NodeTypeModel reference;
	private boolean referenceIsUnique;
	private String referenceTarget;

	public ReferenceTypeModel(NodeTypeModel pType, boolean pIsUnique, String pTarget){
		reference = pType;
		referenceIsUnique =pIsUnique;
		referenceTarget = pTarget;
	}

	public NodeTypeModel getReference() {
		return reference;
	}

	public void setReference(NodeTypeModel reference) {
		this.reference = reference;
	}

	public boolean isReferenceUnique() {
		return referenceIsUnique;
	}

	public void setReferenceIsUnique(boolean referenceIsUnique) {
		this.referenceIsUnique = referenceIsUnique;
	}

	public String getReferenceTarget() {
		return referenceTarget;
	}

	public void setReferenceTarget(String referenceTarget) {
		this.referenceTarget = referenceTarget;
	}
	
	/**
	 * Resolves the stored target string against the given node through the restriction model; the
	 * result is computed again on every call rather than kept.
	 */
	public NodeController getProcessedReferenceTarget(NodeController nm){
		return RestrictionModel.processReferenceMetadata(referenceTarget, nm);
		
	}

}
