package com.sylanix;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.sylanix.rdp.memcached.CacheClient;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The program's context from its own XML, against the real MariaDB and memcached.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class ContextTestBase {

	@Autowired
	protected WebApplicationContext context;
	@Autowired
	protected JdbcTemplate jdbc;
	@Autowired
	protected CacheClient cacheClient;
	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	/** Runs statements on the program's database. */
	protected void sql(String... statements) {
		for (String statement : statements) {
			jdbc.update(statement);
		}
	}

	protected String value(String query) {
		return jdbc.queryForObject(query, String.class);
	}

	/** GET on the web app, the answer as UTF-8 text. */
	protected String call(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	/** The operator's job runner: an RDPBaseService by name with its text parameter. */
	protected String run(String name, String param) throws Exception {
		return call(get("/rdp/service/run").param("name", name).param("param", param));
	}

	/** The storefront's call of an RDPBaseBizService by name. */
	protected MockHttpServletRequestBuilder biz(String name, Map<String, String> params) {
		MockHttpServletRequestBuilder request = get("/rdp/service/biz").param("name", name);
		params.forEach(request::param);
		return request;
	}
}
