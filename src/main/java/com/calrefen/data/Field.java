/*
 * Describes one column of a Model: name, type, size, nullability, default, unit, encryption,
 * auto-increment and optional enum items. The key and index lookups keep no copy of their own.
 * Each one scans the owning model's primary keys, unique keys, foreign keys or indexes on every
 * call, and finds nothing when no model is set. validate checks one incoming value against these
 * settings and returns an Error to report, or null when the value passes.
 */
package com.calrefen.data;

import com.calrefen.Error;
import com.calrefen.annotations.javascript.Expose;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 字段。所属的主键、唯一键、外键和索引从所属模型中查找。
 */
public class Field {
	private String name;
	private String alias;
	/**
	 * Fields start as String type, nullable, with Byte unit and no encryption unless a setter or
	 * the three-argument constructor changes them.
	 */
	private DataType type = DataType.String;
	private int length;
	private int scale;
	private boolean nullable = true;
	private String defaultValue;
	private String description;
	private Unit unit = Unit.Byte;
	private Encryption encryption = Encryption.None;
	private boolean autoIncrement;
	/**
	 * Not serialized, so a field's JSON leaves out its owning model.
	 */
	@Expose(serialize=false)
	private Model model;
	private List<EnumItem> enumItems;

	public Field() {
	}

	public Field(String name, DataType type, Model model) {
		this.name = name;
		this.type = type;
		this.model = model;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public DataType getType() {
		return type;
	}

	public void setType(DataType type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
	 * 未设置时为Encryption.None
	 */
	public Encryption getEncryption() {
		// A null from setEncryption is read back as Encryption.None, so callers never see null
		// here.
		return encryption == null ? Encryption.None : encryption;
	}

	public void setEncryption(Encryption encryption) {
		this.encryption = encryption;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public List<EnumItem> getEnumItems() {
		return enumItems;
	}

	public void addEnumItem(EnumItem item) {
		// The list is created on the first add, so getEnumItems returns null until an item is
		// added.
		if (enumItems == null) enumItems = new ArrayList<EnumItem>();
		enumItems.add(item);
	}

	/**
	 * Java类型，整型按长度（位数）取Byte、Short、Integer或Long
	 */
	public Class<?> getJavaType() {
		// Delegates to DataType with length and scale, so changing either can change the returned
		// class for the same type.
		return type.getJavaType(length, scale);
	}

	public String getJavaTypeName() {
		return type.getJavaTypeName(length, scale);
	}

	/**
	 * 包含此字段的主键
	 */
	public PrimaryKey getPrimaryKey() {
		if (model == null) return null;
		for (PrimaryKey key : model.getPrimaryKeys()) {
			// Field does not override equals, so contains matches only this exact instance; a
			// separate Field with the same name does not count. The first matching key is
			// returned.
			if (key.getFields().contains(this)) return key;
		}
		return null;
	}

	/**
	 * 包含此字段的唯一键
	 */
	public UniqueKey getUniqueKey() {
		if (model == null) return null;
		for (UniqueKey key : model.getUniqueKeys()) {
			if (key.getFields().contains(this)) return key;
		}
		return null;
	}

	/**
	 * 以此字段为外键字段（引用其他模型主键）的外键
	 */
	public ForeignKey getForeignKey() {
		if (model == null) return null;
		for (Map.Entry<String, ForeignKey> entry : model.getForeignKeys().entrySet()) {
			ForeignKey key = entry.getValue();
			// Matching ignores case and compares names, not instances: this field's name against
			// the key's foreign-key field name, and the owning model's name against its model
			// name. The first hit in the map's iteration order wins.
			if (name != null && name.equalsIgnoreCase(key.getFkFieldName()) && model.getName().equalsIgnoreCase(key.getFkModelName())) return key;
		}
		return null;
	}

	/**
	 * 包含此字段的索引
	 */
	public List<Index> getIndexes() {
		List<Index> indexes = new ArrayList<Index>();
		if (model == null) return indexes;
		for (Index index : model.getIndexes()) {
			for (IndexField indexField : index.getFields()) {
				// A column matches either as this same instance or by name ignoring case. The
				// break stops after the first matching column, so an index listing this field
				// twice is added only once.
				if (indexField.getField() == this || (name != null && name.equalsIgnoreCase(indexField.getName()))) {
					indexes.add(index);
					break;
				}
			}
		}
		return indexes;
	}

	/**
	 * 是否为树形模型的级别编码字段（模型属性treeLevelCode指定）
	 */
	public boolean isLevelCode() {
		if (model == null || name == null) return false;
		// When the tree attribute is absent the lookup yields null, and equalsIgnoreCase(null)
		// returns false.
		return name.equalsIgnoreCase(model.getAttributes().get(Model.ATTR_TREE_LEVEL_CODE));
	}

	/**
	 * 验证值：不可为空的字段（无默认值、非自增）必须有值，字符串不能超过长度，数值、日期必须能转换。
	 * 
	 * @return 通过返回null，否则返回错误
	 */
	public Error validate(Object value) {
		// Messages name the field by the first line of its description, or by its name when the
		// description is blank.
		String title = StringUtils.isBlankString(description) ? name : StringUtils.getFirstLine(description);
		// Only String values get format checks; any other object leaves text null.
		String text = value == null ? null : (value instanceof String ? (String) value : null);
		if (value == null || (text != null && text.isEmpty())) {
			// A missing value fails only when the field is not nullable, not auto-increment and
			// has no default; for example, a required field with default "0" accepts null.
			if (!nullable && !autoIncrement && StringUtils.isNullOrEmpty(defaultValue)) return new Error(String.format("%s不能为空", title));
			return null;
		}
		// Non-string values, such as an Integer 5, pass without any length or format check.
		if (text == null) return null;
		if (type == DataType.String && length > 0) {
			// Unit.Char counts characters, and any other unit counts UTF-8 bytes. For example,
			// "路口" is 2 characters but 6 bytes, so with length 4 it passes under Char and fails
			// under Byte.
			int size = unit == Unit.Char ? text.length() : text.getBytes(StandardCharsets.UTF_8).length;
			if (size > length) return new Error(String.format("%s的长度不能超过%d", title, length));
		} else if ((type == DataType.Integer || type == DataType.Float) && !StringUtils.isNumber(text)) {
			return new Error(String.format("%s必须是数字", title));
		} else if (type == DataType.Date && !DateUtils.isDate(text)) {
			return new Error(String.format("%s必须是日期", title));
		}
		return null;
	}
}
