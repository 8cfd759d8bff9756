/*
 * Holds one named query: its text, its QueryType (Text by default) and an ordered list of
 * parameters. It also records the package and provider it belongs to. A query's own provider wins,
 * and its package's provider is used only when none is set. Saving always goes through a package
 * and rewrites that package's whole file. createXMLElement writes the element layout that
 * QueryPackage.load reads back.
 */
package com.calrefen.data;

import com.calrefen.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class Query {
	public static final String DIRECTORY="query";
	private String name;
	private Provider provider;
	private QueryPackage queryPackage;
	private QueryType type=QueryType.Text;
	private String text;
	private List<Parameter> parameters;
	
	public Query() {}

	public Query(QueryType type, String name) {
		this.name = name;
		this.type = type;
	}
	
	public Query(QueryType type, String name, String text) {
		this.name = name;
		this.type = type;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	/**
	 * Example: with no provider of its own but a package whose provider is P, this returns P.
	 */
	public Provider getProvider() {
		if(provider==null && getQueryPackage()!=null) {
			return getQueryPackage().getProvider();
		}else {
			return provider;
		}
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}

	public QueryPackage getQueryPackage() {
		return queryPackage;
	}

	public void setQueryPackage(QueryPackage queryPackage) {
		this.queryPackage = queryPackage;
	}

	public QueryType getType() {
		return type;
	}

	public void setType(QueryType type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Created on first access, so this never returns null, and callers may add to the returned
	 * list directly.
	 */
	public List<Parameter> getParameters() {
		if(parameters==null) {
			parameters=new ArrayList<Parameter>();
		}
		
		return parameters;
	}
	
	

	public void addParameter(Parameter parameter) {
		this.getParameters().add(parameter);
	}

	public void setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
	}

	/**
	 * Writes the entire package file, not just this query. A query without a package is first
	 * attached to its provider's default package, which is created if absent.
	 */
	public void save() {
		if(this.queryPackage==null) {
			if(provider==null) {
				Logger.error("Save query failure,the provider is not set.");
				return;
			}
			
			// The empty name is the default package name (QueryPackage.DEFAULT).
			QueryPackage qp=provider.getQueryPackage("");
			if(qp==null) {
				qp=new QueryPackage("");
				provider.addQueryPackage(qp);
			}
			
			// addQuery also assigns this query's package
			qp.addQuery(this);
		}
		// If a package was already set, the provider field is not checked here; the package's own
		// provider decides the file location.
		this.queryPackage.save();
	}
	
	public Element createXMLElement(Element root) {
		Element e=root.addElement("query");
		e.addAttribute("name", this.getName());
		e.addAttribute("type", this.getType().toString());
		e.addElement("text").setText(this.getText());;
		
		Iterator<Parameter> it=this.getParameters().iterator();
		while(it.hasNext()) {
			Parameter pt=it.next();
			Element pe=e.addElement("parameter");
			pe.addAttribute("name", pt.getName());
			pe.addAttribute("type", pt.getType().toString());
			// Length is written only when positive, and direction only for Output, so absent
			// attributes read back as the defaults.
			if(pt.getLength()>0) {
				pe.addAttribute("length", String.valueOf(pt.getLength()));
			}
			if(pt.getDirection()==Parameter.Direction.Output) {
				pe.addAttribute("direction", pt.getDirection().toString());
			}
			if(pt.getDefaultValue()!=null) {
				pe.addAttribute("default", pt.getDefaultValue().toString());
			}
			
			// Stored as the fully qualified class name, which load passes to Class.forName.
			if(pt.getEntityType()!=null) {
				pe.addAttribute("entity-type", pt.getEntityType().getName());
			}
		}
		
		return e;
	}
}
