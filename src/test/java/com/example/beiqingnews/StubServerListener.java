package com.example.beiqingnews;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.net.URI;
import java.nio.file.Paths;

import stubserver.NewsServer;

/**
 * Starts the stub news server (stubs/server) once for the test run, at the address that the build
 * gives the app through the beiqingnews.server property.
 */
public class StubServerListener extends RunListener {
	private static boolean started;

	@Override
	public void testRunStarted(Description description) throws Exception {
		if (!started) {
			NewsServer.start(URI.create(System.getProperty("beiqingnews.server")).getPort(),
					Paths.get("stubs/server"));
			started = true;
		}
	}
}
