/*
 * Describes one index of a model: its name, type text, unique flag and an ordered list of
 * IndexField entries, plus a link back to the owning Model and that model's name. The Model link
 * is marked by Expose not to be serialized, so a serialized index carries its fields but not its
 * model.
 */
package com.calrefen.data;

import com.calrefen.annotations.javascript.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 索引
 */
public class Index {
	private String name;
	private String type;
	private boolean unique;
	@Expose(serialize=false)
	private Model model;
	private String modelName;
	private List<IndexField> fields = new ArrayList<IndexField>();

	public Index() {
	}

	public Index(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public List<IndexField> getFields() {
		return fields;
	}

	public void addField(IndexField field) {
		this.fields.add(field);
	}
}
