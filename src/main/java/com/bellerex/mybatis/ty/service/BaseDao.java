/*
 * Spring-registered generic helper that forwards insert, delete, update, single-object lookup,
 * count, query, paging and raw-statement calls to the injected BaseService. Query methods all
 * start from BaseService.findBySql2Map, a list of column-name-to-value maps per row, and differ
 * only in how they reshape those rows: lower-casing keys, converting to entities, or unwrapping
 * values.
 */
package com.bellerex.mybatis.ty.service;

import com.bellerex.util.utils.MapToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文件功能				基础Dao，用于封装大多数Dao用到的方法代码
 */

@Service("BaseDao")
public class BaseDao<T> {

	/**
	 * Every public method delegates through this field, so it must be injected before any call.
	 */
	@Autowired
	private BaseService baseService;
	
	/**
	* 插入对象
	* @param entity 添加的对象
	*/
	public String insert(T entity) {
		return baseService.insert(entity);
	}
	
	/**
	* 删除对象
	* @param entity 删除的对象
	*/
	public int delete(T entity) {
		return baseService.delete(entity);
	}

	/**
	* 更新对象
	* @param entity 更新的对象
	*/
	public int update(T entity) {
		return baseService.update(entity);
	}
	
	/**
	 * 根据sql查找一个结果插入到clazz
	 * @param clazz
	 * @param sql
	 */
	@SuppressWarnings("unchecked")
	public T get(Class clazz,String sql)
	{
		// The cast is unchecked, so if clazz does not match T the failure surfaces where the
		// caller uses the result, not here.
		return (T)baseService.get(sql, clazz);
	}
	
	/**
	 * 根据sql计算结果总数
	 * @param sql
	 * @param args
	 */
	public int getCountBySql(String sql,Object... args)
	{
		return baseService.getCountBySql(sql, args);
	}
	
	/**
	 * 根据sql查找结果，以map形式返回
	 * @param sql
	 * @param args
	 */
	public List<Map<String, Object>> findBySql2Map(String sql,Object... args)
	{
		return baseService.findBySql2Map(sql, args);
	}
	
	/**
	 * 根据sql查找结果，以map形式返回 并且可以选择key大小写敏感
	 * @param caseSensitive 为true时key全部转为小写
	 * @param sql
	 * @param args
	 */
	public List<Map<String, Object>> findBySql2Map(boolean caseSensitive,String sql,Object... args)
	{
		List<Map<String, Object>> list = baseService.findBySql2Map(sql, args);
		List<Map<String, Object>> nlist = new ArrayList<>();
		// When true, keys are lower-cased into new maps; keys differing only by case, such as "ID"
		// and "id", collapse and the one iterated later wins. When false, the service's list is
		// returned as is.
		if(caseSensitive) {
			for(Map<String, Object> map:list) {
				Map<String, Object> nmap = new HashMap<>();
				for(Map.Entry<String, Object> entry:map.entrySet()) {
					nmap.put(entry.getKey().toLowerCase(), entry.getValue());
				}
				nlist.add(nmap);
			}
			return nlist;
		}
		return list;
	}

	
	/**
	 * 根据sql查找结果直接转为实体类
	 * @param sql
	 * @param args
	 */
	public List<T> findBySql2Entity(Class clazz,String sql,Object... args)
	{
		// Row-to-field mapping is left entirely to MapToEntity, using the same rows as
		// findBySql2Map.
		List<Map<String, Object>> list = baseService.findBySql2Map(sql, args);
		return MapToEntity.listMapToEntity(list, clazz);
	}

	/**
	 * 根据sql查找结果，以Object结果对象的形式返回
	 */
	public List<Object> findBySql(String sql,Object... args)
	{
		List<Map<String, Object>> list = baseService.findBySql2Map(sql, args);
		List<Object> result = new ArrayList<>();
		for(Map<String, Object> map:list) {
			List<Object> tmp = new ArrayList<>();
			for(Map.Entry<String, Object> entry:map.entrySet()) {
				tmp.add(entry.getValue());
			}
			// A one-column row yields its bare value, so a count query gives one value per row;
			// wider rows become Object[] in the map's iteration order, and an empty row becomes an
			// empty array.
			if(tmp.size()==1) {
				result.add(tmp.get(0));
			}else {
				result.add(tmp.toArray());
			}
		}
		return result;
	}
	
	/**
	 * 执行一个无需返回值的sql
	 * @param sql
	 * @param args
	 */
	public int execNoResultSql(String sql,Object... args) {
		return 	baseService.execNoResultSql(sql, args);
	}
	
	/**
	 * 查询唯一结果
	 * @param sql
	 * @param args
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getUniqueResultBySql(String sql,Object... args) {
		return 	baseService.getUniqueResultBySql(sql, args);
	}
	
	/**
	 * 根据sql语句分页查询
	 * @param sql
	 * @param args
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> pageBySql2Map(String sql,int no,int size,Object... args) {
		// no and size pass through unchanged; how they map to offsets is decided by the service.
		return baseService.pageBySql2Map(sql, no, size, args);
	}
	
}
