/*
 * Lets callers work with a websocket connection through this package's own listener, exception and
 * frame types. WebSocketFactory builds each instance around one library socket. addListener turns
 * library callbacks into listener calls, and every other method passes straight to the wrapped
 * socket.
 */
package com.java.tvcontroller.client;

import java.util.List;
import java.util.Map;

/*
 * 一个webSocket连接，由nv-websocket-client的WebSocket实现
 * */

public class WebSocket
{
	/**
	 * Set once by the package-private constructor, so only code in this package, such as the
	 * factory, can create a wrapper.
	 */
	private final com.neovisionaries.ws.client.WebSocket mSocket;

	WebSocket(com.neovisionaries.ws.client.WebSocket socket)
	{
		mSocket = socket;
	}


	/**
	 * Passes the connection, error, close and text message callbacks on to the listener, with
	 * this WebSocket as their source.
	 */
	public void addListener(final WebSocketListener listener)
	{
		// Only these four library callbacks are overridden, so listener methods such as onFrame or
		// onBinaryMessage are not called through this bridge.
		mSocket.addListener(new com.neovisionaries.ws.client.WebSocketAdapter() {
			@Override
			public void onConnected(com.neovisionaries.ws.client.WebSocket websocket,
			                        Map<String, List<String>> headers) throws Exception {
				listener.onConnected(WebSocket.this, headers);
			}

			@Override
			public void onConnectError(com.neovisionaries.ws.client.WebSocket websocket,
			                           com.neovisionaries.ws.client.WebSocketException cause) throws Exception {
				// The library exception is wrapped so listeners see only this package's types; the
				// wrapper keeps it as the cause.
				listener.onConnectError(WebSocket.this, new WebSocketException(cause));
			}

			@Override
			public void onDisconnected(com.neovisionaries.ws.client.WebSocket websocket,
			                           com.neovisionaries.ws.client.WebSocketFrame serverCloseFrame,
			                           com.neovisionaries.ws.client.WebSocketFrame clientCloseFrame,
			                           boolean closedByServer) throws Exception {
				// Either close frame may be absent, and of passes that through as null, so
				// listeners must check both.
				listener.onDisconnected(WebSocket.this, WebSocketFrame.of(serverCloseFrame),
						WebSocketFrame.of(clientCloseFrame), closedByServer);
			}

			@Override
			public void onTextMessage(com.neovisionaries.ws.client.WebSocket websocket, String text) throws Exception {
				listener.onTextMessage(WebSocket.this, text);
			}
		});
	}


	public void addExtension(String extension)
	{
		mSocket.addExtension(extension);
	}


	public void connectAsynchronously()
	{
		// Returns at once; the result comes later through onConnected or onConnectError on a
		// listener added before this call.
		mSocket.connectAsynchronously();
	}


	public boolean isOpen()
	{
		return mSocket.isOpen();
	}


	public void sendText(String message)
	{
		mSocket.sendText(message);
	}


	public void flush()
	{
		mSocket.flush();
	}


	public void sendClose()
	{
		mSocket.sendClose();
	}
}
