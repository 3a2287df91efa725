/*
 * Callback contract for a WebSocket client that reports state changes, connection and
 * disconnection, each incoming frame by its type, whole text or binary messages, the sending
 * outcome of each frame, the life of worker threads, and many kinds of error. Every method may
 * throw any Exception. handleCallbackError takes a Throwable rather than a WebSocketException.
 */
package com.java.tvcontroller.client;

import java.util.List;
import java.util.Map;

public interface WebSocketListener
{
	void onStateChanged(WebSocket websocket, WebSocketState state) throws Exception;


	void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception;


	void onConnectError(WebSocket websocket, WebSocketException cause) throws Exception;


	/**
	 * Both close frames are handed over, the server's and the client's, together with the
	 * closedByServer flag.
	 */
	void onDisconnected(WebSocket websocket,
	                    WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame,
	                    boolean closedByServer) throws Exception;


	void onFrame(WebSocket websocket, WebSocketFrame frame) throws Exception;


	void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) throws Exception;


	void onTextFrame(WebSocket websocket, WebSocketFrame frame) throws Exception;


	void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) throws Exception;


	void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception;


	void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception;


	void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception;


	void onTextMessage(WebSocket websocket, String text) throws Exception;


	void onBinaryMessage(WebSocket websocket, byte[] binary) throws Exception;


	void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception;


	void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception;


	void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) throws Exception;


	/**
	 * The three thread callbacks share one shape, where the ThreadType gives the worker's role:
	 * reading, writing, connecting or finishing.
	 */
	void onThreadCreated(
			WebSocket websocket, ThreadType threadType, Thread thread) throws Exception;

	void onThreadStarted(
			WebSocket websocket, ThreadType threadType, Thread thread) throws Exception;


	void onThreadStopping(
			WebSocket websocket, ThreadType threadType, Thread thread) throws Exception;


	void onError(WebSocket websocket, WebSocketException cause) throws Exception;


	void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception;


	/**
	 * Message errors receive the list of frames that made up the message, while the decompression
	 * and text errors below receive the raw bytes instead.
	 */
	void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> frames) throws Exception;


	void onMessageDecompressionError(
			WebSocket websocket, WebSocketException cause, byte[] compressed) throws Exception;


	void onTextMessageError(
			WebSocket websocket, WebSocketException cause, byte[] data) throws Exception;


	void onSendError(
			WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception;


	void onUnexpectedError(WebSocket websocket, WebSocketException cause) throws Exception;


	void handleCallbackError(WebSocket websocket, Throwable cause) throws Exception;


	/**
	 * The request line comes with the headers, and each header is passed as a String array.
	 */
	void onSendingHandshake(WebSocket websocket,
							String requestLine, List<String[]> headers) throws Exception;
}
