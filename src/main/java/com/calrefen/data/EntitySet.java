/*
 * Holds a list of records together with paging numbers (offset, limit, count, totalCount), and
 * builds a nested view as items are added when its Model has type "tree". add keeps every non-null
 * item in the flat list. For Map items it also links them through the model's treeId and
 * treeParentId attributes into child lists stored under the treeChildNode key, keeping only
 * top-level nodes in treeList. fromJson accepts either a bare array or an object with paging keys
 * and a data array, and toJson writes the matching shape back.
 */
package com.calrefen.data;

import com.calrefen.javascript.Javascript;
import com.calrefen.javascript.Json;
import com.calrefen.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体集合
 */
@SuppressWarnings("unchecked")
public class EntitySet<T> extends ArrayList<T> implements Json.Serializable {
	private static final long serialVersionUID = 3698548715776598069L;
	private Model model;
	private int offset;
	private int limit;
	private long count;
	private long totalCount;
	/**
	 * Holds the current top-level nodes of the tree view; a node leaves this list when its parent
	 * is added later.
	 */
	private ArrayList<T> treeList;
	/**
	 * Holds every linked tree item keyed by its id value, used to find parents. Ids are compared
	 * with equals, so 5 and "5" count as different ids.
	 */
	private LinkedHashMap<Object, Map<Object, Object>> entityMap;

	/**
	 * 构造函数
	 */
	public EntitySet() {
	}

	/**
	 * 构造函数
	 * 
	 * @param model
	 *            数据集合关联的模型
	 */
	public EntitySet(Model model) {
		this.model = model;
	}

	/**
	 * 构造函数
	 * 
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            查询数量
	 */
	public EntitySet(int offset, int limit) {
		this.offset = offset;
		this.limit = limit;
	}

	/**
	 * 构造函数
	 * 
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            查询数量
	 * @param model
	 *            数据集合关联的模型
	 */
	public EntitySet(int offset, int limit, Model model) {
		this.offset = offset;
		this.limit = limit;
		this.model = model;
	}

	/**
	 * 获取数量
	 * 
	 * @return
	 */
	public long getCount() {
		return count;
	}

	/**
	 * 设置数量
	 * 
	 * @param count
	 *            数量
	 */
	public void setCount(long count) {
		this.count = count;
	}

	/**
	 * 获取总条目
	 * 
	 * @return
	 */
	public long getTotalCount() {
		return totalCount;
	}

	/**
	 * 设置总条目
	 * 
	 * @param totalCount
	 *            总条目
	 */
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 获取偏移量
	 * 
	 * @return
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * 设置偏移量
	 * 
	 * @param offset
	 *            偏移量
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 获取查询数量
	 * 
	 * @return
	 */
	public int getLimit() {
		return limit;
	}

	/**
	 * 设置查询数量
	 * 
	 * @param limit
	 *            查询数量
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public boolean add(T obj) {
		// Null items are refused. Every other item is appended to the flat list before any tree
		// work, so it stays there even if this method later returns false.
		if (obj == null)
			return false;

		super.add(obj);

		// Tree linking needs a tree model, a Map item, and all three of treeId, treeParentId and
		// treeChildNode; treeRootId may be absent.
		if (model == null || !"tree".equalsIgnoreCase(model.getType()) || !(obj instanceof Map))
			return true;

		String idKey = model.getAttributes().get("treeId");
		String parentIdKey = model.getAttributes().get("treeParentId");
		String treeChildNodeKey = model.getAttributes().get("treeChildNode");
		String rootNodeId = model.getAttributes().get("treeRootId");
		if (StringUtils.isNullOrEmpty(idKey) || StringUtils.isNullOrEmpty(parentIdKey)
				|| StringUtils.isNullOrEmpty(treeChildNodeKey))
			return true;

		if (entityMap == null) {
			entityMap = new LinkedHashMap<>();
		}

		if (treeList == null) {
			treeList = new ArrayList<>();
		}

		Map<Object, Object> objMap = (Map<Object, Object>) obj;

		// 获取值
		Object idValue = objMap.get(idKey);
		// An item with no id value stays in the flat list but is left out of the tree, and false
		// is returned.
		if (idValue == null)
			return false;

		// 加入到Map
		entityMap.put(idValue, objMap);

		// 获取父节点值
		Object parentIdValue = objMap.get(parentIdKey);

		// 获取子节点列表
		List<Map<Object, Object>> childNodeList = null;
		// Reuses an existing List under the child key or creates a new one. A non-List value there
		// leaves childNodeList null, so no waiting children are adopted.
		if (!objMap.containsKey(treeChildNodeKey)) {
			childNodeList = new ArrayList<>();
			objMap.put(treeChildNodeKey, childNodeList);
		} else {
			Object childNodeValue = objMap.get(treeChildNodeKey);
			if (childNodeValue instanceof List) {
				childNodeList = (List<Map<Object, Object>>) childNodeValue;
			}
		}
		// Adopts the top-level nodes added earlier whose parent id equals this id, then takes them
		// out of treeList. For example, adding node 2 (parent 1) and then node 1 moves 2 from
		// treeList into node 1's child list.
		if (childNodeList != null) {
			List<T> childObjList = new ArrayList<>();
			for (T childObj : treeList) {
				Map<Object, Object> childObjMap = (Map<Object, Object>) childObj;
				Object objParentIdValue = childObjMap.get(parentIdKey);
				if (objParentIdValue == null || !objParentIdValue.equals(idValue))
					continue;

				childNodeList.add(childObjMap);
				childObjList.add(childObj);
			}
			if (childObjList.size() > 0) {
				for (T dataObj : childObjList) {
					treeList.remove(dataObj);
				}
			}
		}

		// 父节点值为空、为根节点或父节点尚未加入时直接加入到树形列表并返回成功
		if (parentIdValue == null || parentIdValue.equals(rootNodeId) || !entityMap.containsKey(parentIdValue)) {
			// parentIdValue is compared to the treeRootId string with equals. An Integer parent id
			// 0 therefore never matches a root id of "0", and it is treated as top-level only
			// because that parent is not loaded.
			treeList.add(obj);
			return true;
		}

		// 寻找到父节点ID的顶端父节点
		Map<Object, Object> topMap = objMap;
		Map<Object, Object> parentMap;
		List<Map<Object, Object>> topChildNodeList;
		// Adds the node to its parent's child list and stops there when the parent is not in
		// treeList. Otherwise it moves up from the parent and repeats with the grandparent, until
		// an ancestor is unloaded, is not top-level, or has a null or root parent id.
		while (entityMap.containsKey(parentIdValue)) {
			parentMap = entityMap.get(parentIdValue);

			// 获取子节点列表
			topChildNodeList = null;
			if (!parentMap.containsKey(treeChildNodeKey)) {
				topChildNodeList = new ArrayList<>();
				parentMap.put(treeChildNodeKey, topChildNodeList);
			} else {
				Object childNodeValue = parentMap.get(treeChildNodeKey);
				if (childNodeValue instanceof List) {
					topChildNodeList = (List<Map<Object, Object>>) childNodeValue;
				}
			}
			// A parent whose child key holds a non-List value cannot take children, so the node is
			// put in treeList and false is returned.
			if (topChildNodeList == null) {
				treeList.add(obj);
				return false;
			}

			topChildNodeList.add(topMap);

			// 是否已在顶端List中
			if (!treeList.contains(parentMap)) {
				break;
			}

			// 寻找父节点值
			parentIdValue = parentMap.get(parentIdKey);
			if (parentIdValue == null || parentIdValue.equals(rootNodeId)) {
				break;
			}

			topMap = parentMap;
		}
		return true;
	}

	/**
	 * 获取数据模型
	 * 
	 * @return
	 */
	public Model getModel() {
		return model;
	}

	/**
	 * 设置数据模型
	 * 
	 * @param model
	 *            数据模型
	 */
	public void setModel(Model model) {
		this.model = model;
	}

	/**
	 * 从Json中获取数据集
	 * 
	 * @param json
	 *            Json
	 * @param entityClazz
	 *            实体类型
	 * @return
	 */
	public static <T> EntitySet<T> fromJson(String json, Class<T> entityClazz) {
		// Returns null when the reader yields nothing. Otherwise it fills a new set that has no
		// model, so tree linking is skipped.
		Json jSON = new Json();
		Javascript.JSObject obj = jSON.new Reader().read(json);
		if (obj != null) {
			EntitySet<T> entities = new EntitySet<>();
			entities.fromJson(obj, entityClazz);
			return entities;
		} else {
			return null;
		}
	}

	@Override
	public void fromJson(Javascript.JSObject obj) {
		// Without a target class, each item is cast to Entity.
		this.fromJson(obj, Entity.class);
	}

	public void fromJson(Javascript.JSObject obj, Class<?> entityClazz) {
		if (obj == null)
			return;

		Javascript.Array array = null;

		// This is an exact class check: only a plain Javascript.Object is read for paging keys and
		// data. Keys are matched case-sensitively, and unknown keys are ignored.
		if (obj.getClass().equals(Javascript.Object.class)) {
			Javascript.Object objObj = (Javascript.Object) obj;
			for (String key : objObj.getKeys()) {
				if ("count".equals(key)) {
					this.setCount((long) objObj.get(key).cast(long.class));
				} else if ("totalCount".equals(key)) {
					this.setTotalCount((long) objObj.get(key).cast(long.class));
				} else if ("offset".equals(key)) {
					this.setOffset((int) objObj.get(key).cast(int.class));
				} else if ("limit".equals(key)) {
					this.setLimit((int) objObj.get(key).cast(int.class));
				} else if ("data".equals(key)) {
					Javascript.JSObject objValue = objObj.get(key);
					if (objValue != null && objValue instanceof Javascript.Array) {
						array = (Javascript.Array) objValue;
					}
				}
			}
		} else if (obj instanceof Javascript.Array) {
			array = (Javascript.Array) obj;
		}

		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Items are converted with cast to the given class and then go through add, so
				// null results are skipped and tree linking applies if a model is set.
				T entity = (T) array.get(i).cast(entityClazz);
				if (entity != null) {
					this.add(entity);
				}
			}
		}
	}

	@Override
	public String toJson() {
		return toJson(new Json());
	};

	@Override
	public String toJson(Json json) {
		StringBuilder sb = new StringBuilder();
		// The paged wrapper is written only when totalCount is positive and offset or limit is
		// non-zero; otherwise the output is a bare array. The numbers are written as quoted
		// strings, as in "count":"10".
		if (this.getTotalCount() > 0 && (this.limit != 0 || this.offset != 0)) {
			sb.append("{");
			sb.append(String.format("\"count\":\"%d\",", this.getCount()));
			sb.append(String.format("\"totalCount\":\"%d\",", this.getTotalCount()));
			sb.append(String.format("\"offset\":\"%d\",", this.getOffset()));
			sb.append(String.format("\"limit\":\"%d\",", this.getLimit()));
			sb.append(String.format("\"data\":"));
		}
		if (isTree()) {
			String treeChildNodeKey = model.getAttributes().get("treeChildNode");
			if (!StringUtils.isNullOrEmpty(treeChildNodeKey)) {
				json.addExcludeFilter(Map.class, treeChildNodeKey, List.class);
			}
		}
		sb.append("[");
		// The flat list is serialized, not treeList, so every item is written at the top level of
		// the array.
		for (int i = 0; i < this.size(); i++) {
			sb.append(json.serialize(this.get(i)));
			if (i < (this.size() - 1)) {
				sb.append(",");
			}
		}
		sb.append("]");
		if (this.getTotalCount() > 0 && (this.limit != 0 || this.offset != 0)) {
			sb.append("}");
		}
		return sb.toString();
	}

	/**
	 * 是否树形结构
	 * 
	 * @return
	 */
	public boolean isTree() {
		return model != null && "tree".equalsIgnoreCase(model.getType());
	}

	/**
	 * 获取树形结构
	 * 
	 * @return
	 */
	public List<T> getTree() {
		// Stays null until add has linked a Map item for a tree model, and holds only top-level
		// nodes.
		return treeList;
	}
}
