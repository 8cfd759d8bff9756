/*
 * Groups queries under one name and stores each group as one XML file at config path / provider
 * name / query / package name .xml. load parses such a file into a package, building each query
 * through the provider and attaching parameters. save writes the file from createDocument, which
 * asks each query for its element. The default package has an empty name and is stored under the
 * _Default_ file name. load maps that file name back to the empty name when no name attribute is
 * present.
 */
package com.calrefen.data;

import com.calrefen.Path;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class QueryPackage {
	public static final String DEFAULT = "";
	public static final String DEFAULT_FILENAME = "_Default_";
	private String name;
	private String prefix;
	
	private Provider provider;
	/**
	 * Keys are case-insensitive, so "GetUser" and "getuser" name the same query.
	 */
	private Map<String, Query> queries;
	private Date updateTime;

	public QueryPackage() {
	}

	public QueryPackage(String name) {
		this.name = name;
	}

	public QueryPackage(String name, Provider provider) {
		this.name = name;
		this.provider = provider;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrefix() {
		if(prefix!=null) {
			return prefix;
		}else {
			return prefix;
		}
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public Provider getProvider() {
		return provider;
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}

	public Map<String, Query> getQueries() {
		if (queries == null) {
			queries = new CaseInsensitiveMap<String, Query>();
		}

		return queries;
	}

	public Query getQuery(String queryName) {
		return this.getQueries().get(queryName);
	}

	/**
	 * Null queries and queries with no name are dropped; a query with an existing name replaces
	 * the earlier one.
	 */
	public void addQuery(Query query) {
		if (query == null) {
			return;
		}

		if (StringUtils.isNullOrEmpty(query.getName())) {
			Logger.error("Query name is null.");
			return;
		}

		query.setQueryPackage(this);
		this.getQueries().put(query.getName(), query);
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		// An unset time reads as the epoch, so a package never loaded from a file looks older than
		// any file.
		if (updateTime == null) {
			return new Date(0);
		} else {
			return updateTime;
		}
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Needs provider to be set, since its name is part of the path. Example: package "orders" goes
	 * to config/P/query/orders.xml, and an empty name goes to _Default_.xml.
	 */
	public void save() {
		String name = this.getName();
		if (StringUtils.isNullOrEmpty(name) || DEFAULT.equalsIgnoreCase(name)) {
			name = DEFAULT_FILENAME;
		}

		File file = new File(Database.getConfigPath() + File.separator
				+ this.provider.getName() + File.separator
				+ Query.DIRECTORY + File.separator
				+ name + ".xml");

		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		OutputFormat fmt = OutputFormat.createPrettyPrint();
		fmt.setEncoding("UTF-8");
		try {
			// An existing file is overwritten.
			XMLWriter writer = new XMLWriter(new FileOutputStream(file), fmt);
			writer.write(this.createDocument());
			writer.close();
			Logger.info("QueryPackage %s save at %s success!", this.getName(),
					file.getPath());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static QueryPackage load(File file, Provider provider) {
		SAXReader reader = new SAXReader();
		Document document;
		try {
			// Turns off external entities and external DTD loading, so parsing reads only the
			// given file.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			document = reader.read(file);
			Element root = document.getRootElement();
			String packageName = root.attributeValue("name");
			// A file named _Default_ with no name attribute becomes the default package; any other
			// file falls back to its file name without the extension.
			if (StringUtils.isNullOrEmpty(packageName)) {
				if (QueryPackage.DEFAULT_FILENAME.equalsIgnoreCase(
						Path.getFileName(file.getName(), false))) {
					packageName = QueryPackage.DEFAULT;
				} else {
					packageName = Path.getFileName(file.getName(), false);
				}
			}
			
			QueryPackage qp = new QueryPackage(packageName, provider);
			// The file's modification time becomes the package's update time.
			qp.setUpdateTime(new Date(file.lastModified()));
			Attribute att = root.attribute("prefix");
			if (att != null) {
				qp.setPrefix(att.getValue());
			}

			List<Element> els = (List<Element>) (List) root.selectNodes( "query" );
			for (Element e : els) {
				String queryName = e.attributeValue("name");
				String strType = e.attributeValue("type");
				QueryType queryType = QueryType.Text;
				if (!StringUtils.isNullOrEmpty(strType)) {
					queryType = QueryType.toQueryType(strType);
				}
				// Text comes from a text child element if present, otherwise from the query
				// element's own text.
				Node qn = e.selectSingleNode("text");
				String text;
				if (qn == null) {
					text = e.getText();
				}else {
					text = qn.getText();
				}
				
				// Queries with blank text are logged and skipped, so they never reach the package.
				if(StringUtils.isBlankString(text)) {
					Logger.error("Can't find query text for %s in packaged %s", queryName, packageName);
					continue;
				}
				
				Query query = provider.createQuery(queryType, queryName, text);
				// parameters are only read when the text is given in its own element
				if (qn != null) {
					List<Element> pes = (List<Element>) (List) e.selectNodes("parameter");
					for (Element pe : pes) {
						String pname=pe.attributeValue("name");
						if(StringUtils.isNullOrEmpty(pname)) continue;
						String length=pe.attributeValue("length");
						String type=pe.attributeValue("type");
						String direction=pe.attributeValue("direction");
						String entityType=pe.attributeValue("entity-type");
						String defaultValue=pe.attributeValue("default");
						Parameter parameter=new Parameter();
						parameter.setName(pname);
						if(!StringUtils.isNullOrEmpty(length)) {
							// A non-numeric length throws NumberFormatException, which the outer
							// catch turns into a null result for the whole package.
							parameter.setLength(Integer.valueOf(length));
						}
						
						if(!StringUtils.isNullOrEmpty(type)) {
							parameter.setType(DataType.toType(type));
						}
						
						// Any value other than "output" (ignoring case) leaves the parameter's
						// default direction.
						if(!StringUtils.isNullOrEmpty(direction) && "output".equalsIgnoreCase(direction)) {
							parameter.setDirection(Parameter.Direction.Output);
						}
						
						if(!StringUtils.isNullOrEmpty(entityType)) {
							try {
								// An unknown class is printed and skipped, and the parameter is
								// kept without an entity type.
								parameter.setEntityType(Class.forName(entityType));
							} catch (ClassNotFoundException e1) {
								e1.printStackTrace();
							}
						}
						
						// The default value is kept as the raw attribute string.
						if(!StringUtils.isNullOrEmpty(defaultValue)) {
							parameter.setDefaultValue(defaultValue);
						}
						
						query.getParameters().add(parameter);
						
					}
				}

				qp.addQuery(query);
			}
			
			Logger.write(LogLevel.Info, String.format("Load query package %s from %s success", qp.getName(), file.getPath()));
			return qp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	private Document createDocument() {
		Document document = null;
		try {
			document = DocumentHelper.createDocument();
			document.setXMLEncoding("UTF-8");
			// The name attribute is left out for the default package, and load restores the empty
			// name from the _Default_ file name.
			Element root = document.addElement("package");
			if (!StringUtils.isNullOrEmpty(this.getName())) {
				root.addAttribute("name", this.getName());
			}
			
			if (this.getPrefix() != null) {
				root.addAttribute("prefix", getPrefix());
			}

			// Reads the field, not getQueries, so an empty package writes only the root element
			// without creating a map.
			if (this.queries != null) {
				Iterator<Map.Entry<String, Query>> it = this.queries
						.entrySet().iterator();
				while (it.hasNext()) {
					it.next().getValue().createXMLElement(root);
				}
			}
		} catch (Exception e) {
			// Errors are logged at debug level only, and the document built so far (or null) is
			// still returned.
			Logger.debug(e.getMessage());
		}
		return document;
	}
}
