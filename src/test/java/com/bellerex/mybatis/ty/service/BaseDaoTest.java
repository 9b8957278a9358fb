/*
 * Checks a BaseDao bean from the Example context against a Person table that setUp rebuilds before
 * each test, holding rows a (id 1, age 1) and b (id 2, age 2). The tests cover insert, update and
 * delete, loading entities, counting, unique results and paging.
 */
package com.bellerex.mybatis.ty.service;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class BaseDaoTest {

	static class Person {
		Integer id;
		String name;
		double age;
	}

	@SuppressWarnings("unchecked")
	static final BaseDao<Person> dao = new AnnotationConfigApplicationContext(Example.class).getBean(BaseDao.class);

	@Before
	public void setUp() {
		dao.execNoResultSql("drop table if exists Person");
		dao.execNoResultSql("create table Person (id int auto_increment primary key, name varchar(9), age bigint)");
		dao.execNoResultSql("insert into Person (name, age) values (?, 1), (?, 2)", "a", "b");
	}

	@Test
	public void insertUpdateDelete() {
		Person p = new Person();
		p.name = "c";
		// The table holds ids 1 and 2, so the generated key is 3; the second insert keeps the
		// given 7.
		assertEquals("3", dao.insert(p));
		p.id = 7;
		assertEquals("7", dao.insert(p));
		p.id = 3;
		p.name = "d";
		assertEquals(1, dao.update(p));
		// In id order these are a 1, b 2, d 3 after the update, and c 7.
		assertEquals(Arrays.asList("a", "b", "d", "c"), dao.findBySql("select name from Person order by id"));
		assertEquals(1, dao.delete(p));
	}

	@Test
	public void getAndFindEntities() {
		Person p = dao.get(Person.class, "select * from Person where id = 2");
		assertEquals("b", p.name);
		assertEquals(2.0, p.age, 0);
		assertNull(dao.get(Person.class, "select * from Person where id = 9"));
		assertEquals(1, (int) dao.findBySql2Entity(Person.class, "select * from Person order by id").get(0).id);
	}

	@Test
	public void queries() {
		// Only b has an age above 1.
		assertEquals(1, dao.getCountBySql("select * from Person where age > ?", 1));
		assertEquals("[name]", dao.findBySql2Map(true, "select name from Person").get(0).keySet().toString());
		assertArrayEquals(new Object[] {1, "a"}, (Object[]) dao.findBySql("select id, name from Person").get(0));
		assertEquals(1, dao.getUniqueResultBySql("select * from Person where id = ?", 1).size());
		assertThrows(IncorrectResultSizeDataAccessException.class, () -> dao.getUniqueResultBySql("select * from Person"));
		// Rows with age above 0 are a and b; page 2 of size 1 skips one row and returns b.
		assertEquals("b", dao.pageBySql2Map("select name from Person where age > ? order by id", 2, 1, 0).get(0).get("name"));
	}
}
