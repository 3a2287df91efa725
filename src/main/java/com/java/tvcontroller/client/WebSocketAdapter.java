/*
 * Gives every WebSocketListener callback an empty body, so a listener can extend this class and
 * override only the events it needs. WebSocket.addListener forwards only onConnected,
 * onConnectError, onDisconnected and onTextMessage. The other overrides run only if something else
 * calls them.
 */
package com.java.tvcontroller.client;

import java.util.List;
import java.util.Map;

/*
 * WebSocketListener的空实现，只需重写用到的回调
 * */

public class WebSocketAdapter implements WebSocketListener
{
	/**
	 * Not forwarded by WebSocket.addListener, so an override here is not reached through that
	 * bridge.
	 */
	@Override
	public void onStateChanged(WebSocket websocket, WebSocketState state) throws Exception
	{
	}


	/**
	 * Reached once the handshake succeeds; headers are the server's response headers, passed
	 * through unchanged.
	 */
	@Override
	public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception
	{
	}


	/**
	 * Receives the library's connect failure wrapped in this package's WebSocketException, with
	 * the library exception as its cause.
	 */
	@Override
	public void onConnectError(WebSocket websocket, WebSocketException cause) throws Exception
	{
	}


	/**
	 * Either frame may be null; closedByServer tells which side started the close.
	 */
	@Override
	public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception
	{
	}


	@Override
	public void onFrame(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onTextFrame(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	/**
	 * Each text message the library delivers reaches a subclass here through the wrapper's bridge.
	 */
	@Override
	public void onTextMessage(WebSocket websocket, String text) throws Exception
	{
	}


	@Override
	public void onBinaryMessage(WebSocket websocket, byte[] binary) throws Exception
	{
	}


	@Override
	public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onThreadCreated( WebSocket websocket, ThreadType threadType, Thread thread) throws Exception
	{
	}


	@Override
	public void onThreadStarted( WebSocket websocket, ThreadType threadType, Thread thread) throws Exception
	{
	}


	@Override
	public void onThreadStopping( WebSocket websocket, ThreadType threadType, Thread thread) throws Exception
	{
	}


	@Override
	public void onError(WebSocket websocket, WebSocketException cause) throws Exception
	{
	}


	@Override
	public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> frames) throws Exception
	{
	}


	@Override
	public void onMessageDecompressionError( WebSocket websocket, WebSocketException cause, byte[] compressed) throws Exception
	{
	}


	@Override
	public void onTextMessageError( WebSocket websocket, WebSocketException cause, byte[] data) throws Exception
	{
	}


	@Override
	public void onSendError( WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception
	{
	}


	@Override
	public void onUnexpectedError(WebSocket websocket, WebSocketException cause) throws Exception
	{
	}


	/**
	 * Not forwarded by the wrapper either, so this method is not told of exceptions thrown by the
	 * forwarded callbacks.
	 */
	@Override
	public void handleCallbackError(WebSocket websocket, Throwable cause) throws Exception
	{
	}


	@Override
	public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) throws Exception
	{
	}
}
