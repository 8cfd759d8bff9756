/*
 * Base for a data source: subclasses say how to load a model by name and list model names, while
 * the base keeps lazily created maps of models, query packages and queries plus the name, prefix
 * and type set on it. Queries are found either inside a named package or among the top-level
 * queries.
 */
package com.calrefen.android.database.providers;

import com.calrefen.data.Model;
import com.calrefen.data.Query;
import com.calrefen.data.QueryPackage;
import com.calrefen.utils.StringUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public abstract class Provider {
	private String name;
	private String prefix;
	private String type;
	
	/**
	 * 获取Model对象。
	 * @param modelName Model名称。
	 * @return 获取成功则返回Model对象，否则返回null。
	 */
	public abstract Model getModel(String modelName);
	
	/**
	 * 获取模式名称列表。
	 * @return 返回模式名称列表。
	 */
	public abstract List<String> getModelNames();
	
	private Map<String, Model> models;
	private Map<String, QueryPackage> queryPackages;
	private Map<String, Query> queries;
	
	public Map<String, Model> getModels(){
		// Created on first use; the case-insensitive map makes "Users" and "users" the same key.
		if(models == null) models = new CaseInsensitiveMap<String, Model>();
		return models;
	}

	public Map<String, QueryPackage> getQueryPackages(){
		if(queryPackages == null) queryPackages = new CaseInsensitiveMap<String, QueryPackage>();
		return queryPackages;
	}
	public Map<String, Query> getQueries(){
		if(queries == null) queries = new CaseInsensitiveMap<String, Query>();
		return queries;
	}
	
	public Query getQuery(String packageName, String queryName){
		// With a package name only that package is searched, and an unknown package gives null
		// rather than falling back to the top-level queries; a null or empty name searches the
		// top-level queries.
		if(!StringUtils.isNullOrEmpty(packageName)){
			QueryPackage queryPackage = getQueryPackages().get(packageName);
			if(queryPackage != null) return queryPackage.getQuery(queryName);
			return null;
		}
		return getQuery(queryName);
	}

	public Query getQuery(String queryName){
		return getQueries().get(queryName);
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
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
