/*
 * Checks the socket-based IConnection against a LocalServer that each test builds with a status, a
 * reply body and a third argument, reading back what the server received through its bodies list.
 * A connection is used in the order connect, then request or requestStrResult, then release, and
 * the same object can connect again after release. The last test expects a request to throw the
 * library's EPG exception when the server's reply comes later than the request's third argument
 * allows.
 */
package com.lanvezo.epg.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvezo.epg.LocalServer;
import com.lanvezo.epg.connection.impl.SocketConnection;
import com.lanvezo.epg.exception.BestvEpgException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class SocketConnectionTest {

    /**
     * Each test must assign this before anything can fail, because tearDown stops it
     * unconditionally.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainPostsTheSampleRequestToTheGivenUrl() throws Exception {
        server = new LocalServer(200, "<AdResponse><Result>0</Result></AdResponse>", 0);
        PrintStream out = System.out;
        // main prints the reply to standard output, so it is captured in UTF-8 with autoflush on
        // and compared afterwards.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            SocketConnection.main(new String[] {server.url("/ad")});
        } finally {
            // Restoring in finally keeps later tests printing to the real console even when main
            // throws.
            System.setOut(out);
        }
        assertEquals("<AdResponse><Result>0</Result></AdResponse>", printed.toString("UTF-8").trim());
        // main builds its own sample request, and the server records each request body in arrival
        // order, so index 0 is that sample.
        assertEquals(true, server.bodies.get(0).contains("<AdPositionId>01001000</AdPositionId>"));
    }

    @Test
    public void requestsPostAndReturnTheReply() throws Exception {
        server = new LocalServer(200, "reply", 0);
        IConnection connection = new SocketConnection();
        connection.connect(server.url("/a"));
        assertEquals("reply", LocalServer.read(connection.request("one", 500, 1000)));
        connection.release();
        connection.connect(server.url("/b"));
        assertEquals("reply", connection.requestStrResult("two"));
        connection.release();
        // Both bodies arrive in order, including the second one sent after release and a fresh
        // connect.
        assertEquals("[one, two]", server.bodies.toString());
    }

    @Test
    public void aLongReplyKeepsCharactersAcrossReadChunks() throws Exception {
        StringBuilder body = new StringBuilder("a");
        // One ASCII byte plus 700 three-byte UTF-8 characters makes 2101 bytes, so a reader that
        // decodes each chunk separately would cut characters in half.
        for (int i = 0; i < 700; i++) {
            body.append("\u4e2d");
        }
        server = new LocalServer(200, body.toString(), 0);
        IConnection connection = new SocketConnection();
        connection.connect(server.url("/a"));
        // The expected string decodes the UTF-8 bytes with the JVM default charset, which is the
        // decoding this assertion requires of requestStrResult.
        assertEquals(new String(body.toString().getBytes("UTF-8")), connection.requestStrResult("one"));
    }

    @Test
    public void aSlowReplyPassesTheReadTimeout() throws Exception {
        server = new LocalServer(200, "late", 1500);
        IConnection connection = new SocketConnection();
        connection.connect(server.url("/a"));
        try {
            // The byte-array overload is used here; with 200 as its last argument against a server
            // given 1500, the call must throw and never reach fail.
            connection.request("one".getBytes("UTF-8"), 500, 200);
            fail();
        } catch (BestvEpgException e) {
            // expected
        }
    }
}
