/*
 * Spring configuration that scans this package for beans and supplies a JdbcTemplate on an
 * in-memory H2 database; main runs each argument as SQL and prints the result.
 */
package com.bellerex.mybatis.ty.service;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 文件功能				内存H2数据库上的调用方配置，逐条执行参数中的sql
 */

@Configuration
@ComponentScan
public class Example {

	@Bean
	public JdbcTemplate jdbcTemplate() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while the JVM runs, not only while
		// a connection is open.
		return new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1"));
	}

	public static void main(String[] args) {
		BaseDao<?> baseDao = new AnnotationConfigApplicationContext(Example.class).getBean(BaseDao.class);
		for(String sql:args) {
			if(sql.toLowerCase().startsWith("select")) {
				baseDao.findBySql2Map(true, sql).forEach(System.out::println);
			}else {
				System.out.println(baseDao.execNoResultSql(sql));
			}
		}
	}
}
