/*
 * Holds the configuration shared by every node of one type: tag name, leaf and abstract flags,
 * attribute definitions, child obligations, pre/pos text, static and meta content, and reference
 * types. NodeModel takes each node's instance number from increment() and its initial collapse
 * state from isCollapsed(). NodeController.toXML reads the tag, pre/pos, abstract, leaf and static
 * content to build its output. Attribute lookups scan attributeTypes in order and compare keys
 * with Objects.equals.
 */
package acme.client.core.Node;

import acme.client.core.Attribute.AttributeTypeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class NodeTypeModel{
  private String name;
  private ArrayList<AttributeTypeModel> attributeTypes;
  private Boolean isLeaf;
  private Map<String,List<String>> obligations;
  private String pre;
  private String pos;
  private boolean isAbstract;
  private String tagType;
  private String displayName;
  private String staticContent;
  private boolean hidden;
  private boolean collapsed;
  private boolean uniqueLabel=false;
  
  /**
   * The first constructor leaves this null; getMetaContent maps null to an empty string.
   */
  private String metaContent;
  private String templateId ;
  /**
   * Per-type instance counter, starting at 0 and raised only by increment().
   */
  private int inc;
  
  private String output;
  
  
  private List<ReferenceTypeModel> references ;
    
  /**
   * attributeTypes starts empty and tagType starts equal to name; displayName and metaContent stay
   * null until set.
   */
  public NodeTypeModel(String name,Boolean isLeaf) {
	this.name=name;
    this.isLeaf = isLeaf;
    this.attributeTypes = new ArrayList<AttributeTypeModel>();
    // A TreeMap, so obligation keys iterate in sorted order.
    this.obligations = new TreeMap<String,List<String>>();
    this.pre="";
    this.pos="";
    this.isAbstract = false;
    this.tagType = name;
    this.staticContent = "";
    this.hidden=false;
    this.templateId = "";
    this.inc=0;
    this.references=new ArrayList<ReferenceTypeModel>();
    this.output="";
  }
  
  public NodeTypeModel(String name,ArrayList<AttributeTypeModel> attributeTypes, Boolean isLeaf) {
	this.name = name;
    // The given list is stored as is, so the caller and this type share it.
    this.attributeTypes = attributeTypes;
    this.isLeaf = isLeaf;
    this.obligations = new TreeMap<String,List<String>>();
    this.pre = "";
    this.pos = "";
    this.isAbstract = false;
    this.tagType = name;
    this.staticContent ="";
    this.hidden=false;
    this.metaContent="";
    this.templateId = "";
    this.inc=0;
    this.references=new ArrayList<ReferenceTypeModel>();
    this.output="";
  }
  
  /**
   * Information getters 
   */
  public String getTag(){
	  // Returns the same field as getType().
	  return tagType;
  }
  
  public String getOutput(){
	  return this.output;
  }
  
  public void setOutput (String output){
	  this.output=output;
  }
  
  public boolean isUniqueLabel(){
	  return this.uniqueLabel;
  }
  
  public void setUniqueLabel(boolean uLabel){
	  this.uniqueLabel=uLabel;
  }
  
  public boolean isCollapsed(){
	  return this.collapsed;
  }
  
  public void setCollapsed(boolean collapsed){
	  this.collapsed=collapsed;
	  
  }
  
  public String getDisplayName(){
	  return this.displayName;
  }
  
  public void setDisplayName(String name){
	  this.displayName=name;
  }
  
  /**
   * Builds a new list on each call, holding the target type of each reference in list order.
   */
  public List<NodeTypeModel> getReferencesNodeTypeModels(){
	  List<NodeTypeModel> res = new ArrayList<NodeTypeModel>();

	  for(ReferenceTypeModel actual : this.references){
		  res.add(actual.getReference());
	  }
	  
	  return res;
  }

  public void setReferences(List<ReferenceTypeModel> list){
	  this.references=list;
  }
  
  public List<ReferenceTypeModel> getReferences(){
	  return this.references;
  }
  
  public int increment(){
	  // Increments before returning, so the first node of a type gets 1, the second 2, and so on.
	  inc++;
	  return inc;
  }
  
  public int getInc(){
	  return inc;
  }

  public String getMetaContent() {
	  if(metaContent != null){
		  return metaContent;
	  }else{
		  return "";
	  }
  }

  public void setMetaContent(String metaContent) {
	  this.metaContent = metaContent;
  }
  
  public boolean isHidden() {
	  return hidden;
  }

  public void setHidden(boolean hidden) {
	  this.hidden = hidden;
  }
  
  public String getStaticContent() {
	  return staticContent;
  }

  public void setStaticContent(String staticContent) {
	  this.staticContent = staticContent;
  }
  
  public boolean isAbstract() {
	  return isAbstract;
  }

  public void setAbstract(boolean isAbstract) {
	  this.isAbstract = isAbstract;
  }
  
  public String getPre(){
	  return this.pre;
  }
  
  /**
   * NodeController.toXML replaces spaces in this value with underscores to form the element name.
   */
  public String getType(){
	  return this.tagType;
  }
  
  public void setTagType(String tagType){
	  this.tagType = tagType;
  }
  
  public void setPre(String pre){
	  this.pre=pre;
  }
  
  public String getTemplateId() {
	  return templateId;
  }
  public void setTemplateId(String templateId) {
	  this.templateId = templateId;
  }
  public String getPos(){
	  return this.pos;
  }
    
  public void setPos(String pos){
	  this.pos=pos;
  }
  
  public Map<String,List<String>> getObligations(){
	  return this.obligations;
  }

  public void setAttributeTypes(ArrayList<AttributeTypeModel> attributeTypes) {
    this.attributeTypes = attributeTypes;
  }
  
  public void setObligations(Map<String,List<String>> obligations) {
    this.obligations = obligations;
  }

  public boolean isLeaf() {
    return this.isLeaf;
  }
  
  public String getName(){
	  return this.name;
  }
  
  public List<AttributeTypeModel> getAttributeTypes(){
	  return attributeTypes;
  }
  
  public List<String> getObligation(String nodeTypeName){
	  // Returns null when the type name has no obligation entry.
	  return obligations.get(nodeTypeName);
  }

  public boolean existsObligationWith(String nodeTypeName){
	  return this.obligations.containsKey(nodeTypeName);
  }
  
  /**
   * Each key is a child type name whose listed types must also be present among childs. An empty
   * list gives false. With {A: [B]}, [A, B] and [B, A] give true and [A] gives false.
   */
  public boolean checkObligations(List<String> childs){
	  // Starts false for an empty list, since the loop then never runs. A match overwrites result,
	  // and the loop stops at the first false.
	  boolean result=!childs.isEmpty();
	  
	  for(String current : childs){
		  if(obligations.containsKey(current)){
			  result = childs.containsAll(obligations.get(current));
		  }
		  if(!result){
			  break;
		  }
	  }
	  
	  return result;
  }
  
  public AttributeTypeModel getAttributeTypeByKey(String key) {
	  AttributeTypeModel res=null;
	  
	  for(AttributeTypeModel atm : this.attributeTypes){
		  // Objects.equals lets a null key match an attribute whose key is null; the first match
		  // in list order wins.
		  if(Objects.equals(atm.getKey(), key)){
			  res=atm;
			  break;
		  }
	  }
	  
	  return res;
  }
  
  /**
   * Utility methods
   */
  
  public boolean containsAttribute(String attbName) {
	  // Uses the same key match as getAttributeTypeByKey but returns only whether a match exists.
	  boolean res=false;
	  
	  for(AttributeTypeModel atm : attributeTypes){
		  if(Objects.equals(atm.getKey(), attbName)){
			  res=true;
			  break;
		  }
	  }
	  
	  return res;
  }
  
  public AttributeTypeModel getAttribute(String attbKey) {
	  // Gives the same result as getAttributeTypeByKey: the first match, or null when none.
	  AttributeTypeModel res=null;
	  
	  for(AttributeTypeModel atm : this.attributeTypes){
		  if(Objects.equals(atm.getKey(), attbKey)){
			  res = atm;
			  break;
		  }
	  }
	  
	  return res;
  }
}
