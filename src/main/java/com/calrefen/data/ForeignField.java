package com.calrefen.data;

/**
 * 外键字段
 */
public class ForeignField {
	private String name;
	private String alias;
	private String foreignKeyName;
	private Field foreignField;
	private ForeignKey foreignKey;
	private Model model;

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            字段名
	 * @param alias
	 *            字段别名
	 * @param foreignKeyName
	 *            外键名称
	 * @param model
	 *            模型
	 */
	public ForeignField(String name, String alias, String foreignKeyName, Model model) {
		this.name = name;
		this.alias = alias;
		this.foreignKeyName = foreignKeyName;
		this.model = model;
	}

	/**
	 * 获取字段名
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置字段名
	 * 
	 * @param name
	 *            字段名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取字段别名
	 * 
	 * @return
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * 设置字段别名
	 * 
	 * @param alias
	 *            字段别名
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * 获取外键名称
	 * 
	 * @return
	 */
	public String getForeignKeyName() {
		return foreignKeyName;
	}

	/**
	 * 设置外键名称
	 * 
	 * @param foreignKeyName
	 *            外键名称
	 */
	public void setForeignKeyName(String foreignKeyName) {
		this.foreignKeyName = foreignKeyName;
	}

	/**
	 * 获取模型
	 * 
	 * @return
	 */
	public Model getModel() {
		return model;
	}

	/**
	 * 设置模型
	 * 
	 * @param model
	 *            模型
	 */
	public void setModel(Model model) {
		this.model = model;
	}

	/**
	 * 获取外键
	 * 
	 * @return
	 */
	public ForeignKey getForeignKey() {
		return foreignKey;
	}

	/**
	 * 设置外键
	 * 
	 * @param foreignKey
	 *            外键
	 */
	public void setForeignKey(ForeignKey foreignKey) {
		this.foreignKey = foreignKey;
	}

	/**
	 * 获取外键字段
	 * 
	 * @return
	 */
	public Field getForeignField() {
		// Resolved on first call and kept; a later setForeignKey change does not reset it.
		if (foreignField == null) {
			// Throws NullPointerException if no foreign key was set.
			ForeignKey foreignKey = this.getForeignKey();
			foreignKey.getFkModel();
			Model pkModel = this.getModel();
			// The field is looked up by this field's name in the primary-key model of the foreign
			// key; getModel's value is overwritten before use.
			pkModel = foreignKey.getPkModel();
			if (pkModel != null) {
				foreignField = pkModel.getField(this.getName());
			}
		}

		return foreignField;
	}

	/**
	 * 设置外键字段
	 * 
	 * @param foreignField
	 *            外键字段
	 */
	public void setForeignField(Field foreignField) {
		this.foreignField = foreignField;
	}
}
