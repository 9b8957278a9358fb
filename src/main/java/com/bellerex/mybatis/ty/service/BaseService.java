/*
 * Stores objects in tables named after their simple class name, with one column per non-static
 * field that has a non-null value and the key in column id, and runs raw SQL through the injected
 * JdbcTemplate; insert, update and delete build their SQL from the LinkedHashMap that fields
 * returns, so column names and bound values keep one order.
 */
package com.bellerex.mybatis.ty.service;

import com.bellerex.util.utils.MapToEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.DirectFieldAccessor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.stereotype.Service;

/**
 * 文件功能				基础Service，对象存于与类同名的表，字段名即列名，主键列为id
 */

@Service
public class BaseService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * 返回id，id为空时返回数据库生成的id
	 */
	public String insert(Object entity) {
		Map<String, Object> values = fields(entity);
		// For a Person with only name "c" set, this gives an insert into Person with columns name
		// and age, since the primitive age is never null and the null id is left out for the
		// database to generate.
		String sql = "insert into " + entity.getClass().getSimpleName() + " (" + String.join(", ", values.keySet())
				+ ") values (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
		GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
		jdbcTemplate.update(con -> {
			PreparedStatement ps = con.prepareStatement(sql, new String[] {"id"});
			new ArgumentPreparedStatementSetter(values.values().toArray()).setValues(ps);
			return ps;
		}, keyHolder);
		// A caller-set id is returned as given; otherwise the key the driver returned for the id
		// column requested in prepareStatement is returned.
		return String.valueOf(values.containsKey("id") ? values.get("id") : keyHolder.getKey());
	}

	public int update(Object entity) {
		Map<String, Object> values = fields(entity);
		// id is taken out of the set list and put back, which places it last in the LinkedHashMap,
		// so its value binds to the final ? of where id = ?.
		Object id = values.remove("id");
		String sql = "update " + entity.getClass().getSimpleName() + " set " + String.join(" = ?, ", values.keySet())
				+ " = ? where id = ?";
		values.put("id", id);
		return jdbcTemplate.update(sql, values.values().toArray());
	}

	public int delete(Object entity) {
		return jdbcTemplate.update("delete from " + entity.getClass().getSimpleName() + " where id = ?",
				new DirectFieldAccessor(entity).getPropertyValue("id"));
	}

	public Object get(String sql, Class clazz) {
		List<Map<String, Object>> list = jdbcTemplate.queryForList(sql);
		// Only the first row is converted; no rows give null, and the SQL is run without
		// arguments.
		return list.isEmpty() ? null : MapToEntity.listMapToEntity(list.subList(0, 1), clazz).get(0);
	}

	public int getCountBySql(String sql, Object... args) {
		// The caller's query becomes derived table t, so count(*) counts the rows it returns with
		// the same args.
		return jdbcTemplate.queryForObject("select count(*) from (" + sql + ") t", Integer.class, args);
	}

	public List<Map<String, Object>> findBySql2Map(String sql, Object... args) {
		return jdbcTemplate.queryForList(sql, args);
	}

	public int execNoResultSql(String sql, Object... args) {
		return jdbcTemplate.update(sql, args);
	}

	/**
	 * 多于一行时抛出异常
	 */
	public List<Map<String, Object>> getUniqueResultBySql(String sql, Object... args) {
		List<Map<String, Object>> list = jdbcTemplate.queryForList(sql, args);
		if(list.size() > 1) {
			throw new IncorrectResultSizeDataAccessException(1, list.size());
		}
		return list;
	}

	/**
	 * no从1开始
	 */
	public List<Map<String, Object>> pageBySql2Map(String sql, int no, int size, Object... args) {
		// size and offset follow the caller's arguments to match the appended limit ? offset ?;
		// page 2 of size 10 gives limit 10 offset 10.
		Object[] params = Arrays.copyOf(args, args.length + 2);
		params[args.length] = size;
		params[args.length + 1] = (no - 1) * size;
		return jdbcTemplate.queryForList(sql + " limit ? offset ?", params);
	}

	private static Map<String, Object> fields(Object entity) {
		Map<String, Object> values = new LinkedHashMap<>();
		DirectFieldAccessor accessor = new DirectFieldAccessor(entity);
		for(Field field:entity.getClass().getDeclaredFields()) {
			Object value = accessor.getPropertyValue(field.getName());
			if(!Modifier.isStatic(field.getModifiers()) && value != null) {
				values.put(field.getName(), value);
			}
		}
		return values;
	}
}
