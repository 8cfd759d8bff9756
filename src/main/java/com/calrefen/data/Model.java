/*
 * Model describes one data model: its name, provider, table name, ordered fields, primary, foreign
 * and unique keys, indexes and free-form attributes. It can be filled in three ways: read from an
 * XML file by load, built from an annotated Java class by fromClass, or assembled through the add
 * methods. createDocument turns the model back into XML; toXML returns that text, and save writes
 * it to the same per-provider path that load(provider, name) reads. Fields are kept both in an
 * ordered list and in case-insensitive name and alias maps, and keys and indexes find their fields
 * by name through getField, so fields must be added before the keys that use them. validate checks
 * a map of values against the fields, and generateClass emits Java bean source for them.
 */
package com.calrefen.data;

import com.calrefen.Result;
import com.calrefen.annotations.data.Ignore;
import com.calrefen.annotations.javascript.Expose;
import com.calrefen.javascript.Json;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * 模型
 * 
 */
public class Model {
	//repository
	public static final String DIRECTORY = "models";
	
	//attribute
    public static final String TYPE_TREE = "tree";
    /**
     * Attribute key names for tree-type models; entries of the attributes map are written by
     * createDocument as plain attributes of the model element.
     */
    public static final String ATTR_TREE_ROOTID = "treeRootId";
    public static final String ATTR_TREE_CHILD_NODE = "treeChildNode";
    public static final String ATTR_TREE_PARENTID = "treeParentId";
    public static final String ATTR_TREE_ID = "treeId";
    public static final String ATTR_TREE_LEVEL = "treeLevel";
    public static final String ATTR_TREE_LEVEL_SEPARATOR = "treeLevelSeparator";
    public static final String ATTR_TREE_LEVEL_WIDTH = "treeLevelWidth";
    public static final String ATTR_TREE_LEVEL_CODE = "treeLevelCode";
    public static final String ATTR_TREE_NAME = "treeName";
    public static final String ATTR_USER_CREATER = "creater";
    public static final String ATTR_USER_MODIFIER = "modifier";
	
	/**
	 * The model name is used for the file name, for table name derivation and for matching the
	 * model sides of foreign keys.
	 */
	private String name;
	private String description;
	/**
	 * Left null unless set explicitly or read from a provider attribute; getProvider then falls
	 * back to the database default provider.
	 */
	@Expose(serialize=false)
	private Provider provider;
	/**
	 * Null means no own prefix; getPrefix then asks the provider, and createDocument writes the
	 * prefix only when it differs from the provider's.
	 */
	private String prefix;
	/**
	 * Filled lazily and cached by getTableName.
	 */
	private String tableName;
	/**
	 * May stay null; getUpdateTime then reports the epoch instead.
	 */
	public Date updateTime;
	private String type;
	private Class<?> entityType = null;
	/**
	 * Insertion order is kept, so createDocument writes these entries in the order they were added
	 * or read.
	 */
	private Map<String, String> attributes = new LinkedHashMap<String, String>();
	/**
	 * Lookup by field name ignoring case, used by getField and by addField to reject a second
	 * field with the same name.
	 */
	@Expose(serialize=false)
	private Map<String, Field> fieldMap = new CaseInsensitiveMap<String, Field>();
	/**
	 * Lookup by alias ignoring case; getField consults it only after the name map misses.
	 */
	@Expose(serialize=false)
	private Map<String, Field> aliasMap = new CaseInsensitiveMap<String, Field>();
	/**
	 * Declaration order of regular fields; XML output, validation and generated source all follow
	 * this order.
	 */
	private List<Field> fields = new ArrayList<Field>();
	private List<PrimaryKey> primaryKeys = new ArrayList<PrimaryKey>();
	/**
	 * Foreign keys by name ignoring case; a second key with the same name replaces the map entry,
	 * while foreignKeyList keeps both.
	 */
	@Expose(serialize=false)	
	private Map<String, ForeignKey> foreignKeyMap = new CaseInsensitiveMap<String, ForeignKey>();
	/**
	 * Every added foreign key in order; createDocument writes from this list, not from the map.
	 */
	private List<ForeignKey> foreignKeyList = new ArrayList<ForeignKey>();
	/**
	 * Fields declared through a foreign key; they are kept out of fieldMap, so getField never
	 * returns them.
	 */
	private List<ForeignField> foreignFields = new ArrayList<ForeignField>();
	private List<UniqueKey> uniqueKeys = new ArrayList<UniqueKey>();
	private List<Index> indexes = new ArrayList<Index>();

	public Model(){
	}
	
	public Model(String modelName){
		this.name = modelName;
	}
	
	public String getName(){
		return this.name;
	}

	public void setName(String modelName){
		this.name = modelName;
	}
	
	public String getDescription(){
		return this.description;
	}
	
	public void setDescription(String description){
		this.description = description;
	}

	/**
	 * An explicitly set provider wins; otherwise the current default provider is returned on every
	 * call rather than stored.
	 */
	public Provider getProvider(){
		if(this.provider != null) return this.provider;
		return Database.getDefaultProvider();
	}
	
	public void setProvider(Provider provider){
		this.provider = provider;
	}
	
	/**
	 * An own prefix, even an empty one, wins over the provider's prefix.
	 */
	public String getPrefix(){
		if(prefix != null) return prefix;
		return getProvider().getPrefix();
	}
	
	public void setPrefix(String prefix){
		this.prefix = prefix;
	}
	
	/**
	 * The first field with a given name wins: a later field whose name differs only in case, such
	 * as UserId after userid, is silently dropped. A field already bound to another model keeps
	 * that binding. A non-empty alias is registered and replaces any earlier field holding the
	 * same alias.
	 */
	public void addField(Field field){
		if(!fieldMap.containsKey(field.getName())){
			if(field.getModel() == null) field.setModel(this);
			fieldMap.put(field.getName(), field);
			this.fields.add(field);
			if(field.getAlias() != null && !field.getAlias().isEmpty()){
				aliasMap.put(field.getAlias(), field);
			}
		}
	}
	
	/**
	 * Leading and trailing quotes, double quotes and whitespace are stripped first, so
	 * "\"user_id\" " looks up user_id; a name match always takes precedence over an alias match.
	 */
	public Field getField(String fieldNameOrAlias){
		if(StringUtils.isNullOrEmpty(fieldNameOrAlias)) return null;
		
		String trimdFieldName = fieldNameOrAlias.replaceAll("^['\"\\s]+|['\"\\s]+$", "");
		
		if(fieldMap.containsKey(trimdFieldName)) {
			return fieldMap.get(trimdFieldName);
		}else if(aliasMap.containsKey(trimdFieldName)){
			return aliasMap.get(trimdFieldName);
		}
		return null;
	}
	
	public List<Field> getFields(){
		return this.fields;
	}
	
	/**
	 * Builds composite keys one field at a time: the key is found by name ignoring case or
	 * created, then the field is appended. A field name that getField cannot resolve is ignored
	 * without error. load calls this once for each field element of a primary-key element.
	 */
	public void addPrimaryKey(String name, String fieldName){
		Field field = getField(fieldName);
		if(field == null) return;
		PrimaryKey key = null;
		for(PrimaryKey tmp: this.primaryKeys){
			if(tmp.getName().equalsIgnoreCase(name)){
				key = tmp;
				break;
			}
		}
		if(key == null){
			key = new PrimaryKey(name);
			primaryKeys.add(key);
		}
		key.addField(field);
	}
	
	/**
	 * Appends the key as given, with no check for an existing key of the same name.
	 */
	public void addPrimaryKey(PrimaryKey primaryKey){
		this.primaryKeys.add(primaryKey);
	}
	
	public List<PrimaryKey> getPrimaryKeys(){
		return this.primaryKeys;
	}
	
	/**
	 * The key is Import when this model is the primary key side, otherwise Export. Only the side
	 * whose model name matches this model, ignoring case, gets its model and field objects bound;
	 * the other side keeps only names. load passes the fkfield model and name as parentModelName
	 * and parentFieldName, so those describe the referencing side.
	 */
	public void addForeignKey(String fkName, String pkName, String pkModelName, String pkFieldName, String parentModelName, String parentFieldName,  short updateRule, short deleteRule){
		ForeignKey.Type type = pkModelName.equalsIgnoreCase(getName()) ? ForeignKey.Type.Import : ForeignKey.Type.Export;
		ForeignKey key = new ForeignKey(fkName, pkName, pkModelName, pkFieldName, parentModelName, parentFieldName, updateRule, deleteRule,type);
		if(pkModelName.equalsIgnoreCase(getName())){
			key.setPkModel(this);
			key.setPkField(this.getField(pkFieldName));
		}else if(parentModelName.equalsIgnoreCase(getName())){
			key.setFkModel(this);
			key.setFkField(this.getField(parentFieldName));
		}
		key.setModel(this);
		foreignKeyList.add(key);
		this.foreignKeyMap.put(fkName, key);
	}
	
	/**
	 * Registers a ready-made key under its fk name and makes this model its owner.
	 */
	public void addForeignKey(ForeignKey foreignKey){
		foreignKey.setModel(this);
		foreignKeyList.add(foreignKey);
		foreignKeyMap.put(foreignKey.getFkName(), foreignKey);
	}

	/**
	 * A key matches when either side's model name equals the argument, as given or in underscore
	 * form, ignoring case. Failing that, the name minus the prefix "fk_" plus this model's
	 * underscore name plus "_" is compared: for a model whose underscore form is order_item, key
	 * FK_ORDER_ITEM_PRODUCT matches "product". The first match in the map's iteration order is
	 * returned, or null.
	 */
	public ForeignKey getForeignKey(String modelNameOrFkName){
		String fkPreffix = ("fk_" + StringUtils.toUnderScoreCase(getName()) + "_").toLowerCase();
		String underScoreName = StringUtils.toUnderScoreCase(modelNameOrFkName);
		for(Map.Entry<String, ForeignKey> entry : foreignKeyMap.entrySet()){
			ForeignKey value = entry.getValue();
			if(value.getFkModelName().equalsIgnoreCase(modelNameOrFkName) || value.getPkModelName().equalsIgnoreCase(modelNameOrFkName)  || underScoreName.equalsIgnoreCase(value.getFkModelName()) || underScoreName.equalsIgnoreCase(value.getPkModelName())) return value;
			if(value.getFkName().toLowerCase().startsWith(fkPreffix)){
				String shortFkName =  value.getFkName().substring(fkPreffix.length()); 
				if(shortFkName.equalsIgnoreCase(modelNameOrFkName) || shortFkName.equalsIgnoreCase(underScoreName)){
					return value;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the live map, so callers that change it change this model.
	 */
	public Map<String, ForeignKey> getForeignKeys(){
		return this.foreignKeyMap;
	}
	
	/**
	 * The foreign field only records the key name; nothing checks here that such a key exists.
	 */
	public void addForeignField(String name, String alias, String foreignKeyName){
		ForeignField foreignField = new ForeignField(name, alias, foreignKeyName, this);
		foreignFields.add(foreignField);
	}
	
	public List<ForeignField> getForeignFields(){
		return foreignFields;
	}
	
	public List<UniqueKey> getUniqueKeys(){
		return this.uniqueKeys;
	}
	
	public void addUniqueKey(UniqueKey key){
		uniqueKeys.add(key);
	}
	
	public List<Index> getIndexes(){
		return this.indexes;
	}
	
	public void addIndex(Index index){
		this.indexes.add(index);
	}
	
	/**
	 * Returning the epoch for an unset time gives createDocument and other callers a non-null
	 * date.
	 */
	public Date getUpdateTime(){
		if(this.updateTime == null) return new Date(0);
		return this.updateTime;
	}
	
	public void setUpdateTime(Date updateTime){
		this.updateTime = updateTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public Class<?> getEntityType(){
		return this.entityType;
	}
	
	public void setEntityType(Class<?> entityType){
		this.entityType = entityType;
	}
	
	public Map<String, String> getAttributes(){
		return this.attributes;
	}

	public void setAttribute(String key, String value){
		this.attributes.put(key, value);
	}
	
	/**
	 * Builds a model element whose attributes and children mirror what load reads back. Values
	 * equal to what load would assume anyway, such as the default provider, the provider's prefix,
	 * nullable true or zero rules, are left out to keep the file short.
	 */
	private Document createDocument(){
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("UTF-8");
		
		Element modelElement = document.addElement("model");
		modelElement.addAttribute("name",getName());
		// Compared by identity with the default provider, so only an explicitly chosen other
		// provider is written.
		if(this.provider != null && this.provider != Database.getDefaultProvider()) modelElement.addAttribute("provider", this.provider.getName());
		if(this.prefix != null && !this.prefix.equalsIgnoreCase(getProvider().getPrefix())) modelElement.addAttribute("prefix", this.prefix);
		if(!StringUtils.isNullOrEmpty(this.getType())) modelElement.addAttribute("type", this.getType());
		if(entityType != null) modelElement.addAttribute("entity-type", entityType.getName());
		// An unset time is written as the epoch in this format, since getUpdateTime never returns
		// null.
		modelElement.addAttribute("update-time", DateUtils.format(this.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));

		// Entries with blank values are skipped, so an attribute set to blank disappears on the
		// next save and load.
		for(Map.Entry<String, String> entry: this.attributes.entrySet()){
			String key = entry.getKey();
			if(StringUtils.isBlankString(entry.getValue())) continue;
			modelElement.addAttribute(key, entry.getValue());
		}

		//描述信息
		if(this.getDescription() != null && !this.getDescription().isEmpty()) modelElement.addAttribute("description", this.getDescription());

		// Regular fields are written first, each as a field element carrying its name and type.
		for(Field field : fields){
			Element fieldElement = modelElement.addElement("field");
			fieldElement.addAttribute("name", field.getName()).addAttribute("type", field.getType().toString());
			if(field.getAlias() != null && !field.getAlias().isEmpty()) fieldElement.addAttribute("alias", field.getAlias());
			if(field.getLength() > 0) fieldElement.addAttribute("length", String.valueOf(field.getLength()));
			// Scale is written only for Float fields, and only when positive.
			if(field.getType() == DataType.Float && field.getScale() > 0) fieldElement.addAttribute("scale", String.valueOf(field.getScale()));
			// Only false is written; load treats a missing nullable attribute as true.
			if(!field.isNullable()) fieldElement.addAttribute("nullable", String.valueOf(field.isNullable()));
			if(field.getDefaultValue() != null && !field.getDefaultValue().isEmpty()) fieldElement.addAttribute("default", field.getDefaultValue());
			if(field.getDescription() != null && !field.getDescription().isEmpty()) fieldElement.addAttribute("description", field.getDescription());
			// Unit is recorded only for String fields counted in characters; load leaves unit
			// unset when absent.
			if(field.getType() == DataType.String && field.getUnit() == Unit.Char) fieldElement.addAttribute("unit", "char");
			if(field.getEncryption() != null && field.getEncryption() != Encryption.None) fieldElement.addAttribute("encryption", field.getEncryption().toString());
			if(field.isAutoIncrement()) fieldElement.addAttribute("auto-increment", "true");
			// Enum items become child enum elements, each with only its non-empty name, value and
			// alias.
			if(field.getType() == DataType.Enum && field.getEnumItems() != null && field.getEnumItems().size() > 0){
				for(int i=0; i<field.getEnumItems().size();i++){
					EnumItem item = field.getEnumItems().get(i);
					Element enumElement = fieldElement.addElement("enum");
					if(!StringUtils.isNullOrEmpty(item.getName())) enumElement.addAttribute("name", item.getName());
					if(!StringUtils.isNullOrEmpty(item.getValue())) enumElement.addAttribute("value", item.getValue());
					if(!StringUtils.isNullOrEmpty(item.getAlias())) enumElement.addAttribute("alias", item.getAlias());
				}
			}
		}
		// Foreign fields are also written as field elements; the foreign-key attribute is what
		// makes load treat them as foreign fields.
		for(ForeignField field : this.foreignFields){
			Element fieldElement = modelElement.addElement("field");
			fieldElement.addAttribute("name", field.getName()).addAttribute("alias", field.getAlias()).addAttribute("foreign-key", field.getForeignKeyName());
		}
		// One child field element per key field, in key order, which load replays through
		// addPrimaryKey.
		for(PrimaryKey primaryKey : this.primaryKeys){
			Element primaryKeyElement = modelElement.addElement("primary-key").addAttribute("name", primaryKey.getName());
			for(Field field: primaryKey.getFields()){
				primaryKeyElement.addElement("field").addAttribute("name",field.getName());
			}
		}
		// Rules are written only when positive; load reads a missing rule as 0.
		for(ForeignKey foreignKey : this.foreignKeyList){
			Element foreignKeyElement = modelElement.addElement("foreign-key").addAttribute("name",foreignKey.getFkName());
			if(foreignKey.getPkName() != null && !foreignKey.getPkName().isEmpty()) foreignKeyElement.addAttribute("pkname", foreignKey.getPkName());
			if(foreignKey.getUpdateRule() > 0) foreignKeyElement.addAttribute("update-rule", String.valueOf(foreignKey.getUpdateRule()));
			if(foreignKey.getDeleteRule() > 0) foreignKeyElement.addAttribute("delete-rule", String.valueOf(foreignKey.getDeleteRule()));
			foreignKeyElement.addElement("fkfield").addAttribute("name", foreignKey.getFkFieldName()).addAttribute("model", foreignKey.getFkModelName());
			foreignKeyElement.addElement("pkfield").addAttribute("name", foreignKey.getPkFieldName()).addAttribute("model", foreignKey.getPkModelName());
		}
		for(UniqueKey uniqueKey: this.uniqueKeys){
			Element uniqueKeyElement = modelElement.addElement("unique-key").addAttribute("name", uniqueKey.getName());
			for(Field field: uniqueKey.getFields()){
				uniqueKeyElement.addElement("field").addAttribute("name",field.getName());
			}
		}
		// The unique flag is always written as true or false; type, name, expression and order
		// only when non-empty.
		for(Index index : this.getIndexes()){
			Element indexElement = modelElement.addElement("index").addAttribute("name", index.getName()).addAttribute("unique", index.isUnique() ? "true" : "false");
			if(!StringUtils.isNullOrEmpty(index.getType())) indexElement.addAttribute("type",index.getType());
			if(index.getFields() != null && index.getFields().size() > 0){
				for(IndexField indexFieldObj : index.getFields()){
					Element indexFieldElement = indexElement.addElement("field");
					if(!StringUtils.isNullOrEmpty(indexFieldObj.getName())) indexFieldElement.addAttribute("name", indexFieldObj.getName());
					if(!StringUtils.isNullOrEmpty(indexFieldObj.getExpression())) indexFieldElement.addAttribute("expression", indexFieldObj.getExpression());
					if(!StringUtils.isNullOrEmpty(indexFieldObj.getOrder())) indexFieldElement.addAttribute("order", indexFieldObj.getOrder());
				}
			}
		}
		
		return document;
	}
	
	/**
	 * Builds a fresh document on each call, so the text reflects the model's current state.
	 */
	public String toXML(){
		Document doc = createDocument();
		return doc.asXML();
	}
	
	/**
	 * Writes pretty-printed UTF-8 XML under the config path, the provider name and the models
	 * directory. I/O failures are printed, not thrown, so callers cannot tell whether the save
	 * succeeded.
	 */
	public void save(){
		// The file name is the underscore form of the model name, the one load(provider, name) looks for.
		String modelFilePath = Database.getConfigPath() + File.separator + getProvider().getName() + File.separator + DIRECTORY + File.separator + StringUtils.toUnderScoreCase(getName()) + ".xml";
		File modeFile = new File(modelFilePath);
		// Missing directories are created first so the output stream can open the file.
		if(!modeFile.getParentFile().exists()) modeFile.getParentFile().mkdirs();
		
	    OutputFormat format = OutputFormat.createPrettyPrint();
	    format.setEncoding("UTF-8");
	    
	    XMLWriter xmlWriter = null;
		try {
			xmlWriter = new XMLWriter(new FileOutputStream(modeFile), format);
			xmlWriter.write(this.createDocument());
			xmlWriter.close();
			Logger.info("Model %s save at %s success!", getName(), modeFile.getPath());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file does not exist. The given provider is set after loading, so it
	 * replaces any provider named in the file.
	 */
	public static Model load(Provider provider, String modelName){
		String modelFilePath = Database.getConfigPath() + File.separator + provider.getName() + File.separator + DIRECTORY + File.separator + StringUtils.toUnderScoreCase(modelName) + ".xml";
		File file = new File(modelFilePath);
		if(!file.exists()) return null;
		Model model = load(file);
		if(model != null) model.setProvider(provider);
		return model;
	}
	
	/**
	 * Parses a model file, disabling external general and parameter entities and external DTD
	 * loading. A feature the parser does not support is printed and parsing goes on. A parse
	 * failure or a missing model name gives null; errors other than DocumentException, such as a
	 * non-numeric length, propagate to the caller.
	 */
	public static Model load(File file){
		SAXReader saxReader = new SAXReader();
		//不解析外部实体
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		Date updateTime = null;
		Model model = null;
		try {
			Document document = saxReader.read(file);
			Element modelElement = document.getRootElement();
			String modelName = modelElement.attributeValue("name");
			String type = modelElement.attributeValue("type");
			String entityType = modelElement.attributeValue("entity-type");
			String updateTimeStr = modelElement.attributeValue("update-time");
			
			// A model without a name cannot be located or saved, so the whole file is rejected.
			if(modelName == null || modelName.isEmpty()) return null; //必须存在
			
			model = new Model(modelName);
			if(type != null) model.setType(type);
			if(!StringUtils.isBlankString(entityType)){
				try {
					// An unknown class is printed and entityType stays null; the rest of the model
					// still loads.
					model.setEntityType(Class.forName(entityType));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} 
			model.setDescription(modelElement.attributeValue("description"));
			if(!StringUtils.isNullOrEmpty(updateTimeStr)) updateTime = DateUtils.valueOf(updateTimeStr);			
			// An absent or unparseable update-time falls back to the file's last-modified time.
			model.setUpdateTime(updateTime == null ? new Date(file.lastModified()) : updateTime);

			// Every attribute not in the reserved list is copied into attributes; provider and
			// prefix are not in that list, so they are kept there as well as being applied below.
			for(int i=0;i<modelElement.attributes().size();i++){
				Attribute attribute = modelElement.attributes().get(i);
				if(attribute != null){
					String key = attribute.getName();
					if(StringUtils.indexOf(new String[]{"name", "type", "description", "entity-type", "update-time"}, key) < 0){
						model.setAttribute(key, attribute.getValue());
					}
				}
			}
			
			String provider = modelElement.attributeValue("provider");
			if(provider != null && !provider.isEmpty()){
				// The provider is looked up by name through Database and assigned directly to the
				// field.
				model.provider = Database.getProvider(provider);
			}
			String prefix = modelElement.attributeValue("prefix");
			if(prefix != null) model.setPrefix(prefix);

			// Fields are read before every kind of key, because keys and indexes resolve their
			// field names through getField.
			List<?> fieldElements = document.selectNodes("/model/field");
			for(int i=0;i<fieldElements.size();i++){
				Element fieldElement = (Element)fieldElements.get(i);
				String fieldName = fieldElement.attributeValue("name");
				String alias = fieldElement.attributeValue("alias");
				DataType type1 = DataType.toType(fieldElement.attributeValue("type"));
				String length = fieldElement.attributeValue("length");
				String scale =  fieldElement.attributeValue("scale");
				String nullable =  fieldElement.attributeValue("nullable");
				String defaultValue =  fieldElement.attributeValue("default");
				String unit =  fieldElement.attributeValue("unit");
				String autoIncrement =  fieldElement.attributeValue("auto-increment");
				String encryption =  fieldElement.attributeValue("encryption");
				String description =  fieldElement.attributeValue("description");
				String foreignKey  = fieldElement.attributeValue("foreign-key"); //外键字段
				// A field element carrying a foreign-key attribute becomes a foreign field and
				// takes no length, type or other settings.
				if(foreignKey != null && !foreignKey.isEmpty()){
					model.addForeignField(fieldName, alias, foreignKey);
				}else{
					Field field = new Field(fieldName, type1, model);
					if(alias != null && !alias.isEmpty()) field.setAlias(alias);
					if(length != null && !length.isEmpty()) field.setLength(Integer.valueOf(length));
					if(scale != null && !scale.isEmpty()) field.setScale(Integer.valueOf(scale));
					// A missing nullable attribute means true; otherwise Boolean.valueOf gives
					// true only for "true" in any case.
					field.setNullable(nullable != null && !nullable.isEmpty() ? Boolean.valueOf(nullable) : true);
					if(defaultValue != null && !defaultValue.isEmpty()) field.setDefaultValue(defaultValue);
					if(unit != null && !unit.isEmpty()) field.setUnit(Unit.toUnit(unit));
					if(encryption != null && !encryption.isEmpty()) field.setEncryption(Encryption.toEncryption(encryption));
					if(!StringUtils.isNullOrEmpty(autoIncrement)) field.setAutoIncrement(Boolean.valueOf(autoIncrement));
					// Enum child elements are read only when the declared type resolves to Enum;
					// on other types they are ignored.
					if(field.getType() == DataType.Enum ){
						List<?> enumItemNodes = fieldElement.selectNodes("enum");
						for(int j=0;j<enumItemNodes.size();j++){
							Element enumElement = (Element)enumItemNodes.get(j);
							String enumName = enumElement.attributeValue("name");
							String enumAlias = enumElement.attributeValue("alias");
							String enumValue = enumElement.attributeValue("value");
							field.addEnumItem(new EnumItem(enumName, enumAlias, enumValue));
						}
					}
					// The description is set even when null, clearing nothing since a new field
					// starts without one.
					field.setDescription(description);
					// Passing through addField means a repeated field name in the file keeps only
					// the first definition.
					model.addField(field);
				}
			}
			
			// A primary-key element with several field children yields one composite key, because
			// addPrimaryKey finds the key by name each time.
			List<?> primaryKeyElements = document.selectNodes("/model/primary-key");
			for(int i=0; i<primaryKeyElements.size();i++){
				Element primaryKeyElement = (Element)primaryKeyElements.get(i);
				String name = primaryKeyElement.attributeValue("name"); //名称
				List<?> fields = primaryKeyElement.selectNodes("field");
 				for(int j=0;j<fields.size();j++){
					Element fieldElement = (Element)fields.get(j);	
					String fieldName = fieldElement.attributeValue("name");
					model.addPrimaryKey(name, fieldName);	
				}
			}
			
			// Each foreign-key element must have fkfield and pkfield children; if either is
			// missing, the attribute read on it fails with a NullPointerException.
			List<?> foreignKeyElements = document.selectNodes("/model/foreign-key");
			for(int i=0; i<foreignKeyElements.size();i++){
				Element foreignKeyElement = (Element)foreignKeyElements.get(i);
				String name = foreignKeyElement.attributeValue("name");
				String pkname = foreignKeyElement.attributeValue("pkname");
				String updateRule  = foreignKeyElement.attributeValue("update-rule");
				String deleteRule  = foreignKeyElement.attributeValue("delete-rule");
				Element fkFieldElement = (Element)foreignKeyElement.selectSingleNode("fkfield");
				String fkField = fkFieldElement.attributeValue("name");
				String fkModel = fkFieldElement.attributeValue("model");
				Element pkFieldElement = (Element)foreignKeyElement.selectSingleNode("pkfield");
				String pkField = pkFieldElement.attributeValue("name");
				String pkModel = pkFieldElement.attributeValue("model");
				
				// Missing update or delete rules become 0, matching what createDocument omits.
				model.addForeignKey(
					 name, 
					 pkname, 
					 pkModel, 
					 pkField, 
					 fkModel, 
					 fkField, 
					 updateRule != null && !updateRule.isEmpty() ? Short.valueOf(updateRule) : 0, 
					 deleteRule != null && !deleteRule.isEmpty() ? Short.valueOf(deleteRule) : 0
				);
			}
			
			// Unique key fields are resolved through getField; a name that matches no field adds
			// null to the key.
			List<?> uniqueKeyElements = document.selectNodes("/model/unique-key");
			for(int i=0; i<uniqueKeyElements.size();i++){
				Element uniqueKeyElement = (Element)uniqueKeyElements.get(i);
				String name = uniqueKeyElement.attributeValue("name");
				UniqueKey uniqueKey = new UniqueKey();
				uniqueKey.setName(name);
				List<?> fields = uniqueKeyElement.selectNodes("field");
 				for(int j=0;j<fields.size();j++){
					Element fieldElement = (Element)fields.get(j);	
					String fieldName = fieldElement.attributeValue("name");
					uniqueKey.addField(model.getField(fieldName));
				}
 				model.addUniqueKey(uniqueKey);
			}
			
			// Index field entries keep their name even when getField finds no field, which allows
			// expression-only entries.
			List<?> indexElements = document.selectNodes("/model/index");
			if(indexElements != null  && indexElements.size() > 0){
				for(int i=0; i<indexElements.size();i++){
					Element indexElement = (Element)indexElements.get(i);
					String indexName = indexElement.attributeValue("name"); //名称
					String unique = indexElement.attributeValue("unique"); 
					String indexType = indexElement.attributeValue("type"); //类型
					
					Index index = new Index(indexName);
					// Only the value "true", in any case, makes the index unique; absent or other
					// values give false.
					index.setUnique("true".equalsIgnoreCase(unique));
					if(!StringUtils.isNullOrEmpty(indexType)) index.setType(indexType);

					List<?> indexFieldElements = indexElement.selectNodes("field");
					if(indexFieldElements != null && indexFieldElements.size() > 0){
						for(int j=0;j<indexFieldElements.size();j++){
							Element indexFieldElement = (Element)indexFieldElements.get(j);	
							String fieldName = indexFieldElement.attributeValue("name");
							String expression = indexFieldElement.attributeValue("expression");
							String order = indexFieldElement.attributeValue("order");
							Field field = model.getField(fieldName);
							
							IndexField indexField = new IndexField(fieldName);
							indexField.setExpression(expression);
							indexField.setField(field);
							indexField.setOrder(order);
							index.addField(indexField);
						}
					}
					model.addIndex(index);
				}
			}

			
			// Reached only when parsing succeeded; the model is then returned below.
			Logger.write(LogLevel.Info, String.format("Load model %s from %s success", model.getName(), file.getPath()));
		} catch (DocumentException e) {
			e.printStackTrace();
		} 

		return model;
	}

	/**
	 * Computed once and cached. With an explicitly set provider, that provider derives the name;
	 * otherwise it is the prefix plus the model name, so prefix "t_" and name "User" give
	 * "t_User". A later setProvider or setPrefix has no effect until setTableName clears the
	 * cached value with null or "".
	 */
	public String getTableName() {
		if(this.tableName == null || this.tableName.isEmpty()) {
			if(provider != null){
				tableName = provider.getTableName(getName(), null);
			}else{
				tableName = getPrefix() + getName();
			}
		}
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	/**
	 * 验证
	 * 
	 * @param dict
	 * @param isValidateRequired
	 * @return
	 */
	public <T> Result<T> validate(Map<?, ?> dict, boolean isValidateRequired){
		// A null or empty map fails at once with a message built from the model description;
		// otherwise the result succeeds only when no field reported an error.
		boolean facade = true;
		if(dict == null || dict.size() == 0) return new Result<T>(false).addError(new com.calrefen.Error(String.format("%s是空对象", this.getDescription()))); //空对象
		List<com.calrefen.Error> errors = new ArrayList<com.calrefen.Error>();
		// Every field is checked, so an absent value reaches Field.validate as null. Lookup is by
		// exact field name first, then by alias, using the map's own key matching, and the error
		// target is whichever key was tried last.
		if(isValidateRequired){
			for(Field field: getFields()){
				String key = field.getName();
				Object value = dict.get(key);
				if(value == null && !StringUtils.isNullOrEmpty(field.getAlias())){
					key = field.getAlias();
					value = dict.get(field.getAlias());
				}
				com.calrefen.Error error = field.validate(value);
				if(error != null){
					error.setTarget(key);
					errors.add(error);
				}
			}
		}else{
			// Only entries present in the map are checked; keys go through getField, so case,
			// surrounding quotes and aliases are tolerated, and unknown keys are skipped.
			for(Map.Entry<?, ?> entry: dict.entrySet()){
				Field field = getField(entry.getKey().toString());
				if(field == null) continue;
				com.calrefen.Error error = field.validate(entry.getValue());
				if(error != null) {
					error.setTarget(entry.getKey().toString());
					errors.add(error);
				}
			}
		}
		return new Result<T>(errors.size() == 0 ? facade : false, null, null, errors);
	}
	
	/**
	 * 生成java模型类
	 * 
	 * @param packageName
	 */
	public String generateClass(String packageName){
		// Emits the source of a bean class named after the model in Pascal case: one private field
		// per model field, a default constructor, a constructor for the required fields, a
		// constructor taking all fields, and a getter and setter for each field.
		StringBuilder sb = new StringBuilder();
		String name = StringUtils.toPascalCase(getName());
		sb.append("package " + packageName +";\n");
		// java.sql.Date is imported whether or not any field needs it.
		sb.append("import java.sql.Date;\n");
		sb.append("/**\n");
		sb.append(" *  " + getDescription() + "\n");
		// The author tag takes the user.name system property of the running JVM.
		sb.append(" * @author "+System.getProperty("user.name") +"\n * \n */\n");
		sb.append(String.format("public class %s {\n", name));
		//生成字段
		for (Field field : getFields()) {
			if(!StringUtils.isBlankString(field.getDescription())){
				sb.append("\t/**\n");
				// Windows line endings are normalised first, so each description line continues
				// inside the same comment block.
				sb.append(String.format("\t * %s\n", field.getDescription().replace("\r\n", "\n").replace("\n", "\n\t *  ")));
				sb.append("\t */\n");
			}
			sb.append(String.format("\tprivate %s %s;\n", field.getJavaTypeName(),  StringUtils.toCamelCase(field.getName())));
		}
		//生成默认构造函数
		sb.append("\t/**\n");
		sb.append("\t * 构造函数(默认)\n");
		sb.append("\t */\n");
		sb.append(String.format("\tpublic %s() {\n", name));
		for (Field field : getFields()) {
			// The default constructor assigns only fields with a non-empty default, formatted by
			// formatValue.
			if(!StringUtils.isNullOrEmpty(field.getDefaultValue())){
				sb.append(String.format("\t\tthis.%s = %s;\n",  StringUtils.toCamelCase(field.getName()), formatValue(field, field.getDefaultValue())));
			}
		}
		sb.append("\t}\n");
		
		//生成带必要参数的构造函数
		List<String> parameters = new ArrayList<String>();
		List<String> assignItems = new ArrayList<String>();
		List<String> requiredDocItems = new ArrayList<String>();
		for (Field field : getFields ()) {
			String camelCaseFieldName = StringUtils.toCamelCase(field.getName());
			// A field is required when it is not nullable and has no default; the required
			// constructor is emitted only when at least one such field exists.
			if(!field.isNullable() && (field.getDefaultValue() == null || field.getDefaultValue().isEmpty())){
				parameters.add(String.format("%s %s", field.getJavaTypeName(), camelCaseFieldName));
				assignItems.add(String.format("\t\tthis.%s = %s;\n",  camelCaseFieldName, camelCaseFieldName));
				requiredDocItems.add(String.format("\t * @param %s %s\n",camelCaseFieldName, StringUtils.isBlankString(field.getDescription()) ? field.getName() : StringUtils.getFirstLine(field.getDescription())));
			}
		}
		if(parameters.size()>0){
			sb.append("\t/**\n");
			sb.append("\t * 构造函数(必要参数)\n");
			sb.append(StringUtils.join(requiredDocItems.toArray(), ""));
			sb.append("\t */\n");
			// Parameters are joined with the separator " ," as written.
			sb.append(String.format("\tpublic %s(%s) {\n", name, StringUtils.join(parameters.toArray(), " ,")));
			sb.append(StringUtils.join(assignItems.toArray(), ""));
			sb.append("\t}\n");
		}
		
		//生成带全部参数的构造函数
		parameters = new ArrayList<String>();
		assignItems = new ArrayList<String>();
		List<String> docItems = new ArrayList<String>();
		// Every field becomes a parameter of this constructor in field order.
		for (Field field : getFields ()) {
			String camelCaseFieldName = StringUtils.toCamelCase(field.getName());
			parameters.add(String.format("%s %s", field.getJavaTypeName(), camelCaseFieldName));
			assignItems.add(String.format("\t\tthis.%s = %s;\n",  camelCaseFieldName, camelCaseFieldName));
			docItems.add(String.format("\t * @param %s %s\n",camelCaseFieldName, StringUtils.isBlankString(field.getDescription()) ? camelCaseFieldName : StringUtils.getFirstLine(field.getDescription())));
		}
		sb.append("\t/**\n");
		sb.append("\t * 构造函数(全部参数)\n");
		sb.append(StringUtils.join(docItems.toArray(), ""));
		sb.append("\t */\n");
		sb.append(String.format("\tpublic %s(%s) {\n", name,StringUtils.join(parameters.toArray(), " ,")));
		sb.append(StringUtils.join(assignItems.toArray(), ""));
		sb.append("\t}\n");

		//生成set get 方法
		for (Field field : getFields ()) {
			String fieldPascalCaseName = StringUtils.toPascalCase(field.getName());
			String fieldCamelCaseName = StringUtils.toCamelCase(field.getName());		
			// The first line of a trimmed description names the property in the getter and setter
			// docs; without a description the camel-case name is used.
			String docName = StringUtils.isBlankString(field.getDescription()) ? fieldCamelCaseName : StringUtils.getFirstLine(field.getDescription() == null ? "" : field.getDescription().trim());
			sb.append("\t/**\n");
			sb.append(String.format("\t * 获取%s\n", docName));
			sb.append(String.format("\t * @return 返回%s\n", docName)); 
			sb.append("\t */\n");
			sb.append(String.format("\tpublic %s get%s() {\n", field.getJavaTypeName(), fieldPascalCaseName));
			sb.append(String.format("\t\treturn this.%s;\n",fieldCamelCaseName));
			sb.append("\t}\n");
			sb.append("\t/**\n");
			sb.append(String.format("\t * 设置%s\n", docName));
			sb.append(String.format("\t * @param %s 指定要设置的%s\n", fieldCamelCaseName, docName));
			sb.append("\t */\n");
			sb.append(String.format("\tpublic void set%s(%s %s) {\n", fieldPascalCaseName, field.getJavaTypeName(), fieldCamelCaseName));
			sb.append(String.format("\t\tthis.%s = %s;\n", fieldCamelCaseName, fieldCamelCaseName));
			sb.append("\t}\n");
		}
		
		sb.append("}\n");
		return sb.toString();
	}
	
	/**
	 * Writes the generated source as UTF-8 to the base path plus the package path, replacing any
	 * existing file; for base src and package com.a.b on a system whose separator is /, that is
	 * src/com/a/b/ClassName.java. Errors are printed, not thrown.
	 */
	public void generateClass(String packageName, String baseClassPath){
		String content = this.generateClass(packageName);
		String name = StringUtils.toPascalCase(this.getName());
		File basePath = new File(baseClassPath + (baseClassPath.endsWith(File.separator) ? "" : File.separator) + packageName.replace(".", File.separator));
		if(!basePath.exists()) basePath.mkdirs();
		String filePath = basePath.getPath() + File.separator + name + ".java";
		OutputStreamWriter writer = null;
		try{
			writer = new OutputStreamWriter(new FileOutputStream(filePath, false), "utf-8");
			writer.append(content);
			writer.flush();
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			if(writer != null){
				try{ writer.close(); }catch(IOException e){}
			}
		}
	}
	
	/**
	 * Turns a default value into a Java expression: sysdate or now() on a date field becomes the
	 * current time, a String field's value is wrapped in double quotes, and anything else is used
	 * trimmed as written, so "0" for an int stays 0 and abc for a String becomes "abc".
	 */
	private String formatValue(Field field, String value){
		if(StringUtils.isNullOrEmpty(value)) return "";
		String formattedValue = value.trim();
        if ((field.getJavaType() == java.sql.Date.class || field.getJavaType() == Date.class) && (formattedValue.equalsIgnoreCase("sysdate") || formattedValue.equalsIgnoreCase("now()"))) {
        	formattedValue = "new Date(System.currentTimeMillis())";
         }else if(field.getJavaType() == String.class){
        	 formattedValue =  String.format("\"%s\"",formattedValue);
         }
        return formattedValue;
	}

	/**
	 * A Model annotation with a non-empty name wins; otherwise the simple class name is the model
	 * name.
	 */
	public static String getModelName(Class<?> cls){
		com.calrefen.annotations.data.Model annotation = cls.getAnnotation(com.calrefen.annotations.data.Model.class);
		if(annotation == null || StringUtils.isNullOrEmpty(annotation.name())) return cls.getSimpleName();
    	return annotation.name();
	}
	
	/**
	 * 从类字对象加载
	 * @param cls 类字对象
	 * @param modelName 模型名
	 * @return
	 */
	public static Model fromClass(Class<?> cls, String modelName){
		// An explicit model name overrides the one derived from the class.
		Model model = new Model(StringUtils.isNullOrEmpty(modelName) ? getModelName(cls) : modelName);
		model.setEntityType(cls);
		// The unique key, primary key and index annotations are read from the given class itself.
		com.calrefen.annotations.data.Model modelAnnotation = cls.getAnnotation(com.calrefen.annotations.data.Model.class);
		com.calrefen.annotations.data.UniqueKey uniqueKeyAnnotation = cls.getAnnotation(com.calrefen.annotations.data.UniqueKey.class);
		com.calrefen.annotations.data.PrimaryKey primaryKeyAnnotation = cls.getAnnotation(com.calrefen.annotations.data.PrimaryKey.class);
		com.calrefen.annotations.data.Index indexAnnotation = cls.getAnnotation(com.calrefen.annotations.data.Index.class);
		
		// Walks up the superclasses until one carries a Model annotation; start ends at that
		// class, or at the highest class below Object when none does.
		Class<?> end = cls.getSuperclass();
		Class<?> start = cls;
		while(end != null && end != Object.class && modelAnnotation == null){
			modelAnnotation = end.getAnnotation(com.calrefen.annotations.data.Model.class);
			start = end;
			end = end.getSuperclass();
		}
		if(modelAnnotation != null){
			if(!StringUtils.isNullOrEmpty(modelAnnotation.description())) model.setDescription(modelAnnotation.description());
			// An updateTime that DateUtils cannot parse is ignored, leaving the time unset.
			if(!StringUtils.isNullOrEmpty(modelAnnotation.updateTime())){
				Date ut = DateUtils.valueOf(modelAnnotation.updateTime());
				if(ut != null) 	model.setUpdateTime(ut);
			}
			if(!StringUtils.isNullOrEmpty(modelAnnotation.type())) model.setType(modelAnnotation.type());
			
			if(modelAnnotation.attributes() != null && modelAnnotation.attributes().length > 0){
				for(com.calrefen.annotations.data.Attribute att : modelAnnotation.attributes()){
					// Annotation attributes go straight into the map, so a repeated name keeps the
					// last value.
					model.attributes.put(att.name(), att.value());
				}
			}
		}
		
		// When there is no Model annotation or it has inherited set, null is passed to
		// ClassUtils.getFields; otherwise the class carrying the annotation is passed.
		for(java.lang.reflect.Field field : ClassUtils.getFields(cls, modelAnnotation == null || modelAnnotation.inherited() ? null : start)){
			Ignore ignoreAnnotation = field.getAnnotation(Ignore.class);
			// Fields marked with Ignore never become model fields.
			if(ignoreAnnotation != null) continue;
			
			com.calrefen.annotations.data.Field fieldAnnotation = field.getAnnotation(com.calrefen.annotations.data.Field.class);
			Field f = new Field();
			// The annotation's name overrides the Java field name when non-empty.
			f.setName((fieldAnnotation != null && !StringUtils.isNullOrEmpty(fieldAnnotation.name())) ? fieldAnnotation.name() : field.getName());
			// An explicit dataType wins. Otherwise (the Object default) the type is derived from the Java field type.
			f.setType((fieldAnnotation != null && fieldAnnotation.dataType() != DataType.Object) ? fieldAnnotation.dataType() : DataType.fromJavaType(field.getType()));

			// With an annotation present, its values replace the field settings, including an
			// empty default value; length is taken only when positive.
			if(fieldAnnotation != null) {
				f.setAutoIncrement(fieldAnnotation.isAutoIncrement());
				f.setDefaultValue(fieldAnnotation.defaultValue());
				if(!StringUtils.isNullOrEmpty(fieldAnnotation.description())) f.setDescription(fieldAnnotation.description());
				if(fieldAnnotation.length() > 0) f.setLength(fieldAnnotation.length());
				f.setNullable(fieldAnnotation.nullable());
				f.setScale(fieldAnnotation.scale());
				f.setUnit(fieldAnnotation.unit());
				f.setEncryption(fieldAnnotation.encryption());
			}
			
			//设置字段宽度
			if(f.getLength() <= 0){
				if(f.getType() == DataType.Integer){
					if(field.getType().equals(byte.class) || field.getType().equals(Byte.class)) f.setLength(3);
					else if(field.getType().equals(short.class) || field.getType().equals(Short.class)) f.setLength(6);
					else if(field.getType().equals(int.class) || field.getType().equals(Integer.class)) f.setLength(10);
					else if(field.getType().equals(long.class) || field.getType().equals(Long.class)) f.setLength(20);
				}else if(f.getType() == DataType.Float){
					if(field.getType().equals(float.class) || field.getType().equals(Float.class)){
						f.setLength(18);
						f.setScale(6);
					}
					else if(field.getType().equals(double.class) || field.getType().equals(Double.class)){
						f.setLength(38);
						f.setScale(120);
					}
				}
			}
			
			//外键
			com.calrefen.annotations.data.ForeignKey foreignKeyAnnotation = field.getAnnotation(com.calrefen.annotations.data.ForeignKey.class);
			// A key pointing at the class being built uses this model, which holds only the fields
			// added so far, not this field or any declared after it. A key to another class builds
			// that class's model through fromClass.
			if(foreignKeyAnnotation != null){
				Model fkModel = null;
				if(foreignKeyAnnotation.model().equals(cls)){
					fkModel = model;
				}else{
					fkModel = Model.fromClass(foreignKeyAnnotation.model(), null);
				}
				Field fkField = fkModel.getField(foreignKeyAnnotation.field());
				// A missing target field is only logged; the key is still created with a null
				// field.
				if(fkField == null){
					Logger.warn("Can't find pk field from foreignkey %s in entity %s", foreignKeyAnnotation.name(), cls.getName());
				}
				ForeignKey fk = new ForeignKey(foreignKeyAnnotation.name(), fkModel, fkField, model, f, model);
				model.addForeignKey(fk);
			}
			
			// The field is added after its foreign key is registered, and a duplicate name is
			// dropped by addField.
			model.addField(f);
		}
		
		// Keys and indexes are built after all fields exist so their names resolve; a name that
		// matches no field adds null.
		if(uniqueKeyAnnotation != null){
			UniqueKey uniqueKey = new UniqueKey();
			uniqueKey.setName(uniqueKeyAnnotation.name());
			for(String name : uniqueKeyAnnotation.fields()){
				uniqueKey.addField(model.getField(name));
			}
			model.addUniqueKey(uniqueKey);
		}
		
		if(primaryKeyAnnotation != null){
			PrimaryKey primaryKey = new PrimaryKey(primaryKeyAnnotation.name());
			for (String field : primaryKeyAnnotation.fields()) {
				primaryKey.addField(model.getField(field));
			}
			model.addPrimaryKey(primaryKey);
		}
		
		// Each index field keeps its annotated name, expression and order even when no model field
		// matches the name.
		if(indexAnnotation != null){
			Index index = new Index(indexAnnotation.name());
			index.setType(indexAnnotation.type());
			index.setUnique(indexAnnotation.isUnique());
			index.setModel(model);
			index.setModelName(model.getName());
			if(indexAnnotation.fields() != null){
				for(int i=0; i<indexAnnotation.fields().length; i++){
					com.calrefen.annotations.data.IndexField annotationIndexField = indexAnnotation.fields()[i];
					IndexField indexField = new IndexField(annotationIndexField.name());
					indexField.setExpression(annotationIndexField.expression());
					indexField.setOrder(annotationIndexField.order());
					indexField.setField(model.getField(annotationIndexField.name()));
					index.addField(indexField);
				}
			}
			model.addIndex(index);
		}
		
		return model;
	}
	
	@Override
	public String toString() {
		// Fields marked with Expose(serialize=false), namely the provider and the three lookup
		// maps, are left out of the JSON.
		return Json.toJson(this, false, true, false);
	}
	
	public static void main (String[] args){
	}

}
