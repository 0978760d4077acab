/*
 * Runs a Spring application inside a Vert.x verticle. start builds the context from the classpath
 * file applicationContext.xml, fetches the "deployer" bean and hands it the Vert.x instance. stop
 * undeploys through the same deployer and closes the context. Both phases run their work through
 * executeBlocking, so the slow Spring calls stay off the event loop, and pass the elapsed
 * milliseconds on for logging. stop expects start to have set the deployer.
 */
package vn.velririo.http.vertx.vertical;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Future;
import io.vertx.core.Vertx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import vn.velririo.http.deployer.Deployer;

public class VertxVelririoVerticle extends AbstractVerticle {

	private final static Logger logger = LoggerFactory.getLogger(VertxVelririoVerticle.class);
	
	private ConfigurableApplicationContext m_applicationContext = null;
	
	private Deployer<Vertx> m_deployer;
	
	/**
	 * Used only in log messages.
	 */
	private String m_appName = null;
	
	/**
	 * Vert.x creates a verticle by its class name through this; the class name is its name.
	 */
	public VertxVelririoVerticle() {
		m_appName = getClass().getName();
	}
	
	/**
	 * The given name replaces the class name in the start and stop log lines.
	 */
	public VertxVelririoVerticle(String appName) {
		m_appName = appName;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void start(Future<Void> startFuture) throws Exception {
		logger.info("Starting " + m_appName);
		vertx.executeBlocking(fut -> {
			// Setting this system property to any value adds a ten-second pause before the context
			// is built.
			if(System.getProperty("vn.velririo.debug") != null) {
				logger.info("In debug mode, sleep 10s ...");
				try {
					Thread.sleep(10000);
				} catch (Exception e) {
				}
			}
			long beginTime = System.currentTimeMillis();
			m_applicationContext = new ClassPathXmlApplicationContext(
					"applicationContext.xml");
			try {
				// The bean comes back untyped, so the cast is unchecked, which is why the method
				// suppresses that warning.
				m_deployer = (Deployer<Vertx>) m_applicationContext
						.getBean("deployer");
				m_deployer.deploy(vertx);
			} catch (RuntimeException e) {
				// Vert.x calls no stop after a failed start, so the context is closed here.
				m_applicationContext.close();
				throw e;
			}
			long endTime = System.currentTimeMillis();
			// The blocking result is the elapsed time, e.g. begin 1000 and end 1350 give 350,
			// logged as "took 350ms".
			fut.complete(endTime - beginTime);
		}, ar -> {
			if (ar.succeeded()) {
				logger.info("Starting " + m_appName + " is done, took " + ar.result().toString() + "ms");
				startFuture.complete();
			} else {
				// An exception thrown in the blocking code, including the rethrow above, arrives
				// here as the cause.
				startFuture.fail(ar.cause());
			}
		});
	}

	@Override
	public void stop(Future<Void> stopFuture) throws Exception {
		logger.info("Stoping " + m_appName);
		vertx.executeBlocking(fut -> {
			long beginTime = System.currentTimeMillis();
			m_deployer.undeploy(vertx);
			if(m_applicationContext != null)
				m_applicationContext.close();
			long endTime = System.currentTimeMillis();
			fut.complete(endTime - beginTime);
		}, ar -> {
			if (ar.succeeded()) {
				logger.info("Stopping " + m_appName + " is done, took " + ar.result().toString() + "ms");
				stopFuture.complete();
			} else {
				stopFuture.fail(ar.cause());
			}
		});
	}
}
