/*
 * Describes one foreign-key link between a primary-key side and a foreign-key side, in one of two
 * forms: with the resolved Model and Field objects, or with names plus update and delete rules and
 * a type. The name getters prefer the resolved object's name over the stored string. The object
 * getters resolve lazily from the stored names and cache what they find. The primary-key model is
 * looked up through the owning model's provider, the foreign-key model through Database. The field
 * getters depend on the matching model getter, so a field resolves only once its model does.
 */
package com.calrefen.data;

import java.sql.SQLException;

public class ForeignKey {
	private String fkName;
	private Model pkModel;
	private Field pkField;
	private Model fkModel;
	private Field fkField;
	private Model model;
	/**
	 * Import or Export; the object constructor derives it, the name constructor takes it as given.
	 */
	private Type type;

	private String pkName;
	private String pkModelName;
	private String pkFieldName;
	private String fkModelName;
	private String fkFieldName;
	/**
	 * Both rules stay 0 unless the name constructor or a setter fills them.
	 */
	private short updateRule;
	private short deleteRule;

	public ForeignKey() {
	}

	/**
	 * pkName and both rules stay unset here; the model and field names are read from the objects
	 * instead.
	 */
	public ForeignKey(String fkName, Model pkModel, Field pkField, Model fkModel, Field fkField, Model model) {
		this.fkName = fkName;
		this.pkModel = pkModel;
		this.pkField = pkField;
		this.fkModel = fkModel;
		this.fkField = fkField;
		this.model = model;
		// Import when the key's owning model is the primary-key side, Export otherwise (as
		// Model.addForeignKey names them); compared by identity.
		this.type = pkModel == model ? Type.Import : Type.Export;
	}

	/**
	 * The object fields stay null here and are resolved later from these names by the get*Model
	 * and get*Field methods.
	 */
	public ForeignKey(String fkName, String pkName, String pkModelName, String pkFieldName, String fkModelName,
			String fkFieldName, short updateRule, short deleteRule, Type type) {
		this.fkName = fkName;
		this.pkName = pkName;
		this.pkModelName = pkModelName;
		this.pkFieldName = pkFieldName;
		this.fkModelName = fkModelName;
		this.fkFieldName = fkFieldName;
		this.updateRule = updateRule;
		this.deleteRule = deleteRule;
		this.type = type;
	}

	public String getFkName() {
		return fkName;
	}

	public void setFkName(String fkName) {
		this.fkName = fkName;
	}

	public String getPkName() {
		return pkName;
	}

	public void setPkName(String pkName) {
		this.pkName = pkName;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	/**
	 * A resolved pkModel shadows the stored name, so once pkModel is set, setPkModelName no longer
	 * changes what this returns. The other three name getters behave the same way.
	 */
	public String getPkModelName() {
		if (pkModel != null) {
			return pkModel.getName();
		} else {
			return pkModelName;
		}
	}

	public void setPkModelName(String pkModelName) {
		this.pkModelName = pkModelName;
	}

	public Model getPkModel() {
		// Resolving needs a non-empty name and an owning model with a provider. On SQLException
		// the field stays null, so a later call tries the lookup again.
		if (pkModel == null && pkModelName != null && !pkModelName.isEmpty() && getModel() != null
				&& getModel().getProvider() != null) {
			try {
				pkModel = getModel().getProvider().getModel(pkModelName);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return pkModel;
	}

	public void setPkModel(Model pkModel) {
		this.pkModel = pkModel;
	}

	public String getPkFieldName() {
		if (pkField != null) {
			return pkField.getName();
		} else {
			return pkFieldName;
		}
	}

	public void setPkFieldName(String pkFieldName) {
		this.pkFieldName = pkFieldName;
	}

	public Field getPkField() {
		// Goes through getPkModel, so it returns null whenever the primary-key model can't be
		// resolved; a found field is cached.
		if (pkField == null && pkFieldName != null && !pkFieldName.isEmpty()) {
			Model m = getPkModel();
			if (m != null) {
				pkField = m.getField(pkFieldName);
			}
		}

		return pkField;
	}

	public void setPkField(Field pkField) {
		this.pkField = pkField;
	}

	public String getFkModelName() {
		if (fkModel != null) {
			return fkModel.getName();
		} else {
			return fkModelName;
		}
	}

	public void setFkModelName(String fkModelName) {
		this.fkModelName = fkModelName;
	}

	public Model getFkModel() {

		// Unlike getPkModel, this asks Database directly and needs no owning model or provider.
		if (fkModel == null && fkModelName != null && !fkModelName.isEmpty()) {
			try {
				fkModel = Database.getModel(fkModelName);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return fkModel;
	}

	public void setFkModel(Model fkModel) {
		this.fkModel = fkModel;
	}

	public String getFkFieldName() {
		if (fkField != null) {
			return fkField.getName();
		} else {
			return fkFieldName;
		}
	}

	public void setFkFieldName(String fkFieldName) {
		this.fkFieldName = fkFieldName;
	}

	public Field getFkField() {
		// Like getPkField, this resolves only after getFkModel succeeds.
		if (fkField == null && fkFieldName != null && !fkFieldName.isEmpty()) {
			Model m = getFkModel();
			if (m != null) {
				fkField = m.getField(fkFieldName);
			}
		}
		return fkField;
	}

	public void setFkField(Field fkField) {
		this.fkField = fkField;
	}

	public short getUpdateRule() {
		return updateRule;
	}

	public void setUpdateRule(short updateRule) {
		this.updateRule = updateRule;
	}

	public short getDeleteRule() {
		return deleteRule;
	}

	public void setDeleteRule(short deleteRule) {
		this.deleteRule = deleteRule;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public enum Type {
		Import, Export;
	}
}
