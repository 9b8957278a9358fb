/*
 * Turns query rows into new instances of a class, one per row, setting each field whose name
 * matches a column key ignoring case; DirectFieldAccessor converts the value, so a bigint column
 * can fill a double field.
 */
package com.bellerex.util.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.DirectFieldAccessor;

/**
 * 文件功能				把查询结果的map转为实体类，列名与字段名相同（不分大小写）时赋值并转换类型
 */

public class MapToEntity {

	public static <T> List<T> listMapToEntity(List<Map<String, Object>> list, Class<T> clazz) {
		List<T> result = new ArrayList<>();
		Field[] fields = clazz.getDeclaredFields();
		for(Map<String, Object> map:list) {
			// Needs a constructor BeanUtils can call; columns with no matching field are skipped.
			T entity = BeanUtils.instantiateClass(clazz);
			DirectFieldAccessor accessor = new DirectFieldAccessor(entity);
			for(Map.Entry<String, Object> entry:map.entrySet()) {
				for(Field field:fields) {
					if(field.getName().equalsIgnoreCase(entry.getKey())) {
						accessor.setPropertyValue(field.getName(), entry.getValue());
					}
				}
			}
			result.add(entity);
		}
		return result;
	}
}
