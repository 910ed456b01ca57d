package com.dalvovio.browser;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import stubs.server.StubServer;

public class SmokeTest {
    @Test
    public void pageServerAnswersThroughHostsFile() throws Exception {
        StubServer.start();
        try (InputStream in = new URL("http://www.pages.example/second.html").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Second Page"));
        }
    }
}
